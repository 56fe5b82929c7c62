/*
 * Shows the test results read from the chosen CSV file in a checkbox table so the user can pick
 * which ones to import. Each time the page becomes visible, updateView reads the file named on
 * FilenameTestResultsWizardPage with IMMTestResultsCSVReader, using the type and separator from
 * TestResultWizardPage, and stores the returned catalog. The table input is the result list of the
 * static check object that was handed to the reader. Each row's checkbox and that result's
 * selectedForImport flag are kept in step both ways: the check-state provider reads the flag, and
 * the listeners and buttons write it.
 */
package com.teamcenter.rac.imm.io.wizard.fileimport.ui.testlab;

import com.teamcenter.rac.imm.io.core.commonReaders.AbstractCatalogReader;
import com.teamcenter.rac.imm.io.core.commonReaders.IMMTestResultsCSVReader;
import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
import com.teamcenter.rac.imm.io.core.datamodel.testlab.IMMCheck;
import com.teamcenter.rac.imm.io.core.datamodel.testlab.IMMTestResult;
import com.teamcenter.rac.imm.io.core.exceptions.MDSException;
import com.teamcenter.rac.imm.io.core.exceptions.WrongWorkbookFormatException;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;

public class PreviewTestResultWizardPage extends WizardPage {

	/**
	 * Passed to the WizardPage constructor as the page name, so other pages must use this
	 * localized value with getWizard().getPage to find this page.
	 */
	public static final String NAME = LocalizationMessages.preview;
	private Composite container;

	private MaterialCatalog materialCatalog;

	/**
	 * Public and static, so one instance is shared by every instance of this page; updateView
	 * creates it lazily, passes it to the reader and shows its test results.
	 */
	public static IMMCheck check;

	/**
	 * Written by the table selection listener with the last selected row's result.
	 */
	private IMMTestResult selectedTestResult;

	private CheckboxTableViewer tableViewer;

	/**
	 * Constructor
	 *
	 * @param workbench
	 *            the workbench
	 */
	protected PreviewTestResultWizardPage(final IWorkbench workbench) {
		super(NAME);
	}

