package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog that lets the user pick some of the objects given (for instance the records to
 * import, or the files to load): the objects are listed with their icons, several can be
 * selected, and OK gives the selection ({@link #selectedChildren()}); Cancel gives none.
 */
public class SelectDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    private final TCComponent[] m_components;

    private final JList m_list;

    private TCComponent[] m_selected = new TCComponent[0];

    /**
     * @param owner the frame the dialog belongs to
     * @param components the objects to pick from
     * @param selectAll true to have all the objects selected at first
     * @param title the title of the dialog; null for the default one
     */
    public SelectDialog(Frame owner, TCComponent[] components, boolean selectAll, String title)
    {
        super(owner, true);
        Registry registry = Registry.getRegistry(this);
        setTitle(title != null ? title : registry.getString("select.TITLE", "Select"));
        m_components = components != null ? components.clone() : new TCComponent[0];

        m_list = new JList(m_components);
        m_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_list.setCellRenderer(new DefaultListCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                try
                {
                    setIcon(TCTypeRenderer.getIcon(value));
                }
                catch (RuntimeException e)
                {
                    setIcon(null);
                }
                return this;
            }
        });
        if (selectAll && m_components.length > 0)
        {
            m_list.setSelectionInterval(0, m_components.length - 1);
        }
        m_list.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                if (event.getClickCount() == 2 && m_list.getSelectedIndex() >= 0)
                {
                    accept();
                }
            }
        });

        JButton okButton = new JButton(registry.getString("ok", "OK"));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                accept();
            }
        });
        JButton cancelButton = new JButton(registry.getString("cancel", "Cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                m_selected = new TCComponent[0];
                dialogResultId = ID_CANCEL;
                disposeDialog();
            }
        });
        JPanel buttons = new JPanel(new ButtonLayout());
        buttons.add(okButton);
        buttons.add(cancelButton);

        JPanel main = new JPanel(new BorderLayout(2, 2));
        main.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JScrollPane scrollPane = new JScrollPane(m_list);
        main.add(scrollPane, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(main);
        getRootPane().setDefaultButton(okButton);
        pack();
        centerToScreen();
    }

    private void accept()
    {
        Object[] values = m_list.getSelectedValues();
        m_selected = new TCComponent[values.length];
        for (int i = 0; i < values.length; i++)
        {
            m_selected[i] = (TCComponent) values[i];
        }
        dialogResultId = ID_OK;
        disposeDialog();
    }

    /**
     * The objects picked; empty when the user cancelled or picked none.
     */
    public TCComponent[] selectedChildren()
    {
        return m_selected.clone();
    }
}
