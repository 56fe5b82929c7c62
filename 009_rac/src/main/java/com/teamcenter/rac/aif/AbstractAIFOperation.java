package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * AbstractAIFOperation is a job performed on a session. When run, the session performs the
 * operation, which calls <i>executeOperation()</i>. Use executeModeless() to queue the operation
 * on the session.
 */

public abstract class AbstractAIFOperation extends Job implements PropertyChangeListener
{
    /**
     * Must match the property name fired by AbstractAIFDialog.fireStopOperation().
     */
    public static final String    STOP_OPERATION = "Tc Stop Operation";

    private Map<InterfaceAIFOperationListener, JobChangeAdapter> m_lsnrMap;
    private AbstractAIFSession m_session;
    private Exception m_caughtException;

    private boolean m_operationDone = false;

    private Object m_operationResult = null;
    private PropertyChangeSupport m_propertySupport = null;
    private boolean m_processComponentEvents = true;
    private IProgressMonitor m_monitor;

    public AbstractAIFOperation()
    {
        this(null, true);
    }

    public AbstractAIFOperation(String name, boolean processComponentEvents)
    {
        // A null name is replaced by the registry "working" string, because the Job needs a name.
        super(null == name ? Registry.getRegistry(AbstractAIFOperation.class).getString("working") : name);
        m_processComponentEvents = processComponentEvents;
    }

    public AbstractAIFOperation(String name)
    {
        this(name, true);
    }

    public AbstractAIFOperation(boolean processComponentEvents)
    {
        this(null, processComponentEvents);
    }

    public void addOperationListener(final InterfaceAIFOperationListener lsnr)
    {
        if (m_lsnrMap == null)
            m_lsnrMap = new HashMap<InterfaceAIFOperationListener, JobChangeAdapter>();

        JobChangeAdapter adapter = new JobChangeAdapter()
        {
            @Override
            public void running(IJobChangeEvent event)
            {
                lsnr.startOperation(getName());
            }

            @Override
            public void done(IJobChangeEvent event)
            {
                // exceptionThrown is delivered before endOperation. Since run() returns OK after a
                // caught exception, an execution listener can get both calls.
                if ((lsnr instanceof InterfaceAIFOperationExecutionListener) && (m_caughtException != null))
                {
                    ((InterfaceAIFOperationExecutionListener) lsnr).exceptionThrown(m_caughtException);
                }

                // Compared by identity; run() returns exactly Status.OK_STATUS or
                // Status.CANCEL_STATUS. A cancelled job gets no endOperation.
                if (event.getResult() == Status.OK_STATUS)
                {
                    lsnr.endOperation();
                }
            }
        };

        JobChangeAdapter previous = m_lsnrMap.put(lsnr, adapter);
        if (null != previous)
            removeJobChangeListener(previous);
        addJobChangeListener(adapter);
    }

    public void removeOperationListener(InterfaceAIFOperationListener listener)
    {
        JobChangeAdapter adapter = m_lsnrMap == null ? null : m_lsnrMap.remove(listener);
        if (null != adapter)
            removeJobChangeListener(adapter);
    }

    /**
     * Queue this operation to be performed later.
     */
    public void executeModeless()
    {
        getSession().queueOperationLater(this);
    }

    @Override
    protected final IStatus run(IProgressMonitor monitor)
    {
        // The monitor is non-null only while performOperation runs. Outside that window setStatus
        // does nothing and isAbortRequested returns false.
        m_monitor = monitor;
        try
        {
            monitor.beginTask(getName(), IProgressMonitor.UNKNOWN);
            getSession().performOperation(this);
        }
        catch(Exception e)
        {
            // The exception is kept only when some listener is an execution listener; otherwise it
            // is just logged. In both cases it is not rethrown, and the job result does not
            // reflect it.
            if (m_lsnrMap != null)
            {
                for (InterfaceAIFOperationListener lsnr : m_lsnrMap.keySet())
                    if (lsnr instanceof InterfaceAIFOperationExecutionListener)
                        m_caughtException = e;
            }

            if (m_caughtException == null)
                Logger.getLogger(AbstractAIFOperation.class).error(e.getLocalizedMessage(), e);
        }
        finally
        {
            m_monitor = null;
        }

        // Runs after the monitor is cleared, and even when the operation failed.
        if (m_processComponentEvents)
            getSession().getComponentManager().getEventDispatcher().dispatchEvents(m_processComponentEvents);

        // The result depends only on cancellation, not on whether executeOperation succeeded.
        return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
    }

    protected IProgressMonitor getMonitor()
    {
        return m_monitor;
    }

