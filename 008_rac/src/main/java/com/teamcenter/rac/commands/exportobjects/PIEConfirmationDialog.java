package com.teamcenter.rac.commands.exportobjects;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * The end of a PLM XML import or export: its message, the server's messages as details when there
 * are any, and the choice to close (1) or to view the log file (2). Closing the window answers 0.
 */
public class PIEConfirmationDialog extends AbstractAIFDialog
{
    public static final int CLOSED = 0;
    public static final int OK = 1;
    public static final int VIEW_LOG = 2;

    private int m_answer = CLOSED;

    private PIEConfirmationDialog(Frame parent, String title, String message, String details, Icon icon)
    {
        super(parent, title, true);
        Registry registry = Registry.getRegistry(this);
        JLabel messageLabel = new JLabel(message, icon != null ? icon : UIManager.getIcon("OptionPane.informationIcon"), JLabel.LEFT);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.add(messageLabel, BorderLayout.NORTH);
        if (details != null && details.trim().length() > 0)
        {
            JTextArea detailsArea = new JTextArea(details, 8, 50);
            detailsArea.setEditable(false);
            content.add(new JScrollPane(detailsArea), BorderLayout.CENTER);
        }
        JButton okButton = new JButton(registry.getString("ok", "OK"));
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                close(OK);
            }
        });
        JButton logButton = new JButton(registry.getString("viewLog", "View Log"));
        logButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                close(VIEW_LOG);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(okButton);
        buttons.add(logButton);
        content.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(content);
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(parent);
    }

    private void close(int answer)
    {
        m_answer = answer;
        disposeDialog();
    }

    /**
     * Shows the dialog and waits for the user's choice.
     *
     * @param icon the message's icon, or null for the information icon
     * @return OK, VIEW_LOG, or CLOSED when the window was closed
     */
    public static int post(Frame parent, String title, String message, String details, Icon icon)
    {
        PIEConfirmationDialog dialog = new PIEConfirmationDialog(parent, title, message, details, icon);
        dialog.setVisible(true);
        return dialog.m_answer;
    }
}
