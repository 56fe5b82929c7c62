package com.teamcenter.rac.kernel.services.impl;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentEventDispatcher;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.rac.util.pjl.PJLToIgnore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.SwingUtilities;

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
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * The operation service queues operation jobs under a common scheduling rule
 * and keeps the status line up to date.
 */
public class TCOperationService implements IOperationService, EventHandler {

    private final static TcLogger m_tcLogger = TcLogger.getLogger(TCOperationService.class);
    /**
     * The scheduling rule corresponding to the operation job.
     */
    private final ISchedulingRule m_operationJobRule = new ISchedulingRule() {
        // Identity rule: it contains and conflicts only with itself, so every job carrying it runs
        // one at a time, while jobs with any other rule run alongside them.
        public boolean contains(ISchedulingRule rule) {
            if (rule == this)
                return true;
            return false;
        }

        public boolean isConflicting(ISchedulingRule rule) {
            if (rule == this)
                return true;
            return false;
        }
    };

    private Job m_currentOperationJob;

    private final Set<Job> m_excludedOperations = new HashSet<Job>();

    private String m_status; // current status

    private volatile boolean m_busy = false; // set while the ready job is waiting

    private TCSession m_session;

    private IC_ReadyJob m_readyJob;

    private IC_OperationJobManager m_opJobMgr;

    private final String m_readyMsg =
            Registry.getRegistry("com.teamcenter.rac.aif.aif").getString("ready");

    private final ConcurrentLinkedQueue<Job> m_queueAndWaitJobs = new ConcurrentLinkedQueue<Job>();

    /**
     * Implementation of EventHandler.handleEvent().
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void handleEvent(Event event) {
        String topic = event.getTopic();
        if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Login/Pre")) {
            // Session handed to every operation later passed through initOperationJob; it stays
            // null until this login event arrives.
            m_session = (TCSession) event.getProperty(TCSession.class.getName());
        } else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Login/Post")) {
            // The job listener and ready job exist only between login and logout. Both logout
            // events tear them down, and the null checks make the second teardown do nothing.
            m_opJobMgr = new IC_OperationJobManager();
            Job.getJobManager().addJobChangeListener(m_opJobMgr);
            m_readyJob = new IC_ReadyJob();
        } else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Pre")) {
            if (m_readyJob != null) {
                Job.getJobManager().removeJobChangeListener(m_readyJob);
                m_readyJob.cancel();
                m_readyJob = null;
            }
            if (m_opJobMgr != null) {
                Job.getJobManager().removeJobChangeListener(m_opJobMgr);
                m_opJobMgr = null;
            }
        } else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Post")) {
            if (m_readyJob != null) {
                Job.getJobManager().removeJobChangeListener(m_readyJob);
                m_readyJob.cancel();
                m_readyJob = null;
            }
            if (m_opJobMgr != null) {
                Job.getJobManager().removeJobChangeListener(m_opJobMgr);
                m_opJobMgr = null;
            }
            m_session = null;
        } else {
            // Only the four session topics are expected; any other topic fails loudly.
            throw new IllegalArgumentException("Unexcepted event: " + event); //$NON-NLS-1$
        }
    }

    /**
     * Implementation of IOperationService.queueOperation().
     */
    @Override
    public void queueOperation(Job job) {
        initOperationJob(job);

        // set the operation job to have a lower priority than
        // interactive jobs
        if (job.getPriority() < Job.SHORT) {
            // Higher numbers mean lower urgency for Eclipse jobs, so this only demotes: an
            // INTERACTIVE (10) job becomes SHORT (20), while LONG (30) or lower keeps its own
            // value.
            job.setPriority(Job.SHORT);
        }
        job.schedule();
    }

    /**
     * Implementation of IOperationService.queueOperation().
     */
    @Override
    public void queueOperation(Job job, boolean processComponentEvents) {
        if (job instanceof AbstractAIFOperation) {
            ((AbstractAIFOperation) job).setProcessComponentEvents(processComponentEvents);
        }

        queueOperation(job);
    }

    /**
     * Implementation of IOperationService.getOperationJobRule().
     */
    @Override
    public ISchedulingRule getOperationJobRule() {
        return m_operationJobRule;
    }

