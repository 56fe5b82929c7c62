/*
 * Collects the test result type and the CSV separator character that the preview page passes to
 * the CSV reader. Both values are copied into fields only in getNextPage, so the getters return
 * null for the type and ';' for the separator until the user has pressed Next at least once. A
 * verify listener on the type combo runs validate, whose error message blocks Next through
 * canFlipToNextPage.
 */
package com.teamcenter.rac.imm.io.wizard.fileimport.ui.testlab;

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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class TestResultWizardPage extends WizardPage implements VerifyListener, ModifyListener {

	/** Container for all fields */
	private Composite container;

	private Combo testresultTypeCombo;
	private String testresultType;
	private String testresultPrefix;

	private Text csvSeparatorText;
	/**
	 * Defaults to ';' and is replaced only by the first character of the separator text when
	 * moving to the next page.
	 */
	private char csvSeparator;
	Label separatorLabel;

	public static final String NAME = "TestResult";

	/**
	 * Constructor
	 */
	protected TestResultWizardPage() {
		super(NAME);
		csvSeparator = ';';
	}

	/**
	 * A pending error message from validate disables Next even when the page is marked complete.
	 */
	@Override
	public boolean canFlipToNextPage() {
		if (getErrorMessage() != null) {
			return false;
		}

		return super.canFlipToNextPage();
	}

	@Override
	public void createControl(final Composite parent) {

		// create container
		container = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);

		/* The type of the Testlab tests */
		final Label testresultTypeComboLabel = new Label(container, SWT.NONE);
		testresultTypeComboLabel.setText("Test Result Type:");
		testresultTypeCombo = new Combo(container, SWT.READ_ONLY);

		// Only one type is offered, and it is selected at once, so the combo text is never empty
		// at start and the page can be complete immediately.
		testresultTypeCombo.add("MDS4_TestResult");

		testresultTypeCombo.select(0);
		testresultTypeCombo.setLayoutData(gridData);
		testresultTypeCombo.addVerifyListener(this);
		// Field for csv separating signal
		separatorLabel = new Label(container, SWT.NONE);
		separatorLabel.setText(LocalizationMessages.UI_CsvSeparator);

		csvSeparatorText = new Text(container, SWT.BORDER);
		csvSeparatorText.setText(";");
		csvSeparatorText.setLayoutData(gridData);
		csvSeparatorText.addModifyListener(this);

		setControl(container);
		setPageComplete(true);

	}

	/**
	 * @return the prefix for the test results
	 */
	public String getTestResultPrefix() {
		return testresultPrefix;
	}

	/**
	 * @return the test result type
	 */
	public String getTestResultType() {
		return testresultType;
	}

	@Override
	public IWizardPage getNextPage() {
		// The type is read only here, so changing the combo without pressing Next leaves
		// getTestResultType unchanged.
		testresultType = testresultTypeCombo.getText();

		// visualisation of the csvSeparator field according to the ImportType
		FilenameTestResultsWizardPage filenameWizardPage = (FilenameTestResultsWizardPage) getWizard().getPage(FilenameTestResultsWizardPage.NAME);
		// The separator row is shown only for the CSV import type; its visibility is set when this
		// page is left.
		if (filenameWizardPage.getImportType().equalsIgnoreCase("CSV")) {
			csvSeparatorText.setVisible(true);
			separatorLabel.setVisible(true);
		} else {
			csvSeparatorText.setVisible(false);
			separatorLabel.setVisible(false);
		}
		
		// detection of the CSV separator char
		if(csvSeparatorText != null && !csvSeparatorText.getText().isEmpty()) {
			this.csvSeparator = csvSeparatorText.getText().charAt(0);
		}
		
		return super.getNextPage();
	}
	/**
	 * If made visible, we update the combo with the types
	 * 
	 */

	@Override
	public void setVisible(final boolean visible) {
		/*
		 * Remove the verify listener of testresultTypeCombo in order to not trigger verifyText while the combo is refilled.
		 */

		testresultTypeCombo.removeVerifyListener(this);
		// The combo is refilled with the same single type on every showing, which resets the
		// selection to it.
		testresultTypeCombo.removeAll();

		testresultTypeCombo.add("MDS4_TestResult");
		testresultTypeCombo.select(0);
		testresultTypeCombo.addVerifyListener(this);

		super.setVisible(visible);
	}

	public Status validate() {
		// Starts as OK; only an empty combo text turns it into an error.
		Status status = new Status(IStatus.OK, "not_used", IStatus.OK, "", null);

		if (testresultTypeCombo.getText().length() == 0) {
			status = new Status(IStatus.ERROR, "not_used", "Please provide a TestResult Type");
		}

		setPageComplete(status.isOK());

		if (status.isOK()) {
			setErrorMessage(null);
		} else {
			setErrorMessage(status.getMessage());
		}

		// Refreshes the wizard buttons so Next reflects the new completion state and error
		// message.
		getWizard().getContainer().updateButtons();
		return status;
	}

	@Override
	public void verifyText(final VerifyEvent event) {
		validate();
	}

	@Override
	public void modifyText(final ModifyEvent event) {
		// nothing to do, the separator is read in getNextPage()
	}

	public char getCsvSeparator() {
		return csvSeparator;
	}
}
