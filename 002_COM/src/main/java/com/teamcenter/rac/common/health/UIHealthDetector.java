package com.teamcenter.rac.common.health;

import com.teamcenter.rac.aifrcp.health.IUIHealthDetector;
import com.teamcenter.rac.aifrcp.health.UIHealthStatus;
import com.teamcenter.rac.util.pjl.PJLToIgnore;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.event.Event;

public class UIHealthDetector extends HealthDetector implements IUIHealthDetector
{

	private static final Logger logger = Logger.getLogger(UIHealthDetector.class);

	/**
	 * Watchers pass this to Job.schedule(long), which takes milliseconds: 60 * 100 = 6000 ms, so
	 * each job runs again about 6 seconds after its previous run ends.
	 */
	private static final long TIMER_INTERVAL = 60 * 100;

	private static final boolean initialState = true;

	private IC_SwingThreadWatcher ic_SwingThreadWatcher;
	private IC_SWTThreadWatcher ic_SWTThreadWatcher;
	private IC_ThreadDeadlockReporter ic_ThreadDeadlockReporter;

	/**
	 * These start true to match the RESPONDING state set in the constructor, so the first reset
	 * fires no change.
	 */
	private boolean m_prevSwingState = true, m_prevSwtState = true;

	/**
	 * The initial state of the UI.
	 */
	private boolean m_isSwingStillResponding = initialState;
	private boolean m_isSwtStillResponding = initialState;

	/**
	 * Used to track the time (as simple as possible).
	 */
	private long lastSwingTime = System.nanoTime();
	private long lastSWTTime = System.nanoTime();

	/**
	 * Creates a new UIHealthDetector instance.
	 */
	public UIHealthDetector()
	{
		setState(UIHealthStatus.RESPONDING);
	}


	/**
	 * Only PostStartup and PreShutdown are accepted; any other topic throws. The null checks let
	 * PreShutdown arrive before PostStartup, or arrive twice.
	 */
	public void handleEvent(Event event)
	{
		// Post startup
		if (event.getTopic().equals("org/eclipse/ui/Workbench/PostStartup"))
		{
			ic_SwingThreadWatcher = new IC_SwingThreadWatcher();
			ic_SwingThreadWatcher.schedule();

			ic_SWTThreadWatcher = new IC_SWTThreadWatcher();
			ic_SWTThreadWatcher.schedule();

			ic_ThreadDeadlockReporter = new IC_ThreadDeadlockReporter();
			ic_ThreadDeadlockReporter.schedule();
		}
		else if (event.getTopic().equals("org/eclipse/ui/Workbench/PreShutdown"))
		{
			if (ic_SwingThreadWatcher != null)
			{
				ic_SwingThreadWatcher.cancel();
				ic_SwingThreadWatcher = null;
			}
			if (ic_SWTThreadWatcher != null)
			{
				ic_SWTThreadWatcher.cancel();
				ic_SWTThreadWatcher = null;
			}
			if (ic_ThreadDeadlockReporter != null)
			{
				ic_ThreadDeadlockReporter.cancel();
				ic_ThreadDeadlockReporter = null;
			}
		}
		else
		{
			throw new IllegalArgumentException("Unexcepted event: " + event);
		}

	}

	/**
	 * @see com.teamcenter.rac.aifrcp.health.IUIHealthDetector#getStatus()
	 */
	@Override
	public UIHealthStatus getStatus()
	{
		// The constructor and both setters pass only UIHealthStatus values to setState.
		return (UIHealthStatus) m_state;
	}

	/**
	 * If @return true, then the Swing Event Dispatch Thread is still responding.
	 */
	@Override
	public boolean getSwingStillResponding()
	{
		return m_isSwingStillResponding;
	}

	/**
	 * If @return true, then the SWT Event Dispatch Thread is still responding.
	 */
	@Override
	public boolean getSwtStillResponding()
	{
		return m_isSwtStillResponding;
	}

	/**
	 * Records whether the Swing Event Dispatch Thread is still responding or not.
	 * 
	 * @param isSwingStillResponding  true if the Swing EDT is still responding. false otherwise.
	 */
	private void setSwingStillResponding(boolean isSwingStillResponding)
	{
		// The field is written on every call, but setState runs only when the value differs from
		// the last reported one.
		m_isSwingStillResponding = isSwingStillResponding;

		// Fire change event on change only.
		if (isSwingStillResponding != m_prevSwingState)
		{
			m_prevSwingState = isSwingStillResponding;
			// A false value always reports NOT_RESPONDING. A true value reports RESPONDING only if
			// SWT also responds, so the overall status is the AND of both threads.
			if (!isSwingStillResponding)
			{
				setState(UIHealthStatus.NOT_RESPONDING);
			}
			else if (m_isSwtStillResponding)
			{
				setState(UIHealthStatus.RESPONDING);
			}
		}
	}

