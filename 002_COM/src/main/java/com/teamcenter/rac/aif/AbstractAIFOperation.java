/*
 * Wraps an Eclipse Job for client operations that run through a session. run(monitor) keeps the
 * monitor and passes the operation to the session's performOperation. runEx either reports an
 * abort or calls the subclass's executeOperation, and marks the operation done either way.
 * Exceptions caught in run are kept and passed to operation listeners, which are wrapped as Job
 * change adapters through a map so they can be removed later. Cancellation comes from
 * setAbortRequested or a "Tc Stop Operation" property change, both of which call Job.cancel;
 * isAbortRequested reads the monitor only while run is active.
 */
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

public abstract class AbstractAIFOperation extends Job implements PropertyChangeListener
{
  public static final String STOP_OPERATION = "Tc Stop Operation";
  /**
   * Maps each operation listener to the adapter registered for it, so removeOperationListener can
   * detach exactly that adapter; created on first add.
   */
  private Map<InterfaceAIFOperationListener, JobChangeAdapter> m_lsnrMap;
  private AbstractAIFSession m_session;
  private Exception m_caughtException;
  private Object m_operationResult;
  private boolean m_operationDone = false;
  private PropertyChangeSupport m_propertySupport;
  private boolean m_processComponentEvents;
  private IProgressMonitor m_monitor;
  public static final int DELETE_ERROR_CODE = 7010;

  public AbstractAIFOperation()
  {
    this(null, true);
  }

  public AbstractAIFOperation(String startMessage, boolean processComponentEvents) {
    // A null message falls back to the registry's working string as the job name.
    super(startMessage == null ? Registry.getRegistry(
		      AbstractAIFOperation.class).getString("working") : startMessage);

    m_processComponentEvents = processComponentEvents;
  }
  
  public AbstractAIFOperation(String startMessage)
  {
    this(startMessage, true);
  }

  public AbstractAIFOperation(boolean processComponentEvents)
  {
    this(null, processComponentEvents);
  }

  public void addOperationListener(final InterfaceAIFOperationListener lsnr)
  {
    if (m_lsnrMap == null)
    {
      m_lsnrMap = new HashMap<InterfaceAIFOperationListener, JobChangeAdapter>();
    }
    JobChangeAdapter adapter = new JobChangeAdapter()
    {
      public void running(IJobChangeEvent event)
      {
        lsnr.startOperation(AbstractAIFOperation.this.getName());
      }

      public void done(IJobChangeEvent event)
      {
        // In done, execution listeners get the caught exception first. Then endOperation is called
        // only for OK_STATUS, and listeners that want the result get the event and exception last.
        if (((lsnr instanceof InterfaceAIFOperationExecutionListener)) && 
          (AbstractAIFOperation.this.m_caughtException != null))
        {
          ((InterfaceAIFOperationExecutionListener)lsnr).exceptionThrown(
            AbstractAIFOperation.this.m_caughtException);
        }

        // A cancelled run returns CANCEL_STATUS, so endOperation is skipped.
        if (event.getResult() == Status.OK_STATUS) {
          lsnr.endOperation();
        }

        if ((lsnr instanceof InterfaceAIFOperationListenerWithResult))
        {
          ((InterfaceAIFOperationListenerWithResult)lsnr).operationDone(
            event, AbstractAIFOperation.this.m_caughtException);
        }
      }
    };
    m_lsnrMap.put(lsnr, adapter);
    addJobChangeListener(adapter);
  }

  public void removeOperationListener(InterfaceAIFOperationListener lsnr)
  {
    if (m_lsnrMap != null)
    {
      JobChangeAdapter adapter = (JobChangeAdapter)m_lsnrMap.remove(lsnr);
      if (adapter != null)
      {
        removeJobChangeListener(adapter);
      }
    }
  }

  public void executeModeless()
  {
    // Queued through the session rather than scheduled directly.
    getSession().queueOperationLater(this);
  }

  public Exception getCaughtException()
  {
    return m_caughtException;
  }

