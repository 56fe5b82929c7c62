package com.teamcenter.rac.crf.common;

import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The criteria of an item report: one field per parameter of the report definition, filled with
 * the parameter's stored value, which the user may change before the report is generated.
 */
public class ItemReportCriteriaPanel extends JPanel
{
    private final TCComponentReportDefinition m_reportDefinition;
    private final List<String> m_names = new ArrayList<String>();
    private final List<JTextField> m_fields = new ArrayList<JTextField>();

    public ItemReportCriteriaPanel(TCComponentReportDefinition reportDefinition)
    {
        super(new PropertyLayout());
        m_reportDefinition = reportDefinition;
        try
        {
            String[] names = reportDefinition.getReportParameters();
            String[] values = reportDefinition.getReportParamValues();
            for (int i = 0; names != null && i < names.length; i++)
            {
                JTextField field = new JTextField(values != null && i < values.length ? values[i] : "", 20);
                m_names.add(names[i]);
                m_fields.add(field);
                add((i + 1) + ".1.right.center", new JLabel(names[i]));
                add((i + 1) + ".2.left.center", field);
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    public TCComponentReportDefinition getReportDefinition()
    {
        return m_reportDefinition;
    }

    /**
     * Replaces the vectors' contents by the parameter names and the values entered for them.
     */
    public void getCriteriaValues(Vector names, Vector values)
    {
        names.clear();
        values.clear();
        for (int i = 0; i < m_names.size(); i++)
        {
            names.add(m_names.get(i));
            values.add(m_fields.get(i).getText().trim());
        }
    }
}
