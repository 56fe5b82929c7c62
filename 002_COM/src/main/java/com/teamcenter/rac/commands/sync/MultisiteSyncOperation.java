package com.teamcenter.rac.commands.sync;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCImportExportService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringViewerDialog;

import java.io.File;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Synchronizes the selected replicas with their master sites, as MultisiteSyncDialog builds the operation for
 * one object or for all of them: the server makes the sync (or, in report mode, only its report) and keeps
 * the report in a progress record. The operation reads that record; a sync that runs in the background (the
 * dialog waits for it with no listener) hands the report to the dialog itself; in the foreground the dialog's
 * listener reads the session's latest report. The report of a report-only sync is shown as the dialog shows its
 * failure report. The objects that could not be synchronized fail the operation with the server's error report.
 */
public class MultisiteSyncOperation extends AbstractAIFOperation
{
    private final TCComponent[] components;
    private final int syncType;
    private final String revRule;
    private final int assemblyLevel;
    private final boolean reportMode;
    private final boolean useSessionPrefs;
    private final MultisiteSyncDialog dialog;
    private boolean background = true;

    public MultisiteSyncOperation(InterfaceAIFComponent component, int syncType, JPanel panel, String revRule, int assemblyLevel,
            boolean reportMode, boolean useSessionPrefs, MultisiteSyncDialog dialog)
    {
        this(new InterfaceAIFComponent[] { component }, syncType, panel, revRule, assemblyLevel, reportMode, useSessionPrefs, dialog);
    }

    public MultisiteSyncOperation(InterfaceAIFComponent[] components, int syncType, JPanel panel, String revRule, int assemblyLevel,
            boolean reportMode, boolean useSessionPrefs, MultisiteSyncDialog dialog)
    {
        super(Registry.getRegistry(MultisiteSyncOperation.class).getString("syncing.STATUS"));
        this.components = new TCComponent[components.length];
        for (int i = 0; i < components.length; i++)
        {
            this.components[i] = (TCComponent) components[i];
        }
        this.syncType = syncType;
        this.revRule = revRule;
        this.assemblyLevel = assemblyLevel;
        this.reportMode = reportMode;
        this.useSessionPrefs = useSessionPrefs;
        this.dialog = dialog;
    }

    @Override
    public void addOperationListener(com.teamcenter.rac.aif.InterfaceAIFOperationListener listener)
    {
        // the dialog waits for the end of a sync in the foreground through its listener (the progress dialog's
        // waiter waits for every operation)
        background = background && listener instanceof AbstractProgressDialog.OperationWaiter;
        super.addOperationListener(listener);
    }

    @Override
    public void executeOperation() throws Exception
    {
        TCSession session = components[0].getSession();
        session.setStatus(getName() + " " + components[0] + " ...");
        try
        {
            TCImportExportService service = session.getImportExportService();
            String progressId = service.multisiteSync(components, syncType, revRule, assemblyLevel, reportMode, useSessionPrefs);
            TCImportExportService.ReturnedProgressData progress = service.getProgressData(progressId);
            service.deleteProgressData(progressId);
            if (background)
            {
                dialog.completeBackgroundOperation(progress.compReport, progress.errReport);
            }
            if (reportMode)
            {
                final File report = session.getReportService().importExportReport(progress.compReport);
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        new StringViewerDialog(report).setVisible(true);
                    }
                });
            }
            if (progress.errReport != null && progress.errReport.length() > 0)
            {
                throw new TCException(progress.errReport);
            }
        }
        finally
        {
            session.setReadyStatus();
        }
    }
}
