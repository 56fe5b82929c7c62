/*
 * Log4j appender that hands log events to other configured appenders on a background Eclipse job
 * rather than on the logging thread. start resolves the appender references into an
 * IC_AppenderDispatcher. append snapshots each event and queues it on the dispatcher, which
 * schedules itself and passes each event to every started target. close runs either when called
 * directly or on the workbench PostShutdown event. It queues a null event behind the pending ones,
 * and that null event stops the targets. Once the job is cancelled, events go straight to the
 * targets on the calling thread.
 */
package com.teamcenter.rac.util.log;

import com.teamcenter.rac.util.UtilPlugin;
import com.teamcenter.rac.util.pjl.PJLToIgnore;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.async.BlockingQueueFactory;
import org.apache.logging.log4j.core.config.AppenderControl;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class AsyncAppender extends AbstractAppender implements EventHandler
{
    private List<LogEvent> events = new ArrayList<LogEvent>();
    private static final int DEFAULT_QUEUE_SIZE = 1024;

    private final BlockingQueue<LogEvent> queue;
    private final int queueSize;
    private final boolean blocking;
    private final Configuration config;
    private final AppenderRef[] appenderRefs;
    private final boolean includeLocation;
    private IC_AppenderDispatcher m_dispatcher = null;

    private final ServiceRegistration m_eventHandlerServiceRegistration;

    /**
     * Create an AsyncAppender.
     * 
     * @param name
     *            The name of the Appender.
     * @param appenderRefs
     *            The Appenders to reference.
     * @param blocking
     *            True if the Appender should wait when the queue is full.
     * @param ignoreExceptions
     *            Whether exceptions during appending are ignored.
     * @param config
     *            The Configuration.
     * @param includeLocation
     *            Indicates whether location should be passed to the Appender.
     * @param factory
     *            Creates the event queue.
     * @param properties
     *            The Appender properties.
     */
    public AsyncAppender(final String name, final AppenderRef[] appenderRefs, final boolean blocking,
            final boolean ignoreExceptions, final Configuration config, final boolean includeLocation,
            final BlockingQueueFactory<LogEvent> factory, final Property[] properties)
    {
        super(name, null, null, ignoreExceptions, properties);

        this.queue = factory.create(DEFAULT_QUEUE_SIZE);
        this.queueSize = DEFAULT_QUEUE_SIZE;

        this.blocking = blocking;
        this.config = config;
        this.appenderRefs = appenderRefs;
        this.includeLocation = includeLocation;

        final Hashtable<String, Object> hashtable = new Hashtable<String, Object>(1);
        hashtable.put("event.topics", new String[]
        { "org/eclipse/ui/Workbench/PostShutdown" });

        // Registers this appender as an OSGi EventHandler limited to the PostShutdown topic, so
        // shutdown reaches handleEvent. UtilPlugin.getDefault() must return a started plugin when
        // the appender is constructed.
        m_eventHandlerServiceRegistration = UtilPlugin.getDefault().getBundle().getBundleContext()
                .registerService(EventHandler.class.getName(), this, hashtable);

    }

    @Override
    public void start()
    {
        // Each reference is looked up by name in the configuration. Unknown names are logged and
        // skipped, and each appender found is wrapped with the reference's level and filter.
        final Map<String, Appender> appenders = config.getAppenders();
        final List<AppenderControl> appenderControls = new ArrayList<AppenderControl>();
        for (final AppenderRef appenderRef : appenderRefs)
        {
            final Appender appender = appenders.get(appenderRef.getRef());
            if (appender != null)
            {
                appenderControls.add(new AppenderControl(appender, appenderRef.getLevel(), appenderRef.getFilter()));
            }
            else
            {
                LOGGER.error("No appender named {} was configured", appenderRef);
            }
        }
        // With no resolvable targets, no dispatcher is created, so append and close then do
        // nothing.
        if (appenderControls.size() > 0)
        {
            m_dispatcher = new IC_AppenderDispatcher(appenderControls);
        }
        super.start();
    }

    @Override
    public void append(final LogEvent event) {
        // Events that arrive before start, or after start found no targets, are dropped.
        // includeLocation decides whether the snapshot keeps caller location.
        if (event != null && m_dispatcher != null) {
            // Snapshot the event before handing it to the background job.
            Log4jLogEvent logEvent = Log4jLogEvent.createMemento(event, includeLocation);
            m_dispatcher.append(logEvent);
        }
    }

    // Called on the workbench PostShutdown event.
    public void handleEvent(final Event event)
    {
        close();
    }

    public void close()
    {
        m_eventHandlerServiceRegistration.unregister();
        synchronized (this)
        {
            if(m_dispatcher != null)
                m_dispatcher.append(null);
        }
    }

    @PJLToIgnore
    private static final class IC_AppenderDispatcher extends Job
    {
        private final ConcurrentLinkedQueue<IC_Event> m_events = new ConcurrentLinkedQueue<IC_Event>();
        private final List<AppenderControl> m_appenders;
        /**
         * Set once the job is cancelled and never cleared, so from then on events bypass the
         * queue.
         */
        private boolean m_cancelled = false;

        @Override
        protected void canceling()
        {
            m_cancelled = true;
            super.canceling();
        }

        private IC_AppenderDispatcher(final List<AppenderControl> appenders)
        {
            super(IC_AppenderDispatcher.class.getName());
            m_appenders = appenders;
            setSystem(true);
            setPriority(Job.DECORATE);
        }

        private void append(final Log4jLogEvent logEvent)
        {
            // When cancelled, each event is delivered on the caller's thread to every started
            // target, and failures are swallowed. A null stop marker is ignored here, so the
            // targets are not stopped.
            if (m_cancelled)
            {
                if (logEvent != null)
                {
                    for (final AppenderControl control : m_appenders)
                    {
                        try
                        {
                            if (control.isStarted())
                                control.callAppender(logEvent);
                        }
                        catch (final Exception e)
                        {
                        }
                    }
                }
            }
            else
            {
                m_events.add(new IC_Event(m_appenders, logEvent));
                schedule();
            }
        }

        protected IStatus run(final IProgressMonitor monitor)
        {
            // Drains in FIFO order and checks the monitor before each event.
            while (!m_events.isEmpty() && !monitor.isCanceled())
            {
                final IC_Event event = m_events.poll();
                event.doAppend(monitor);
            }

            return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
        }
    }

    /**
     * Pairs one event snapshot with the list of targets; a null snapshot means stop every target.
     */
    private static final class IC_Event
    {
        private final List<AppenderControl> m_appenderControls;
        private final Log4jLogEvent m_event;

        private IC_Event(final List<AppenderControl> appenderControls, final Log4jLogEvent event)
        {
            m_appenderControls = appenderControls;
            m_event = event;
        }

        private void doAppend(final IProgressMonitor monitor)
        {
            for (final AppenderControl control : m_appenderControls)
            {
                // Each target is tried on its own, and an exception from one is swallowed so the
                // remaining targets still get the event.
                try
                {
                    // The stop marker stops each target whether or not it is started.
                    if (m_event == null)
                    {
                        control.stop();
                    }
                    else if (control.isStarted())
                    {
                        control.callAppender(m_event);
                    }
                }
                catch (final Exception e)
                {
                }
            }
        }
    }
}
