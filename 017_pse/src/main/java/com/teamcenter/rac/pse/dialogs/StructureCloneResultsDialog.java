/*
 * Builds and shows a blocking, application-modal summary of a structure duplicate operation. The
 * constructor copies the supplied error stacks and counts the distinct items they reference. open
 * lays the dialog out through createDialogArea, which picks one of three layouts: a new revision
 * exists, the job runs in the background with nothing counted as failed, or the duplicate failed.
 * errorHandling adds an optional failure count and a table with one row per error stack. The OK
 * button closes the shell, which ends the event loop in open.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.soa.client.model.ErrorStack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/*
 *  Reports on the results of duplicate operations
 */

public class StructureCloneResultsDialog extends Dialog {

	private static final Logger logger = Logger
			.getLogger(StructureCloneResultsDialog.class);

	// Number of referenced nodes that could not be duplicated
	private int numberFailed;

	/**
	 * Revision produced by the duplicate; null selects the background or failure layout.
	 */
	TCComponentItemRevision newComponentItemRevision;

	/**
	 * Consulted only when no new revision is given.
	 */
	boolean runInBackground;

	// Errors
	private ArrayList<ErrorStack> errorsForReferencedNodes;

	/**
	 * A null error list is treated as empty, so later code can iterate without checks, and the
	 * caller's list is copied so later changes to it don't alter the report.
	 */
	public StructureCloneResultsDialog(final Shell parent,
			final TCComponentItemRevision newComponentItemRevision,
			boolean runInBackground, List<ErrorStack> errorsForReferencedNodes) {

		super(parent);

		// create a copy of the list
		this.errorsForReferencedNodes = errorsForReferencedNodes == null ? new ArrayList<ErrorStack>()
				: new ArrayList<ErrorStack>(errorsForReferencedNodes);
		if (this.errorsForReferencedNodes != null) {
			// This first count is replaced below by the number of distinct items.
			this.numberFailed = this.errorsForReferencedNodes.size();

			// Errors are counted by distinct item_id, so several errors on one item count once,
			// and errors with no associated object or an unreadable item_id are not counted.
			// Example: three errors, two on item A and one with no object, give numberFailed 1.
			Set<String> itemIds = new HashSet<String>();
			for (ErrorStack es : this.errorsForReferencedNodes) {
				// Any exception while reading an error's object is swallowed so one bad entry
				// doesn't stop the count.
				try {
					if (es.hasAssociatedObject()) {
						TCComponent comp = (TCComponent) es
								.getAssociatedObject();
						itemIds.add(comp.getProperty("item_id"));
					}
				}
				// catch the exception should all the properties not available.
				catch (Exception e) {

				}
			}

			this.numberFailed = itemIds.size();
		} else {
			this.numberFailed = 0;
		}
		this.newComponentItemRevision = newComponentItemRevision;
		this.runInBackground = runInBackground;
	}

