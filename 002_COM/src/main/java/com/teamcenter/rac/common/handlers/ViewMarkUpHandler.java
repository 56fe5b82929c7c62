/*
 * Handles a view/markup command by resolving the current selection into TCComponents and queueing
 * a background job through the operation service. execute first calls setObjects, which casts each
 * selected context's component to TCComponent and also records it in the shared m_targets list.
 * The resulting array is handed to a ViewMarkupJob, which sets a session status, asks the app
 * launcher helper to view or mark up the components, and posts any returned message or exception
 * to the UI thread.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.services.util.AppLauncherServiceHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This class view or markup selected object.
 *
 */
public class ViewMarkUpHandler extends AbstractHandler
{
    private static final Logger logger = Logger.getLogger(ViewMarkUpHandler.class);

    /**
     * Holds the array from the latest execute call; each call replaces it before the job is built.
     */
    private TCComponent[] m_viewMarkupComps;
    /**
     * Gathers every component resolved by setObjects, across all calls, and is exposed through
     * getTargets.
     */
    private final List<TCComponent> m_targets;
    private ViewMarkupJob m_job;
    private final Registry m_reg = Registry.getRegistry(ViewMarkUpHandler.class);

    {
        m_targets = new ArrayList<>();
    }

    public List<TCComponent> getTargets()
    {
        return m_targets;
    }

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException
    {
        try
        {
            // Resolving the selection first means a failed cast or selection lookup lands in the
            // catch below and no job is queued.
            m_viewMarkupComps = setObjects(event);

            logger.debug("Create view/markup job");
            m_job = new ViewMarkupJob(m_reg.getString("ViewMarkupHandler.CreateJob"), m_viewMarkupComps);
            final IOperationService service = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
            service.queueOperation(m_job);
        }
        catch (final Exception e)
        {
            MessageBox.post(e, m_reg.getString("ViewMarkupHandler.Title"));
        }

        return null;
    }

    /**
     * Builds an array the same length as the selected contexts, so an empty selection yields a
     * zero-length array. A component that is not a TCComponent throws ClassCastException from the
     * cast.
     */
    public TCComponent[] setObjects(final ExecutionEvent event)
    {
        final AIFComponentContext[] targetContexts = SelectionHelper.getTargetContexts(HandlerUtil.getCurrentSelection(event));
        final TCComponent[] components = new TCComponent[targetContexts.length];
        for (int i = 0; i < targetContexts.length; i++)
        {
            components[i] = (TCComponent) targetContexts[i].getComponent();
            m_targets.add(components[i]);
        }
        return components;
    }

    private class ViewMarkupJob extends Job
    {
        private final TCComponent[] m_jobComps;

        /**
         * Keeps its own reference to the given array, which run reads, so the job works on the
         * components it was created with.
         */
        public ViewMarkupJob(final String jobName, final TCComponent[] components)
        {
            super(jobName);
            this.m_jobComps = components;
        }

        @Override
        protected IStatus run(final IProgressMonitor monitor)
        {
            logger.debug("Begin run View/Markup job");
            try
            {
                // Session and status come from the first component, so this call, and the status
                // resets below, expect at least one component in the array.
                m_jobComps[0].getSession().setStatus(m_reg.getString("ViewMarkupHandler.PopulateMyViewMarkup"));
                final String message = AppLauncherServiceHelper.getInstance().viewMarkupWithAppLauncher(m_jobComps);
                // Only a non-null, non-empty message from the launcher is shown; the job then
                // still ends normally with OK_STATUS.
                if (message != null && message.length() > 0)
                {
                    // The dialog is posted with asyncExec because run executes on a job thread,
                    // not the UI thread.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            final Shell currentShell = PlatformHelper.getCurrentShell();
                            if (null != currentShell)
                            {
                                MessageBox.post(currentShell, message, m_reg.getString("ViewMarkupHandler.Title"), 2);
                            }
                        }
                    });
                }
            }
            catch (final Exception e)
            {
                logger.error("Exception error: " + e.getMessage());

                // Resets the session status on failure as well, so the status set before the
                // launcher call does not stay shown.
                m_jobComps[0].getSession().setReadyStatus();
                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        final Shell currentShell = PlatformHelper.getCurrentShell();
                        if (null != currentShell)
                        {
                            MessageBox.post(currentShell, e, true);
                        }
                    }
                });

                // Failure is reported as a cancelled job, not as an error status.
                return Status.CANCEL_STATUS;
            }
            logger.debug("Exit run View/Markup job");
            m_jobComps[0].getSession().setReadyStatus();
            return Status.OK_STATUS;
        }

    }
}