	/**
	 * Records whether the SWT Event Dispatch Thread is still responding or not.
	 * 
	 * @param isSWTStillResponding   true if the SWT EDT is still responding. false otherwise.
	 */
	private void setSwtStillResponding(boolean isSWTStillResponding)
	{
		m_isSwtStillResponding = isSWTStillResponding;

		// Fire change event on change only.
		if (isSWTStillResponding != m_prevSwtState)
		{
			m_prevSwtState = isSWTStillResponding;
			// Mirrors the Swing setter: RESPONDING is reported only once both threads respond
			// again.
			if (!isSWTStillResponding)
			{
				setState(UIHealthStatus.NOT_RESPONDING);
			}
			else if (m_isSwingStillResponding)
			{
				setState(UIHealthStatus.RESPONDING);
			}
		}
	}

	/**
	 * Reset the current TIMER.
	 */
	private void resetSwingThreadWatchTimer()
	{
		logger.debug("Reseting Swing timer");
		lastSwingTime = System.nanoTime();
		setSwingStillResponding(true);
	}

	@Override
	public long getTimeSinceLastSWTTime()
	{
		// Integer division truncates to whole seconds, e.g. 2.9 s gives 2.
		return Math.abs(System.nanoTime() - lastSWTTime) / 1000000000; // return in second
	}

	@Override
	public long getTimeSinceLastSWINGTime()
	{
		return Math.abs(System.nanoTime() - lastSwingTime) / 1000000000; // return in second
	}

	/**
	 * Reset the current TIMER.
	 */
	private void resetSWTThreadWatchTimer()
	{
		logger.debug("Reseting SWT timer");
		lastSWTTime = System.nanoTime();
		setSwtStillResponding(true);
	}

	/**
	 * Base for all three jobs: a long-running system job (hidden from the progress UI). Its run
	 * reschedules itself, so each subclass that ends with super.run keeps looping until cancel().
	 */
	private static abstract class IC_AbstractWatcher extends Job
	{
		public IC_AbstractWatcher()
		{
			super(IC_AbstractWatcher.class.getName());
			setPriority(Job.LONG);
			setSystem(true);
		}

		/**
		 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		@Override
		protected IStatus run(IProgressMonitor monitor)
		{
			schedule(TIMER_INTERVAL);
			return Status.OK_STATUS;
		}
	}

	/** The SWT task that watches the UI THREAD */
	@PJLToIgnore
	private class IC_SWTThreadWatcher extends IC_AbstractWatcher
	{

		/**
		 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		@Override
		protected IStatus run(IProgressMonitor monitor)
		{
			// While the workbench is not running, the UI thread is not poked but the job still
			// reschedules.
			if (PlatformUI.isWorkbenchRunning())
			{
				try
				{
					if (Display.getDefault() != null)
					{
						// syncExec blocks this job until the SWT thread runs the runnable. If that
						// thread is stuck, this job stays blocked and lastSWTTime stops advancing,
						// and the deadlock reporter detects that.
						Display.getDefault().syncExec(new Runnable()
						{
							@PJLToIgnore
							@Override
							public void run()
							{
								resetSWTThreadWatchTimer();
							}
						});
					}
				}
				catch (Throwable e)
				{
					logger.error(e.getLocalizedMessage(), e);
				}
			}
			return super.run(monitor);
		}
	}

	/** The SWING task that watches the UI THREAD */
	@PJLToIgnore
	private class IC_SwingThreadWatcher extends IC_AbstractWatcher
	{

		/**
		 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		@Override
		protected IStatus run(IProgressMonitor monitor)
		{
			if (PlatformUI.isWorkbenchRunning())
			{
				try
				{
					// invokeAndWait blocks this job until the Swing event thread runs the reset. A
					// stalled event thread therefore leaves lastSwingTime ageing. This job never
					// runs on that event thread, so the call is allowed here.
					SwingUtilities.invokeAndWait(new Runnable()
					{
						@PJLToIgnore
						@Override
						public void run()
						{
							resetSwingThreadWatchTimer();
						}
					});
				}
				catch (Throwable e)
				{
					logger.error(e.getLocalizedMessage(), e);
				}
			}
			return super.run(monitor);
		}
	}

	/**
	 * Watchs for UI EDT threads deadlock.
	 */
	@PJLToIgnore
	public class IC_ThreadDeadlockReporter extends IC_AbstractWatcher
	{

