package com.teamcenter.rac.kernel.services;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.jobs.AIFOperationJobRule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.internal.jobs.Worker;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Supports queuing and execution of operations.<br>
 * <br>
 * Operation jobs share a single scheduling rule, so no two of them run at the same time. The status of the running
 * operation is shown in the status line of the current view; once no job has run for more than 100 ms the ready
 * message is shown again.
 *
 * @see IOperationService
 * @see AbstractAIFOperation
 */
public class TCOperationService implements IOperationService, EventHandler
{

    /**
     * Scheduling rule shared by all operation jobs. See {@link #getOperationJobRule()}.
     */
    private final AIFOperationJobRule m_operationJobRule = new AIFOperationJobRule();

    /**
     * The operation job that is currently running, or <code>null</code>.
     */
    private volatile Job m_currentOperationJob;

    /**
     * Jobs queued through {@link #queueExcludedOperation(Job)}.
     *
     * @see #queueExcludedOperation(Job)
     * @see #isCurrentOperationExcluded()
     */
    private final Set<Job> m_excludedOperations = new HashSet<>();

    /**
     * Message sent to the status line.
     */
    private String m_status;

    /** True while the ready job is waiting for the system to become idle. */
    private volatile boolean m_busy = false;

    /** Session of the current login. */
    private TCSession m_session;

    /**
     * Created on login and cancelled on logout, so it is null while no session is logged in.
     */
    private IC_ReadyJob m_readyJob;

    /**
     * Listener that records the running operation job. It is added to the job manager on login and
     * removed on logout, so it is null outside a session.
     */
    private IC_OperationJobManager m_opJobMgr;

    /**
     * Text shown in the status line whenever the status is null. It is read once, when the service
     * is created.
     */
    private final String m_readyMsg = Registry.getRegistry("com.teamcenter.rac.aif.aif").getString("ready"); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Registers the job listeners on login and removes them on logout.
     *
     * @param event
     *            the event
     */
    @Override
    public void handleEvent(Event event)
    {
        String topic = event.getTopic();
        if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Login/Pre")) //$NON-NLS-1$
        {
            // Operations queued after this get the session through initOperationJob. Before login
            // they get null.
            m_session = (TCSession) event.getProperty(TCSession.class.getName());
            m_opJobMgr = new IC_OperationJobManager();
            Job.getJobManager().addJobChangeListener(m_opJobMgr);
            // The ready job registers itself as a job change listener in its constructor, so idle
            // tracking starts at login.
            m_readyJob = new IC_ReadyJob();
        }
        else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Post")) //$NON-NLS-1$
        {
            // The null checks let a logout without a prior login, or a second logout, pass
            // quietly.
            if (m_readyJob != null)
            {
                Job.getJobManager().removeJobChangeListener(m_readyJob);
                m_readyJob.cancel();
                m_readyJob = null;
            }
            if (m_opJobMgr != null)
            {
                Job.getJobManager().removeJobChangeListener(m_opJobMgr);
                m_opJobMgr = null;
            }
            m_session = null;
        }
        else
        {
            // Only the login and logout topics are expected here.
            throw new IllegalArgumentException("Unexcepted event: " + event); //$NON-NLS-1$
        }
    }

    /**
     * Queue an operation in the "background" with at least short priority. An {@code AbstractAIFOperation} gets the
     * current session, and a job without a rule gets the operation job rule.
     *
     * @param operation
     *            The Job to be queued for background processing.
     */
    @Override
    public void queueOperation(Job operation)
    {
        // Initialize before scheduling, so the session and rule are in place when the job starts.
        initOperationJob(operation);
        // In Eclipse a smaller priority value is more urgent. This check raises the value, so an
        // INTERACTIVE job is scheduled as SHORT, while LONG, BUILD and DECORATE jobs keep their
        // priority.
        if (operation.getPriority() < Job.SHORT)
        {
            operation.setPriority(Job.SHORT);
        }
        operation.schedule();
    }

