/*
 * Runs client operations as Eclipse jobs that share one exclusive scheduling rule, so the
 * operations queued here execute one at a time. It also tracks the running operation to drive
 * status-line text, session STATE events and a soft-abort UI context. Session login and logout
 * events arrive through handleEvent, which stores the session that is stamped onto each operation
 * and installs or removes two job-change listeners. The operation listener records the current
 * rule job. The ready job counts all non-system jobs and restores the ready message only after
 * they and any pending Swing updates have finished, while the m_busy flag suppresses ready-status
 * requests as it waits.
 */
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
import com.teamcenter.rac.util.pjl.PJLToIgnore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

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
 * SOA Aif Operation Service support (Eclipse Job API support)
 */
public class TCOperationService implements IOperationService, EventHandler {
	/**
	 * Conflicts with and contains only itself, so the job manager never runs two jobs holding this
	 * rule at once, while jobs with other rules run alongside them.
	 */
	private final ISchedulingRule m_operationJobRule = new ISchedulingRule() {
		@Override
		public boolean isConflicting(ISchedulingRule rule) {
			if (rule == this)
				return true;
			return false;
		}

		@Override
		public boolean contains(ISchedulingRule rule) {
			if (rule == this)
				return true;
			return false;
		}
	};
	/**
	 * Set by the job-change listener when a rule job starts running and cleared when that job is
	 * done; read from other threads without locking.
	 */
	private Job m_currentOperationJob;
	/**
	 * Guarded by its own monitor; an entry is removed the first time isCurrentOperationExcluded
	 * finds it as the running job.
	 */
	private final Set<Job> m_excludedOperations = new HashSet<Job>();
	private String m_status;
	private IC_ReadyJob m_readyJob;
	private final String m_readyMsg = Registry.getRegistry("com.teamcenter.rac.aif.aif").getString("ready");
	/**
	 * True while the ready job is in its run loop; setStatus(null) is ignored during that time so
	 * the ready message is not shown early.
	 */
	private volatile boolean m_busy = false;
	private TCSession m_session;
	private IC_OperationJobManager m_opJobMgr;
	/**
	 * Jobs whose queueOperationAndWait caller is still waiting; each is removed by its done
	 * listener, which ends that wait.
	 */
	private final ConcurrentLinkedQueue<Job> m_queueAndWaitJobs = new ConcurrentLinkedQueue<Job>();

	@Override
	public void handleEvent(Event event) {
		final String topic = event.getTopic();
	
		if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Login/Pre")) {
			m_session = (TCSession) event.getProperty(TCSession.class.getName());
		} else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Login/Post")) {
			// Listeners are added only after login completes, so m_session is already set when the
			// running callback fires state events on it.
			m_opJobMgr = new IC_OperationJobManager();
			Job.getJobManager().addJobChangeListener(m_opJobMgr);
			
