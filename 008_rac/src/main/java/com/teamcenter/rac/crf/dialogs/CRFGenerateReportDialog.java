package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.crf.common.ItemReportCriteriaPanel;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;

import java.awt.Frame;

/**
 * The generate-report dialog as the report operation and the criteria step read it: the chosen
 * report design, its criteria, context objects, formatter or template and output settings. The
 * concrete wizard dialog supplies them.
 */
public abstract class CRFGenerateReportDialog extends AbstractAIFDialog
{
    /** The context objects of a visual report. */
    public TCComponent[] contextObjects;

    protected CRFGenerateReportDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
    }

    public abstract TCComponentReportDefinition getSelectedDesign();

    /** The report type of the chosen design, one of TCComponentReportDefinition's CRF_REPORT_* values. */
    public abstract String getReportType();

    public abstract TCComponent[] getContextObjects();

    public abstract SearchCriteriaPanel getCriteriaPanel();

    public abstract ItemReportCriteriaPanel getItemReportCriteriaPanel();

    public abstract TCComponent getSelectedFormatter();

    public abstract String getSelectedTemplate();

    public abstract String getSelectedReportDisplayLocale();

    public abstract TCComponent getDatasetContextObject();

    public abstract String getDatasetName();

    public abstract String getReportProcess();

    public abstract String getReportOutput();

    public abstract String[][] getReportParams();

    public abstract boolean isOfficeLive();

    public abstract boolean isVisualReport();
}
