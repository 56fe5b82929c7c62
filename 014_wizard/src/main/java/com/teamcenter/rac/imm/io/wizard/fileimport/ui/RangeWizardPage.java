/*
 * Wizard page that collects four import settings: a starting item index, the first file row to
 * read, how many rows to read, and a CSV separator. The three numeric fields accept only typed
 * digits. Every edit of any field runs validate, which sets or clears the page error message, sets
 * page completion and refreshes the wizard buttons. canFlipToNextPage refuses while an error
 * message is shown; otherwise getNextPage parses the field texts into the int and char fields that
 * the getters return.
 */
package com.teamcenter.rac.imm.io.wizard.fileimport.ui;

import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class RangeWizardPage extends WizardPage implements ModifyListener {
	private Composite container;
	private Text materialFirstRowText;
	private Text materialRowCountText;
	private Text materialIndexText;
	private Text csvSeparatorText;
	/**
	 * These hold the values parsed in getNextPage and stay 0 (or '\0' for the separator) until a
	 * non-empty field has been parsed.
	 */
	private int materialIndex;
	private int materialRowCount;
	private int materialFirstRow;
	private char csvSeparator;

	public final static String NAME = LocalizationMessages.range;

	protected RangeWizardPage() {

		super(NAME);

	}

	@Override
	public boolean canFlipToNextPage() {

		// This check comes before the superclass test because WizardPage.canFlipToNextPage calls
		// getNextPage, which parses the fields, so that parse is never reached while validate
		// reports an error.
		if (getErrorMessage() != null) {
			return false;
		}
		return super.canFlipToNextPage();
	}

	@Override
	/**
	 * create the UI Elements of this page
	 */
	public void createControl(Composite parent) {
		// Each keystroke is rejected unless its character is a digit or backspace, so typed
		// letters, signs and spaces never enter the numeric fields; the separator field does not
		// get this listener.
		VerifyListener verifyListener = new VerifyListener() {
			// only digits and backspace are allowed
			public void verifyText(VerifyEvent event) {
				event.doit = false;
				char myChar = event.character;
				String restText = ((Text) event.widget).getText();
				if (Character.isDigit(myChar)) {
					event.doit = true;
				}
				if (myChar == '\b') {
					event.doit = true;
				}
			}
		};

		container = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = SWT.FILL;
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);

		// (1)
		Label materialIndexLabel = new Label(container, SWT.NONE);
		materialIndexLabel.setText(LocalizationMessages.UI_StartWithItemIDLabel);
		materialIndexText = new Text(container, SWT.BORDER);
		materialIndexText.setLayoutData(gridData);
		materialIndexText.addVerifyListener(verifyListener);
		materialIndexText.addModifyListener(this);
		
		// (2)
		Label materialFirstRowLabel = new Label(container, SWT.NONE);
		materialFirstRowLabel.setText(LocalizationMessages.UI_ReadFileFromRowLabel);
		materialFirstRowText = new Text(container, SWT.BORDER);
		materialFirstRowText.setLayoutData(gridData);
		materialFirstRowText.addVerifyListener(verifyListener);
		materialFirstRowText.addModifyListener(this);

		// (3)
		Label materialRowCountLabel = new Label(container, SWT.NONE);
		materialRowCountLabel.setText(LocalizationMessages.UI_NbOfRowsToRead);
		materialRowCountText = new Text(container, SWT.BORDER);
		materialRowCountText.setLayoutData(gridData);
		materialRowCountText.addVerifyListener(verifyListener);
		materialRowCountText.addModifyListener(this);

		// (4)
		Label separatorLabel = new Label(container, SWT.NONE);
		separatorLabel.setText(LocalizationMessages.UI_CsvSeparator);
		csvSeparatorText = new Text(container, SWT.BORDER);
		// The default separator is set before the modify listener is attached, so it does not run
		// validate while the page is still being built.
		csvSeparatorText.setText(";");
		csvSeparatorText.setLayoutData(gridData);
		csvSeparatorText.addModifyListener(this);

		// The page starts complete, so Next is usable with every field blank, in which case the
		// int results stay 0; after the first edit, validate decides completion.
		setPageComplete(true); // hack for moving to next
								// page
		setControl(container);
	}

	public char getCsvSeparator() {
		return this.csvSeparator;
	}

	public int getMaterialFirstRow() {
		return this.materialFirstRow;
	}

	public int getMaterialIndex() {
		return this.materialIndex;
	}

	public int getMaterialRowCount() {
		return this.materialRowCount;
	}

	/**
	 * Besides the Next button, WizardPage.canFlipToNextPage calls this whenever the buttons are
	 * updated, so the fields are re-parsed on each update while no error is shown.
	 */
	@Override
	public IWizardPage getNextPage() {
		//Triggeres when user press the next button
		
		// The values are stored here if the user clicks on next
		if (!this.materialIndexText.getText().isEmpty()) {
			// An empty field leaves the previous value, which is 0 if it was never set. Digits
			// above 2147483647 are rejected by validate, which keeps Next disabled.
			this.materialIndex = Integer
					.parseInt(this.materialIndexText.getText());
		}
		if (!this.materialFirstRowText.getText().isEmpty()) {
			this.materialFirstRow = Integer.parseInt(this.materialFirstRowText
					.getText());
		}
		if (!this.materialRowCountText.getText().isEmpty()) {
			this.materialRowCount = Integer
					.parseInt(this.materialRowCountText.getText());
		}
		if (!this.csvSeparatorText.getText().isEmpty()) {
			// Only the first character counts, so a field holding ",;" yields ','.
			this.csvSeparator = this.csvSeparatorText.getText().charAt(0);
		}

		return super.getNextPage();
	}

	public void modifyText(ModifyEvent arg0) {
		validate();
	}

	/**
	 * The first-row field is checked; the index and row-count fields are only checked to fit an
	 * int. Empty counts as valid, so a blank field can still reach Next.
	 */
	protected Status validate() {
		Status status = new Status(Status.OK, "not_used", 0, "", null); // OK

		/* *****text materialFirstRowText**** */
		if (this.materialFirstRowText.getText().trim().equals("")) {
			status = new Status(Status.OK, "not_used", 0, "", null); // OK
		} else {
			// check is it a number
			try {
				Integer firstRow = Integer
						.parseInt(this.materialFirstRowText.getText());
				// Example: "2" parses but is below 3 and gives the first-row error, while "3"
				// passes.
				if (firstRow < 3) {
					status = new Status(IStatus.ERROR, "not_used",
							"first row should be >= 3.");
				}
			} catch (Exception e) {
				// With only digits typed, parsing fails here for values beyond int range, such as
				// "2147483648".
				status = new Status(IStatus.ERROR, "not_used",
						"wrong first row number");
			}
		}

		/* *****text materialIndexText and materialRowCountText**** */
		if (status.isOK()) {
			try {
				if (!this.materialIndexText.getText().isEmpty()) {
					Integer.parseInt(this.materialIndexText.getText());
				}
				if (!this.materialRowCountText.getText().isEmpty()) {
					Integer.parseInt(this.materialRowCountText.getText());
				}
			} catch (NumberFormatException e) {
				status = new Status(IStatus.ERROR, "not_used",
						"number too large");
			}
		}

		if (status.isOK()) {
			this.setErrorMessage(null);
		} else {
			this.setErrorMessage(status.getMessage());
		}
		// Completion and the error message both follow the status; updateButtons then makes the
		// container ask canFlipToNextPage again.
		setPageComplete(status.isOK());
		this.getWizard().getContainer().updateButtons();

		return status;

	}
}