    /**
     * Runs the operation unless an abort was requested.
     *
     * @throws Exception
     */
    public final void runEx() throws Exception
    {
        try
        {
            // An abort requested before the session reaches this point skips executeOperation
            // entirely.
            if (isAbortRequested())
            {
                Registry r = Registry.getRegistry(AbstractAIFOperation.class);

                getSession().setStatus(r.getString("abort"));
            }
            else
            {
                executeOperation();
            }
        }
        finally
        {
            // Set on abort and on exception too, so it means "finished" rather than "succeeded".
            m_operationDone = true;
        }
    }

    public abstract void executeOperation() throws Exception;

    /**
     * Sets the session for this operations queue.
     *
     * @param session the session using this operation queueing system.
     */
    public final void setSession(final AbstractAIFSession session)
    {
        m_session = session;
    }

    /**
     * Gets the session for this operations queue, defaulting to the default session.
     *
     * @return the session using this operation queueing system.
     */
    public AbstractAIFSession getSession()
    {
        // Resolved lazily and cached, so an operation with no explicit session binds to the
        // default session on first use.
        if (m_session == null)
        {
            m_session = AifrcpPlugin.getSessionService().getDefaultSession();
        }
        return (m_session);
    }

    /**
     * Gets the currently active desktop.
     *
     * @return the active desktop
     */
    protected AIFDesktop getCurrentDesktop()
    {
        return (AIFDesktop.getActiveDesktop());
    }

    /**
     * Sets the start message of the operation, which is the name of the job.
     *
     * @param s the start message
     */
    public void setStartMessage(final String s)
    {
        setName(s);
    }

    /**
     * Gets the start message for this operation, which is the name of the job.
     *
     * @return the start message
     */
    public String getStartMessage()
    {
        return (getName());
    }

    /**
     * Gets the value that indicates the dispatch events should be processed when the operation is finished.
     *
     * @return true to process the route events on finish of operation
     */
    public boolean getProcessComponentEvents()
    {
        return m_processComponentEvents;
    }

    /**
     * Sets the value that indicates the dispatch events should be processed when the operation is finished.
     *
     * @param b true to set the routing of events on finishing the operation
     */
    public void setProcessComponentEvents(boolean b)
    {
        m_processComponentEvents = b;
    }

    /**
     * Sets message of the operation or text of what its currently doing.
     *
     * @param s the local to set this message to.
     */
    public void setStatus(final String s)
    {
        if(null != m_monitor)
            m_monitor.subTask(s);
    }

    /**
     * Requests an abort by cancelling the job. Passing false has no effect.
     *
     * @param abort true to request the abort.
     */
    public void setAbortRequested(final boolean abort)
    {
        // Cancelling cannot be undone here, since false does nothing.
        if(abort)
        {
            cancel();
        }
    }

    /**
     * Gets the abort status.
     *
     * @return true if the running operation's monitor has been cancelled.
     */
    public boolean isAbortRequested()
    {
        if(null != m_monitor)
            return m_monitor.isCanceled();

        return false;
    }

    /**
     * Indicates if the operation was done.
     *
     * @return true if the operation was completed.
     */
    public boolean isOperationDone()
    {
        return m_operationDone;
    }

    /**
     * Stores a result object.
     *
     * @param reobj the result object
     */
    protected void storeOperationResult(final Object reobj)
    {
        m_operationResult = reobj;
    }

    /**
     * Gets a result object. This method resets the stored operation result to null.
     *
     * @return the result object
     */
    public Object getOperationResult()
    {
        // A read-once value: a second call returns null until storeOperationResult is called
        // again.
        Object ret = m_operationResult;
        m_operationResult = null;
        return ret;
    }

    /**
    * Add property change listener.
    *
    * @param x PropertyChangeListener listening to this object.
    */
    public final void addPropertyChangeListener(final PropertyChangeListener x)
    {
        if (m_propertySupport == null)
        {
            m_propertySupport = new PropertyChangeSupport(this);
        }
        m_propertySupport.addPropertyChangeListener(x);
    }

    /**
     * Remove property change listener.
     *
     * @param x PropertyChangeListener to remove.
     */
    public final void removePropertyChangeListener(final PropertyChangeListener x)
    {
        if (m_propertySupport != null)
        {
            m_propertySupport.removePropertyChangeListener(x);
        }
    }

    /**
    * Process property changes.
    *
    * @param pce PropertyChangeEvent what changed.
    */
    public final void propertyChange(final PropertyChangeEvent pce)
    {
        // A stop request cancels the job. The event, including the stop itself, is still forwarded
        // to this operation's own listeners.
        if (pce.getPropertyName().equals(STOP_OPERATION) == true)
        {
            cancel();
        }

        if (m_propertySupport != null)
        {
            m_propertySupport.firePropertyChange(pce);
        }
    }
}
