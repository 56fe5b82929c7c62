/*
 * Runs one AbstractAIFOperation as an Eclipse job. run hands the job's progress monitor to the
 * operation, and performOperation then marks the session busy, shows a status message and
 * delegates to the session operation manager, which runs the operation on the job's own thread.
 * Busy and idle are signalled by "STATE" property change events posted to the Swing event thread,
 * TRUE to FALSE before and FALSE to TRUE after. The status is cleared in a finally block, so it
 * resets even when the operation fails. setStatus forwards to the monitor that run installs on the
 * operation and clears on exit.
 */
package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.util.Registry;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class AIFOperationJob extends Job
{

    private static Logger logger = Logger.getLogger(AIFOperationJob.class);

    /**
     * The operation on which the operator should carried on.
     */
    private final AbstractAIFOperation m_operation;

    private final AIFSessionOperationManager m_operationManager;

    /**
     * Contructor.
     * 
     * @param manager
     *            - the <code>AIFSessionOperationManager</code>
     * @param operation
     *            - The <code>AbstractAIFOperation</code> on which we should carried on the operation.
     * @param updateMode
     *            - not used.
     * @param valneeded
     *            - not used.
     * 
     * @see AbstractAIFSession
     */
    public AIFOperationJob(AIFSessionOperationManager manager, AbstractAIFOperation operation, short updateMode,
            boolean valneeded)
    {
        // The job's name is the operation's start message.
        super(operation.getStartMessage());
        m_operation = operation;
        m_operationManager = manager;
    }

    /**
     * Start performing the operation that is to be executed.
     */
    protected void performOperation()
    {
        try
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    m_operation.getSession().firePropertyChangeEvent("STATE", Boolean.TRUE, Boolean.FALSE);
                }
            });
            String status = m_operation.getStartMessage();
            if (status == null)
            {
                // A null start message falls back to the registry's default busy text, so the
                // session always shows some status while working.
                status = Registry.getRegistry(m_operationManager).getString("defaultBusyStatus.MSG");
            }
            m_operation.getSession().setStatus(status);

            m_operationManager.performOperation(m_operation);
        }
        catch (Exception ex)
        {
            // Exceptions from the operation or from event dispatch stop here and are not rethrown,
            // so run never sees them.
            logger.error(ex.getClass().getName(), ex);
        }
        finally
        {
            m_operation.getSession().setStatus(null);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    m_operation.getSession().firePropertyChangeEvent("STATE", Boolean.FALSE, Boolean.TRUE);
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
     */
    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        m_operation.setProgressMonitor(monitor);
        try
        {
            monitor.beginTask(m_operation.getStartMessage(), IProgressMonitor.UNKNOWN);
            performOperation();
            // Cancellation is checked only after the operation returns; every other outcome,
            // including a logged failure, reports OK.
            if (monitor.isCanceled())
            {
                return Status.CANCEL_STATUS;
            }
        }
        catch (Exception ex)
        {
            logger.debug(ex.getClass().getName(), ex);
        }
        finally
        {
            m_operation.setProgressMonitor(null);
            monitor.done();
        }
        return Status.OK_STATUS;
    }

    void setStatus(String status)
    {
        // Meant for use only while run is in progress, since that is when the operation holds the
        // job's monitor.
        m_operation.getProgressMonitor().subTask(status);
    }
}
