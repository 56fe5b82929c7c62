/*
 * Runs the material-catalog import as a three-page wizard and publishes the result in a background
 * job. init creates the filename, material and preview pages, all marked incomplete, and addPages
 * registers them in that order, so init has to run first. performFinish schedules a Job that takes
 * the catalog and the selected targets from the preview page, names the catalog from the filename
 * page and calls MaterialCatalog.Create. Because the job runs off the UI thread, every dialog and
 * view refresh after that is posted to the display with asyncExec. The closing summary is built
 * from MaterialCatalog's static counters.
 */
package com.teamcenter.rac.imm.io.wizard.fileimport.ui;

import com.teamcenter.rac.imm.io.core.datamodel.Material;
import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
import com.teamcenter.rac.imm.exceptionHandling.ShowMessageBox;
import com.teamcenter.rac.imm.io.core.exceptions.WrongWorkbookFormatException;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSCatalogsFolder;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSMainView;
import com.teamcenter.rac.kernel.TCComponent;

import java.util.Set;
import java.util.logging.Level;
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

/**
 * represents the material catalog import wizard
 * 
 */
public class ImportWizard extends Wizard implements IImportWizard {

    /**
     * Logs the number of imported materials after a successful run.
     */
    private static final Logger LOGGER = Logger.getLogger(ImportWizard.class.getCanonicalName());

    protected FilenameWizardPage filenameWizardPage;
    protected MaterialWizardPage materialWizardPage;
    /**
     * The preview page supplies both the catalog to publish and the material-to-target selections
     * used in performFinish.
     */
    protected PreviewWizardPage overviewWizardPage;

    @Override
    public void addPages() {
        super.addPages();

        // add filename page
        addPage(filenameWizardPage);
        // add import preview page
        addPage(materialWizardPage);
        addPage(overviewWizardPage);
    }

    @Override
	public boolean canFinish() {
		// Defers to Wizard.canFinish, which requires every page to be complete.
		boolean result = super.canFinish();
		return result;
	}
    
