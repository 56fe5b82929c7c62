/*
 * Builds a modal dialog that lists the errors of a failed smart edit save in a read-only table
 * with severity, code and message columns, plus a Close button. The rows come from the error
 * stack, codes and severities of the TCException, matched by position. When the exception has no
 * error stack, one row shows its message instead. The dialog keeps the exception so callers can
 * read it back through getException.
 */
package com.teamcenter.rac.common.propertyrenderer.smartedit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

/**
 * Reports the failures of a smart edit save: one row per error the server returned (its
 * severity, code and message), so the user sees which values were not saved while the others
 * were.
 */
public class SmartEditFailureDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    private final TCException exception;

    public SmartEditFailureDialog(Frame parent, TCException exception)
    {
        super(parent, true);
        this.exception = exception;
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("smartEditFailure.TITLE", "Smart Edit"));

        JLabel header = new JLabel(registry.getString("smartEditFailure.MESSAGE",
                "Some values could not be saved:"), UIManager.getIcon("OptionPane.errorIcon"), JLabel.LEFT);
        header.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));

        // The model starts with the three column headers and no rows; the rows are added after the
        // error arrays are read.
        DefaultTableModel model = new DefaultTableModel(new Object[] {
                registry.getString("severity", "Severity"), registry.getString("code", "Code"),
                registry.getString("message", "Message") }, 0)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Every cell is read-only, so the user can select and scroll the rows but not
                // change a reported error.
                return false;
            }
        };
        // A null exception gives three empty arrays, so none of the later getters is called on
        // null.
        String[] messages = exception == null ? new String[0] : exception.getErrorStack();
        int[] codes = exception == null ? new int[0] : exception.getErrorCodes();
        int[] severities = exception == null ? new int[0] : exception.getErrorSeverities();
        // With no error stack there is still one row: it shows the exception's message, or an
        // empty message when the exception itself is null.
        if (messages == null || messages.length == 0)
            messages = new String[] { exception == null ? "" : exception.getMessage() };
        // The message array sets the row count; codes and severities only fill the cells they have
        // a value for.
        for (int i = 0; i < messages.length; i++)
        {
            // A missing severity or code shows an empty cell rather than failing. For example,
            // with three messages and two codes, the third row has a blank code.
            Object severity = severities != null && i < severities.length ? Integer.valueOf(severities[i]) : "";
            Object code = codes != null && i < codes.length ? Integer.valueOf(codes[i]) : "";
            model.addRow(new Object[] { severity, code, messages[i] });
        }
        JTable table = new JTable(model);
        // The message column gets most of the width, 420 of the 540 preferred pixels, because the
        // messages are the longest text.
        table.getColumnModel().getColumn(0).setPreferredWidth(60);
        table.getColumnModel().getColumn(1).setPreferredWidth(60);
        table.getColumnModel().getColumn(2).setPreferredWidth(420);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(560, 200));

        JButton closeButton = new JButton(registry.getString("close", "Close"));
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Close only disposes the dialog; it changes nothing about the save that failed.
                disposeDialog();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(closeButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(header, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        centerToScreen();
    }

    public TCException getException()
    {
        return exception;
    }
}