    /**
     * Implementation of IOperationService.queueOperationAndWait().
     */
    @Override
    public void queueOperationAndWait(final Job job) {
        initOperationJob(job);

        // set the operation job and wait job to have a higher priority than
        // the one that was queued with queueOperation().
        if (job.getPriority() > Job.INTERACTIVE) {
            // Values numerically above INTERACTIVE (10) are raised to it; a job already at
            // INTERACTIVE keeps its priority.
            job.setPriority(Job.INTERACTIVE);
        }

        // Added before the listener and schedule, so a fast job cannot be removed before it is
        // added, which would keep the loop below waiting forever.
        m_queueAndWaitJobs.add(job);

        job.addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(IJobChangeEvent event) {
                m_queueAndWaitJobs.remove(job);
            }
        });

        job.schedule();

        // Poll until the submitted job is done; the job manager keeps running
        // non-conflicting jobs meanwhile.
        boolean interrupted = false;
        try
        {
            // Blocks the caller in 50 ms steps until done() removes the job, whatever its result.
            // An interrupt does not end the wait; the interrupt flag is restored on return.
            while(m_queueAndWaitJobs.contains(job))
            {
                try
                {
                    Thread.sleep(50);
                }
                catch(InterruptedException e)
                {
                    interrupted = true;
                }
            }
        }
        catch(Exception e)
        {
            // Intentionally Blank
        }
        finally
        {
            if (interrupted)
            {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Implementation of IOperationService.queueOperationAndWait().
     */
    @Override
    public void queueOperationAndWait(Job job, boolean processComponentEvents) {
        if (job instanceof AbstractAIFOperation) {
            ((AbstractAIFOperation) job).setProcessComponentEvents(processComponentEvents);
        }

        queueOperationAndWait(job);
    }

    /**
     * Implementation of IOperationService.queueOperationLater().
     */
    @Override
    public void queueOperationLater(Job job) {
        initOperationJob(job);

        // set the operation job to have a lower priority than
        // interactive jobs
        if (job.getPriority() < Job.BUILD) {
            // Demotes INTERACTIVE, SHORT and LONG jobs to BUILD (40); DECORATE (50) jobs keep
            // their priority.
            job.setPriority(Job.BUILD);
        }
        job.schedule();
    }

    /**
     * Implementation of IOperationService.queueOperationLater().
     */
    @Override
    public void queueOperationLater(Job job, boolean processComponentEvents) {
        if (job instanceof AbstractAIFOperation) {
            ((AbstractAIFOperation) job).setProcessComponentEvents(processComponentEvents);
        }

        queueOperationLater(job);
    }

    /**
     * Initializes the operation job.
     *
     * @param job
     *            Operation job.
     */
    private void initOperationJob(Job job) {
        // Sets the session current at queue time; a job queued before login gets null.
        if (job instanceof AbstractAIFOperation) {
            ((AbstractAIFOperation) job).setSession(m_session);
        }

        // jobs without a rule of their own run under the operation rule
        if (job.getRule() == null) {
            // A job with its own rule keeps it, is not serialized with operation jobs, and is
            // ignored by IC_OperationJobManager, so it never drives the busy status or the STATE
            // events.
            job.setRule(getOperationJobRule());
        }
    }

    /**
     * Implementation of IOperationService.performOperation().
     */
    @Override
    public void performOperation(AbstractAIFOperation operation) throws Exception {
        // From inside an operation, queueing and waiting would block on a job that needs the rule
        // the caller already holds, so the operation runs inline on this thread instead.
        // An operation scheduled as a job of its own (PasteHandler) performs itself on its job's thread: it is
        // running already and cannot be queued again.
        boolean ownJob = operation.getThread() == Thread.currentThread();
        if (isOperationThread(Thread.currentThread()) || ownJob) {
            if (!ownJob) {
                initOperationJob(operation);
            }

            // The called operation was submitted from Within in another operation.
            // This operation is already in the Operation Thread
            try
            {
                operation.runEx();
            }
            catch(Exception e)
            {
                // Logged here and rethrown unchanged, so the caller still sees the original
                // exception.
                m_tcLogger.error(e.getLocalizedMessage(), e);
                throw e;
            }

        } else {
            queueOperationAndWait(operation);
        }
    }

    /**
     * Implementation of IOperationService.isInOperationThread().
     */
    @Override
    public boolean isInOperationThread() {
        return isOperationThread(Thread.currentThread());
    }

    /**
     * Implementation of IOperationService.isOperationThread().
     */
    @Override
    public boolean isOperationThread(Thread thread) {
        // True when the given thread runs the tracked operation job.
        boolean isCurrent = (m_currentOperationJob != null && thread == m_currentOperationJob.getThread());

        if (!isCurrent) {
            // if the thread is a worker thread, the calling code could be running inside
            // any operation job
            Thread currentThread = Thread.currentThread();
            // The fallback looks at the calling thread: it is true when that thread is a job
            // worker whose current job's rule reports a conflict with the operation rule.
            if (currentThread instanceof Worker) {
                if (((Worker) currentThread).currentJob() != null) {
                    // the current thread is a worker thread, find if the rule of the currently running
                    // job conflicts with operation job rule
                    ISchedulingRule rule = ((Worker) currentThread).currentJob().getRule();
                    if (rule != null) {
                        isCurrent = rule.isConflicting(getOperationJobRule());
                    }
                }
            }
        }

        return isCurrent;
    }

    /**
     * Implementation of IOperationService.isIdle().
     */
    @Override
    public boolean isIdle() {
        // Idle only between the running and done notifications of an operation-rule job.
        if (m_currentOperationJob == null)
            return true;
        return false;
    }

    /**
     * Implementation of IOperationService.stopOperationManager().
     */
    @Override
    public void stopOperationManager() {
        // Local copy, because done() may set the field to null on another thread between the check
        // and cancel().
        Job m_currentOperationJob = this.m_currentOperationJob;
        if (m_currentOperationJob != null) {
            m_currentOperationJob.cancel();
        }
    }

    /**
     * Implementation of IOperationService.queueExcludedOperation().
     */
    @Override
    public void queueExcludedOperation(Job job) {
        synchronized (m_excludedOperations) {
            // Recorded before scheduling so the entry is present by the time the job can run.
            m_excludedOperations.add(job);
        }
        queueOperation(job);
    }

    /**
     * Implementation of IOperationService.isCurrentOperationExcluded().
     */
    @Override
    public boolean isCurrentOperationExcluded() {
        // cache current operation since m_currentOperation can change at any time
        Job m_currentOperationJob = this.m_currentOperationJob;
        synchronized (m_excludedOperations) {
            // Removing on match makes this true once per queued job; a second call for the same
            // job returns false.
            if (m_currentOperationJob != null && m_excludedOperations.remove(m_currentOperationJob)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setReadyStatus() {
        setStatus(null);
    }

    @Override
    public void setStatus(String status) {

        // From inside an operation job the status is also stored on that operation, including
        // null.
        if (Thread.currentThread() instanceof Worker) {
            // explicit call from an operation
            Job job = ((Worker) Thread.currentThread()).currentJob();
            if (job instanceof AbstractAIFOperation) {
                ((AbstractAIFOperation) job).setStatus(status);
            }
        }

        // Resetting the status is ignored while the ready job is still waiting
        if (status == null && m_busy) {
            // A null here would show the ready message while the ready job still waits for
            // activity to settle; the ready job restores it itself after clearing m_busy.
            return; // ignore "unsets" while busy
        }

        m_status = status;
        // The runnable reads m_status when it runs, not when posted, so a burst of calls ends with
        // the latest value shown.
        SWTUIUtilities.asyncExec(new Runnable() {
            @PJLToIgnore
            @Override
            public void run() {
                final IWorkbenchWindow window = PlatformHelper.getCurrentWorkbenchWindow();
                if (window instanceof WorkbenchWindow) {
                    if (m_status == null) {
                        ((WorkbenchWindow) window).getStatusLineManager().setMessage(m_readyMsg);
                    } else {
                        ((WorkbenchWindow) window).getStatusLineManager().setMessage(m_status);
                    }
                }
            }
        });
    }

    @Override
    public String getStatus() {
        return m_status;
    }

    /**
     * Tracks the running operation job, its soft abort context and the busy
     * status of the session.
     *
     */
    private final class IC_OperationJobManager extends JobChangeAdapter {

        /**
         * Only touched inside Display.asyncExec runnables, so all access is on the UI thread and
         * the plain HashMap needs no lock.
         */
        private final Map<Job, IContextActivation> m_activeContexts = new HashMap<Job, IContextActivation>();

        /**
         * This method is called when an operation job is started.
         */
        @Override
        public void running(final IJobChangeEvent event) {
            // Only jobs carrying the shared operation rule are tracked; jobs with other rules are
            // ignored here.
            if (event.getJob().getRule() != getOperationJobRule())
                return;

            final Job job = event.getJob();
            // The shared rule means at most one such job runs at a time, so a single field is
            // enough.
            m_currentOperationJob = job;

            if (!job.isSystem()) {
                if (PlatformUI.getPreferenceStore().getBoolean("SOFTABORT_ENABLEMENT")) {
                    // Activation is posted to the UI thread; done() posts its deactivation later
                    // on the same queue, so the removal runs after this put, or finds nothing if
                    // the job stopped before activation.
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        @PJLToIgnore
                        public void run() {
                            // The job may have already been canceled and done prior to
                            // this runnable being executed.
                            if (job.getState() == Job.RUNNING) {
                                if (PlatformUI.isWorkbenchRunning()) {
                                    IContextService cs = PlatformUI.getWorkbench()
                                            .getAdapter(IContextService.class);
                                    if (cs != null) {
                                        IContextActivation activation = cs.activateContext(
                                                "com.teamcenter.rac.softAbortContext");
                                        m_activeContexts.put(job, activation);
                                    }
                                }
                            }
                        }
                    });
                }

                // STATE goes TRUE to FALSE when a non-system operation starts; done() sends the
                // reverse.
                m_session.firePropertyChangeEvent("STATE", Boolean.TRUE, Boolean.FALSE);

                if (job instanceof AbstractAIFOperation) {
                    String name = ((AbstractAIFOperation) job).getName();
                    if (name == null) {
                        // An operation without a name still shows a busy message.
                        name = Registry.getRegistry(AbstractAIFOperation.class).getString("defaultBusyStatus.MSG");
                    }
                    setStatus(name);
                }
            }
        }

        /**
         * This method is called when an operation job is finished.
         */
        @Override
        public void done(IJobChangeEvent event) {
            final Job job = event.getJob();
            if (!job.isSystem()) {
                // Called for every non-system job, not only operation jobs; for jobs never
                // activated the removal finds nothing.
                deactivateContext(job);
            }

            if (job.equals(m_currentOperationJob)) {
                // Cleared before dispatching, so code reacting to the dispatched events already
                // sees isIdle() true.
                m_currentOperationJob = null;
                // dispatch pending component events now, before the session is marked idle
                if (m_session != null) {
                    TCComponentManager tcManager = m_session.getComponentManager();
                    if (tcManager != null) {
                        AIFComponentEventDispatcher dispatcher = tcManager.getEventDispatcher();
                        if (dispatcher != null)
                            dispatcher.dispatchEvents(false);
                    }
                }
                if (!job.isSystem()) {
                    // Runs on the job thread; while m_busy is set this null is dropped and the
                    // ready job restores the message later.
                    setStatus(null);
                    m_session.firePropertyChangeEvent("STATE", Boolean.FALSE, Boolean.TRUE);
                }
            }
        }

        private void deactivateContext(final Job eventJob) {
            Assert.isNotNull(eventJob);
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                @PJLToIgnore
                public void run() {
                    IContextActivation activation = m_activeContexts.remove(eventJob);
                    if (activation != null) {
                        IContextService cs = PlatformUI.getWorkbench()
                                .getAdapter(IContextService.class);
                        if (cs != null) {
                            cs.deactivateContext(activation);
                        }
                    }
                }
            });
        }
    }

    /**
     * ReadyJob is scheduled whenever a non-system job starts and is canceled on logout. It waits
     * until no such job has run for a short time, lets the Swing event queue catch up and then
     * restores the ready status.
     */
    @PJLToIgnore
    private final class IC_ReadyJob extends Job implements IJobChangeListener {

        /**
         * Minimum time in milliseconds without job activity before the job counts as idle.
         */
        private static final long MINIMUM_IDLE_TIME = 100;

        /**
         * Time the last activity finished, from <code>System.nanoTime()</code>.
         */
        private long m_lastActivity = System.nanoTime();

        /**
         * Count of running non-system jobs other than ready jobs, kept under this object's lock.
         */
        private int m_jobRunning = 0;

        private final String m_waitingTask = Registry.getRegistry(AbstractAIFSession.class).getString(
                "WaitingTask");

        private final String m_waitingSubTaskOtherJob = Registry.getRegistry(AbstractAIFSession.class).getString(
                "WaitingSubTaskOtherJob");

        private final String m_waitingSubTaskSwingUpdate = Registry.getRegistry(AbstractAIFSession.class).getString(
                "WaitingSubTaskSwingUpdate");

        private final Runnable m_runnable = new Runnable() {
            @Override
            @PJLToIgnore
            public void run() {
                // empty; only used to wait for the Swing event queue
            }
        };

        public IC_ReadyJob() {
            super(""); //$NON-NLS-1$
            // Lowest standard priority, so it does not compete with the jobs it waits for.
            setPriority(Job.DECORATE);
            // Listens to every job; processJob decides which ones count.
            Job.getJobManager().addJobChangeListener(this);
        }

        /**
         * Returns <code>true</code> when no tracked job is running and the last one finished
         * more than <code>MINIMUM_IDLE_TIME</code> milliseconds ago.
         */
        private synchronized boolean idle() {
            if (m_jobRunning > 0) {
                return false;
            }

            // determine the elapsed difference between now and last activity in milliseconds
            long elapsed = (System.nanoTime() - this.m_lastActivity) / 1000000;
            // Example: a last end 150 ms ago gives 150 > 100, idle; at exactly 100 ms it is not
            // yet idle. Integer division drops partial milliseconds, and before any job ends the
            // construction time counts as the last activity.
            return (elapsed > MINIMUM_IDLE_TIME) ? true : false;
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            // Held for the whole wait so status resets from finished operations are dropped.
            m_busy = true;

            // Checked again after the Swing flush, because events processed there may have started
            // new jobs.
            while (!idle() && !monitor.isCanceled()) {

                monitor.beginTask(m_waitingTask, IProgressMonitor.UNKNOWN);

                if (!idle()) {
                    monitor.subTask(m_waitingSubTaskOtherJob);

                    // Polls every 100 ms; cancellation ends this wait and the outer loop.
                    while (!idle() && !monitor.isCanceled()) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            m_tcLogger.error(e.getLocalizedMessage(), e);
                        }
                    }
                }
                monitor.subTask(m_waitingSubTaskSwingUpdate);

                // wait until the Swing event queue has processed pending events
                try {
                    // invokeAndWait returns once the empty runnable has run, which is after every
                    // Swing event queued before it. Failures are logged and the loop goes on.
                    SwingUtilities.invokeAndWait(m_runnable);
                } catch (Exception e) {
                    m_tcLogger.error(e.getLocalizedMessage(), e);
                }
            }

            // Must be cleared first, or setStatus would drop the null sent by setReadyStatus.
            m_busy = false;
            setReadyStatus();

            return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
        }

        private synchronized void activityStarted() {
            m_jobRunning++;
            // Every counted start schedules the ready job; Eclipse keeps one instance, running it
            // again after it completes if scheduled while running.
            schedule();
        }

        private synchronized void activityEnded() {
            // A done without a matching running, such as a job already running when this listener
            // was added, must not drive the count below zero.
            if (m_jobRunning > 0) {
                m_jobRunning--;
            }
            // Every counted end restarts the idle window, even when the count was already zero.
            m_lastActivity = System.nanoTime();
        }

        @Override
        public void scheduled(IJobChangeEvent event) {
        }

        @Override
        public void aboutToRun(IJobChangeEvent event) {
        }

        @Override
        public void running(IJobChangeEvent event) {
            if (processJob(event)) {
                // The ready job takes the name of the latest counted job to start.
                this.setName(event.getJob().getName());
                activityStarted();
            }
        }

        @Override
        public void done(IJobChangeEvent event) {
            if (processJob(event)) {
                activityEnded();
            }
        }

        @Override
        public void sleeping(IJobChangeEvent event) {
        }

        @Override
        public void awake(IJobChangeEvent event) {
        }

        /**
         * Continue only if the job found in the event is not this instance of this class (an infinite loop) and
         * is not a system job.
         *
         * @param event
         *            IJobChangeEvent
         * @return <code>true</code> if this instance should continue analyzing this event for the last
         *         activity taking place.
         */
        private boolean processJob(IJobChangeEvent event) {

            // queuing this ready job causes this callback to be eventually called.
            // Without this check this, this method could fall into an infinite loop.
            if (event.getJob() instanceof IC_ReadyJob) {
                return false;
            }

            // ignore system jobs
            if (event.getJob().isSystem()) {
                return false;
            }

            return true;
        }
    }
}
