/*
 * Call setOptions before executeModal, which reads the fields it sets. executeModal asks the
 * classification service for the values, puts them into a read-only two-column table model, and
 * builds a dialog around that table. It then shows the dialog modally, so the call returns only
 * once Close disposes the dialog.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy.commands;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.util.Registry;

/**
 * Lists the values that the classification instances hold for an attribute, with how many
 * instances hold each: those of one class (hierarchy) or of all classes (dictionary, class id
 * null). Key-LOV values are shown with their display text. The values come from the
 * classification service and are shown in a modal dialog.
 */
public class ICAListAttributeValuesCommand
{
    /** The search criterion id of the class id. */
    private static final int CLASS_ID_CRITERION = -600;

    private ICAdminContext iCAdminContext;
    /**
     * True when the command serves the dictionary: then setOptions drops any class id it is given.
     */
    private boolean flag;
    private String m_classId;
    private int m_attributeId;
    private int m_format;
    private String m_dependencyConfiguration;

    public ICAListAttributeValuesCommand(ICAdminContext iCAdminContext, boolean inDictionary)
    {
        this.iCAdminContext = iCAdminContext;
        this.flag = inDictionary;
    }

    public void setOptions(Object classId, int attributeId, int format, String dependencyConfiguration)
    {
        // In hierarchy mode the class id's toString is kept; in dictionary mode, or for a null id,
        // m_classId is null and executeModal searches without a class criterion.
        m_classId = classId != null && !flag ? classId.toString() : null;
        m_attributeId = attributeId;
        m_format = format;
        m_dependencyConfiguration = dependencyConfiguration;
    }

    public void executeModal() throws Exception
    {
        // With a class id the search gets one criterion (the class id criterion with m_classId as
        // its value); without one, both arrays are empty.
        int[] ids = m_classId != null ? new int[] { CLASS_ID_CRITERION } : new int[0];
        String[] values = m_classId != null ? new String[] { m_classId } : new String[0];
        // Each row of the answer is read below as the value at index 0 and the instance count at
        // index 1; a null answer gives an empty table.
        String[][] found = iCAdminContext.getClassificationService().findValues(ids, values, 0, m_attributeId);

        Registry reg = iCAdminContext.getRegistry();
        ICSKeyLov keyLov = null;
        ICSFormat format = new ICSFormat(m_format);
        // Only a list format has a key-LOV; for any other format keyLov stays null and values are
        // shown as stored.
        if (format.isList())
            keyLov = format.getKeyLov();
        DefaultTableModel model = new DefaultTableModel(new Object[] { reg.getString("ica.listAttributeValues.VALUE", "Value"),
                reg.getString("ica.listAttributeValues.COUNT", "Instances") }, 0)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        for (int i = 0; found != null && i < found.length; i++)
        {
            String value = found[i][0];
            // A value the key-LOV has no display text for is shown as stored.
            if (keyLov != null && keyLov.getDisplayValue(value) != null)
                value = keyLov.getDisplayValue(value);
            model.addRow(new Object[] { value, found[i][1] });
        }

        // Modal: the setVisible call at the end blocks until Close disposes the dialog.
        final JDialog dialog = new JDialog(AIFUtility.getActiveDesktop(), reg.getString("ica.listAttributeValues.NAME", "List Values"), true);
        // With the default texts, attribute 1000 of class ABC in configuration X reads "Attribute
        // 1000, ABC (X)"; a null or empty configuration adds nothing.
        StringBuilder header = new StringBuilder(MessageFormat.format(reg.getString("ica.listAttributeValues.HEADER", "Attribute {0}"),
                String.valueOf(m_attributeId)));
        if (m_classId != null)
            header.append(", ").append(m_classId);
        if (m_dependencyConfiguration != null && m_dependencyConfiguration.length() > 0)
            header.append(" (").append(m_dependencyConfiguration).append(')');
        // An empty table turns the example header into "Attribute 1000, ABC (X): no values".
        JLabel label = new JLabel(model.getRowCount() == 0 ? header + ": " + reg.getString("ica.listAttributeValues.NONE", "no values") : header.toString());
        label.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JTable table = new JTable(model);
        // Lets the user sort the rows by clicking a column header.
        table.setAutoCreateRowSorter(true);
        JButton close = new JButton(reg.getString("close", "Close"));
        close.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(close);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(label, BorderLayout.NORTH);
        dialog.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }
}
