/*
 * Shows a modeless dialog whose table tracks an archive or restore operation by polling a progress
 * record on the server. updateTable posts a UI-thread task that reads the record for progRecUid
 * once per second and writes the result into the row at index itemCounter. Polling stops when the
 * reported code is the complete or failed state, and the record is then deleted. Codes map to
 * operationStates by ordinal, and getProgressMessage turns each one into localized row text. On
 * completion with a report file name set, the report is downloaded through the file cache and
 * shown in a separate browser window.
 */
package com.teamcenter.rac.ui.commands.archive;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponent;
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

/*
 * This is the operation progress dialog of the Archive/Restore Operation
 */

public class ArchiveProgressDialogSWT extends Dialog implements InterfaceAIFOperationListener
{
	private TCSession session;
	private Registry registry;
	/**
	 * Uid of the record being polled; it is set to null once the record reaches the complete or
	 * failed state and is deleted.
	 */
	private String progRecUid = null;
	/**
	 * Delay in milliseconds between polls scheduled with timerExec.
	 */
	private int pullingIntervalMilisec = 1000;

	private Table table = null;

	/**
	 * Index of the row each poll writes to; incrementing it makes later polls start a fresh row.
	 */
	private int itemCounter = 0;

	final static String PROG_DLG_TITLE = "Archive Operation Progress";

	private String reportFileName = null;

	/**
	 * Operation code from the previous poll, compared with the next code to grow or reset
	 * waitIndicator.
	 */
	private Integer previousOpeartion = 0;
	/**
	 * Dots appended to the counter text; it gains one dot for each poll that repeats the previous
	 * operation.
	 */
	private String waitIndicator = " ";

	private static final Logger logger = Logger.getLogger(ArchiveProgressDialogSWT.class);
	private ArchiveRestoreService internalArchiveRestoreService = null;

	/**
	 * Objects that get a delete event after a successful run that is not a dry run; may be null.
	 */
	private TCComponent[] components = null;

	private boolean isDryRun = false;

	public ArchiveProgressDialogSWT(Shell shell, String progRecUid, TCSession session, boolean isDryRun,
			TCComponent[] components) {
		super(shell);
		// The override below ignores its argument, so the value passed here has no effect on the
		// style.
		setShellStyle(this.getShellStyle());
		this.registry = Registry.getRegistry(this);
		this.progRecUid = progRecUid;
		this.session = session;
		this.isDryRun = isDryRun;
		this.components = components;
	}

