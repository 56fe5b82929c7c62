/*
 * Publishes the selection in the background. run checks that something is selected, then builds
 * the command for the action's command key from the parent frame and the selected components. It
 * wraps the command's modal execution in an Eclipse Job, which is scheduled rather than run
 * inline, so run returns before publishing finishes. Errors while building the command appear in a
 * modal message box, and errors during execution come back as the job's status.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class PublishToDefaultOdsAction extends AbstractAIFAction
{

    public PublishToDefaultOdsAction(AbstractAIFApplication application, Frame frame, String sActionName)
    {
        super(application, frame, sActionName);
    }

    public PublishToDefaultOdsAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent targetComponents[] = getTargetComponents();
            String commandKey = getCommandKey();
            if(targetComponents == null || targetComponents.length == 0)
            {
                MessageBox box = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("publishNoSelection.TITLE"), MessageBox.WARNING);
                box.setModal(true);
                box.setVisible(true);
                return;
            }
            // cmd is final so that the anonymous Job can call it. It is built on the calling
            // thread before scheduling, so a failure to build it is caught by the outer catch and
            // not inside the job.
            final AbstractAIFCommand cmd = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                parent, targetComponents
            });
            Job job = new Job(registry.getString("publish.STATUS")) {


                protected IStatus run(IProgressMonitor progressMonitor)
                {
                    // A total of -1 marks the amount of work as unknown, so the progress is shown
                    // as indeterminate.
                    progressMonitor.beginTask(registry.getString("publish.STATUS"), -1);
                    try
                    {
                        cmd.executeModal();
                    }
                    catch(Exception exception)
                    {
                        // An execution failure marks the monitor cancelled and the job reports an
                        // error status, so the failure is shown to the user.
                        progressMonitor.setCanceled(true);
                        return new Status(IStatus.ERROR, PublishToDefaultOdsAction.class.getPackage().getName(), IStatus.ERROR, exception.getMessage(), exception);
                    }
                    return Status.OK_STATUS;
                }

            };
            // schedule only queues the job, and the job framework decides when it runs.
            job.schedule();
        }
        catch(Exception exception)
        {
            MessageBox box = new MessageBox(parent, exception);
            box.setModal(true);
            box.setVisible(true);
        }
    }
}
