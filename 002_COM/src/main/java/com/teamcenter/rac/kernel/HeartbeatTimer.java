/*
 * Keeps a server heartbeat running while a session is open, driven by OSGi events. At login it
 * builds a background job, except in four-tier mode. Preference events then either start it on a
 * twelve-minute cycle or cancel it. At logout the job is cancelled and dropped. Once started, the
 * job reschedules itself after each run until it is cancelled or the interval is no longer
 * positive.
 */
package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class HeartbeatTimer implements EventHandler
{
    private static final Logger logger = Logger.getLogger(HeartbeatTimer.class);

    /**
     * Any non-empty value of this preference stops the heartbeat; a missing or empty value runs
     * it.
     */
    public static final String HEARTBEAT_ENABLED_PREF = "TC_disable_heartbeat";

    public static final String HEARTBEAT_ENABLED_PREF_EVENT_TOPIC = "com/teamcenter/rac/kernel/TCPreferenceService/TC_disable_heartbeat";

    public static final int DEFAULT_HEARTBEAT_INTERVAL = 12; // minutes

    /**
     * Minutes between heartbeats. It is 0 before any preference is read and after logout, 12 while
     * enabled, and -1 once the preference stops the heartbeat. Only values above 0 schedule a run.
     */
    private int m_interval = 0;

    private HeartbeatTimerJob m_job = null;

    public HeartbeatTimer()
    {
    }

    @Override
    public void handleEvent(Event event)
    {
        if (event.getTopic().equals("com/teamcenter/rac/aifrcp/event/Session/Login/Post"))
        {
            if (!TCSession.isFourTier())
            {
                // The job is only created here; it does not run until a preference event schedules
                // it.
                m_job = new HeartbeatTimerJob((TCSession) event.getProperty(TCSession.class.getName()));
            }
            else
            {
                logger.debug("Disabled due to 4-tier.");
            }
        }
        else if (event.getTopic().equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Pre"))
        {
            if (m_job != null)
            {
                m_job.cancel();
                m_job = null;
            }
            // Resetting the interval means a run that is already under way does not reschedule
            // itself after logout.
            m_interval = 0;
        }
        else if (event.getTopic().equals("com/teamcenter/rac/kernel/TCPreferenceService/PREFERENCES_LOADED_FROM_SERVER") || event.getTopic().equals(HEARTBEAT_ENABLED_PREF_EVENT_TOPIC))
        {
            // Runs both when preferences first load from the server and whenever the heartbeat
            // preference changes, so the setting takes effect while the client is running.
            getInterval(event);
        }
        else
        {
            // Any topic not handled above raises IllegalArgumentException.
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    private void getInterval(Event event)
    {
        // Preference events arriving before login, or in four-tier mode, are ignored because no
        // job exists.
        if (m_job != null)
        {
            final TCPreferenceService tcPrefService = (TCPreferenceService) event.getProperty(TCPreferenceService.class.getName());
            final String heartbeatPref = tcPrefService.getStringValue(HEARTBEAT_ENABLED_PREF);
            if ((heartbeatPref == null) || heartbeatPref.isEmpty())
            {
                m_interval = DEFAULT_HEARTBEAT_INTERVAL;
                // Scheduling an already scheduled Eclipse job does not add a second run, so
                // repeated preference events keep a single heartbeat cycle.
                m_job.scheduleJob();
            }
            else
            {
                m_interval = -1;
                m_job.cancel();
            }
        }
    }

    private class HeartbeatTimerJob extends Job
    {
        private final TCSession m_session;

        private HeartbeatTimerJob(TCSession session)
        {
            super(HeartbeatTimerJob.class.getSimpleName());
            m_session = session;

            // A system job at BUILD priority runs in the background without being shown to the
            // user. The session's operation rule keeps it from running at the same time as other
            // jobs holding conflicting rules.
            setSystem(true);
            setPriority(Job.BUILD);
            setRule(session.getOperationJobRule());
        }

        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            logger.debug("Calling FLEX Heartbeat ... ");

            try
            {
                m_session.heartbeat();
            }
            catch (TCException e)
            {
                // A failed heartbeat is only logged; the job still reschedules.
                logger.info(e.getClass().getName(), e);
            }

            if (!monitor.isCanceled())
            {
                scheduleJob();
            }
            return !monitor.isCanceled() ? Status.OK_STATUS : Status.CANCEL_STATUS;
        }

        private void scheduleJob()
        {
            if (m_interval > 0)
            {
                // Converts minutes to milliseconds: 12 × 60 × 1000 = 720000 ms until the next run.
                schedule(m_interval * 60L * 1000L);
            }
        }
    }
}
