/*
 * Shows a dialog for importing units from a CSV file, asking for the file path and a one-character
 * column separator. createDialogArea fills both fields from user preferences and defaults the
 * separator to ";". The custom Import button calls okPressed only when isValidInput passes.
 * okPressed first runs saveInput, which copies the fields and stores them back in the same
 * preferences. After the dialog closes, callers read getFilename and getSeperator.
 */
package com.teamcenter.rac.imm.io.core.commonUI;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class UnitsDialog extends TitleAreaDialog {

	/**
	 * The same pattern serves as both the filter label and the extension of the file chooser.
	 */
	private static final String[] filterExt = { "*.csv" };

	private Composite fileButtonComposite;

	private FileDialog fileDialog;

	private Button fileButton;

	private Text filenameText;

	/**
	 * Holds the preference value once the dialog is created and the typed path after Import. It is
	 * null before create.
	 */
	private String filename;

	/**
	 * Either the stored separator, ";" when that preference is empty, or the character entered at
	 * Import.
	 */
	private String seperator;

	private Text seperatorText;

	public UnitsDialog(Shell parentShell) {

		super(parentShell);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		shell.setText(LocalizationMessages.UI_UnitImport);
	}

	@Override
	public void create() {
		super.create();
		// The message is set after super.create(), because the title area exists only once the
		// dialog is built.
		setMessage(LocalizationMessages.UI_UnitImportMsg, IMessageProvider.INFORMATION);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		// These layout settings apply to the button-bar composite and centre the Import and Cancel
		// buttons.
		gridData.horizontalSpan = 3;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = SWT.CENTER;
		parent.setLayoutData(gridData);

		 createOkButton(parent, IDialogConstants.OK_ID, LocalizationMessages.UI_ImportButton, true);

		Button cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, LocalizationMessages.UI_CancelButton, false);

		cancelButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Sets CANCEL explicitly so that open() returns the cancel code.
				setReturnCode(CANCEL);
				close();
			}
		});

		parent.pack();
		// The fixed size replaces the packed size, so the dialog opens at 450 by 200 pixels.
		parent.getShell().setSize(450, 200);

	}

	@Override
	protected Control createDialogArea(Composite parent) {

		
		new VerifyListener() {
		      public void verifyText(VerifyEvent event) {
		        // Assume we don't allow it
		        event.doit = false;

		        char myChar = event.character;
		        ((Text) event.widget).getText();

		        // Allow digits
		        if (Character.isDigit(myChar)) {event.doit = true;}
		        // Allow backspace
		        if (myChar == 8) {event.doit = true;}
		      }
		    };
		    
		// Preferences are read when the dialog area is built, so the getters return null until the
		// dialog has been created.
		filename = HDSMdsUtility.getStringPreference(1, "IMM_IMPORT_UNIT_CSV_FILE");
		seperator = HDSMdsUtility.getStringPreference(1, "IMM_IMPORT_UNIT_CSV_SEPARATOR");
		
		// An empty stored separator falls back to a semicolon.
		if (seperator.isEmpty()) {
			seperator=";";
		}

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

				// open() returns null on cancel, in which case the typed path is left unchanged.
				String filename = fileDialog.open();
				if (filename != null) {
					filenameText.setText(filename);
				}
			}
		});
		
		Label cellSeperator = new Label(parent, SWT.NONE);
		cellSeperator.setText("CSV Seperator");
		
		seperatorText = new Text(parent, SWT.BORDER);
		// The limit restricts the separator to one character, for example ";" or ",".
		seperatorText.setTextLimit(1);
		seperatorText.setText(seperator);
		
		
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
		// The numColumns increment makes room in the button bar's grid for this hand-built button.
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.setFont(JFaceResources.getDialogFont());
		button.setData(new Integer(id));
		// Import proceeds only when validation passes. Otherwise the error message is shown and
		// the dialog stays open.
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (isValidInput()) {
					okPressed();
				}
			}
		});
		// As the default button, Import is triggered by Enter.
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

	public String getSeperator() {
		return seperator;
	}

	

	@Override
	protected boolean isResizable() {
		return true;
	}

	private boolean isValidInput() {
		boolean valid = true;
		// An empty path and a path that does not exist on disk each produce their own error and
		// keep the dialog open.
		if (filenameText.getText().length() == 0) {
			setErrorMessage(LocalizationMessages.UI_GiveFileName);
			valid = false;
		} else {
			File f = new File(filenameText.getText());
			if (!f.exists()){
				setErrorMessage(LocalizationMessages.UI_GiveValidFileName);
				valid = false;
			}
		}
		return valid;
	}
	
	

	@Override
	protected void okPressed() {
		// saveInput has to run before super.okPressed, because closing disposes the widgets it
		// reads.
		saveInput();
		super.okPressed();
	}

	private void saveInput() {
		filename = filenameText.getText();
		// A blank separator field keeps the earlier value rather than storing an empty separator.
		if (!seperatorText.getText().isEmpty()) {
			seperator = seperatorText.getText();
		}
		// A failure to store the preferences is printed and ignored, so the dialog still closes
		// with the entered values.
		try {
			
			HDSMdsUtility.setStringPreference(1, "IMM_IMPORT_UNIT_CSV_FILE", filename, "IMM_IMPORT_UNIT_CSV_FILE");
			HDSMdsUtility.setStringPreference(1, "IMM_IMPORT_UNIT_CSV_SEPARATOR", seperator, "IMM_IMPORT_UNIT_CSV_SEPARATOR");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
