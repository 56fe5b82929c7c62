/*
 * Shows a dialog that asks for the target XML file of a MatML material export. createDialogArea
 * fills the file field from a stored preference and adds a chooser button filtered to "*.xml". The
 * custom Export button calls okPressed only when isValidInput passes. okPressed copies the field
 * into filename before the dialog closes, and callers then read it with getFilename. Nothing
 * entered here is written back to the preference.
 */
package com.teamcenter.rac.imm.io.core.commonUI;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NXMatMLExportDialog extends TitleAreaDialog {

	/**
	 * The pattern is used as both the filter label and the extension of the file chooser.
	 */
	private static final String[] filterExt = { "*.xml" };

	private Composite fileButtonComposite;

	private FileDialog fileDialog;

	private Button fileButton;

	private Text filenameText;

	/**
	 * Holds the preference value after createDialogArea runs and the typed path after Export is
	 * pressed. It is null before the dialog is created.
	 */
	private String filename;


	public NXMatMLExportDialog(Shell parentShell) {

		super(parentShell);
	}

	@Override
	public void create() {
		super.create();
		// Title and message are set after super.create(), because the title area only exists once
		// the dialog has been built.
		setTitle("NX Material Export");
		setMessage("Export the selected Material to an MatML file format.", IMessageProvider.INFORMATION);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		// These layout settings apply to the button-bar composite and centre the Export and Cancel
		// buttons.
		gridData.horizontalSpan = 3;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = SWT.CENTER;
		parent.setLayoutData(gridData);

		 createOkButton(parent, IDialogConstants.OK_ID, "Export", true);

		Button cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, LocalizationMessages.UI_CancelButton, false);

		cancelButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Sets CANCEL explicitly so that open() reports a cancel to its caller.
				setReturnCode(CANCEL);
				close();
			}
		});

		parent.pack();
		// The fixed size applied after pack() replaces the packed size, so the dialog opens at 450
		// by 240 pixels.
		parent.getShell().setSize(450, 240);

	}

	@Override
	protected Control createDialogArea(Composite parent) {

		// This dialog reads its preference with the first argument 0, while the import dialogs use
		// 1.
		filename = HDSMdsUtility.getStringPreference(0, "IMM_NXMatML_EXPORT_filename");
		
		fileDialog = new FileDialog(parent.getShell());
		fileDialog.setFilterNames(filterExt);
		fileDialog.setFilterExtensions(filterExt);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		parent.setLayout(layout);

		Label filenameLabel = new Label(parent, SWT.NONE);
		filenameLabel.setText(LocalizationMessages.UI_FileName);

		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;

		// The composite for the button
		GridLayout fileButtonLayout = new GridLayout();
		fileButtonLayout.numColumns = 2;
		fileButtonLayout.marginBottom = 0;
		fileButtonLayout.marginHeight = 0;
		fileButtonLayout.marginLeft = 0;
		fileButtonLayout.marginRight = 0;
		fileButtonLayout.marginTop = 0;
		fileButtonLayout.marginWidth = 0;
		fileButtonComposite = new Composite(parent, SWT.NONE);
		fileButtonComposite.setLayout(fileButtonLayout);
		fileButtonComposite.setLayoutData(gridData);

		filenameText = new Text(fileButtonComposite, SWT.BORDER);
		filenameText.setLayoutData(gridData);
		filenameText.setText(filename);

		fileButton = new Button(fileButtonComposite, SWT.PUSH);
		fileButton.setText(LocalizationMessages.UI_OpenButton);
		fileButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);

				// A cancelled chooser returns null, which leaves the current text in place.
				String filename = fileDialog.open();
				if (filename != null) {
					filenameText.setText(filename);
				}
			}
		});


		return parent;
	}

	/**
	 * Create a button
	 * 
	 * @param parent
	 * @param id
	 * @param label
	 * @param defaultButton
	 * @return The button
	 */
	protected Button createOkButton(Composite parent, int id, String label, boolean defaultButton) {
		// increment the number of columns in the button bar
		((GridLayout) parent.getLayout()).numColumns++;
		// The numColumns increment gives this hand-built button its own column in the button bar's
		// grid.
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.setFont(JFaceResources.getDialogFont());
		button.setData(new Integer(id));
		// Export closes the dialog only when validation passes. Otherwise the error message shows
		// and the dialog stays open.
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (isValidInput()) {
					okPressed();
				}
			}
		});
		// Making it the default button lets Enter trigger the export.
		if (defaultButton) {
			Shell shell = parent.getShell();
			if (shell != null) {
				shell.setDefaultButton(button);
			}
		}
		setButtonLayoutData(button);
		return button;
	}

	public String getFilename() {
		return filename;
	}

	

	@Override
	protected boolean isResizable() {
		return true;
	}

	private boolean isValidInput() {
		boolean valid = true;
		// Only emptiness is checked, with no existence test, so a path to a file that does not
		// exist yet is accepted.
		if (filenameText.getText().length() == 0) {
			setErrorMessage(LocalizationMessages.UI_GiveFileName);
			valid = false;
		}
		return valid;
	}

	@Override
	protected void okPressed() {
		// saveInput must run before super.okPressed, because closing disposes the text widget it
		// reads.
		saveInput();
		super.okPressed();
	}

	private void saveInput() {
		// The typed path is kept only in this field, which getFilename returns after the dialog
		// closes.
		filename = filenameText.getText();
		
	}

}
