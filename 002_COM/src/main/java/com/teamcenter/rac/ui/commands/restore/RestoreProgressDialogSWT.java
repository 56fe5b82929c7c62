/*
 * Shows the live progress of an archive or restore operation in a resizable, non-blocking dialog
 * whose table is filled by polling a progress record on the server. Once the dialog is open,
 * updateTable schedules a UI-thread task that reads the record once a second and turns its
 * operation code and counter into a row through getProgressMessage. Depending on itemCounter, that
 * row is either appended or written over the current one. When the record reports completion, the
 * task can fetch a report-file ticket, download the report through the file cache and show it as
 * HTML in a separate window. On completion or failure the record is deleted and polling stops,
 * while the uid, report file name and row index are set from outside through the setters and
 * incrementItemCounter.
 */
package com.teamcenter.rac.ui.commands.restore;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCImportExportService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.multisite.ArchiveRestoreService;
import com.teamcenter.services.internal.rac.multisite._2017_11.ArchiveRestore;
import com.teamcenter.soa.client.model.ErrorValue;

import java.io.File;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class RestoreProgressDialogSWT extends Dialog implements InterfaceAIFOperationListener
{
    private TCSession session;
    private Registry registry;
    /**
     * Uid of the progress record that updateTable polls. It is set to null once the record is
     * deleted on completion or failure, which also stops the retry after a read error.
     */
    private String progRecUid = null;
    /**
     * Delay in milliseconds between polls; each poll reschedules the same task with this value.
     */
    private int pullingIntervalMilisec = 1000;
    private Table table = null;
    /**
     * Index of the table row that polls write into. While the table has exactly this many rows a
     * poll appends a new row, and otherwise it rewrites the row at this index, so callers advance
     * it with incrementItemCounter to start a new row.
     */
    private int itemCounter = 0;
    final static String PROG_DLG_TITLE = "Restore Operation Progress";
    /**
     * Name of the server-side report file; a report is fetched on completion only if this is
     * non-blank.
     */
    private String reportFileName = null;
    /**
     * Operation code seen by the previous getProgressMessage call, used to decide whether the wait
     * indicator grows or resets. It starts at 0, the first enum ordinal.
     */
    private Integer previousOpeartion = 0;
    /**
     * Trailing text added after the progress counter: a space followed by one dot for each
     * consecutive poll of the same operation.
     */
    private String waitIndicator = " ";

    private static final Logger logger = Logger.getLogger(RestoreProgressDialogSWT.class);
    /**
     * Fetched from the session only when a completed operation has a report to retrieve.
     */
    private ArchiveRestoreService internalArchiveRestoreService = null;

    /**
     * Creates an instance of this class
     * 
     * @param parent
     *            the parent shell
     * @param progRecUid
     *            the progress record uid represent the progress data we are seeking.
     * @param session
     *            the TC_session.
     */
    public RestoreProgressDialogSWT(Shell parent, String progRecUid, TCSession session)
    {
        super(parent);
        // The override ignores the style passed in, so this call fixes the shell to a resizable
        // trimmed dialog and turns off blocking, letting open return while polling goes on.
        setShellStyle(getShellStyle());
        this.registry = Registry.getRegistry(this);
        this.progRecUid = progRecUid;
        this.session = session;
    }

    /**
     * Override method to set a fixed resizable dialog style and make the dialog non-blocking
     */
    @Override
    protected void setShellStyle(int newShellStyle)
    {
        super.setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE);
        setBlockOnOpen(false);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        getShell().setText(PROG_DLG_TITLE);
        // Multi-select table with one row per tracked stage; it fills the parent's grid in both
        // directions.
        table = new Table(parent, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        GridData dialogShellGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        table.setLayoutData(dialogShellGridData);
        // The default dialog-area composite is created with the table as its parent, and that
        // composite is what is returned to JFace as the dialog area.
        Composite area = (Composite) super.createDialogArea(table);

        // Add colums
        String name = registry.getString("objName");
        String operation = registry.getString("operation");
        // The third header joins the localized progress label with the units of the counter,
        // giving progress(objects/bytes/files) built from registry strings.
        String progress = registry.getString("progress") + "(" + registry.getString("objects") + "/" + registry.getString("bytes") + "/"
                + registry.getString("files") + ")";
        String[] colums =
        { name, operation, progress };
        for (int j = 0; j < colums.length; j++)
        {
            TableColumn col = new TableColumn(table, SWT.NONE);
            col.setText(colums[j]);
            // Width 500 is only a starting value; the pack right after it resizes each column to
            // fit its header text.
            col.setWidth(500);
            table.getColumn(j).pack();
        }
        return area;
    }

    protected Button createButton(Composite parent, int id, String label, boolean defaultButton)
    {
        // Returning null for Cancel keeps that button out of the button bar, leaving only the OK
        // button.
        if (id == IDialogConstants.CANCEL_ID)
        {
            return null;
        }
        return super.createButton(parent, id, label, defaultButton);
    }

    protected void createButtonsForButtonBar(Composite parent)
    {
        super.createButtonsForButtonBar(parent);
        Button okButton = getButton(IDialogConstants.OK_ID);
        // The OK button is relabelled as Close and keeps the default JFace OK handling, which
        // closes the dialog.
        okButton.setText(registry.getString("Close"));
        // Reapplied after the relabel so the button's width hint is computed from the new text.
        setButtonLayoutData(okButton);
    }

    /**
     * Overriding to set initial location of the Dialog Location Dialog will appear at top-left corner of the primary screen
     */
    @Override
    protected Point getInitialLocation(Point initialSize)
    {
        // Bounds of the primary monitor; returning their origin places the dialog in that screen's
        // top-left corner whatever its size.
        Rectangle bounds = Display.getDefault().getPrimaryMonitor().getBounds();
        return new Point(bounds.x, bounds.y);
    }

    @Override
    protected Point getInitialSize()
    {
        // Fixed starting size in pixels; the shell can still be resized.
        return new Point(600, 200);
    }

    @Override
    public boolean close()
    {
        return super.close();
    }

    /**
     * Both listener callbacks are empty; progress is read by polling in updateTable instead.
     */
    @Override
    public void startOperation(String commandId)
    {
        // Implementation not needed
    }

    @Override
    public void endOperation()
    {
        // Implementation not needed
    }

    /**
     * This is internal method to handle service response, and it extracts the printable report unpon response.
     * 
     * @param response
     *            The get report ticket request response
     */
    private void handleReponse(ArchiveRestore.GetReportTicketResponse response)
    {

        // Every failure, including the missing-cache TCException thrown below, is caught and
        // logged at the end, so no error reaches the caller.
        try
        {
            int sizeOfPartialErrors = response.serviceData.sizeOfPartialErrors();
            String ErrorMsgList = null;
            // Any partial error ends the method after logging, so no report is downloaded even if
            // a ticket came back.
            if (sizeOfPartialErrors > 0)
            {
                for (int i = 0; i < sizeOfPartialErrors; i++)
                {
                    ErrorValue[] errValues = response.serviceData.getPartialError(i).getErrorValues();
                    if (errValues != null)
                    {
                        for (ErrorValue errVal : errValues)
                        {
                            // Each error value is logged as three labelled lines: code, level and
                            // message.
                            String printableReport = registry.getString("errCode") + ": " + errVal.getCode() + "\n" + registry.getString("errLevel")
                                    + ": " + errVal.getLevel() + "\n" + registry.getString("errMsg") + ": " + errVal.getMessage();
                            logger.error(printableReport);
                            // Messages are joined one per line into a single string, in the order
                            // the errors were returned.
                            if (ErrorMsgList == null)
                            {
                                ErrorMsgList = errVal.getMessage() + "\n";
                            }
                            else
                            {

                                ErrorMsgList = ErrorMsgList + errVal.getMessage() + "\n";
                            }
                        }
                    }
                }
                return;
            }
            else if (!FmsFileCacheProxy.isFccEnabled())
            {
                // Downloading the report needs the file client cache; without it, this exception
                // is caught below and only logged.
                throw new TCException(registry.getString("noFCC"));
            }
            File localReport = null;
            // A null or blank ticket skips the download, which leaves localReport null so no
            // window is shown.
            if (response.ticket != null && !response.ticket.trim().isEmpty())
            {
                // The server ticket is registered with the file cache, and the ticket that comes
                // back is the one used for the download.
                String FCCTicket = FmsFileCacheProxy.RegisterTicket(response.ticket);
                String tempPath = FileUtility.getExportDir();
                // The current time in milliseconds names the file, so each downloaded report gets
                // its own name in the export directory unless two downloads fall in the same
                // millisecond.
                String fileName = System.currentTimeMillis() + ".restore_report";
                localReport = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, FCCTicket, tempPath + File.separator + fileName);
            }
            if (localReport != null)
            {
                // Field UI to display the HTML report
                final Shell shell = new Shell(Display.getDefault(), SWT.SHELL_TRIM | SWT.APPLICATION_MODAL);
                shell.setLayout(new GridLayout(1, true));
                final Browser browser = new Browser(shell, SWT.NONE);
                // The downloaded file is read as UTF-8 and handed to the browser as HTML text.
                browser.setText(RestoreOperation.getStringFromFile(localReport, "UTF-8"));
                browser.setSize(700, 400);
                GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
                browser.setLayoutData(data);

                Composite buttonsComp = new Composite(shell, SWT.NONE);
                buttonsComp.setLayout(new GridLayout(2, true));
                // Two equal columns hold the Print and Close buttons.
                buttonsComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

                final Button btnPrint = new Button(buttonsComp, SWT.PUSH);
                btnPrint.setText(this.registry.getString("Print"));
                btnPrint.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, true, 1, 1));
                btnPrint.addListener(SWT.Selection, new Listener()
                {

                    @Override
                    public void handleEvent(Event event)
                    {
                        // Opens the browser's own print dialog through JavaScript.
                        browser.execute("window.print()");

                    }
                });

                final Button btnClose = new Button(buttonsComp, SWT.PUSH);
                btnClose.setText(this.registry.getString("Close"));
                btnClose.addListener(SWT.Selection, new Listener()
                {
                    @Override
                    public void handleEvent(Event event)
                    {
                        // Closes only the report window; the progress dialog stays open.
                        shell.close();
                    }
                });

                // Packing sizes the shell to the 700x400 browser plus the button row before it is
                // shown.
                shell.pack();
                shell.open();
            }
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * This method adds a new row to UI table after every service response, or updates the current row when it already exists.
     */
    protected void updateTable()
    {
        // The poll runs on the UI thread because it both reads the server and changes table
        // widgets; the task reschedules itself to keep polling.
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                // Polling stops once the dialog is closed and its table disposed; in that case the
                // progress record is not deleted here.
                if (table.isDisposed())
                {
                    return;
                }
                TCImportExportService tcImportExportService = session.getImportExportService();
                TCImportExportService.ReturnedProgressData infoDataRetrVal = null;
                try
                {
                    infoDataRetrVal = tcImportExportService.getProgressData(progRecUid);
                    // For example, with itemCounter 0 the first poll finds 0 rows and inserts row
                    // 0. Later polls find 1 row and rewrite row 0, until incrementItemCounter
                    // makes the index 1 and the next poll appends row 1.
                    if (table.getItemCount() == itemCounter)
                    {
                        TableItem tableItem = new TableItem(table, SWT.NONE, itemCounter);
                        tableItem.setText(getProgressMessage(infoDataRetrVal.userData, infoDataRetrVal.oper, infoDataRetrVal.counter));
                        for (TableColumn tabCol : table.getColumns())
                        {
                            // Columns are repacked so their widths follow the new text, including
                            // the growing dots.
                            tabCol.pack();
                        }
                    }
                    else
                    {
                        // Update the current row with the latest service response
                        TableItem tableItem = table.getItem(itemCounter);
                        tableItem.setText(getProgressMessage(infoDataRetrVal.userData, infoDataRetrVal.oper, infoDataRetrVal.counter));
                        for (TableColumn tabCol : table.getColumns())
                        {
                            tabCol.pack();
                        }
                    }

                    // On completion show the report file if there is one, then delete the progress data
                    if (infoDataRetrVal.oper == operationStates.AR_operation_complete.ordinal())
                    {
                        // The report window opens only if a report file name was set before
                        // completion.
                        if (reportFileName != null && !reportFileName.trim().isEmpty())
                        {
                            internalArchiveRestoreService = ArchiveRestoreService.getService(session);
                            ArchiveRestore.GetReportTicketResponse resp = null;
                            resp = internalArchiveRestoreService.getReportFileTicket(reportFileName);
                            handleReponse(resp);
                        }
                        // The record is deleted after the report step, and the cleared uid marks
                        // polling as finished; no timer is scheduled in this branch.
                        tcImportExportService.deleteProgressData(progRecUid);
                        progRecUid = null;
                    }
                    // On failure delete the progress data
                    else if (infoDataRetrVal.oper == operationStates.AR_operation_failed.ordinal())
                    {
                        tcImportExportService.deleteProgressData(progRecUid);
                        progRecUid = null;
                    }
                    else
                    {
                        // Set the timer again to pull TC for newly added data
                        Display.getDefault().timerExec(pullingIntervalMilisec, this);
                    }

                }
                catch (TCException e)
                {
                    // An exception thrown after a successful read, such as from the report or
                    // delete calls, leaves infoDataRetrVal set, so polling ends without a retry.
                    logger.error(e.getClass().getName(), e);
                    // A failed read of a record still polled is tried again on the next interval
                    if (infoDataRetrVal == null && progRecUid != null)
                        Display.getDefault().timerExec(pullingIntervalMilisec, this);
                }
            }
        });

        // updateTable does not return until the shell that PlatformHelper reports as current is
        // disposed. Until then it keeps dispatching events, which is what lets the queued poll and
        // its timers run.
        while (!PlatformHelper.getCurrentShell().isDisposed()) {
			if (!Display.getDefault().readAndDispatch())
				Display.getDefault().sleep();
		}
    }

    /**
     * The ordinals are the operation codes read from the progress record, from 0 for the first
     * constant to 17 for AR_operation_failed. Adding or reordering constants changes that mapping.
     */
    private enum operationStates
    {
        AR_begin_archive_operation, AR_begin_restore_operation, AR_connect_to_archive_site, AR_connect_to_export_sites, AR_connect_to_publication_sites, AR_archive_destroy_replicated_objects, AR_restore_destroy_replicated_objects, AR_archive_unpublish_objects, AR_restore_unpublish_objects, AR_archive_validate_objects, AR_restore_validate_objects, AR_export_objects, AR_import_objects, AR_flipping_ownership, AR_publish_objects, AR_delete_replicas_after_transfer, AR_operation_complete, AR_operation_failed
    }

    /**
     * This method return a String array represent a row to add to UI.
     * 
     * @param userData
     *            the object user data variable
     * @param operation
     *            the operation ID
     * @param counter
     *            the progress counter of this operation.
     * @return a String array represent a row.
     */
    private String[] getProgressMessage(String userData, int operation, Integer counter)
    {
        // The Integer unboxes here, so the codes compare by value. For example, codes 11, 11, 11
        // and then 12 give the indicators " ", " .", " .." and then " " again.
        if (previousOpeartion == operation)
        {
            waitIndicator += ".";
        }
        else
        {
            waitIndicator = " ";
        }
        String[] item = null;
        // values()[operation] needs a code from 0 to 17; any other code throws
        // ArrayIndexOutOfBoundsException before the switch is reached.
        switch (operationStates.values()[operation])
        {
        case AR_begin_archive_operation:
            // Each row holds the user data, the label stored in the registry under the constant's
            // name, and the counter followed by the wait indicator. The counter must not be null.
            item = new String[]
            { userData, registry.getString("AR_begin_archive_operation"), counter.toString() + waitIndicator };
            break;
        case AR_begin_restore_operation:
            item = new String[]
            { userData, registry.getString("AR_begin_restore_operation"), counter.toString() + waitIndicator };
            break;
        case AR_connect_to_archive_site:
            item = new String[]
            { userData, registry.getString("AR_connect_to_archive_site"), counter.toString() + waitIndicator };
            break;
        case AR_connect_to_export_sites:
            item = new String[]
            { userData, registry.getString("AR_connect_to_export_sites"), counter.toString() + waitIndicator };
            break;
        case AR_connect_to_publication_sites:
            item = new String[]
            { userData, registry.getString("AR_connect_to_publication_sites"), counter.toString() + waitIndicator };
            break;
        case AR_archive_destroy_replicated_objects:
            item = new String[]
            { userData, registry.getString("AR_archive_destroy_replicated_objects"), counter.toString() + waitIndicator };
            break;
        case AR_restore_destroy_replicated_objects:
            item = new String[]
            { userData, registry.getString("AR_restore_destroy_replicated_objects"), counter.toString() + waitIndicator };
            break;
        case AR_archive_unpublish_objects:
            item = new String[]
            { userData, registry.getString("AR_archive_unpublish_objects"), counter.toString() + waitIndicator };
            break;
        case AR_restore_unpublish_objects:
            item = new String[]
            { userData, registry.getString("AR_restore_unpublish_objects"), counter.toString() + waitIndicator };
            break;
        case AR_archive_validate_objects:
            item = new String[]
            { userData, registry.getString("AR_archive_validate_objects"), counter.toString() + waitIndicator };
            break;
        case AR_restore_validate_objects:
            item = new String[]
            { userData, registry.getString("AR_restore_validate_objects"), counter.toString() + waitIndicator };
            break;
        case AR_export_objects:
            item = new String[]
            { userData, registry.getString("AR_export_objects"), counter.toString() + waitIndicator };
            break;
        case AR_import_objects:
            item = new String[]
            { userData, registry.getString("AR_import_objects"), counter.toString() + waitIndicator };
            break;
        case AR_flipping_ownership:
            item = new String[]
            { userData, registry.getString("AR_flipping_ownership"), counter.toString() + waitIndicator };
            break;
        case AR_publish_objects:
            item = new String[]
            { userData, registry.getString("AR_publish_objects"), counter.toString() + waitIndicator };
            break;
        case AR_delete_replicas_after_transfer:
            item = new String[]
            { userData, registry.getString("AR_delete_replicas_after_transfer"), counter.toString() + waitIndicator };
            break;
        case AR_operation_complete:
            item = new String[]
            { userData, registry.getString("AR_operation_complete"), counter.toString() + waitIndicator };
            break;
        case AR_operation_failed:
            item = new String[]
            { userData, registry.getString("AR_operation_failed"), counter.toString() + waitIndicator };
            break;
        default:
            item = new String[]
            { userData, registry.getString("invalidOperation"), counter.toString() + waitIndicator };
            break;
        }
        // Remembered so the next call can tell whether the operation changed.
        previousOpeartion = operation;
        return item;
    }

    /*
     * Sets the uid of the progress record to poll
     */
    protected void setProgRecUid(String progRecUid)
    {
        // Takes effect on the next poll, since each poll reads the field afresh.
        this.progRecUid = progRecUid;
    }

    protected void incrementItemCounter()
    {
        // Moves later polls to a new row, through the append-or-update check in updateTable.
        this.itemCounter++;
    }

    public void setReportFileName(String reportFileName)
    {
        // Must be set before the completion poll for the report to be fetched and shown.
        this.reportFileName = reportFileName;
    }

}