    @Override
    public boolean performFinish() {
    	
        // The import runs as a job, so performFinish returns true at once and the wizard closes
        // while publishing continues; results and failures can only be reported afterwards through
        // dialogs.
        Job job = new Job(LocalizationMessages.Handlers_ReadCatalog) {

            @Override
            protected IStatus run(final IProgressMonitor monitor) {
                try {
                    MaterialCatalog catalog = overviewWizardPage.getCatalog();
                    // The total work is the count of materials, material classes, property
                    // descriptors and substance descriptors; for example 40 + 3 + 12 + 5 gives the
                    // 60 units handed to beginTask.
                    final int sum = catalog.getMaterials().size() + catalog.getMaterialClasses().size() +
                            catalog.getPropertyDescriptors().size() + catalog.getSubstanceDescriptors().size();

                    monitor.beginTask(LocalizationMessages.UI_CatalogImport, sum);
                    monitor.subTask(LocalizationMessages.importers_PublishToTC);

                    //add the selected targets to their materials
                    for (java.util.Map.Entry<Material, Set<TCComponent>> entry : overviewWizardPage.getMorsSelected().entrySet()) {
                        entry.getKey().getTargets().addAll(entry.getValue());
                    }

                    //publish to teamcenter
                    catalog.setName(filenameWizardPage.getCatalogName());
                    catalog.setItemID(filenameWizardPage.getCatalogID());
                    catalog.Create(monitor);

                    final Display display = Display.getDefault();

                    // Cancellation is checked only after Create returns; the job then shows an
                    // information dialog and ends with CANCEL_STATUS, skipping the view refresh
                    // and the summary.
                    if (monitor.isCanceled()) {
                        display.asyncExec(new Runnable() {

                            @Override
                            public void run() {
                                //make sure there is a valid shell
                                Shell shell = display.getActiveShell();
                                boolean ownShell = shell == null;
                                if (shell == null) {
                                    shell = new Shell(SWT.ON_TOP);
                                }
                                MessageBox dlg = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
                                dlg.setText(LocalizationMessages.Handlers_CatalogCreated);
                                dlg.setMessage(LocalizationMessages.Handlers_CatalogImportCancelled);
                                dlg.open();
                                if (ownShell) {
                                    shell.dispose();
                                }
                            }
                        });
                        return Status.CANCEL_STATUS;
                    }


                    // These counters are static fields of MaterialCatalog and are read here after
                    // Create has run.
                    LOGGER.log(Level.INFO, "Imported " + MaterialCatalog.nbOfImportedMats + " materials");

                    display.asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            //refresh catalog views
                        	if(MDSCatalogsFolder.getInstance()!= null){
                        		MDSCatalogsFolder.getInstance().refresh();
                        	}
                        	if(MDSHomeView.home_view != null){
                                MDSHomeView.home_view.startRefreshFoldersJob();
                        	}
                        	if(MDSMainView.m_catlogTreeViewer != null){
                        		MDSMainView.m_catlogTreeViewer.refresh(true);
                        	}
                        		

                            //make sure there is a valid shell
                            Shell shell = display.getActiveShell();
                            boolean ownShell = shell == null;
                            if (shell == null) {
                                shell = new Shell(SWT.ON_TOP);
                            }
                            MessageBox dlg = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
                            dlg.setText(LocalizationMessages.Handlers_CatalogCreated);
                            // Each extra paragraph is appended only for a nonzero counter; with 5
                            // imported and 2 revised the message holds the imported line and one
                            // "Revised" paragraph.
                            String imports = MaterialCatalog.nbOfImportedMats + LocalizationMessages.Handlers_MaterialsImported;
                            if(MaterialCatalog.nbOfImportedMatsNotImported != 0)
                                imports += "\n\n" + MaterialCatalog.nbOfImportedMatsNotImported + LocalizationMessages.Handlers_MaterialsNotImported;
                            if(MaterialCatalog.nbOfImportedMatsWithRevise != 0)
                            	imports += "\n\n" + MaterialCatalog.nbOfImportedMatsWithRevise + " Material(s) Revised!";
                            if(MaterialCatalog.nbOfMatsWithAStatusButshouldNotBeRevised_HaveSameExtDataVersion != 0)
                            	imports += "\n\n" + MaterialCatalog.nbOfMatsWithAStatusButshouldNotBeRevised_HaveSameExtDataVersion
                            	+ " Material(s) have a status and not revised\nbecause they have same external Data Version!";
                            if(MaterialCatalog.nbOfImportedMatsWithUpdateLastWorking != 0)
                            	imports += "\n\n" + MaterialCatalog.nbOfImportedMatsWithUpdateLastWorking + " Material(s) Updated Last Working!";
                            if(MaterialCatalog.nbOfMatsWriteAccessDenied != 0)
                            	imports += "\n\n" + MaterialCatalog.nbOfMatsWriteAccessDenied + LocalizationMessages.Handlers_MaterialsNotImportedDuToWriteAccess;
                            dlg.setMessage(imports);
                            dlg.open();
                            if (ownShell) {
                                shell.dispose();
                            }

                        }
                    });


                    return Status.OK_STATUS;


                } catch (final WrongWorkbookFormatException ex) {
                    Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            Shell shell = new Shell();
                            MessageBox dlg = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
                            dlg.setText(LocalizationMessages.Handlers_ErrorReadingCatalog);
                            dlg.setMessage(String.format(LocalizationMessages.Handlers_WrongDataException, ex.getSheet(), ex.getRow(), ex.getColumn(), ex.getMessage()));
                            dlg.open();
                            shell.dispose();
                        }
                    });
                } catch (final Exception e) {
                    Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            ShowMessageBox.showExceptionMessageWithDetails(e, LocalizationMessages.Handlers_CouldNotCreateCatalog);
                        }
                    });
                } finally {
                    // done runs on every path, including the cancelled and failed ones.
                    monitor.done();
                }
                // Reached only after one of the catch blocks, so a failed import also ends with
                // CANCEL_STATUS.
                return Status.CANCEL_STATUS;
            }
        };
        job.schedule();
        return true;
    }
    
    @Override
    public void init(IWorkbench workbench, IStructuredSelection structuredSelection) {
        setWindowTitle(LocalizationMessages.UI_CatalogImport);
        // Asks the wizard dialog to provide a progress area.
        setNeedsProgressMonitor(true);
        
        if (structuredSelection != null) {
            structuredSelection.getFirstElement();
        }
        //setup all pages
        filenameWizardPage = new FilenameWizardPage();
        filenameWizardPage.setPageComplete(false);
        materialWizardPage = new MaterialWizardPage();
        materialWizardPage.setPageComplete(false);
        overviewWizardPage = new PreviewWizardPage(workbench);
        overviewWizardPage.setPageComplete(false);
    }

}
