package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.commands.report.ReportFinishPanel;
import com.teamcenter.rac.crf.common.CRFReportFormattersPanel;
import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;

/**
 * The report definition wizard as its steps and the definition operation see it: its info step,
 * formatter panel and finish panel (whose progress indicator the operation advances), the chosen
 * report type and whether the report is a visual one. The concrete wizard builds the steps.
 */
public abstract class CRFReportWizardPanel extends AbstractControlWizardPanel
{
    public CRFReportWizardInfoPanel reportInfoPanel;
    public CRFReportFormattersPanel reportFormattersPanel;
    public ReportFinishPanel finishPanel;
    /** The report type chosen in the type step, or null before one is chosen. */
    public Object selectedReportType;
    public boolean isVisualReport;

    /** The chosen report type, one of TCComponentReportDefinition's CRF_REPORT_* values. */
    public abstract String getReportType();

    public abstract int getReportInfoStep();

    public void setReportTypeVisualReport(boolean visualReport)
    {
        isVisualReport = visualReport;
    }
}