  protected final IStatus run(IProgressMonitor monitor)
  {
    m_monitor = monitor;
    try
    {
      // -1 is IProgressMonitor.UNKNOWN, so progress is shown as indeterminate.
      m_monitor.beginTask(getName(), -1);
      getSession().performOperation(this);
    }
    catch (Exception e)
    {
      // The exception is kept and not rethrown, so the job still returns OK unless it was
      // cancelled.
      m_caughtException = e;
      Logger.getLogger(AbstractAIFOperation.class).error(e.getLocalizedMessage(), e);
    }
    finally
    {
      // Cleared so setStatus becomes a no-op, and isAbortRequested returns false, once run ends.
      m_monitor = null;
    }
    // Component events are dispatched even when the operation threw.
    if (m_processComponentEvents)
    {
      getSession().getComponentManager()
        .getEventDispatcher().dispatchEvents(m_processComponentEvents);
    }
    // Uses the parameter because the field has already been cleared.
    return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
  }

  protected IProgressMonitor getMonitor()
  {
    return m_monitor;
  }

  public final void runEx() throws Exception {
    try {
      // An abort is reported as a session status message instead of executing the operation.
      if (isAbortRequested())
      {
        Registry registry = Registry.getRegistry(
          AbstractAIFOperation.class);
        getSession().setStatus(registry.getString("abort"));
      }
      else
      {
        executeOperation();
      }
    }
    finally
    {
      // Set even when executeOperation throws or is skipped by an abort.
      m_operationDone = true;
    }
  }

  public abstract void executeOperation()
    throws Exception;

  public final void setSession(AbstractAIFSession session)
  {
    m_session = session;
  }

  public AbstractAIFSession getSession()
  {
    if (m_session == null)
    {
      // Filled in once, on first use, from the default session.
      m_session = AifrcpPlugin.getSessionService().getDefaultSession();
    }

    return m_session;
  }

  protected AIFDesktop getCurrentDesktop()
  {
    return AIFDesktop.getActiveDesktop();
  }

  public void setStartMessage(String message)
  {
	  // The start message is the job name shown to users.
	  setName(message);
  }

  public String getStartMessage()
  {
    return getName();
  }

  public boolean getProcessComponentEvents()
  {
    return m_processComponentEvents;
  }

  public void setProcessComponentEvents(boolean process)
  {
    m_processComponentEvents = process;
  }
  
  public void setStatus(String message)
  {
    if (m_monitor != null)
    {
      m_monitor.subTask(message);
    }
  }

  public void setAbortRequested(boolean abort)
  {
    // Passing false does nothing; a requested cancel cannot be withdrawn.
    if (abort)
    {
      cancel();
    }
  }

  public boolean isAbortRequested()
  {
    return m_monitor != null ? m_monitor.isCanceled() : false;
  }

  public boolean isOperationDone()
  {
    return m_operationDone;
  }

  protected void storeOperationResult(Object result)
  {
    m_operationResult = result;
  }

  /**
   * Read-once: the stored result is cleared, so a second call returns null until
   * storeOperationResult runs again.
   */
  public Object getOperationResult()
  {
    Object result = m_operationResult;
    m_operationResult = null;
    return result;
  }

  public final void addPropertyChangeListener(PropertyChangeListener lsnr)
  {
    // These property listeners are separate from the Job change listeners; the support object is
    // created on first add.
    if (m_propertySupport == null)
    {
      m_propertySupport = new PropertyChangeSupport(this);
    }
    m_propertySupport.addPropertyChangeListener(lsnr);
  }

  public final void removePropertyChangeListener(PropertyChangeListener lsnr)
  {
    if (m_propertySupport != null)
    {
      m_propertySupport.removePropertyChangeListener(lsnr);
    }
  }

  public final void propertyChange(PropertyChangeEvent event)
  {
    if (event.getPropertyName().equals("Tc Stop Operation"))
    {
      // Cancels the job, then forwards every event, including the stop event, to this operation's
      // own property listeners.
      cancel();
    }
    if (m_propertySupport != null)
    {
      m_propertySupport.firePropertyChange(event);
    }
  }
}
