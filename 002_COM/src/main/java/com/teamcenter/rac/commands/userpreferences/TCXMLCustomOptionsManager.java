package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.util.VerticalLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The custom tab of the import/export options: one check box per option of the selected TC XML
 * transfer option set (its display name, its description as tip, its initial value, read-only
 * options disabled). The user's choice of each option is kept in the preference
 * "TC_&lt;operation&gt;_&lt;option&gt;" (operation RemoteImport or RemoteExport).
 */
public class TCXMLCustomOptionsManager
{
    private final JPanel                     m_customTab   = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));
    private final Map<JComponent, String>    m_customTable = new LinkedHashMap<JComponent, String>();
    private final Map<String, String>        m_refKeyTable = new LinkedHashMap<String, String>();
    private String                           m_operation   = "RemoteExport";
    private TCComponentTransferOptionSet     m_optionSet;

    public void setOperation(String operation)
    {
        m_operation = operation;
    }

    public JPanel createCustomTab()
    {
        return m_customTab;
    }

    public void setTransferOptionSet(TCComponentTransferOptionSet optionSet)
    {
        m_optionSet = optionSet;
    }

    /** True when the selected option set has options to show. */
    public boolean ifCustomTabRequires()
    {
        String[] names = m_optionSet == null ? null : m_optionSet.getRealNames();
        return names != null && names.length > 0;
    }

    /** Builds the tab's check boxes anew from the selected option set. */
    public void populateCustomTab()
    {
        m_customTab.removeAll();
        m_customTable.clear();
        m_refKeyTable.clear();
        if (ifCustomTabRequires())
        {
            String[] names = m_optionSet.getRealNames();
            String[] labels = m_optionSet.getDisplayNames();
            String[] values = m_optionSet.getInitialValues();
            boolean[] readOnly = m_optionSet.getReadOnly();
            String[] descriptions = m_optionSet.getDescriptions();
            for (int i = 0; i < names.length; i++)
            {
                JCheckBox box = new JCheckBox(labels != null && i < labels.length && labels[i] != null ? labels[i] : names[i]);
                box.setSelected(values != null && i < values.length && Boolean.parseBoolean(values[i]));
                box.setEnabled(readOnly == null || i >= readOnly.length || !readOnly[i]);
                if (descriptions != null && i < descriptions.length)
                {
                    box.setToolTipText(descriptions[i]);
                }
                m_customTab.add("top.bind.left.top", box);
                m_customTable.put(box, names[i]);
                m_refKeyTable.put(names[i], "TC_" + m_operation + "_" + names[i]);
            }
        }
        m_customTab.revalidate();
        m_customTab.repaint();
    }

    /** The check boxes of the tab with the option each stands for. */
    public Map<JComponent, String> askCustomTable()
    {
        return m_customTable;
    }

    /** The preference that keeps the user's choice of each option. */
    public Map<String, String> askRefKeyTable()
    {
        return m_refKeyTable;
    }
}
