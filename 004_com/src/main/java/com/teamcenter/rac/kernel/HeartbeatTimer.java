package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * This class periodically calls {@link TCSession#heartbeat()} for connections that are not 4-tier.
 * The user can disable this heartbeat by using the "TC_disable_heartbeat" preference.
 * If the heartbeat is disabled, then the interval is set to -1, so the call will not be scheduled.
 */
public class HeartbeatTimer implements EventHandler
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(HeartbeatTimer.class);

    /**
     * A non-empty value of this preference disables the heartbeat; a null or empty value enables
     * it.
     */
    public static final String HEARTBEAT_ENABLED_PREF = "TC_disable_heartbeat";
    public static final String HEARTBEAT_ENABLED_PREF_EVENT_TOPIC = "com/teamcenter/rac/kernel/TCPreferenceService/TC_disable_heartbeat";
    public static final int DEFAULT_HEARTBEAT_INTERVAL = 12;

    /**
     * The interval for the heartbeat in minutes.
     */
    private int m_interval = 0;
    private HeartbeatTimerJob m_job;

    public void handleEvent(final Event event)
    {
        if (event.getTopic().equals("com/teamcenter/rac/aifrcp/event/Session/Login/Post"))
        {
            // In 4-tier no job is created, so later preference events do nothing.
            if (!TCSession.isFourTier())
            {
                // The job is created but not scheduled here. Scheduling waits until a preference
                // event sets the interval.
                m_job = new HeartbeatTimerJob((TCSession) event.getProperty(TCSession.class.getName()));
            }
            else
            {
                m_tcLogger.debug("Disabled due to 4-tier.");
            }
        }
        else if (event.getTopic().equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Pre"))
        {
            if (m_job != null)
            {
                m_job.cancel();
                m_job = null;
            }

            // With the interval at 0, a job run that is still in progress will not reschedule
            // itself.
            m_interval = 0;
        }
        else if (event.getTopic().equals("com/teamcenter/rac/kernel/TCPreferenceService/PREFERENCES_LOADED_FROM_SERVER")
                || event.getTopic().equals(HEARTBEAT_ENABLED_PREF_EVENT_TOPIC))
        {
            getInterval(event);
        }
        else
        {
            // Any other topic throws, so this handler must be subscribed only to the four topics
            // above.
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    /**
     * This method reads the {@value #HEARTBEAT_ENABLED_PREF} value to get the interval at which the heartbeat will need to be called.
     * If it is disabled the interval will be set to -1 as not to schedule the heartbeat. Otherwise the interval will be set to {@link #DEFAULT_HEARTBEAT_INTERVAL}
     * and the heartbeat will be scheduled.
     * @param event the preference event.
     */
    private void getInterval(final Event event)
    {
        if (m_job != null) // No job is created in 4-tier.
        {
            final TCPreferenceService service = (TCPreferenceService) event.getProperty(TCPreferenceService.class.getName());
            final String disableHeartbeatValue = service.getStringValue(HEARTBEAT_ENABLED_PREF);
            if (disableHeartbeatValue == null || disableHeartbeatValue.isEmpty())
            {
                m_interval = DEFAULT_HEARTBEAT_INTERVAL;
                m_job.scheduleJob();
            }
            else
            {
                // A negative interval also stops a running job from rescheduling itself.
                m_interval = -1;
                m_job.cancel();
            }
        }
    }

    /**
     * This job runs the heartbeat and reschedules it based on the interval set.
     */
    private class HeartbeatTimerJob extends Job
    {
        private final TCSession m_session;

        private HeartbeatTimerJob(final TCSession session)
        {
            super(HeartbeatTimerJob.class.getSimpleName());

            m_session = session;

            setSystem(true);
            setPriority(Job.DECORATE);
            // Sharing the session's operation rule keeps the heartbeat from running at the same
            // time as other jobs that hold that rule.
            setRule(m_session.getOperationJobRule());
        }

        @Override
        protected IStatus run(final IProgressMonitor monitor)
        {
            m_tcLogger.debug("Calling FLEX Heartbeat ... ");
            try
            {
                m_session.heartbeat();
            }
            catch (final TCException exception)
            {
                // A failed heartbeat is only logged, and the job still reschedules itself.
                m_tcLogger.info(exception.getClass().getName(), exception);
            }

            // Reschedule as long as we were not canceled.
            if (!monitor.isCanceled())
            {
                scheduleJob();
            }

            return !monitor.isCanceled() ? Status.OK_STATUS : Status.CANCEL_STATUS;
        }

        private void scheduleJob()
        {
            if (m_interval > 0) // Only schedule if it is enabled (greater than 0).
            {
                // With the default of 12 minutes this is 12 * 60 * 1000 = 720000 ms. The long
                // literals keep the product out of int arithmetic.
                schedule(m_interval * 60L * 1000L); // Convert to milliseconds (from minutes).
            }
        }
    }
}
