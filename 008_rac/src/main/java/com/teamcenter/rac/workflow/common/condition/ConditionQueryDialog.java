package com.teamcenter.rac.workflow.common.condition;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The window of a condition task's query: the query panel, editable or read only, shown at once
 * and hidden (not destroyed) when closed, so it can be shown again.
 */
public class ConditionQueryDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    public ConditionQueryDialog(ConditionQueryPanel queryPanel, boolean editable)
    {
        super(queryPanel.getDesktop(), false);
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("conditionQuery.TITLE", "Condition Query"));
        queryPanel.setEditable(editable);
        JButton close = new JButton(registry.getString("close", "Close"));
        close.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(queryPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        pack();
        setVisible(true);
    }
}
