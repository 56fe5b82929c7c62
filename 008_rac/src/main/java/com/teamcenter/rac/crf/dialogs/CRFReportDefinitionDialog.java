/*
 * Hands the new definition's values to the operation by delegating each getter to the wizard's
 * information, formatter and group panels, and relays the operation's progress back to the wizard.
 * startCommandOperation must run before either listener callback, since it creates the operation
 * they read. The dialog listens only to the operation it started and stops listening once that
 * operation ends.
 */
package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.crf.AbstractCRFAdminApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPropertySet;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Arrays;

/**
 * The new report definition dialog of the report builder administration: its wizard (CRFReportWizardPanel) collects the
 * definition, which the definition operation (CRFReportDefinitionOperation) reads back through this dialog and creates.
 * A created definition closes the dialog and shows in the administration's list.
 */
public class CRFReportDefinitionDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener
{
    /**
     * The desktop active when the dialog opened. endOperation casts its current application to
     * AbstractCRFAdminApplication to refresh it, so that application must then be the report
     * builder administration.
     */
    public AIFDesktop desktop;
    public TCSession session;
    public CRFReportWizardPanel reportWizardPanel;
    /**
     * The operation of the latest Finish, read by endOperation for its result.
     */
    private CRFReportDefinitionOperation m_operation;

    public CRFReportDefinitionDialog(Frame parent, TCSession session)
    {
        super(parent, true);
        this.session = session;
        desktop = AIFDesktop.getActiveDesktop();
        setTitle(Registry.getRegistry(this).getString("reportDefinition.TITLE"));
        reportWizardPanel = new CRFReportWizardPanel(parent, session, this);
        reportWizardPanel.setPreferredSize(new Dimension(900, 560));
        getContentPane().add(reportWizardPanel);
        pack();
        centerToScreen(1.0D, 0.75D);
    }

    @Override
    public void run()
    {
        setVisible(true);
    }

    /** Called by the wizard's finish: creates the definition in the session's queue. */
    void startCommandOperation()
    {
        // A new operation on each Finish, so a second attempt after a failed creation does not
        // reuse the previous one.
        m_operation = new CRFReportDefinitionOperation(this);
        m_operation.addOperationListener(this);
        session.queueOperation(m_operation);
    }

    @Override
    public void startOperation(String message)
    {
        reportWizardPanel.startOperation(message);
    }

    @Override
    public void endOperation()
    {
        // Detaches first, so this operation sends no more callbacks once it has ended.
        m_operation.removeOperationListener(this);
        reportWizardPanel.endOperation();
        // A null newComp means nothing was created: the dialog stays open with its values kept.
        if (m_operation.newComp != null)
        {
            ((AbstractCRFAdminApplication) desktop.getCurrentApplication()).refresh();
            // Comes after the refresh, so the list already shows the new definition when the
            // dialog closes.
            disposeDialog();
        }
    }

    public String getReportId()
    {
        return reportWizardPanel.reportInfoPanel.getReportID();
    }

    public String getReportName()
    {
        return reportWizardPanel.reportInfoPanel.getReportName();
    }

    public String getReportDesc()
    {
        return reportWizardPanel.reportInfoPanel.getReportDesc();
    }

    public String getReportSource()
    {
        return reportWizardPanel.reportInfoPanel.getReportSource();
    }

    /** The report type as the number text of a CRF_REPORT_* value. */
    public String getReportType()
    {
        // Empty before a type is chosen in the wizard's first step.
        return reportWizardPanel.getReportType();
    }

    public String getReportClass()
    {
        return reportWizardPanel.reportInfoPanel.getReportClass();
    }

    public String getPropertySource()
    {
        return reportWizardPanel.reportInfoPanel.getPropertySource();
    }

    public TCComponentPropertySet getPropertySourceComp()
    {
        return reportWizardPanel.reportInfoPanel.getPropertySourceComp();
    }

    /** The chosen stylesheet datasets and office template items; null for none. */
    public TCComponent[] getReportFormatters()
    {
        Object[] chosen = reportWizardPanel.reportFormattersPanel.selectedReportFormatterListModel.toArray();
        // Copies into a TCComponent array, so each chosen entry must be a TCComponent. For
        // example, two chosen stylesheets give a two-element array, while an empty list gives null
        // rather than an empty array.
        return chosen.length == 0 ? null : Arrays.copyOf(chosen, chosen.length, TCComponent[].class);
    }

    public String getReportExportFormat()
    {
        return reportWizardPanel.reportInfoPanel.getReportExportFormat();
    }

    public boolean getIsAsyncStatus()
    {
        return reportWizardPanel.reportInfoPanel.isAsync();
    }

    public String getQuerySource()
    {
        return reportWizardPanel.reportInfoPanel.getQuerySource();
    }

    public String getClosureRule()
    {
        return reportWizardPanel.reportInfoPanel.getClosureRule();
    }

    public boolean getShowForPrint()
    {
        return reportWizardPanel.reportInfoPanel.isShowForPrint();
    }

    public boolean getIsClassOnlyStatus()
    {
        return reportWizardPanel.reportInfoPanel.isClassOnly();
    }

    /** The groups chosen for an item report; null for none (the operation then offers it to all). */
    public TCComponent[] getAssignGroups()
    {
        Object[] chosen = reportWizardPanel.reportGroupPanel.selectedReportGroupListModel.toArray();
        // Same conversion as the formatters: each chosen group becomes a TCComponent, and no
        // choice becomes null.
        return chosen.length == 0 ? null : Arrays.copyOf(chosen, chosen.length, TCComponent[].class);
    }

    public String getTransferMode()
    {
        return reportWizardPanel.reportInfoPanel.getTransferMode();
    }

    public String getReportProcess()
    {
        return reportWizardPanel.reportInfoPanel.getReportProcess();
    }

    public String getReportOutput()
    {
        return reportWizardPanel.reportInfoPanel.getReportOutput();
    }

    public String[][] getReportParams()
    {
        return reportWizardPanel.reportInfoPanel.getReportParams();
    }
}