	/**
	 * The columns are created in the order Import, Name, Type, Description, Item found?, matching
	 * the parallel titles and bounds arrays; bounds are initial widths in pixels.
	 */
	private void createColumns(final Composite parent, final TableViewer viewer) {

		String[] titles = { "Import", "Name", "Type", "Description", "Item found?" };
		int[] bounds = { 50, 170, 100, 150, 200 };

		// The Import column shows no text because the CheckboxTableViewer draws each row's
		// checkbox in the first column.
		TableViewerColumn col = createTableViewerColumn(viewer, titles[0], bounds[0], 0);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				return "";
			}
		});

		col = createTableViewerColumn(viewer, titles[1], bounds[1], 1);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				IMMTestResult tr = (IMMTestResult) element;
				return tr.getName();
			}
		});

		col = createTableViewerColumn(viewer, titles[2], bounds[2], 2);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				IMMTestResult tr = (IMMTestResult) element;
				return tr.getTestResultType();
			}

		});

		col = createTableViewerColumn(viewer, titles[3], bounds[3], 3);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				IMMTestResult tr = (IMMTestResult) element;
				return tr.getDescription();
			}

		});

		col = createTableViewerColumn(viewer, titles[4], bounds[4], 4);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				IMMTestResult tr = (IMMTestResult) element;
				// Builds a count followed by each item id, e.g. two components with ids X1 and X2
				// give "[2 Items]-X1.-X2."; an id that throws TCException is left out after its
				// stack trace is printed.
				String foundStr = "";

				if (tr.getFoundComponents() != null) {
					foundStr = "[" + tr.getFoundComponents().length + " Items]";
					for (TCComponent comp : tr.getFoundComponents()) {

						try {
							foundStr += "-" + comp.getProperty("item_id") + ".";
						} catch (TCException e) {
							e.printStackTrace();
						}

					}
					return foundStr;
				} else {

					return null;
				}

			}

		});

	}

	/**
	 * Lays out the checkbox table, an empty composite and a row with Select All and Deselect All,
	 * then installs the check-state provider and the selection and check listeners.
	 */
	@Override
	public void createControl(final Composite parent) {

		// create container
		container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);

		tableViewer = CheckboxTableViewer.newCheckList(container, SWT.FULL_SELECTION);
		tableViewer.setContentProvider(new ArrayContentProvider());

		createColumns(parent, tableViewer);

		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);

		Composite dummyCompo = new Composite(container, SWT.NONE);
		dummyCompo.setLayout(layout);
		dummyCompo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite selectButtonsCompo = new Composite(container, SWT.NONE);
		selectButtonsCompo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		selectButtonsCompo.setLayout(new FillLayout(SWT.HORIZONTAL));
		Button selectAll = new Button(selectButtonsCompo, SWT.NONE);
		selectAll.setText("Select All");
		// Checks every row first and then reads the checked elements back, so every displayed
		// result gets its flag set to true; the programmatic check does not reach the check-state
		// listener, so the flags are set here.
		selectAll.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event event) {
				try {
					tableViewer.setAllChecked(true);
					Object[] elems = tableViewer.getCheckedElements();
					System.out.println(elems.length);
					for (Object elem : elems) {
						if (elem instanceof IMMTestResult) {
							IMMTestResult tr = (IMMTestResult) elem;
							tr.setSelectedForImport(true);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Button deselectAll = new Button(selectButtonsCompo, SWT.NONE);
		deselectAll.setText("Deselect All");
		// Reads the checked elements before clearing the checks, because after
		// setAllChecked(false) there would be none left to reset.
		deselectAll.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event event) {
				try {

					Object[] elems = tableViewer.getCheckedElements();
					System.out.println(elems.length);
					for (Object elem : elems) {
						if (elem instanceof IMMTestResult) {
							IMMTestResult tr = (IMMTestResult) elem;
							tr.setSelectedForImport(false);

						}
					}
					tableViewer.setAllChecked(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Whenever rows are refreshed or new input is set, each checkbox is taken from the
		// result's selectedForImport flag, so the flag decides the shown state; rows that are not
		// IMMTestResult stay unchecked.
		tableViewer.setCheckStateProvider(new ICheckStateProvider() {

			@Override
			public boolean isChecked(final Object element) {
				if (element instanceof IMMTestResult) {
					IMMTestResult tr = (IMMTestResult) element;
					return tr.isSelectedForImport();

				}
				return false;
			}

			@Override
			public boolean isGrayed(final Object element) {
				return false;
			}
		});

		tableViewer.getTable().addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(final Event e) {
				TableItem[] selection = tableViewer.getTable().getSelection();
				// If several rows are selected, the last one in the selection array is the one
				// kept.
				for (int i = 0; i < selection.length; i++) {
					if (selection[i].getData() instanceof IMMTestResult) {
						IMMTestResult tr = (IMMTestResult) selection[i].getData();
						selectedTestResult = tr;

					}

				}
			}
		});

		// A click on a row's checkbox writes the new state into that result, so the provider shows
		// the same state on the next refresh.
		tableViewer.addCheckStateListener(new ICheckStateListener() {

			@Override
			public void checkStateChanged(final CheckStateChangedEvent event) {
				Object elem = event.getElement();
				if (elem instanceof IMMTestResult) {
					IMMTestResult tr = (IMMTestResult) elem;
					tr.setSelectedForImport(event.getChecked());
				}
			}
		});

		// The table fills the remaining space, with a preferred height of 150 pixels.
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 3;
		gridData.heightHint = 150;
		tableViewer.getTable().setLayoutData(gridData);

		setControl(container);

	}

	/**
	 * Appends a user-resizable and user-movable column to the viewer; columns appear in the order
	 * this is called.
	 */
	private TableViewerColumn createTableViewerColumn(final TableViewer tableViewer, final String title, final int bound,
			final int colNumber) {
		final TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		column.setMoveable(true);
		return viewerColumn;
	}

	/**
	 * @return the catalog built from the input files
	 */
	public MaterialCatalog getCatalog() {
		return materialCatalog;
	}

	/**
	 * Calls {@link WizardPage#setVisible(boolean)} and in addition updates the new view.
	 */
	@Override
	public void setVisible(final boolean visible) {
		super.setVisible(visible);
		// The file is read again on every showing, so going Back and changing the file, type or
		// separator reloads the table.
		if (visible) {
			updateView();

		}
	}

	class HDSMORTreeLabelProvider extends ColumnLabelProvider {

		@Override
		public Image getImage(final Object element) {
			return super.getImage(element);
		}

		@Override
		public String getText(final Object element) {
			String text = super.getText(element);
			return text;
		}

	}

	class NameSorter extends ViewerSorter {
	}

	/**
	 * Rebuilds the catalog view. <br/>
	 * <br/>
	 * <b>Note</b>: the page is set incomplete at the start and only set complete again once the file has been read.
	 */
	protected void updateView() {
		// Marked incomplete first so Next and Finish stay disabled unless the read below succeeds;
		// a non-CSV import type, a non-csv filename or any read error leaves the page incomplete.
		setPageComplete(false);
		final FilenameTestResultsWizardPage filenameTestResultsWizardPage = (FilenameTestResultsWizardPage) getWizard()
				.getPage(FilenameTestResultsWizardPage.NAME);

		final TestResultWizardPage testresultWizardPage = (TestResultWizardPage) getWizard().getPage("TestResult");

		// Catalog and check are created only once, and the existing objects are reused on later
		// reads.
		if (materialCatalog == null) {
			materialCatalog = new MaterialCatalog();
		}

		if (check == null) {
			check = new IMMCheck();
		}


		AbstractCatalogReader reader = null;

		// Only the CSV import type is handled, compared without regard to case; any other type
		// leaves the table as it was.
		if (filenameTestResultsWizardPage.getImportType().equalsIgnoreCase("CSV")) {
			

			// Case-sensitive suffix test: "data.CSV" creates no reader and returns early, leaving
			// the page incomplete.
			if (filenameTestResultsWizardPage.getFilename().endsWith("csv")) {
				// dedicated tests CSV reader that creates the Testlab objects
				reader = new IMMTestResultsCSVReader(materialCatalog, check, testresultWizardPage.getTestResultType(), 0, 0,
						testresultWizardPage.getCsvSeparator());
				IMMTestResultsCSVReader.selectAllForImport = false;
			}

			if (reader == null) {
				return;
			}

			try {
				// The returned catalog replaces the stored one, while the table is filled from
				// check's results, the object passed to the reader.
				final MaterialCatalog importedCatalog = reader.read(new File(filenameTestResultsWizardPage.getFilename()));

				importedCatalog.setDescription("");

				materialCatalog = importedCatalog;

				tableViewer.setInput(check.getTestResults());
				setPageComplete(true);
			} catch (final WrongWorkbookFormatException e) {
				// The error dialog is posted to the display thread and fills the localized
				// template with the sheet, row, column and message of the format error.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						MessageBox errorDialog = new MessageBox(PreviewTestResultWizardPage.this.getShell(),
								SWT.OK | SWT.ICON_ERROR);
						errorDialog.setText(LocalizationMessages.Handlers_ErrorReadingCatalog);
						errorDialog.setMessage(String.format(LocalizationMessages.Handlers_WrongDataException, e.getSheet(), e.getRow(),
								e.getColumn(), e.getMessage()));
						errorDialog.open();
					}
				});

			} catch (IOException e) {
				// IO and MDS errors are only printed, so the user sees no message and the page
				// stays incomplete.
				e.printStackTrace();
			} catch (MDSException e) {
				e.printStackTrace();
			}

		}

	}
}
