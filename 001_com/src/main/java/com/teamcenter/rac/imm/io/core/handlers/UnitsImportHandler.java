/*
 * Imports units from a separator-delimited file named in UnitsDialog and makes sure a session
 * units record named "Default" exists. execute shows the dialog and, on a return code of 0,
 * schedules a job. The job reads the file with MDSCSVUnitsReader and rebuilds the unit maps of the
 * MDSUnitsCalculator singleton. When no Default record is found, it creates one with a category
 * for each basic dimension that has a mapped unit. It then refreshes the unit folders and the home
 * view and shows a success message on the UI thread, or an error message when any step fails.
 */
package com.teamcenter.rac.imm.io.core.handlers;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.commonReaders.MDSCSVUnitsReader;
import com.teamcenter.rac.imm.io.core.commonUI.UnitsDialog;
import com.teamcenter.rac.imm.unitManagement.logic.MdSessionUnitCategory;
import com.teamcenter.rac.imm.unitManagement.logic.MdSessionUnits;
import com.teamcenter.rac.imm.io.core.exceptions.WrongWorkbookFormatException;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSSessionUnitFolder;
import com.teamcenter.rac.imm.views.main.MDSUnitFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class UnitsImportHandler extends AbstractHandler {

    private static final Logger LOGGER = Logger.getLogger(UnitsImportHandler.class.getCanonicalName());

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        final IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);

        final UnitsDialog unitDialog = new UnitsDialog(window.getShell());
        final int res = unitDialog.open();
        // Only a return code of 0 continues; any other code ends the command without importing.
        if (res != 0)
            return null;

        Job job = new Job(LocalizationMessages.Handlers_ReadUnits) {

            @Override
            protected IStatus run(IProgressMonitor monitor) {
                try {
                    // Progress is counted out of 100 units. Only 15 are reported here, and the
                    // reader receives the same monitor for its own progress.
                    monitor.beginTask(LocalizationMessages.Handlers_ImportUnits, 100);

                    MDSCSVUnitsReader importer = new MDSCSVUnitsReader();
                    monitor.worked(15);

                    monitor.subTask(LocalizationMessages.Handlers_ReadImportFile);
                    // Only the first character of the separator is used, so "," and ",;" both
                    // split on a comma. An empty separator throws here and is reported by the
                    // general catch below.
                    importer.read(unitDialog.getFilename(), unitDialog.getSeperator().charAt(0), monitor);

                    // Both calculator calls run after the file is read and before
                    // siBasicDimUnitObjsMap is iterated below.
                    MDSUnitsCalculator.getInstance().initUpdateUnitMaps();
                    MDSUnitsCalculator.getInstance().setSiBasicUnitsToDimension();
                    
                    // Create the "Default" session units if they don't exist yet.
                   
                    TCComponent[] m_SessionUnitsTCComps = HDSMdsUtility.queryTCObjects("object_name", "==", "Default", "Mat1SessionUnits", -1);
                    // A null or empty query result means no Default record exists. When one does
                    // exist, nothing is created and only the refresh and message follow.
                    if(m_SessionUnitsTCComps == null || !(m_SessionUnitsTCComps.length > 0))
    				{
    					// Create Master Records
    					final MdSessionUnits mdSessionUnits = new MdSessionUnits();
    					mdSessionUnits.setName("Default");

    					// Each entry with a non-null value gives one category. The key is the
    					// dimension, whose object_name names the category and which is stored as
    					// the category component; the value is stored as the alias name component.
    					for (Iterator<Map.Entry<TCComponent, TCComponent>> it = MDSUnitsCalculator.getInstance().siBasicDimUnitObjsMap.entrySet().iterator(); it.hasNext();) {
    			            Map.Entry<TCComponent, TCComponent> entry = it.next();
    			            final TCComponent dimension = entry.getKey();
    						final TCComponent aliasName = entry.getValue();
    						// Dimensions without a mapped unit are skipped. A dimension whose name
    						// cannot be read ends the import before the record is created.
    						if (aliasName != null) {
    						    // Create Category Record
    	    					try
    	    					{
    	    					    final MdSessionUnitCategory mdSessionUnitCategory = new MdSessionUnitCategory();
    	    					    mdSessionUnitCategory.setName(dimension.getProperty("object_name"));
    	    					    mdSessionUnitCategory.setUnitCategoryComp(dimension);
    	    					    mdSessionUnitCategory.setUnitAliasNameComp(aliasName);
    	    					    mdSessionUnits.getSessionUnitCategories().add(mdSessionUnitCategory);
    	    					} catch (TCException e) {
                    e.printStackTrace();
                    throw e;
                }
    	    					
    						}
    			          
    			        }
    					monitor.subTask(LocalizationMessages.importers_PublishToTC + " SessionUnits:"  + "Default");
    					mdSessionUnits.Create(monitor);
    				}
                    
                    // asyncExec lets the job return without waiting for the refresh and the
                    // message. Each view is refreshed only when its instance is present.
                    Display.getDefault().asyncExec(new Runnable() {

                        public void run() {
                            if (MDSUnitFolder.getInstance() != null) {
                                MDSUnitFolder.getInstance().refresh();
                            }
                            if (MDSSessionUnitFolder.getInstance() != null) {
                                MDSSessionUnitFolder.getInstance().refresh();
                            }

                            if (MDSHomeView.home_view != null) {
                                MDSHomeView.home_view.startRefreshFoldersJob();
                            }

                            MessageBox finishedDialog = new MessageBox(window.getShell(), SWT.ICON_INFORMATION | SWT.OK);
                            finishedDialog.setText(LocalizationMessages.Handlers_UnitsCreated);
                            finishedDialog.setMessage(LocalizationMessages.Handlers_UnitsImportSuccess);
                            finishedDialog.open();
                        }
                    });
                    return Status.OK_STATUS;
                } catch (final WrongWorkbookFormatException e) {
                    e.printStackTrace();
                    Display.getDefault().asyncExec(new Runnable() {

                        public void run() {
                            MessageBox errorDialog = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.OK);
                            errorDialog.setText(LocalizationMessages.Handlers_ErrorReadingUnits);
                            errorDialog.setMessage(String.format(LocalizationMessages.Handlers_WrongDataException, e.getSheet(), e.getRow(), e.getColumn(), e.getMessage()));
                            errorDialog.open();
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    Display.getDefault().asyncExec(new Runnable() {

                        public void run() {
                            // Falls back to toString when the exception has no message, so the
                            // dialog never shows an empty text.
                            MessageBox errorDialog = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.OK);
                            errorDialog.setText(LocalizationMessages.Handlers_CouldNotCreateunits);
                            String message = e.getMessage();
                            if (message != null) {
                                errorDialog.setMessage(message);
                            } else {
                                errorDialog.setMessage(e.toString());
                            }
                            errorDialog.open();
                        }

                    });

                }
                // Reached only after one of the catches, so a failed import ends with
                // CANCEL_STATUS after its error message has been queued.
                return Status.CANCEL_STATUS;
            }
        };

        job.schedule();

        return null;
    }
}