			// The ready job registers itself as a job-change listener in its own constructor.
			m_readyJob = new IC_ReadyJob();
		} else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Pre")) {
			// Both listeners are detached before logout completes; the null checks let a logout
			// without a matching login pass.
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
			m_session = null;
		} else
			throw new IllegalArgumentException("Unexcepted event: " + event);
	}

	@Override
	public void queueOperation(Job job) {
		initOperationJob(job);
		if (job.getPriority() < Job.SHORT)
			job.setPriority(Job.SHORT);
		job.schedule();
	}

	@Override
	public void queueOperation(Job job, boolean processComponentEvents) {
		if (job instanceof AbstractAIFOperation)
			((AbstractAIFOperation) job).setProcessComponentEvents(processComponentEvents);

		queueOperation(job);
	}
	
	@Override
	public ISchedulingRule getOperationJobRule() { return m_operationJobRule; }

	@Override
	public void queueOperationAndWait(final Job job) {
		initOperationJob(job);
		// Anything less urgent than INTERACTIVE is raised to it.
		if (job.getPriority() > Job.INTERACTIVE)
			job.setPriority(Job.INTERACTIVE);
		// The job is added and given its listener before scheduling, so a job that finishes at
		// once is still removed and the loop below can end.
		m_queueAndWaitJobs.add(job);
		job.addJobChangeListener(new JobChangeAdapter() {
			public void done(IJobChangeEvent event) {
				m_queueAndWaitJobs.remove(job);
			}
		});
		job.schedule();

		boolean interrupted = false;
		try {
			// Polls every 50 ms until the done listener has removed the job. An interrupt during
			// sleep does not end the wait; the interrupt flag is restored on return.
			while (true) {
				if (!m_queueAndWaitJobs.contains(job))
					return;
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
		} catch (Exception e) {
		} finally {
			if (interrupted)
				Thread.currentThread().interrupt();
		}
	}
	
	@Override
	public void queueOperationAndWait(final Job job, boolean processComponentEvents) {
		if (job instanceof AbstractAIFOperation)
			((AbstractAIFOperation) job).setProcessComponentEvents(processComponentEvents);
		queueOperationAndWait(job);
	}

	@Override
	public void queueOperationLater(Job job) {
		initOperationJob(job);
		if (job.getPriority() < Job.LONG)
			job.setPriority(Job.LONG);
		job.schedule();		
	}

	@Override
	public void queueOperationLater(Job job, boolean processComponentEvents) {
		if (job instanceof AbstractAIFOperation)
			((AbstractAIFOperation) job).setProcessComponentEvents(processComponentEvents);
		queueOperationLater(job);
	}
	
	/**
	 * Stamps the current session on AIF operations and gives rule-less jobs the shared operation
	 * rule; a job that already carries its own rule keeps it and is not serialized with the
	 * others.
	 */
	private void initOperationJob(final Job job) {
		if (job instanceof AbstractAIFOperation)
			((AbstractAIFOperation) job).setSession(m_session);
		if (job.getRule() == null)
			job.setRule(getOperationJobRule());
	}
	
	@Override
	public void performOperation(AbstractAIFOperation operation) throws Exception {
		// Inside an operation thread the operation runs inline, since queueing it there would wait
		// on the rule the caller's own job already holds and never finish.
		if (isOperationThread(Thread.currentThread())) {
			initOperationJob(operation);
			try {
				// Exceptions are logged and rethrown to the caller here; on the queued path below,
				// failures are not passed back through this method.
				operation.runEx();
			} catch (Exception e) {
				Logger.getLogger(TCOperationService.class).error(e.getLocalizedMessage(), e);
				throw e;
			}		
		} else {
			queueOperationAndWait(operation);
		}
	}

	@Override
	public boolean isInOperationThread() {
		return isOperationThread(Thread.currentThread());
	}

	@Override
	public boolean isOperationThread(Thread thread) {
		// Matches when the argument is the thread of the job now recorded as current; otherwise
		// the calling thread counts if it is a job worker whose job's rule reports a conflict with
		// the operation rule.
		boolean isCurrent = ((m_currentOperationJob != null) && (thread == m_currentOperationJob.getThread()));
	
		if (!isCurrent) {
			Thread currentThread = Thread.currentThread();
			if (currentThread instanceof Worker && ((Worker) currentThread).currentJob() != null) {
				ISchedulingRule rule = ((Worker) currentThread).currentJob().getRule();
				if (rule != null)
					isCurrent = rule.isConflicting(getOperationJobRule());
			}
		}
			
		return isCurrent;
	}
	
	@Override
	public boolean isIdle() {
		if (m_currentOperationJob == null)
			return true;
		return false;
	}

	@Override
	public void stopOperationManager() {
		final Job currentJob = m_currentOperationJob;
		if (currentJob != null) {
			currentJob.cancel();
		}		
	}

	@Override
	public void queueExcludedOperation(Job job) {
		synchronized (m_excludedOperations) {
			m_excludedOperations.add(job);
		}
		queueOperation(job);
	}
	
	@Override
	public boolean isCurrentOperationExcluded() {
		Job currentJob = m_currentOperationJob;
		synchronized (m_excludedOperations) {
			// Removal makes the answer one-shot: a second call for the same running job returns
			// false.
			if ((currentJob != null) && m_excludedOperations.remove(currentJob))
				return true;
		}
		return false;
	}

	@Override
	public void setReadyStatus() {
		setStatus(null);
	}
	
	@Override
	public void setStatus(final String status) {
		final Thread thread = Thread.currentThread();
		if (thread instanceof Worker) {
			Job job = ((Worker) thread).currentJob();
			if (job instanceof AbstractAIFOperation)
				((AbstractAIFOperation) job).setStatus(status);
		}
	
		// While the ready job waits, a null request is dropped and the busy text stays until that
		// job calls setReadyStatus after clearing m_busy.
		if ((status == null) && m_busy)
			return;
	
		m_status = status;
		// The runnable reads m_status when it runs on the UI thread, so each queued update shows
		// the value most recently set at that moment.
		SWTUIUtilities.asyncExec(new Runnable() {
			@PJLToIgnore
			@Override
			public void run() {
				try {
					// With no active view part nothing is shown, though m_status still holds the
					// value for getStatus.
					IViewPart currentViewPart = PlatformHelper.getCurrentViewPart();
					if (currentViewPart != null) {
						IActionBars actionBars = currentViewPart.getViewSite().getActionBars();
						if (m_status == null)
							actionBars.getStatusLineManager().setMessage(m_readyMsg);
						else
							actionBars.getStatusLineManager().setMessage(m_status);
					}
				} catch (Exception e) {
					Logger.getLogger(TCOperationService.class).error(e.getLocalizedMessage(), e);
				}
			}
		});	
	}

	@Override
	public String getStatus() { return m_status; }

	/**
	 * Class to fire state change events when the Aif operation jobs run on the {@link #m_operationJobRule}.
	 */
	private final class IC_OperationJobManager extends JobChangeAdapter {
		/**
		 * Written and read only inside runnables on the display thread, so this plain HashMap is
		 * used from one thread.
		 */
		private final Map<Job, IContextActivation> m_activeContexts = new HashMap<Job, IContextActivation>();

		@Override
		public void running(final IJobChangeEvent event) {
			// Reacts only to jobs whose rule is this exact rule object, compared by identity.
			if (event.getJob().getRule() != getOperationJobRule()) {
				return;
			}

			final Job job = event.getJob();
			m_currentOperationJob = job;

			/*
			 * If it is a system job (e.g. workspace update triggering) do not fire events.
			 */
			if (!job.isSystem()) {
				// Activation runs later on the UI thread, so it re-checks that the job is still
				// running before activating a context for it.
				Display.getDefault().asyncExec(new Runnable() {
					@PJLToIgnore
					@Override
					public void run() {
						// Check state in case the operation has already completed.
						if (job.getState() == Job.RUNNING && PlatformUI.isWorkbenchRunning()) {
							IContextService contextService = (IContextService) PlatformUI.getWorkbench().getAdapter(IContextService.class);
							if (contextService != null) {
								IContextActivation context = contextService.activateContext("com.teamcenter.rac.softAbortContext");
								m_activeContexts.put(job, context);
							}
						}
					}
				});

				// Fires STATE from TRUE to FALSE; done fires the reverse pair when the operation
				// ends.
				m_session.firePropertyChangeEvent("STATE", Boolean.TRUE, Boolean.FALSE);
				if (job instanceof AbstractAIFOperation) {
					String jobName = ((AbstractAIFOperation) job).getName();
					if (jobName == null)
						jobName = Registry.getRegistry(AbstractAIFOperation.class).getString("defaultBusyStatus.MSG");
					setStatus(jobName);
				}
			}
		}

		@Override
		public void done(final IJobChangeEvent event) {
			Job job = event.getJob();

			/*
			 * Only non-system jobs had a context activated.
			 */
			if (!job.isSystem()) {
				// Runs for every non-system job; jobs that never got a context simply find nothing
				// in the map.
				deactivateContext(job);
			}

			// Only the job recorded in running clears the current-operation state; pending
			// component events are dispatched before the ready status and STATE event are sent.
			if (job.equals(m_currentOperationJob)) {
				m_currentOperationJob = null;

				if (m_session != null) {
					TCComponentManager componentManager = m_session.getComponentManager();
					if (componentManager != null) {
						AIFComponentEventDispatcher ced = componentManager.getEventDispatcher();
						if (ced != null)
							ced.dispatchEvents(false);
					}
				}
				if (!job.isSystem()) {
					setStatus(null);
					m_session.firePropertyChangeEvent("STATE", Boolean.FALSE, Boolean.TRUE);
				}
			}
		}

		/**
		 * Removal is queued on the display thread after the activation runnable queued by running,
		 * so any activation made for the job is already in the map when looked up.
		 */
		private void deactivateContext(final Job eventJob) {
			Assert.isNotNull(eventJob);

			Display.getDefault().asyncExec(new Runnable() {
				@PJLToIgnore
				@Override
				public void run() {
					IContextActivation contextActivation = m_activeContexts.remove(eventJob);
					if (contextActivation != null) {
						IContextService contextService = (IContextService) PlatformUI.getWorkbench().getAdapter(IContextService.class);
						if (contextService != null) {
							contextService.deactivateContext(contextActivation);
						}
					}
				}
			});
		}
	}

	/**
	 * Job that tracks running non-system jobs and sets the ready status once all of them have completed.
	 */
	@PJLToIgnore
	private final class IC_ReadyJob extends Job implements IJobChangeListener {
		/**
		 * Updated when a tracked job ends; idle requires more than 100 ms to have passed since
		 * then.
		 */
		private long m_lastActivity = System.nanoTime();
		/**
		 * Number of tracked jobs now running, kept from going below zero by activityEnded.
		 */
		private int m_jobRunning = 0;
		private final String m_waitingTask = Registry.getRegistry(AbstractAIFSession.class).getString("WaitingTask");
		private final String m_waitingSubTaskOtherJob = Registry.getRegistry(AbstractAIFSession.class).getString("WaitingSubTaskOtherJob");
		private final String m_waitingSubTaskSwingUpdate = Registry.getRegistry(AbstractAIFSession.class).getString("WaitingSubTaskSwingUpdate");
		/**
		 * Empty task passed to invokeAndWait; its return means the Swing events queued ahead of it
		 * have been processed.
		 */
		private final Runnable m_runnable = new Runnable() {
			@PJLToIgnore
			@Override
			public void run() {}
		};

		public IC_ReadyJob() {
			// DECORATE is the lowest job priority, so this job gives way to the work it is
			// watching.
			super("");
			setPriority(Job.DECORATE);
			Job.getJobManager().addJobChangeListener(this);
		}

		/**
		 * Example: with no job running and the last one ended at 0 ms, this returns false at 80 ms
		 * and true at 101 ms.
		 */
		private synchronized boolean idle() {
			if (m_jobRunning > 0) {
				return false;
			}

			if (((System.nanoTime() - m_lastActivity) / 1000000) > 100) {
				return true;
			}
			return false;
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			m_busy = true;
			// While other jobs are active this job reports the waiting sub task.
			// Once they are done, it runs an empty task in the Swing Event Dispatching Thread which
			// ensures that all pending Swing updates are completed before setting the ready message in the status bar
			while (!idle() && !monitor.isCanceled()) {
				monitor.beginTask(m_waitingTask, IProgressMonitor.UNKNOWN);
				if (!idle()) {
					monitor.subTask(m_waitingSubTaskOtherJob);
					// While other jobs are active, block.
					while (!idle()) {
						if (monitor.isCanceled())
							break;
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							Logger.getLogger(TCOperationService.class).error(e.getLocalizedMessage(), e);
						}
					}
				}
				monitor.subTask(m_waitingSubTaskSwingUpdate);
				try {
					SwingUtilities.invokeAndWait(m_runnable);
				} catch (Exception e) {
					Logger.getLogger(TCOperationService.class).error(e.getLocalizedMessage(), e);
				}
			}
			// Cleared before setReadyStatus because setStatus(null) is dropped while m_busy is
			// true.
			m_busy = false;
			setReadyStatus();
			return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
		}

		private synchronized void activityStarted() {
			// Counter, timestamp and idle share this object's lock, so idle never sees a
			// half-updated state.
			m_jobRunning++;
			// Ensures no duplicates
			schedule();
		}

		private synchronized void activityEnded() {
			// The floor at zero absorbs done events whose running event was not counted, such as
			// jobs already running when this listener was added.
			if (m_jobRunning > 0) {
				m_jobRunning--;
			}
			m_lastActivity = System.nanoTime();
		}

		@Override
		public void scheduled(IJobChangeEvent event) {
			// ignore because we are only interested in running and done events
		}

		@Override
		public void aboutToRun(IJobChangeEvent event) {
			// ignore because we are only interested in running and done events
		}

		@Override
		public void running(final IJobChangeEvent event) {
			if (processJob(event)) {
				// This job takes the name of the most recently started tracked job.
				setName(event.getJob().getName());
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
			// ignore because we are only interested in running and done events
		}

		@Override
		public void awake(IJobChangeEvent event) {
			// ignore because we are only interested in running and done events
		}

		private boolean processJob(final IJobChangeEvent event) {
			// Its own events are skipped so the job does not count itself as activity; system jobs
			// are skipped too.
			if (event.getJob() instanceof IC_ReadyJob) {
				return false;
			}

			if (event.getJob().isSystem()) {
				return false;
			}
			return true;
		}
	}
}