	/**
	 * Blocks the caller by running the display's event loop until the shell is disposed, which
	 * happens when the user presses OK or closes the window.
	 */
	public void open() {
		Shell parent = getParent();

		Shell dialog = new Shell(parent, SWT.BORDER | SWT.TITLE | SWT.CLOSE
				| SWT.MAX | SWT.RESIZE | SWT.APPLICATION_MODAL);

		dialog.setText(Messages.getString("duplicateResultsDialog.TITLE"));

		createDialogArea(dialog);

		// Sizes the shell to the labels and table created above before it is shown.
		dialog.pack();

		dialog.open();

		Display display = parent.getDisplay();

		while (!dialog.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	private void createDialogArea(final Shell shell) {
		final FormToolkit toolkit = AppThemeHelper.getFormToolkit();

		Composite composite = toolkit.createComposite(shell);

		composite.setLayout(SWTUIUtilities.defaultGridLayout(1));
		composite.setLayoutData(SWTUIUtilities.defaultGridData(1, true, true));

		shell.setLayout(new GridLayout(1, false));

		String message = "";
		boolean showReferenceCount = true;

		// A non-null revision means the duplicate produced a result; messages name it by its
		// toString text.
		if (newComponentItemRevision != null) {
			showReferenceCount = true;

			String revisionName = newComponentItemRevision.toString();

			TCSession session = newComponentItemRevision.getSession();
			TCPreferenceService prefService = session.getPreferenceService();
			// The destination folder comes from the UID stored in preference
			// BOM_duplicate_folder_uid. If the lookup throws or finds no folder, destinationFolder
			// stays null and the plain success text is used.
			String folderID = prefService.getStringValueAtLocation(
					"BOM_duplicate_folder_uid", null);
			String destinationFolder = null;

			try {
				TCComponent folder = session.getComponentManager()
						.getTCComponent(folderID);
				if (folder != null)
					destinationFolder = folder.getStringProperty("object_name");
			} catch (TCException e) {
				logger.error(e.getMessage());
			}

			// Success text is chosen only when no error stacks were passed. It includes the folder
			// name when one was found.
			if (errorsForReferencedNodes.size() == 0) {
				if (destinationFolder == null || destinationFolder.equals("")) {
					message = Messages.getStringWithInsertion(
							"duplicateResultsSuccess.TEXT", revisionName);
				} else {
					message = Messages.getStringWithInsertions(
							"duplicateResultsSuccessfullCount.TEXT",
							new String[] { revisionName, destinationFolder });
				}
			}

			// numberFailed is zero when no error has a readable associated item. Each error then
			// adds its first message as a label and switches the text to partial success. With an
			// empty list the loop does nothing and the success text is kept.
			if (this.numberFailed <= 0) {

				Iterator<?> iterator = this.errorsForReferencedNodes.iterator();

				while (iterator.hasNext()) {

					ErrorStack nextErrorStack = (ErrorStack) iterator.next();

					message = Messages.getStringWithInsertion(
							"duplicateResultsPartialSuccess.TEXT",
							revisionName);
					// Create the message label
					toolkit.createLabel(composite, nextErrorStack
							.getMessages()[0]);

				}

			} else {
				message = Messages.getStringWithInsertion(
						"duplicateResultsPartialSuccess.TEXT", revisionName);

				// errorHandling adds its widgets before the summary label created next, so the
				// summary appears below the table.
				errorHandling(toolkit, composite, showReferenceCount);
			}

			// Create the message label
			toolkit.createLabel(composite, message);
		} else if (runInBackground && this.numberFailed == 0) {
			// Create the runInBackground label
			toolkit.createLabel(composite, Messages
					.getString("duplicateResultsRunInBackground.TEXT"));
		} else {
			// Reached when no revision exists and either the job isn't in the background or some
			// failed item was counted. The count heading is left out of errorHandling here.
			showReferenceCount = false;

			// Create the failed duplicate label
			toolkit.createLabel(composite, Messages
					.getString("duplicateResultsFailed.TEXT"));

			// As in the revision branch, errors with no counted item are listed by first message
			// only.
			if (this.numberFailed <= 0) {
				Iterator<?> iterator = this.errorsForReferencedNodes.iterator();

				while (iterator.hasNext()) {

					ErrorStack nextErrorStack = (ErrorStack) iterator.next();
					// Create the message label
					toolkit.createLabel(composite, nextErrorStack
							.getMessages()[0]);
				}
			} else {
				errorHandling(toolkit, composite, showReferenceCount);
			}
		}

		// Instantiate the button
		final Button buttonOk = toolkit.createButton(composite, Messages
				.getString("OK.TITLE"), SWT.PUSH);

		// Fixed 70-pixel width hint, right-aligned in the single-column grid.
		GridData g = new GridData();
		g.widthHint = 70;
		g.horizontalSpan = 1;
		g.horizontalAlignment = SWT.RIGHT;

		buttonOk.setLayoutData(g);

		buttonOk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				// Closing disposes the shell, which lets the loop in open return.
				shell.close();
			}
		});

		// Matches the shell to the toolkit-themed composite so no differently coloured margin
		// shows.
		shell.setBackground(composite.getBackground());
	}

	/*
	 * Lists the data regarding failed objects to duplicate.
	 */
	private void errorHandling(final FormToolkit toolkit,
			final Composite composite, final Boolean showReferenceCount) {

		// numberFailed here is the distinct-item count, not the number of table rows.
		if (showReferenceCount) {
			// Insert a blank label for separation
			toolkit.createLabel(composite, "");
			toolkit.createLabel(composite, Messages.getStringWithInsertion(
					"duplicateResultsReferenceCount.TEXT", new Integer(
							this.numberFailed).toString()));
		}

		final Table table = toolkit.createTable(composite, SWT.BORDER);

		table.setLayoutData(SWTUIUtilities.defaultGridData(3, true, true));

		TableColumn tableColumn1 = new TableColumn(table, SWT.LEFT);
		tableColumn1.setText(Messages.getString("duplicateResultsColumn1.TEXT"));
		tableColumn1.setResizable(true);
		TableColumn tableColumn2 = new TableColumn(table, SWT.LEFT);
		tableColumn2.setText(Messages.getString("duplicateResultsColumn3.TEXT"));
		table.setHeaderVisible(true);

		if (this.errorsForReferencedNodes != null) {
			Iterator<?> iterator = this.errorsForReferencedNodes.iterator();

			// One row per error stack, so an item with several errors gets several rows.
			while (iterator.hasNext()) {
				TableItem tableItem = new TableItem(table, SWT.NONE);

				ErrorStack nextErrorStack = (ErrorStack) iterator.next();

				// The placeholder stays when the error has no associated object or its
				// object_string can't be read.
				String firstColumn = "<not found>";
				if (nextErrorStack.hasAssociatedObject()) {
					TCComponent comp = (TCComponent) nextErrorStack
							.getAssociatedObject();
					try {
						firstColumn = comp.getProperty(("object_string"));
					} catch (TCException e) {
						logger.error(e.getClass().getName(), e);
					}
				}
				// Only the first message of each stack is shown.
				String secondColumn = nextErrorStack.getMessages()[0];

				tableItem.setText(new String[] { firstColumn, secondColumn });
			}
		}
		// Columns are packed after the rows are added so their widths fit the longest cell.
		tableColumn1.pack();
		tableColumn2.pack();
	}

}
