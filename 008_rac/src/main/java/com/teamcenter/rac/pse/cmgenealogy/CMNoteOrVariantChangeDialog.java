/*
 * Shows a resizable dialog that lists the note or variant change history of one BOM line in a
 * table. The constructor stores the line, the change details and a type flag: 0 for note changes,
 * 1 for variant changes. createDialogArea builds a header label from the line's properties. It
 * then builds a table whose fixed columns depend on that flag, followed by one extra column per
 * form field named by the first detail. Each detail becomes one row, filled in the same column
 * order. post opens the dialog on the default display's thread, and the only button closes it.
 */
package com.teamcenter.rac.pse.cmgenealogy;

import com.teamcenter.rac.cm.CMMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class CMNoteOrVariantChangeDialog extends Dialog {

	private static final Logger logger = Logger.getLogger(CMNoteOrVariantChangeDialog.class);

	private CMNoteOrVariantChangeDetail[] noteOrVariantChangeDetails;
	private int dialogType;
	private TCComponentBOMLine selectedBomLine;
	/**
	 * Mid-gray that starts the header label's background gradient; it is created in the
	 * constructor against the parent shell's display.
	 */
	private Color gradientColor = null;

	/* Close button ID */
	private static final int CLOSE_ID = 0;

	/**
	 * Seven headings for note changes; col5 is the note type heading, matched by the
	 * getNoteTypeName cell that is written only when dialogType is 0.
	 */
	private static final String[] NOTE_CHANGE_TABLE_COLUMN_NAMES = { CMMessages.getString("noteVariantChange.col1.TITLE"),
			CMMessages.getString("noteVariantChange.col2.TITLE"), CMMessages.getString("noteVariantChange.col3.TITLE"),
			CMMessages.getString("noteVariantChange.col4.TITLE"), CMMessages.getString("noteVariantChange.col5.TITLE"),
			CMMessages.getString("noteVariantChange.col6.TITLE"), CMMessages.getString("noteVariantChange.col7.TITLE") };
	/**
	 * Same headings without col5, giving six columns for variant changes, so the before and after
	 * values sit one column further left.
	 */
	private static final String[] VARIANT_CHANGE_TABLE_COLUMN_NAMES = { CMMessages.getString("noteVariantChange.col1.TITLE"),
			CMMessages.getString("noteVariantChange.col2.TITLE"), CMMessages.getString("noteVariantChange.col3.TITLE"),
			CMMessages.getString("noteVariantChange.col4.TITLE"), CMMessages.getString("noteVariantChange.col6.TITLE"),
			CMMessages.getString("noteVariantChange.col7.TITLE") };

	/**
	 * Adds SWT.RESIZE to the inherited shell style before the shell exists, so the table can be
	 * enlarged. A dialogType of 0 selects the note layout and 1 selects the variant layout.
	 */
	protected CMNoteOrVariantChangeDialog(Shell shell, TCComponentBOMLine selectedBomLine,
			CMNoteOrVariantChangeDetail[] noteOrVariantChangeDetails, int dialogType) {
		super(shell);
		int shellStyle = getShellStyle();
		shellStyle = shellStyle | SWT.RESIZE;
		setShellStyle(shellStyle);
		this.selectedBomLine = selectedBomLine;
		this.noteOrVariantChangeDetails = noteOrVariantChangeDetails;
		this.dialogType = dialogType;
		gradientColor = new Color(shell.getDisplay(), new RGB(144, 144, 144));
	}

	protected Control createDialogArea(Composite parent) {
		parent.setLayout(SWTUIUtilities.defaultGridLayout(2));
		// The header pattern receives three arguments in order: the item name, the occurrence
		// sequence number and the parent line's BOM view.
		String labelPattern = (dialogType == 0) ? CMMessages.getString("history.LABEL") : CMMessages.getString("variantHistory.LABEL");

		// Any TCException while reading the line's properties is logged and the header is skipped,
		// but the table below is still built.
		try {
			String lineName = selectedBomLine.getItem().toString();
			String occurrence = selectedBomLine.getStringProperty("bl_sequence_no");
			TCComponent affectedBvr = selectedBomLine.getReferenceProperty("bl_parent").getReferenceProperty("bl_bomview");
			String headerText = MessageFormat.format(labelPattern, new Object[] { lineName, occurrence, affectedBvr });
			CLabel headerLabel;
			(headerLabel = new CLabel(parent, SWT.NONE)).setText(headerText);
			headerLabel.setImage((dialogType == 0) ? TcappsPlugin.getDefault().getImage(CMMessages.getString("notebutton.ICON")) : TcappsPlugin
					.getDefault().getImage(CMMessages.getString("variantbutton.ICON")));
			headerLabel.setLayoutData(SWTUIUtilities.defaultGridData(2, true, false));
			// Gradient from the mid-gray to a system color, with the color change placed at 100
			// percent of the label width.
			headerLabel.setBackground(new Color[] { gradientColor, getShell().getDisplay().getSystemColor(1) }, new int[] { 100 });
		} catch (TCException e) {
			logger.error("Error retrieving bom line properties", e);
		}
		Table varTable = new Table(parent, SWT.BORDER);
		SWTUIUtilities.addAutoScrollPaintListener(varTable);
		varTable.setLayoutData(SWTUIUtilities.defaultGridData(2, true, true));
		varTable.setHeaderVisible(true);
		varTable.setLinesVisible(true);

		// Stays empty if dialogType is neither 0 nor 1, which leaves only form-field columns and
		// no dialog title.
		String[] columnNames = new String[0];
		if (dialogType == 0) {
			columnNames = NOTE_CHANGE_TABLE_COLUMN_NAMES;
			getShell().setText(CMMessages.getString("historyDlg.TITLE"));
		} else if (dialogType == 1) {
			columnNames = VARIANT_CHANGE_TABLE_COLUMN_NAMES;
			getShell().setText(CMMessages.getString("variantHistoryDlg.TITLE"));
		}

		// Expects at least one detail. The first detail's form field names define the extra
		// columns for every row, so all details need the same fields in the same order.
		String[] formFldNames = noteOrVariantChangeDetails[0].getFormFldNames();
		TableColumn[] tableColumns = new TableColumn[columnNames.length + formFldNames.length];

		int i, j;
		for (i = 0; i < columnNames.length; i++) {
			tableColumns[i] = new TableColumn(varTable, SWT.NONE);
			tableColumns[i].setText(columnNames[i]);
		}

		// After the first loop, i equals columnNames.length, so form-field columns start right
		// after the fixed ones: at index 7 for notes and at index 6 for variants.
		for (j = 0; j < formFldNames.length; j++) {
			tableColumns[i + j] = new TableColumn(varTable, SWT.NONE);
			tableColumns[i + j].setText(formFldNames[j]);
		}

		for (CMNoteOrVariantChangeDetail noteOrVariantChangeDetail : noteOrVariantChangeDetails) {
			TableItem item = new TableItem(varTable, SWT.NONE);
			// cIdx walks the columns in the same order as the heading arrays. In a note row the
			// before value lands at index 5 and form values start at 7; in a variant row they land
			// at 4 and 6.
			int cIdx = 0;
			item.setText(cIdx++, noteOrVariantChangeDetail.getChangeRevString());
			item.setText(cIdx++, noteOrVariantChangeDetail.getChangeType());
			item.setText(cIdx++, noteOrVariantChangeDetail.getSolutionRevString());
			item.setText(cIdx++, noteOrVariantChangeDetail.getImpactedRevString());

			if (dialogType == 0) {
				item.setText(cIdx++, noteOrVariantChangeDetail.getNoteTypeName());
			}
			item.setText(cIdx++, noteOrVariantChangeDetail.getBeforeValue());
			item.setText(cIdx++, noteOrVariantChangeDetail.getAfterValue());

			if (formFldNames != null) {
				String[] formFldValues = noteOrVariantChangeDetail.getFormFldValues();
				for (int m = 0; m < formFldNames.length; m++) {
					item.setText(cIdx++, formFldValues[m]);
				}
			}
		}
		TableColumn[] arrayOfTableColumn1;
		int k = (arrayOfTableColumn1 = tableColumns).length;
		// Each column is sized to its content only after all rows are added, so widths fit the
		// longest cell.
		for (int m = 0; m < k; m++) {
			arrayOfTableColumn1[m].pack();
		}
		return parent;
	}

	/**
	 * Opens directly when called on the default display's UI thread. From any other thread the
	 * open is queued with asyncExec, so the call returns before the dialog appears.
	 */
	public void post() {
		if (Display.getDefault().equals(Display.getCurrent())) {
			open();
		} else
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					CMNoteOrVariantChangeDialog.this.open();
				}
			});
	}

	/**
	 * Replaces the inherited buttons with a single Close button spanning both grid columns of the
	 * parent layout.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		GridData anchorLayoutData = new GridData(64);
		anchorLayoutData.horizontalSpan = 2;
		parent.setLayoutData(anchorLayoutData);
		createButton(parent, CLOSE_ID, CMMessages.getString("closeButton.LABEL"), false);
	}

	/**
	 * Only the Close id reacts; any other id is ignored.
	 */
	protected void buttonPressed(int buttonId) {
		if (buttonId == CLOSE_ID)
			close();
	}
}