	@Override
	protected void setShellStyle(int newShellStyle) {
		// The style is always modeless, bordered, closable and resizable whatever is requested,
		// and open() returns at once instead of waiting for the dialog to close.
		super.setShellStyle(SWT.MODELESS | SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
		setBlockOnOpen(false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		this.getShell().setText(PROG_DLG_TITLE);
		table = new Table(parent, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		table.setLayoutData(data);
		Composite composite = (Composite) super.createDialogArea(table);

		String objNameLabel = registry.getString("objName");
		String operationLabel = registry.getString("operation");
		// The third header has the form progress(objects/bytes/files), with each word taken from
		// the registry.
		String userName = registry.getString("progress") + "(" + registry.getString("objects") + "/"
				+ registry.getString("bytes") + "/" + registry.getString("files") + ")";
		String[] titles = { objNameLabel, operationLabel, userName };
		for (int i = 0; i < titles.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(titles[i]);
			column.setWidth(500);
			// pack() replaces the 500 width just set with the width the header text needs.
			table.getColumn(i).pack();
		}
		return composite;
	}

	@Override
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		// Returning null suppresses the Cancel button, leaving only OK in the bar.
		if (id == IDialogConstants.CANCEL_ID) {
			return null;
		}
		return super.createButton(parent, id, label, defaultButton);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// The superclass OK button is relabelled Close; pressing it still closes the dialog with
		// the OK return code.
		Button closeButton = getButton(IDialogConstants.OK_ID);
		closeButton.setText(registry.getString("Close"));
		setButtonLayoutData(closeButton);
	}

	@Override
	protected Point getInitialLocation(Point initialSize) {// top-left corner of the primary monitor
		Rectangle bounds = Display.getDefault().getPrimaryMonitor().getBounds();
		return new Point(bounds.x, bounds.y);
	}

	@Override
	protected Point getInitialSize() {
		// Fixed starting size of 600 by 200 pixels.
		return new Point(600, 200);
	}

	@Override
	public boolean close() {

		return super.close();
	}

	@Override
	public void endOperation() {

	}

	@Override
	public void startOperation(String arg0) {

	}

	/**
	 * Ordinals must match the operation codes in the progress data. updateTable compares codes
	 * with AR_operation_complete (16) and AR_operation_failed (17), and getProgressMessage indexes
	 * values() by the code, so reordering or inserting constants changes what every code means.
	 */
	private enum operationStates {
		AR_begin_archive_operation,
		AR_begin_restore_operation,
		AR_connect_to_archive_site,

		AR_connect_to_export_sites,
		AR_connect_to_publication_sites,

		AR_archive_destroy_replicated_objects,

		AR_restore_destroy_replicated_objects,

		AR_archive_unpublish_objects,
		AR_restore_unpublish_objects,
		AR_archive_validate_objects,
		AR_restore_validate_objects,
		AR_export_objects,
		AR_import_objects,
		AR_flipping_ownership,
		AR_publish_objects,
		AR_delete_replicas_after_transfer,
		AR_operation_complete,
		AR_operation_failed
	}

	/**
	 * Runs on the UI thread once an operation has completed. If the service data holds partial
	 * errors, the code, level and message of each error value are logged and nothing else happens.
	 * Otherwise the components get delete events and the report is downloaded and displayed.
	 */
	private void handleReponse(ArchiveRestore.GetReportTicketResponse response) {
		try {
			int pError = response.serviceData.sizeOfPartialErrors();
			String retPartialMessage = null;
			if (pError > 0) {
				for (int i = 0; i < pError; i++) {
					ErrorValue[] errs = response.serviceData.getPartialError(i).getErrorValues();
					if (errs != null) {
						for (ErrorValue err : errs) {
							String errMessage = registry.getString("errCode") + ": " + err.getCode() + "\n"
									+ registry.getString("errLevel") + ": " + err.getLevel() + "\n"
									+ registry.getString("errMsg") + ": " + err.getMessage();
							logger.error(errMessage);
							if (retPartialMessage == null) {
								retPartialMessage = err.getMessage() + "\n";
							} else {
								retPartialMessage += err.getMessage() + "\n";
							}

						}
					}
				}
			} else {
				/*
				 * fire event indicating components have been deleted and deleted
				 * objects list has been updated accordingly
				 */
				if (components != null && !isDryRun) {
					// Delete events are fired only when there are no partial errors and the run is
					// not a dry run.
					for (TCComponent com : components) {
						com.fireComponentDeleteEvent();
					}
				}

				// Without the file cache the report cannot be downloaded; the exception thrown
				// here is caught at the end of this method and only logged.
				if (FmsFileCacheProxy.isFccEnabled() == false) {
					throw new TCException(registry.getString("noFCC"));
				}

				File reportFile = null;
				// A null or blank ticket means no report file is downloaded and no report window
				// opens.
				if (response.ticket != null && !response.ticket.trim().isEmpty()) {
					String reportTicket = FmsFileCacheProxy.RegisterTicket(response.ticket);
					String exportDir = FileUtility.getExportDir();
					// A millisecond timestamp gives each report in the export directory its own
					// name, unless two reports are made in the same millisecond.
					String filename = System.currentTimeMillis() + ".archive_report";
					reportFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, reportTicket,
							exportDir + File.separator + filename);
				}

				if (reportFile != null) {
					// A separate application-modal window shows the report read as UTF-8. It is
					// independent of this dialog, so closing it leaves the progress dialog open.
					final Shell shell = new Shell(Display.getDefault(), SWT.NONE | SWT.APPLICATION_MODAL | SWT.SHELL_TRIM);
					shell.setLayout(new GridLayout(1, true));
					final Browser browser = new Browser(shell, SWT.NONE);

					browser.setText(ArchiveOperation.getStringFromFile(reportFile, "UTF-8"));

					browser.setSize(700, 400);
					browser.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

					Composite comButton = new Composite(shell, SWT.NONE);
					comButton.setLayout(new GridLayout(2, true));
					comButton.setLayoutData(
							new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

					Button printButton = new Button(comButton, SWT.PUSH);
					printButton.setText(registry.getString("Print"));
					printButton.setLayoutData(
							new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));
					printButton.addListener(SWT.Selection, new Listener() {
						@Override
						public void handleEvent(Event event) {
							// Asks the embedded browser page to open its print dialog.
							browser.execute("window.print()");
						}
					});

					Button closeButton = new Button(comButton, SWT.PUSH);
					closeButton.setText(registry.getString("Close"));
					closeButton.addListener(SWT.Selection, new Listener() {
						@Override
						public void handleEvent(Event event) {
							shell.close();
						}
					});

					shell.pack();
					shell.open();
				}
			}
		} catch (Exception ex) {
			// Any failure here, such as a missing file cache or a failed download, is only logged,
			// and the progress dialog stays as it is.
			logger.error(ex.getClass().getName(), ex);
		}
	}

	/**
	 * Polls the progress record and refreshes the table. The runnable is posted with asyncExec and
	 * reposts itself with timerExec until a terminal state is reached, keeping one instance across
	 * polls. The method then runs the event loop until the current shell is disposed, so it does
	 * not return while that shell is open.
	 */
	protected void updateTable() {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				// The dialog may close between polls; returning here without rescheduling ends the
				// timer chain.
				if (table.isDisposed()) {
					return;
				}
				TCImportExportService importExportService = session.getImportExportService();
				TCImportExportService.ReturnedProgressData returnedData = null;
				try {

					returnedData = importExportService
							.getProgressData(progRecUid);

					// When the row count equals itemCounter, the row does not exist yet. For
					// example, with itemCounter 2 and rows 0 and 1 present, row 2 is inserted and
					// later polls overwrite it.
					if (table.getItemCount() == itemCounter) {
						TableItem tableItem = new TableItem(table, SWT.NONE, itemCounter);
						tableItem.setText(getProgressMessage(returnedData.userData, returnedData.oper,
								Integer.valueOf(returnedData.counter)));
						TableColumn[] columns = table.getColumns();
						for (TableColumn column : columns) {
							column.pack();
						}
					} else {
						TableItem tableItem = table.getItem(itemCounter);
						tableItem.setText(getProgressMessage(returnedData.userData, returnedData.oper,
								Integer.valueOf(returnedData.counter)));
						TableColumn[] columns = table.getColumns();

						for (TableColumn column : columns) {
							column.pack();

						}
					}

					// Codes are compared by ordinal, with 16 meaning complete and 17 failed; any
					// other code schedules another poll.
					if (returnedData.oper == operationStates.AR_operation_complete.ordinal()) {
						// The report is requested only if setReportFileName supplied a non-blank
						// name before completion is seen.
						if (reportFileName != null && !reportFileName.trim().isEmpty()) {
							// need to retrieve the file using ticket and fcc
							// service

							internalArchiveRestoreService = ArchiveRestoreService.getService(session);
							ArchiveRestore.GetReportTicketResponse res = null;
							res = internalArchiveRestoreService.getReportFileTicket(reportFileName);

							handleReponse(res);
						}
						// Deleting the record and clearing the uid stop polling, since no
						// timerExec is scheduled on this branch.
						importExportService.deleteProgressData(progRecUid);
						progRecUid = null;
					} else if (returnedData.oper == operationStates.AR_operation_failed.ordinal()) {
						importExportService.deleteProgressData(progRecUid);
						progRecUid = null;
					} else {
						Display.getDefault().timerExec(pullingIntervalMilisec, this);
					}

				} catch (TCException ex) {
					logger.error(ex.getClass().getName(), ex);
					// A failed read of a record still polled is tried again on the next interval
					if (returnedData == null && progRecUid != null) {
						Display.getDefault().timerExec(pullingIntervalMilisec, this);
					}
				}
			}
		});
		// Spins the SWT event loop so the posted runnable and its timers run while the caller
		// waits.
		while (!PlatformHelper.getCurrentShell().isDisposed()) {
			if (!Display.getDefault().readAndDispatch()) {
				Display.getDefault().sleep();
			}
		}
	}

	/**
	 * Builds the three cell texts for a row: user data, the localized operation name, and the
	 * counter plus wait dots. Because values() is indexed by the code, the code must lie between 0
	 * and 17. For example, codes 11, 11, 11, 12 with counter 5 give "5 ", "5 .", "5 .." and then
	 * "5 " again.
	 */
	private String[] getProgressMessage(String userData, int opeartion, Integer counter) {
		if (previousOpeartion == opeartion) {
			waitIndicator += ".";
		} else {
			waitIndicator = " ";
		}
		String[] ret = null;

		operationStates state = operationStates.values()[opeartion];

		// Each case looks up the registry key spelled like its constant.
		switch (state) {
		case AR_begin_archive_operation:
			ret = new String[] { userData, registry.getString("AR_begin_archive_operation"),
					counter.toString() + waitIndicator };
			break;
		case AR_begin_restore_operation:
			ret = new String[] { userData, registry.getString("AR_begin_restore_operation"),
					counter.toString() + waitIndicator };
			break;
		case AR_connect_to_archive_site:
			ret = new String[] { userData, registry.getString("AR_connect_to_archive_site"),
					counter.toString() + waitIndicator };
			break;
		case AR_connect_to_export_sites:
			ret = new String[] { userData, registry.getString("AR_connect_to_export_sites"),
					counter.toString() + waitIndicator };
			break;
		case AR_connect_to_publication_sites:
			ret = new String[] { userData, registry.getString("AR_connect_to_publication_sites"),
					counter.toString() + waitIndicator };
			break;
		case AR_archive_destroy_replicated_objects:
			ret = new String[] { userData, registry.getString("AR_archive_destroy_replicated_objects"),
					counter.toString() + waitIndicator };
			break;
		case AR_restore_destroy_replicated_objects:
			ret = new String[] { userData, registry.getString("AR_restore_destroy_replicated_objects"),
					counter.toString() + waitIndicator };
			break;
		case AR_archive_unpublish_objects:
			ret = new String[] { userData, registry.getString("AR_archive_unpublish_objects"),
					counter.toString() + waitIndicator };
			break;
		case AR_restore_unpublish_objects:
			ret = new String[] { userData, registry.getString("AR_restore_unpublish_objects"),
					counter.toString() + waitIndicator };
			break;
		case AR_archive_validate_objects:
			ret = new String[] { userData, registry.getString("AR_archive_validate_objects"),
					counter.toString() + waitIndicator };
			break;
		case AR_restore_validate_objects:
			ret = new String[] { userData, registry.getString("AR_restore_validate_objects"),
					counter.toString() + waitIndicator };
			break;
		case AR_export_objects:
			ret = new String[] { userData, registry.getString("AR_export_objects"),
					counter.toString() + waitIndicator };
			break;
		case AR_import_objects:
			ret = new String[] { userData, registry.getString("AR_import_objects"),
					counter.toString() + waitIndicator };
			break;
		case AR_flipping_ownership:
			ret = new String[] { userData, registry.getString("AR_flipping_ownership"),
					counter.toString() + waitIndicator };
			break;
		case AR_publish_objects:
			ret = new String[] { userData, registry.getString("AR_publish_objects"),
					counter.toString() + waitIndicator };
			break;
		case AR_delete_replicas_after_transfer:
			ret = new String[] { userData, registry.getString("AR_delete_replicas_after_transfer"),
					counter.toString() + waitIndicator };
			break;
		case AR_operation_complete:
			ret = new String[] { userData, registry.getString("AR_operation_complete"),
					counter.toString() + waitIndicator };

			break;
		case AR_operation_failed:
			ret = new String[] { userData, registry.getString("AR_operation_failed"),
					counter.toString() + waitIndicator };
			break;
		default:

			ret = new String[] { userData, registry.getString("invalidOperation"), counter.toString() + waitIndicator };
			break;
		}

		// Recorded after formatting so the next call compares against this poll's code.
		previousOpeartion = opeartion;

		return ret;

	}

	/**
	 * Points polling at another record from the next poll onward.
	 */
	protected void setProgRecUid(String uid) {
		progRecUid = uid;
	}

	/**
	 * Moves later polls to a new row, leaving the previous row with its last text.
	 */
	protected void incrementItemCounter() {
		itemCounter++;
	}

	/**
	 * Must be set before the complete state is polled, or no report window appears.
	 */
	public void setReportFileName(String reportFileName) {
		this.reportFileName = reportFileName;
	}

}
