package com.teamcenter.rac.crf.common;

import javax.swing.JPanel;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import java.util.Vector;

public class ItemReportCriteriaPanel extends JPanel
{
    private TCComponentReportDefinition reportDefinition;

    public ItemReportCriteriaPanel(TCComponentReportDefinition reportDefinition)
    {
        this.reportDefinition = reportDefinition;
    }

    public Object getCriteriaValues(Vector vector, Vector vector2)
    {
        return null;
    }

    public TCComponentReportDefinition getReportDefinition()
    {
        return reportDefinition;
    }
}
