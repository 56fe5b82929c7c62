package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPropertySet;
import com.teamcenter.rac.kernel.TCSession;

/**
 * The report definition dialog as the definition operation reads it: the desktop and session it
 * works in, its wizard and the report definition the user entered. The concrete wizard dialog
 * supplies the values.
 */
public abstract class CRFReportDefinitionDialog extends AbstractAIFDialog
{
    public AIFDesktop desktop;
    public TCSession session;
    public CRFReportWizardPanel reportWizardPanel;

    public abstract String getReportId();

    public abstract String getReportName();

    public abstract String getReportDesc();

    public abstract String getReportSource();

    /** The report type as the number text of a CRF_REPORT_* value. */
    public abstract String getReportType();

    public abstract String getReportClass();

    public abstract String getPropertySource();

    public abstract TCComponentPropertySet getPropertySourceComp();

    public abstract TCComponent[] getReportFormatters();

    public abstract String getReportExportFormat();

    public abstract boolean getIsAsyncStatus();

    public abstract String getQuerySource();

    public abstract String getClosureRule();

    public abstract boolean getShowForPrint();

    public abstract boolean getIsClassOnlyStatus();

    public abstract TCComponent[] getAssignGroups();

    public abstract String getTransferMode();

    public abstract String getReportProcess();

    public abstract String getReportOutput();

    public abstract String[][] getReportParams();
}