		/**
		 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		@Override
		protected IStatus run(IProgressMonitor monitor)
		{

			// Both UI threads were responding before this check.
			final boolean wasResponding = m_isSwingStillResponding && m_isSwtStillResponding;
			// wasResponding is read before either check, so a thread dump is taken only when the
			// state goes from both responding to at least one not responding, not on every run
			// while a thread stays stuck.
			long current = System.nanoTime();
			// The timeout is in milliseconds: 1000 * 30 = 30000. Elapsed nanoseconds / 1000000
			// gives milliseconds, so a 31 s gap gives 31000 > 30000 and is flagged.
			long timeout = 1000 * 30; // 30 seconds
			// A thread is checked only while it is still marked responding, so each stall logs
			// once. Only a reset run on that UI thread marks it responding again.
			if (m_isSwingStillResponding && ((current - lastSwingTime) / 1000000 > timeout))
			{
				logger.error("Swing UI Thread is not responding!");
				setSwingStillResponding(false);
			}
			if (m_isSwtStillResponding && (Math.abs((current - lastSWTTime) / 1000000) > timeout))
			{
				logger.error("SWT UI Thread is not responding!");
				setSwtStillResponding(false);
			}
			if (wasResponding && (!m_isSwingStillResponding || !m_isSwtStillResponding))
			{
				// Take a thread dump.
				dumpThreads();
			}
			else
			{
				logger.debug("no deadlock");
			}
			return super.run(monitor);
		}


		/**
		 * 
		 * Dump the current state of all threads within the vm.
		 */
		private void dumpThreads()
		{
			final StringBuilder infos = getThreadStacks();
			logger.fatal(infos);

		}


		/**
		 * 
		 * @return a {@link StringBuilder} containing the stack of all threads.
		 */
		public StringBuilder getThreadStacks()
		{
			final Map<Thread, StackTraceElement[]> traces = new TreeMap<Thread, StackTraceElement[]>(new IC_TreeMapComparator());

			traces.putAll(Thread.getAllStackTraces());

			final StringBuilder infos = new StringBuilder();

			for (final Map.Entry<Thread, StackTraceElement[]> e : traces.entrySet())
			{
				dumpThread(infos, e.getKey(), e.getValue());
			}
			return infos;
		}


		/**
		 * Dump the stack trace of a thread into the buffer.
		 */
		private void dumpThread(final StringBuilder infos, final Thread t, final StackTraceElement[] stacks)
		{
			// Writes a header of toString/class plus flags, then one indented
			// "Class.method(File:line)" per frame. A missing file name prints as "null", and a
			// negative line number means the line is unknown or the frame is native.
			infos.append(t.toString()).append('/').append(t.getClass().getName());
			if (t.isAlive())
			{
				infos.append(" [Alive]");
			}
			if (t.isDaemon())
			{
				infos.append(" [Daemon]");
			}
			if (t.isInterrupted())
			{
				infos.append(" [Interrupted]");
			}
			infos.append('\n');
			for (final StackTraceElement stack : stacks)
			{
				infos.append("   ").append(stack.getClassName()).append('.').append(stack.getMethodName()).append('(')
						.append(stack.getFileName()).append(':').append(stack.getLineNumber()).append(")\n");
			}

		}

	}

	/**
	 * Orders threads for the thread dump.
	 *
	 */
	private static class IC_TreeMapComparator implements Comparator<Thread>
	{
		/**
		 * Order Threads with so interesting threads appears in the top (main/AWT-EventQueue), then most deepest
		 * stacktrace, then with thread name.
		 */
		@Override
		public int compare(Thread o1, Thread o2)
		{
			// Precedence: names starting with "main", then "AWT-EventQueue", then deeper stacks,
			// then name ignoring case.
			if (o1.getName().startsWith("main"))
			{
				return -1;
			}
			else if (o2.getName().startsWith("main"))
			{
				return 1;
			}
			if (o1.getName().startsWith("AWT-EventQueue"))
			{
				return -1;
			}
			else if (o2.getName().startsWith("AWT-EventQueue"))
			{
				return 1;
			}

			// Stack lengths are non-negative, so the subtraction cannot overflow. Negating it puts
			// deeper stacks first: 40 vs 12 gives -28, so o1 sorts first.
			int stackSizeComparisonResult = o1.getStackTrace().length - o2.getStackTrace().length;
			if (stackSizeComparisonResult != 0)
			{
				return -stackSizeComparisonResult; // I want most deepest first
			}

			int nameComparisonResult = o1.getName().compareToIgnoreCase(o2.getName());
			if (nameComparisonResult != 0)
			{
				return nameComparisonResult;
			}

			return Long.compare(o1.getId(), o2.getId());
		}

	}
}
