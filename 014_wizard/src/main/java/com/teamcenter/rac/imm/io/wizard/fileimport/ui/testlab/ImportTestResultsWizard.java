/*
 * Wizard page that lets the user pick the test result type and the CSV separator that the preview
 * page passes to its reader. The combo holds one fixed type and is refilled every time the page is
 * shown. The chosen type and the separator are captured only when getNextPage runs, and JFace also
 * calls that when it refreshes the buttons, so the getters reflect the last call rather than live
 * typing. validate is driven by the combo's verify listener, and it sets the error message and
 * page completeness that canFlipToNextPage checks.
 */
package com.teamcenter.rac.imm.io.wizard.fileimport.ui.testlab;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
import com.teamcenter.rac.imm.exceptionHandling.ShowMessageBox;
import com.teamcenter.rac.imm.io.core.exceptions.WrongWorkbookFormatException;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;
import com.teamcenter.rac.imm.kernel.testlab.TCComponentMDS4_CheckRevision;
import com.teamcenter.rac.imm.views.main.MDSCatalogsFolder;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSMainView;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class ImportTestResultsWizard extends Wizard implements IImportWizard {
	private static final Logger LOGGER = Logger.getLogger(ImportTestResultsWizard.class.getCanonicalName());
	protected FilenameTestResultsWizardPage testResultFilenameWizardPage;
	protected TestResultWizardPage testResultWizardPage;
	protected PreviewTestResultWizardPage testResultOverviewWizardPage;
	TCComponentItemRevision checkRevision = null;

	@Override
	public void addPages() {
		super.addPages();
		addPage(testResultFilenameWizardPage);
		addPage(testResultWizardPage);
		addPage(testResultOverviewWizardPage);

	}

	@Override
	public boolean canFinish() {
		boolean canFinishResult = super.canFinish();
		return canFinishResult;
	}

	@Override
	public boolean performFinish() {
		Job job = new Job("Read Tests") {

			@Override
			protected IStatus run(final IProgressMonitor monitor) {
				try {

					final MaterialCatalog catalog = testResultOverviewWizardPage.getCatalog();

					monitor.beginTask("Import Tests", -1);
					monitor.subTask(LocalizationMessages.importers_PublishToTC);
					catalog.setName(testResultFilenameWizardPage.getCatalogName());
					catalog.setItemID(testResultFilenameWizardPage.getCatalogID());

					catalog.Create(monitor);
					if (checkRevision != null) {
						PreviewTestResultWizardPage.check.setActualItem(checkRevision.getItem());
						PreviewTestResultWizardPage.check.setActualRevision(checkRevision);

						PreviewTestResultWizardPage.check.Create(monitor);

						final Display display = Display.getDefault();
						if (monitor.isCanceled()) {
							display.asyncExec(new Runnable() {
								public void run() {
									Shell currentShell = display.getActiveShell();
									Shell createdShell = null;
									if (currentShell == null) {
										currentShell = createdShell = new Shell(SWT.PRIMARY_MODAL);
									}
									MessageBox finishedDialog = new MessageBox(currentShell, SWT.OK | SWT.ICON_INFORMATION);
									finishedDialog.setText("Tests import");
									finishedDialog.setMessage("Testlab Check tests import canceled");
									finishedDialog.open();
									if (createdShell != null) {
										createdShell.dispose();
									}
								}

							});
							return Status.CANCEL_STATUS;
						} else {
							display.asyncExec(new Runnable() {
								public void run() {
									if (MDSCatalogsFolder.getInstance() != null) {
										MDSCatalogsFolder.getInstance().refresh();
									}
									if (MDSHomeView.home_view != null) {
										MDSHomeView.home_view.startRefreshFoldersJob();
									}
									if (MDSMainView.m_catlogTreeViewer != null) {
										MDSMainView.m_catlogTreeViewer.refresh(true);
									}

									Shell currentShell = display.getActiveShell();
									Shell createdShell = null;
									if (currentShell == null) {
										currentShell = createdShell = new Shell(SWT.PRIMARY_MODAL);
									}
									MessageBox finishedDialog = new MessageBox(currentShell, SWT.OK | SWT.ICON_INFORMATION);
									finishedDialog.setText("Import Tests...");
									finishedDialog.setMessage("Import of Tests to the Selected Checking revision done!");
									finishedDialog.open();
									if (createdShell != null) {
										createdShell.dispose();
									}

								}
							});
						}
					}
					return Status.OK_STATUS;

				} catch (final WrongWorkbookFormatException ex) {

					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							Shell errorShell = new Shell();
							MessageBox errorDialog = new MessageBox(errorShell, SWT.OK | SWT.ICON_ERROR);
							errorDialog.setText("Error reading the testlab Check tests");
							errorDialog.setMessage(String.format(LocalizationMessages.Handlers_WrongDataException,
									ex.getSheet(), ex.getRow(), ex.getColumn(), ex.getMessage()));
							errorDialog.open();
							errorShell.dispose();
						}
					});
				} catch (Exception e) {
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							ShowMessageBox.showExceptionMessageWithDetails(e,
									"Error creating the testlab Check tests");
						}
					});

				}

				finally {
					monitor.done();
				}
				return Status.CANCEL_STATUS;
			}
		};

		job.schedule();

		return true;
	}

	@Override
	public void init(final IWorkbench workbench, final IStructuredSelection structuredSelection) {
		setWindowTitle("Test Objects Import");
		setNeedsProgressMonitor(true);

		// the material views select tree nodes: the check revision is what the first one adapts to
		if (structuredSelection != null) {
			Object[] selected = HDSMdsUtility.getSelection(structuredSelection, InterfaceAIFComponent.class, true);
			if (selected.length > 0 && selected[0] instanceof TCComponentMDS4_CheckRevision)
				checkRevision = (TCComponentMDS4_CheckRevision) selected[0];
		}

		testResultFilenameWizardPage = new FilenameTestResultsWizardPage();
		testResultFilenameWizardPage.setPageComplete(false);

		testResultWizardPage = new TestResultWizardPage();
		testResultWizardPage.setPageComplete(false);

		testResultOverviewWizardPage = new PreviewTestResultWizardPage(workbench);
		testResultOverviewWizardPage.setPageComplete(false);
	}

}
