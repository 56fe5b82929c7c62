package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.crf.common.ItemReportCriteriaPanel;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * The generate-report dialog of the report builder reports: its wizard (CRFGenerateReportWizardPanel) picks a report
 * definition and its criteria; finishing runs CRFGenerateReportOperation on the objects selected when it opened, which
 * reads the choices back through this dialog.
 */
public class CRFGenerateReportWizardDialog extends CRFGenerateReportDialog
{
    private final Frame parentFrame;
    private final TCSession session;
    private final CRFGenerateReportWizardPanel wizardPanel;

    /**
     * @param reportType the type of the definitions offered (a CRF_REPORT_* value), or "" for all
     * @param targets the selected objects the report is about; may be null
     */
    public CRFGenerateReportWizardDialog(Frame parent, TCSession session, String reportType, TCComponent[] targets)
    {
        super(parent, true);
        parentFrame = parent;
        this.session = session;
        contextObjects = targets;
        setTitle(Registry.getRegistry(this).getString("generateReport.TITLE"));
        wizardPanel = new CRFGenerateReportWizardPanel(session, this, reportType);
        wizardPanel.setPreferredSize(new Dimension(640, 420));
        getContentPane().add(wizardPanel);
        pack();
        centerToScreen(1.0D, 0.75D);
    }

    @Override
    public void run()
    {
        setVisible(true);
    }

    /** Called by the wizard's finish: generates the report in the session's queue and closes the dialog. */
    void startCommandOperation()
    {
        session.queueOperation(new CRFGenerateReportOperation(parentFrame, this, session));
        disposeDialog();
    }

    @Override
    public TCComponentReportDefinition getSelectedDesign()
    {
        return wizardPanel.getSelectedDesign();
    }

    @Override
    public String getReportType()
    {
        return wizardPanel.getReportType();
    }

    @Override
    public TCComponent[] getContextObjects()
    {
        return contextObjects;
    }

    @Override
    public SearchCriteriaPanel getCriteriaPanel()
    {
        return wizardPanel.criteriaPanel.getCriteriaPanel();
    }

    @Override
    public ItemReportCriteriaPanel getItemReportCriteriaPanel()
    {
        return wizardPanel.criteriaPanel.getItemReportCriteriaPanel();
    }

    @Override
    public TCComponent getSelectedFormatter()
    {
        return wizardPanel.criteriaPanel.getSelectedFormatter();
    }

    @Override
    public String getSelectedTemplate()
    {
        return wizardPanel.criteriaPanel.getSelection();
    }

    @Override
    public String getSelectedReportDisplayLocale()
    {
        return wizardPanel.criteriaPanel.getSelectedReportDisplayLocale();
    }

    @Override
    public TCComponent getDatasetContextObject()
    {
        return wizardPanel.criteriaPanel.getDatasetContextObject();
    }

    @Override
    public String getDatasetName()
    {
        return wizardPanel.criteriaPanel.getDatasetName();
    }

    @Override
    public String getReportProcess()
    {
        return wizardPanel.criteriaPanel.getReportProcess();
    }

    @Override
    public String getReportOutput()
    {
        return wizardPanel.criteriaPanel.getReportOutput();
    }

    @Override
    public String[][] getReportParams()
    {
        return wizardPanel.criteriaPanel.getReportParams();
    }

    @Override
    public boolean isOfficeLive()
    {
        return wizardPanel.criteriaPanel.isOfficeLive();
    }

    @Override
    public boolean isVisualReport()
    {
        return wizardPanel.criteriaPanel.isVisualReport();
    }
}
