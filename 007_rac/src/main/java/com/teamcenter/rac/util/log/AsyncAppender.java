package com.teamcenter.rac.util.log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.AppenderAttachable;
import org.apache.log4j.spi.LoggingEvent;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Appender that hands logging events to its attached appenders on a background job.
 */
public class AsyncAppender extends AppenderSkeleton implements AppenderAttachable
	{
	/**
	 * One dispatcher job serves this appender for its whole life. Events and close requests are
	 * handled on it in queue order.
	 */
	private final IC_AppenderDispatcher m_dispatcher = new IC_AppenderDispatcher();
	/**
	 * This array is always replaced, never changed in place. Each queued event therefore keeps the
	 * set of appenders that was attached when it was logged.
	 */
	private Appender[] m_appenders;
	
	/**
	 * Check if the appenders is not null let the dispatcher do the work
     * 
	 * @param event - {@link LoggingEvent}
	 */
	protected synchronized void append(LoggingEvent event)
		{
		// Events logged while no appender is attached are dropped.
		if (m_appenders != null && event != null)
			{
			m_dispatcher.append(m_appenders, event);
			}
		}

	/**
	 * @return - returns false
	 */
	public boolean requiresLayout()
		{
		// No layout is needed here; formatting is left to the attached appenders.
		return false;
		}

	/**
	 * Closes all appenders and dispatches the event
	 */
	public synchronized void close()
		{
		if (m_appenders != null)
			{
			// A null event queues a close of the current appenders, which runs after the events
			// already queued.
			m_dispatcher.append(m_appenders, null);
			this.removeAllAppenders();
			}

		// Make sure we wait for the thread to finish.
		m_dispatcher.cancel();
		// The loop waits until the job leaves the RUNNING state. Because close holds the monitor,
		// append calls block meanwhile.
		while (m_dispatcher.getState() == Job.RUNNING)
			{
			// Spin
			}
		// Deliver whatever the job left in the queue, in order, on this thread.
		IC_Event queued;
		while ((queued = m_dispatcher.m_events.poll()) != null)
			{
			queued.doAppend(null);
			}
		}

	/**
	 * Adds an appender to the list appenders to call when the event occurs
     * 
	 * @param appender - appender to call when the event occurs
	 */
	public synchronized void addAppender(Appender appender)
		{
		if (m_appenders == null)
			{
			// Create the new array.
			m_appenders = new Appender[] { appender };
			}
		else
			{
			// Add the appender to the list of appenders.
			List<Appender> list = new ArrayList<Appender>(Arrays.asList(m_appenders));
			// Duplicates, by equals, are ignored, so an appender never receives an event twice.
			if (!list.contains(appender))
				{
				list.add(appender);
				m_appenders = list.toArray(new Appender[list.size()]);
				}
			}
		}

	/**
	 * @return - an {@link Enumeration} of all the appenders
	 */
	public synchronized Enumeration<Appender> getAllAppenders()
		{
		// The enumeration is over a copy, so later adds and removes do not affect it.
		Vector<Appender> vector = new Vector<Appender>();
		if (m_appenders != null)
			{
			vector.addAll(Arrays.asList(m_appenders));
			}
		return vector.elements();
		}

	/**
     *  
	 * @param name - the name of the appender to return
	 * @return - the {@link Appender} with the provided name, or null if there is none
	 */
	public synchronized Appender getAppender(String name)
		{
		if (m_appenders == null)
			{
			return null;
			}
		for (Appender appender : m_appenders)
			{
			if (appender.getName() != null && appender.getName().equals(name))
				{
				return appender;
				}
			}
		return null;
		}

	/**
     * checks to see if an {@link Appender} is registered in the list of appenders
     * 
	 * @param appender - appender to match
	 * @return <code>boolean</code> - true if the appender is registered, <code>false</code> otherwise
	 */
	public synchronized boolean isAttached(Appender appender)
		{
		if (m_appenders == null)
			{
			return false;
			}
		for (Appender element : m_appenders)
			{
			if (element.equals(appender))
				{
				return true;
				}
			}
		return false;
		}

	/**
	 * Removes all the appenders from the list of appenders
	 */
	public synchronized void removeAllAppenders()
		{
		m_appenders = null;
		}

	/**
	 * Removes the provided argument {@link Appender} from the list of {@link Appender}s to be called when the event
	 * occurs
     * 
	 * @param appender - the appender to be removed
	 */
	public synchronized void removeAppender(Appender appender)
		{
		if (m_appenders != null)
			{
			List<Appender> list = new ArrayList<Appender>(Arrays.asList(m_appenders));
			// Only an appender that was actually attached is queued for closing.
			if (list.remove(appender))
				{
				// If this appender was in the list, flush it and close.
				m_dispatcher.append(new Appender[] { appender }, null);
				}
			m_appenders = list.toArray(new Appender[list.size()]);
			}
		}

	/**
	 * Removes the provided argument appender is the list of {@link Appender}s to be called when the event occurs
     * 
	 * @param name - the String assignable name of the {@link Appender} to remove
	 */
	public synchronized void removeAppender(String name)
		{
		if (m_appenders != null)
			{
			for (Appender appender : m_appenders)
				{
				if (appender.getName() != null && appender.getName().equals(name))
					{
					// Only the first appender with the name is removed; returning stops the loop
					// over the old array.
					removeAppender(appender);
					return;
					}
				}
			}
		}

	// ------------------------------------------------------------------------
	// --- C L A S S ------------------------------------------------------
	// ------------------------------------------------------------------------
	private final static class IC_Event
		{
		private final Appender[] m_appenders;
		private final LoggingEvent m_event;

		/**
		 * @param appenders - the {@link Appender[]}
		 * @param event - the {@link LoggingEvent}
		 */
		private IC_Event(final Appender[] appenders, final LoggingEvent event)
			{
			m_appenders = appenders;
			m_event = event;
			}

		/**
		 * Closes all the appenders if the event is null or doAppends all the loggers
         * 
		 * @param monitor - the {@link IProgressMonitor}
		 */
		private void doAppend(final IProgressMonitor monitor)
			{
			for (Appender appender : m_appenders)
				{
				// A null event means close. Each appender is closed instead of being given an
				// event.
				if (m_event == null)
					{
					appender.close();
					}
				else
					{
					appender.doAppend(m_event);
					}
				}
			}
		}

	private final static class IC_AppenderDispatcher extends Job
		{
		// Use concurrent linked queue so appends and polls can be run concurrently.
		private final ConcurrentLinkedQueue<IC_Event> m_events = new ConcurrentLinkedQueue<IC_Event>();
		/**
		 * Once set, this flag is never cleared. After it is set, events go straight to the
		 * appenders on the caller's thread, and close requests are not delivered.
		 */
		private boolean m_cancelled = false;

		/**
		 * Marks the dispatcher as cancelled
		 */
		@Override
		protected void canceling()
			{
			m_cancelled = true;
			super.canceling();
			}

		/**
		 * Names the job after this class, marks it as a system job and sets a priority of 50
         * 
		 * @compulsory - no
		 */
		private IC_AppenderDispatcher()
			{
			super(IC_AppenderDispatcher.class.getName());
			this.setSystem(true);
			this.setPriority(50);
			}

		/**
		 * Queues the event for the given {@link Appender}s and schedules the job.
         * Once cancelled, the event is appended directly instead. 
		 * 
		 * @param appenders - the appenders to dispatch the event through
		 * @param event - the logging event to log
		 * @compulsory - no
		 */
		private void append(final Appender[] appenders, final LoggingEvent event)
			{
			if (m_cancelled)
				{
				// Make sure no more events get queued
				if (event != null)
					{
					for (Appender appender : appenders)
						{
						appender.doAppend(event);
						}
					}
				}
			else
				{
				// Get the data from the event so it will be thread safe
				if (event != null)
					{
					// Fake out the logger to make sure all the data is populated.
					event.getNDC();
					// These getters make log4j capture the NDC, location and thread name now, on
					// the logging thread. Left unread, they would be computed on the job thread.
					event.getLocationInformation();
					event.getThreadName();
					}

				// Now queue
				m_events.add(new IC_Event(appenders, event));

				// Schedule the job
				this.schedule();
				}
			}

		/**
		 * Uses the provided argument progress monitor to execute the queued events until the monitor tells it its is
		 * cancelled or the queue is empty
         * 
		 * @param monitor - the progress monitor to use when executing the queued events
		 * @return - the cancel status if the monitor has been cancelled, the OK status otherwise
		 * @compulsory - no
		 */
		@Override
		protected IStatus run(final IProgressMonitor monitor)
			{
			// Run until the queue is empty or the monitor is cancelled
			while (!m_events.isEmpty() && !monitor.isCanceled())
				{
				// Get the next event and process it
				m_events.poll().doAppend(monitor);
				}
			// A cancelled run leaves any remaining events in the queue.
			return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
			}
		}
	}