    /**
     * Queue an operation in the "background", setting whether an {@code AbstractAIFOperation} processes component
     * events.
     *
     * @param operation
     *            The Job to be queued for background processing.
     * @param processComponentEvents
     *            Allows component events if <code>true</code>.
     */
    @Override
    public void queueOperation(Job operation, boolean processComponentEvents)
    {
        if (operation instanceof AbstractAIFOperation)
        {
            ((AbstractAIFOperation) operation).setProcessComponentEvents(processComponentEvents);
        }
        queueOperation(operation);
    }

    /**
     * This is always the same rule instance. Jobs given this rule are tracked as operation jobs by
     * IC_OperationJobManager.
     */
    @Override
    public ISchedulingRule getOperationJobRule()
    {
        return m_operationJobRule;
    }

    /**
     * Queue an operation with at least interactive priority and wait while it is waiting or running.
     *
     * @param operation
     *            the operation
     * @see #queueOperation(Job)
     * @see #queueOperationLater(Job)
     */
    @Override
    public void queueOperationAndWait(Job operation)
    {
        initOperationJob(operation);
        // INTERACTIVE is the smallest of the Job priority constants, so a job using one of the
        // constants keeps its priority.
        if (operation.getPriority() < Job.INTERACTIVE)
        {
            operation.setPriority(Job.INTERACTIVE);
        }
        operation.schedule();
        try
        {
            // Polls every 100 ms. The wait ends once the job is neither waiting nor running, so a
            // job that is sleeping is not waited for.
            while (operation.getState() == Job.RUNNING || operation.getState() == Job.WAITING)
            {
                Thread.sleep(100);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Queue an operation and wait for it, setting whether an {@code AbstractAIFOperation} processes component events.
     *
     * @param operation
     *            the Job to be queued for background processing
     * @param processComponentEvents
     *            Allows component events if <code>true</code>.
     * @see #queueOperation(Job)
     * @see #queueOperationLater(Job)
     */
    @Override
    public void queueOperationAndWait(Job operation, boolean processComponentEvents)
    {
        if (operation instanceof AbstractAIFOperation)
        {
            ((AbstractAIFOperation) operation).setProcessComponentEvents(processComponentEvents);
        }
        queueOperationAndWait(operation);
    }

    /**
     * Queue an operation in the "background" with at least build priority.
     *
     * @param operation
     *            the operation
     * @see #queueOperation(Job)
     * @see #queueOperationAndWait(Job)
     */
    @Override
    public void queueOperationLater(Job operation)
    {
        initOperationJob(operation);
        // BUILD has a larger value than INTERACTIVE, SHORT and LONG, so those jobs are moved back
        // to BUILD. Only DECORATE stays behind it.
        if (operation.getPriority() < Job.BUILD)
        {
            operation.setPriority(Job.BUILD);
        }
        operation.schedule();
    }

    /**
     * Queue an operation with at least build priority, setting whether an {@code AbstractAIFOperation} processes
     * component events.
     *
     * @param operation
     *            the job
     * @param processComponentEvents
     *            Allows component events if <code>true</code>.
     * @see #queueOperation(Job)
     * @see #queueOperationAndWait(Job)
     */
    @Override
    public void queueOperationLater(Job operation, boolean processComponentEvents)
    {
        if (operation instanceof AbstractAIFOperation)
        {
            ((AbstractAIFOperation) operation).setProcessComponentEvents(processComponentEvents);
        }
        queueOperationLater(operation);
    }

    /**
     * Gives an AbstractAIFOperation the current session (null before login). A job without a rule
     * is put under the shared operation rule, so it runs one at a time with the other operation
     * jobs. A job that already has a rule keeps it, and IC_OperationJobManager then does not track
     * it, because it compares rules by identity.
     */
    private void initOperationJob(Job job)
    {
        if (job instanceof AbstractAIFOperation)
        {
            ((AbstractAIFOperation) job).setSession(this.m_session);
        }
        if (job.getRule() == null)
        {
            job.setRule(getOperationJobRule());
        }
    }

    /**
     * Runs the operation directly if called from the operation thread; otherwise queues it and waits for it.
     *
     * @param operation
     *            the operation to run
     * @throws Exception
     *             any exception thrown by the operation when it is run directly.
     */
    @Override
    public void performOperation(AbstractAIFOperation operation) throws Exception
    {
        // A thread already holding the operation rule cannot wait for a new job under the same
        // rule: that job could not start until this thread's job ends. So here the operation is
        // run directly instead.
        if (isOperationThread(Thread.currentThread()))
        {
            initOperationJob(operation);
            try
            {
                operation.runEx();
            }
            catch (Exception el)
            {
                // Logged and rethrown, so the caller still receives the exception.
                Logger.getLogger(TCOperationService.class).error(el.getLocalizedMessage(), el);
                throw el;
            }
        }
        else
        {
            queueOperationAndWait(operation);
        }
    }

    /**
     * Returns <code>true</code> if the calling thread is running in-operation (operation thread).
     *
     * @return <code>true</code> if the current thread is performing an operation.
     * @see #isOperationThread(Thread)
     */
    @Override
    public boolean isInOperationThread()
    {
        return isOperationThread(Thread.currentThread());
    }

    /**
     * Returns <code>true</code> if the thread runs the current operation job, or if the calling thread runs a job whose
     * rule conflicts with the operation job rule.
     *
     * @param targetThread
     *            The thread to compare to the current in-operation thread.
     * @return <code>true</code> if the thread is performing an operation.
     * @see #isInOperationThread()
     */
    @Override
    public boolean isOperationThread(Thread targetThread)
    {
        // Matches the thread of the job that IC_OperationJobManager recorded as current.
        boolean inMainOperation = (this.m_currentOperationJob != null && targetThread == this.m_currentOperationJob.getThread());
        if (!inMainOperation)
        {
            final Thread current = Thread.currentThread();
            // Worker is the Eclipse job thread class. A job whose rule conflicts with the shared
            // rule also counts, even when it is not the recorded job.
            if ((current instanceof Worker) && ((Worker) current).currentJob() != null)
            {
                ISchedulingRule rule = ((Worker) current).currentJob().getRule();
                if (rule != null)
                {
                    inMainOperation = rule.isConflicting(getOperationJobRule());
                }
            }
        }
        return inMainOperation;
    }

    /**
     * Returns <code>true</code> if no operation job is currently running.
     *
     * @return <code>true</code> if no operation is running.
     */
    @Override
    public boolean isIdle()
    {
        // Only jobs holding exactly the shared rule set m_currentOperationJob, so other jobs never
        // make this false.
        return this.m_currentOperationJob == null;
    }

    /**
     * Cancels the current operation job, if any.
     */
    @Override
    public void stopOperationManager()
    {
        // Read once into a local, so a concurrent done() clearing the field cannot lead to a null
        // dereference.
        final Job operation = this.m_currentOperationJob;
        if (operation != null)
        {
            operation.cancel();
        }
    }

    /**
     * Marks the operation as excluded and queues it.
     *
     * @param operation
     *            the operation
     */
    @Override
    public void queueExcludedOperation(Job operation)
    {
        // The set is locked because queueing and the check in isCurrentOperationExcluded may run
        // on different threads.
        synchronized (this.m_excludedOperations)
        {
            this.m_excludedOperations.add(operation);
        }
        // The job is added before it is scheduled, so it is already in the set when it starts.
        queueOperation(operation);
    }

    /**
     * Indicates if the current operation (if any) was queued as excluded, and removes it from the excluded set.
     *
     * @return <code>true</code> if the current operation was queued as excluded.
     */
    @Override
    public boolean isCurrentOperationExcluded()
    {
        final Job op = this.m_currentOperationJob;
        synchronized (this.m_excludedOperations)
        {
            // Removing the job makes the answer true at most once per queued job. A second call
            // for the same running job returns false.
            if ((op != null && this.m_excludedOperations.remove(op)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the status to ready.
     */
    public void setReadyStatus()
    {
        setStatus(null);
    }

    /**
     * Sets the status of the currently running operation and shows it in the status line of the current view. A
     * <code>null</code> text shows the ready message, but is ignored while the ready job is still waiting.
     *
     * @param text
     *            the text to display in the status line
     */
    @Override
    public void setStatus(String text)
    {
        // On a job thread the text is also stored on the running AbstractAIFOperation.
        if (Thread.currentThread() instanceof Worker)
        {
            final Job runnable = ((Worker) Thread.currentThread()).currentJob();
            if (runnable instanceof AbstractAIFOperation)
            {
                ((AbstractAIFOperation) runnable).setStatus(text);
            }
        }
        // While the ready job waits for idle, a null status is dropped, so the ready message is
        // not shown while jobs are still active.
        if (text == null && this.m_busy)
        {
            return;
        }
        this.m_status = text;
        // The status line is changed on the SWT thread. The runnable reads m_status when it runs,
        // so when several updates are queued each one shows the latest value.
        SWTUIUtilities.asyncExec(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    final IViewPart currentView = PlatformHelper.getCurrentViewPart();
                    if (currentView != null)
                    {
                        final IActionBars bars = currentView.getViewSite().getActionBars();
                        if (m_status == null)
                        {
                            bars.getStatusLineManager().setMessage(m_readyMsg);
                        }
                        else
                        {
                            bars.getStatusLineManager().setMessage(m_status);
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Failures are only logged, since nothing waits for this runnable.
                    Logger.getLogger(TCOperationService.class).error(ex.getLocalizedMessage(), ex);
                }
            }
        });
    }

    /**
     * Gets the status of the currently running operation.
     *
     * @return {@link #setStatus(String)}
     */
    @Override
    public String getStatus()
    {
        return this.m_status;
    }

    /**
     * Job that is scheduled whenever another non-system job starts, waits until no such job has run for more than 100
     * milliseconds and pending Swing events are processed, and then sets the ready status.
     */
    private final class IC_ReadyJob extends Job implements IJobChangeListener
    {
        /** Time at which the last tracked job ended. */
        private long m_lastActivity = System.nanoTime();

        /** Number of currently running tracked jobs. */
        private int m_jobRunning = 0;

        /** Cache this so we don't have to do it more than once. */
        private final String m_waitingTask = Registry.getRegistry(AbstractAIFSession.class).getString("WaitingTask"); //$NON-NLS-1$

        /** Cache this so we don't have to do it more than once. */
        private final String m_waitingSubTaskOtherJob = Registry.getRegistry(AbstractAIFSession.class).getString("WaitingSubTaskOtherJob"); //$NON-NLS-1$

        /** Cache this so we don't have to do it more than once. */
        private final String m_waitingSubTaskSwingUpdate = Registry.getRegistry(AbstractAIFSession.class).getString("WaitingSubTaskSwingUpdate"); //$NON-NLS-1$

        /** Cache this so we don't have to do it more than once. */
        private final Runnable m_runnable = new Runnable() {
            @Override
            public void run()
            {
                // Runs after the Swing events queued before it
            }
        };

        /**
         * Instance constructor. Sets the lowest priority and registers as a listener for the state changes of all
         * jobs.
         */
        public IC_ReadyJob()
        {
            // The name stays empty until running() gives it the name of the latest started job.
            super(""); //$NON-NLS-1$
            // DECORATE is the lowest priority constant, so this job yields to the jobs it waits
            // on.
            setPriority(Job.DECORATE);
            Job.getJobManager().addJobChangeListener(this);
        }

        /**
         * Returns true if no tracked job is running and the last one ended more than 100 milliseconds ago.
         *
         * @return <code>true</code> if the system is idle.
         */
        private synchronized boolean idle()
        {
            if (this.m_jobRunning > 0)
            {
                return false;
            }
            // The nanosecond gap is truncated to whole milliseconds. For example, 150,000,000 ns
            // gives 150 ms, which is idle; exactly 100 ms is not idle.
            return (System.nanoTime() - this.m_lastActivity) / 1000000L > 100L;
        }

        /**
         * Waits until the system is idle and the Swing event queue has been processed, then sets the ready status.
         *
         * @see IProgressMonitor#subTask(java.lang.String)
         */
        @Override
        protected IStatus run(IProgressMonitor progressMonitor)
        {
            // Set before the first check, so setStatus(null) calls made while waiting are ignored.
            m_busy = true;
            // Checked again after the Swing flush, because the events processed there may have
            // started new jobs.
            while (!idle())
            {
                progressMonitor.beginTask(this.m_waitingTask, IProgressMonitor.UNKNOWN);
                if (!idle())
                {
                    progressMonitor.subTask(this.m_waitingSubTaskOtherJob);
                    // A cancel stops only this sleep loop. The outer loop still repeats until
                    // idle() is true.
                    while (!idle() && !progressMonitor.isCanceled())
                    {
                        try
                        {
                            Thread.sleep(100L);
                        }
                        catch (InterruptedException e)
                        {
                            Logger.getLogger(TCOperationService.class).error(e.getLocalizedMessage(), e);
                        }
                    }
                }

                // There might still be Swing events in progress
                progressMonitor.subTask(this.m_waitingSubTaskSwingUpdate);
                try
                {
                    // Blocks this job thread until the Swing thread has run the empty runnable,
                    // that is, until every event queued before it is processed.
                    SwingUtilities.invokeAndWait(this.m_runnable);
                }
                catch (Exception e)
                {
                    Logger.getLogger(TCOperationService.class).error(e.getLocalizedMessage(), e);
                }
            }
            // Must be cleared before setReadyStatus, or setStatus would drop the null status.
            m_busy = false;
            setReadyStatus();
            // The ready status has been set in either case. Only the returned status reflects a
            // cancel.
            return progressMonitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
        }

        /**
         * Internal method indicating another job has started. Increments the running count and schedules this job.
         */
        private synchronized void activityStarted()
        {
            this.m_jobRunning++;
            // Scheduling a job that is already running makes Eclipse run it again after it
            // finishes, so activity during a wait leads to another pass.
            schedule();
        }

        /**
         * Internal method indicating another job has ended. Decrements the running count and records the time.
         */
        private synchronized void activityEnded()
        {
            // Keeps the count from going below zero when a job ends whose start was not counted,
            // such as one already running when this listener was added.
            if (this.m_jobRunning > 0)
            {
                this.m_jobRunning--;
            }
            this.m_lastActivity = System.nanoTime();
        }

        /*
         * (non-Javadoc)
         *
         * @see IJobChangeListener#scheduled(JobChangeEvent)
         */
        @Override
        public void scheduled(IJobChangeEvent event)
        {
        }

        /*
         * (non-Javadoc)
         *
         * @see IJobChangeListener#aboutToRun(JobChangeEvent)
         */
        @Override
        public void aboutToRun(IJobChangeEvent event)
        {
        }

        /*
         * (non-Javadoc)
         *
         * @see IJobChangeListener#running(JobChangeEvent)
         */
        @Override
        public void running(IJobChangeEvent event)
        {
            if (processJob(event))
            {
                // The ready job takes the name of the job it is waiting on.
                setName(event.getJob().getName());
                activityStarted();
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see IJobChangeListener#done(IJobChangeEvent)
         */
        @Override
        public void done(IJobChangeEvent event)
        {
            if (processJob(event))
            {
                activityEnded();
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see IJobChangeListener#sleeping(IJobChangeEvent)
         */
        @Override
        public void sleeping(IJobChangeEvent event)
        {
        }

        /*
         * (non-Javadoc)
         *
         * @see IJobChangeListener#awake(IJobChangeEvent)
         */
        @Override
        public void awake(IJobChangeEvent event)
        {
        }

        private boolean processJob(IJobChangeEvent event)
        {
            // Not counting its own runs keeps the ready job from rescheduling itself without end.
            if (event.getJob() instanceof IC_ReadyJob)
            {
                return false;
            }
            // System jobs never count as activity.
            if (event.getJob().isSystem())
            {
                return false;
            }
            return true;
        }
    }

    /**
     * Job listener that tracks the jobs using the operation job rule.
     */
    private final class IC_OperationJobManager extends JobChangeAdapter
    {
        /**
         * Context activated for the running non-system operation job. It is set and read only on
         * the display thread.
         */
        private IContextActivation m_context;

        @Override
        public void running(IJobChangeEvent event)
        {
            // Identity comparison: a job with its own conflicting rule is not tracked.
            if (event.getJob().getRule() != getOperationJobRule())
            {
                return;
            }
            final Job startedJob = event.getJob();
            final Job job = TCOperationService.this.m_currentOperationJob;
            // The shared rule lets at most one such job run, so a job recorded earlier must no
            // longer be running.
            Assert.isTrue(job == null || job.getState() != Job.RUNNING);
            TCOperationService.this.m_currentOperationJob = startedJob;

            // Only non-system operation jobs are important enough to get
            // feedback
            // to the user
            if (!startedJob.isSystem())
            {
                // Activation is asynchronous and is skipped if the job has already stopped running
                // by then.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (startedJob.getState() == Job.RUNNING && PlatformUI.isWorkbenchRunning())
                        {
                            final IContextService service = PlatformUI.getWorkbench().getAdapter(IContextService.class);
                            if (service != null)
                            {
                                m_context = service.activateContext("com.teamcenter.rac.softAbortContext"); //$NON-NLS-1$
                            }
                        }
                    }
                });
                // STATE goes from TRUE to FALSE when a user-visible operation starts. done() fires
                // the reverse.
                TCOperationService.this.m_session.firePropertyChangeEvent("STATE", Boolean.TRUE, Boolean.FALSE); //$NON-NLS-1$
                if (startedJob instanceof AbstractAIFOperation)
                {
                    String title = ((AbstractAIFOperation) startedJob).getName();
                    if (title == null)
                    {
                        // A null operation name falls back to the registry's busy message.
                        title = Registry.getRegistry(AbstractAIFOperation.class).getString("defaultBusyStatus.MSG"); //$NON-NLS-1$
                    }
                    setStatus(title);
                }
            }
        }

        @Override
        public void done(IJobChangeEvent event)
        {
            // Ignores every job that running() did not record, including jobs under other rules.
            if (TCOperationService.this.m_currentOperationJob != event.getJob())
            {
                return;
            }
            TCOperationService.this.m_currentOperationJob = null;
            // Component events are dispatched when any operation job ends, system jobs included.
            TCOperationService.this.m_session.getComponentManager().getEventDispatcher().dispatchEvents(false);

            // Only non-system operation jobs are important enough to get
            // feedback to the user
            if (!event.getJob().isSystem())
            {
                // While the ready job is waiting this is ignored, and the ready job sets the ready
                // status itself once idle.
                setStatus(null);
                TCOperationService.this.m_session.firePropertyChangeEvent("STATE", Boolean.FALSE, Boolean.TRUE); //$NON-NLS-1$
                // Queued on the same display thread after the activation runnable, so it runs
                // after the context was set.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (m_context != null)
                        {
                            final IContextService service = PlatformUI.getWorkbench().getAdapter(IContextService.class);
                            if (service != null)
                            {
                                service.deactivateContext(m_context);
                            }
                        }
                    }
                });
            }
        }
    }
}
