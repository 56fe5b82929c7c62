/*
 * Unloads everything below the selected BOM lines in the structure tree, as a background job that
 * runs only after the user confirms. execute reduces the current selection to BOM lines that have
 * at least one child and stores them in the handler's shared fields. It then schedules an
 * UnloadBelowJob under the session's operation job rule. The job tells each line's node in the
 * active BOM tree table about the unload, then makes a single unloadBelow request through the
 * structure service and passes any partial errors to SoaUtil.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMTreeTableModel;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.structuremanagement.StructureService;
import com.teamcenter.services.rac.structuremanagement._2011_06.Structure;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class UnloadBelowHandler extends AbstractHandler
{

    private TCSession session;
    /**
     * Filled by execute with the selected lines that have children, and cleared at the start of
     * each call so lines from an earlier selection are never carried over.
     */
    private ArrayList<TCComponentBOMLine> bomlinesList = new ArrayList();
    /**
     * Rebuilt on every execute, which is why the job keeps its own reference taken when it is
     * built.
     */
    TCComponentBOMLine bomlinesArray[];
    private static Logger logger = Logger.getLogger(UnloadBelowHandler.class);
    private Registry registry ;


    public UnloadBelowHandler()
    {
        super();

        registry = Registry.getRegistry(this);
    }

    public Object execute(ExecutionEvent event)
            throws ExecutionException
    {
        int selectedBomlineWithChildTag = 0;
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        bomlinesList.clear();
        session = null;
        // A null selection cancels at once. A selection that is not a StructuredSelection leaves
        // the list empty, so no job is scheduled and null is returned.
        if(selection == null)
        {
            return Status.CANCEL_STATUS;
        }
        if(selection instanceof StructuredSelection)
        {
            Object objArray[] = ((StructuredSelection)selection).toList().toArray();
            int len = objArray.length;
            for(int i = 0; i < len; i++)
            {
                try
                {
                    // Objects that don't adapt to a BOM line come back null and are skipped, as
                    // are lines with no children; a TCException on one object is logged and the
                    // loop goes on with the rest.
                    TCComponentBOMLine bomline = AdapterUtil.getAdapter(objArray[i], com.teamcenter.rac.kernel.TCComponentBOMLine.class);
                    if(bomline != null)
                        if(bomline.getChildrenCount() > 0)
                            bomlinesList.add(bomline);
                }
                catch(TCException tce)
                {
                    logger.error(tce.getClass().getName(), tce);
                }

            }

        }
        bomlinesArray = new TCComponentBOMLine[bomlinesList.size()];
        bomlinesList.toArray(bomlinesArray);
        if(bomlinesArray != null && bomlinesArray.length != 0)
        {
            // The first line's session serves the whole job and its scheduling rule.
            session = bomlinesArray[0].getSession();
            String commandName = event.getCommand().getId();
            Job performanceEvalJob = new UnloadBelowJob(commandName);
            // Under the session's operation rule, this job won't run at the same time as other
            // jobs scheduled with a conflicting rule.
            performanceEvalJob.setRule(session.getOperationJobRule());
            performanceEvalJob.schedule();
        }
        return null;
    }

    private class UnloadBelowJob extends Job
    {
        // The lines and session are taken when the job is created, so a later call cannot change them.
        private final TCComponentBOMLine jobLines[] = bomlinesArray;
        private final TCSession jobSession = session;

        public UnloadBelowJob(String name)
        {
            super(registry.getString("Unload_Below_Operation.MSG"));
        }

        @Override
        protected IStatus run(IProgressMonitor progressMonitor)
        {
            // The amount of work is unknown, so progress is shown as indeterminate until
            // performEvaluate calls done.
            progressMonitor.beginTask(registry.getString("Unload_Below_Operation.MSG"), IProgressMonitor.UNKNOWN);
            return performEvaluate(progressMonitor);
        }

        private IStatus performEvaluate(IProgressMonitor progressMonitor)
        {
            try{

                String title = registry.getString("Unload_Below.TITLE");
                String message = registry.getString("Unload_Below.MSG");
                String key = "UnloadBelow";
                int choice = ConfirmationDialog.post(AIFDesktop.getActiveDesktop().getFrame(), title, message, key);
                // The unload happens only when the dialog returns 2; with any other result nothing
                // is changed and the job still returns OK.
                if(choice==2)
                {
                    if(jobLines.length != 0)
                    {
                        BOMTreeTableModel treetablemodel = (BOMTreeTableModel)Activator.getPSEUIService().getBOMTreeTable().getTreeTableModel();
                        TCComponentBOMLine arr[] = jobLines;
                        int i = 0;
                        for(int j = arr.length; i < j; i++)
                        {
                            TCComponentBOMLine bomline = arr[i];
                            // Each selected line's node in the active BOM tree table is notified
                            // before the server request is made.
                            treetablemodel.getNode(bomline).unloadActionFiredOnNode(true);
                        }

                        Structure bomService = (Structure)StructureService.getService(jobSession);
                        // All lines go to the server in one unloadBelow request with the mode
                        // string "unrecoverable", and the response goes to
                        // SoaUtil.handlePartialErrors with this job.
                        SoaUtil.handlePartialErrors(bomService.unloadBelow(jobLines, "unrecoverable"), this);
                    }

                }

            }
            catch(Exception e)
            {
                // Failures are logged, and the job returns an error status.
                logger.error(e.getClass(), e);
                return new Status(IStatus.ERROR, UnloadBelowHandler.class.getName(), e.getMessage(), e);
            }
            finally
            {
                // Runs on every path, including the error return, so the monitor is always closed.
                progressMonitor.done();
            }
            return Status.OK_STATUS;
        }

    }

}
