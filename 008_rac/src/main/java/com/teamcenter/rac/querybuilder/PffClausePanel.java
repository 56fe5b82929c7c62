package com.teamcenter.rac.querybuilder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The property-finder clauses: a table of {property path, display name} rows. Rows come from a
 * double click in the property tree or from the Add button, which takes the tree's selected
 * property; the tree enables the button only while a property that can be added is selected.
 */
public class PffClausePanel extends JPanel
{
    private final DefaultTableModel m_clauseModel;
    private final JButton m_addButton;

    public PffClausePanel(final PFFPropertyTreePanel treePanel, String pathHeader, String nameHeader, String addLabel)
    {
        super(new BorderLayout());
        m_clauseModel = new DefaultTableModel(new Object[] { pathHeader, nameHeader }, 0)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        m_addButton = new JButton(addLabel);
        m_addButton.setEnabled(false);
        m_addButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                Object[] clause = treePanel.getSelectedPropClause();
                if (clause != null)
                {
                    insertClause(clause);
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(m_addButton);
        add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(m_clauseModel)), BorderLayout.CENTER);
    }

    public void enableAddButton(boolean enabled)
    {
        m_addButton.setEnabled(enabled);
    }

    /**
     * Appends a {property path, display name} row; a path already in the table is not added again.
     */
    public void insertClause(Object[] clause)
    {
        for (int row = 0; row < m_clauseModel.getRowCount(); row++)
        {
            if (m_clauseModel.getValueAt(row, 0).equals(clause[0]))
            {
                return;
            }
        }
        m_clauseModel.addRow(new Object[] { clause[0], clause[1] });
    }
}
