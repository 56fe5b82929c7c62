package com.teamcenter.rac.crf.dialogs;

public class CRFReportWizardPanel
{
    private boolean reportTypeVisualReport;
    public Object reportFormattersPanel;
    public Object selectedReportType;

    public Object getReportInfoStep()
    {
        return null;
    }

    public boolean getReportType()
    {
        return false;
    }

    public void setReportTypeVisualReport(boolean flag)
    {
        this.reportTypeVisualReport = flag;
    }


}
