package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFSessionSuspensionListener;
import com.teamcenter.rac.util.log.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Timer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class handles periodic refresh notify pulls by queuing
 * <code>session.refreshNotifyPull(true)</code> when the timer expires.
 * <P>
 * The pull interval may be changed by calling <code>setInterval()</code> and passing in the desired pull
 * interval in minutes.
 * </p>
 * <p>
 * Timed pulling may be disabled and re-enabled with <code>setRefreshNotifyPullEnabled()</code>, and re-engaged
 * with <code>continueAutomaticPull()</code>.
 * </p>
 * 
 * @see TCSession
 *
 */
public class RefreshNotifyPullTimer implements ActionListener, PropertyChangeListener, InterfaceAIFSessionSuspensionListener
{
    private static final Logger logger = Logger.getLogger(RefreshNotifyPullTimer.class);

    static
    {
        // Raises the logger to DEBUG when the RefreshNotify debug switch is on, unless debug is
        // already enabled.
        if (!logger.isDebugEnabled())
        {
            if (Debug.isOn("RefreshNotify"))
            {
                logger.setLevel(Level.DEBUG);
            }
        }
    }

    private int DEFAULT_INTERVAL = 15; // minutes
    private int IDLE_STATE = 0; // ie: session is idle
    private int BUSY_STATE = 1;
    /**
     * Counts as busy in actionPerformed (>= BUSY_STATE) and is never reset to IDLE_STATE after a
     * pull.
     */
    private int DONOT_CHECK = 2;
    private int interval;
    private TCSession session;
    private int sessionWasBusy = DONOT_CHECK;
    protected boolean amActive = true;
    private boolean pausedBySuspension = false;

    private Timer myTimer;

    /**
     * Constructor: A. May be called with interval <= 0 to imply use default interval (15 minutes) B. Initializes but
     * does not necessarily start the timer,
     * <p>
     * the next pull is only scheduled if <code>in_active</code> is true
     * 
     * @param in_session
     *            The session for which this timer was created.
     * @param in_active
     *            True to start the timer, false to <b>not</b> start the timer.
     * @param in_minutes
     *            Pulling interval. Specify as <= 0 to force the default 15 minutes.
     */
    public RefreshNotifyPullTimer(TCSession in_session, boolean in_active, int in_minutes)
    {
        session = in_session;

        if (in_minutes > 0)
        {
            interval = in_minutes;
        }
        else
        {
            interval = DEFAULT_INTERVAL;
        }

        amActive = in_active;

        if (logger.isDebugEnabled())
        {
            logger.debug("RefreshNotifyPullTimer: interval= " + interval + " active=" + amActive);
        }

        // Minutes to milliseconds; the default 15 gives 900000. The Swing Timer uses this as both
        // its first and its repeat delay.
        int milliSeconds = interval * 60 * 1000;

        myTimer = new Timer(milliSeconds, this);
        if (amActive)
        {
            myTimer.start();
        }

        // Starts as busy so the first expiry pulls even if no STATE event has arrived yet.
        sessionWasBusy = BUSY_STATE;
        session.addStateChangeListener(this);
        session.addAIFSessionSuspensionListener(this);
    }

    /**
     * get method: get the pulling interval.
     * 
     * @return pulling interval.
     */
    public int getInterval()
    {
        return interval;
    }

    /**
     * set method: Set the pulling interval.
     * 
     * @param in_interval
     *            Interval in minutes. Specify as an int <= 0 to force the default period of 15 minutes.
     */
    public void setInterval(int in_interval)
    {
        // Compared with the raw argument, so a non-positive value while already at the default
        // still counts as a change and restarts a running timer.
        boolean changed = (in_interval != interval);

        if (in_interval > 0)
        {
            interval = in_interval;
        }
        else
        {
            interval = DEFAULT_INTERVAL;
        }

        if (logger.isDebugEnabled())
        {
            logger.debug("setInterval: timer = " + ((myTimer != null && myTimer.isRunning()) ? "on" : "off") + " amActive= "
                    + amActive);
        }

        if (changed && myTimer != null)
        {
            // Apply the new delay
            int milliSeconds = interval * 60 * 1000;
            // The initial delay applies after restart and the delay applies to repeats, so both
            // must change together.
            myTimer.setInitialDelay(milliSeconds);
            myTimer.setDelay(milliSeconds);

            if (myTimer.isRunning())
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("setInterval: re-snooze .... (" + Integer.toString(milliSeconds) + ")");
                }
                myTimer.stop();
                // Restarting makes the new delay count from now rather than from the last tick.
                myTimer.restart();
            }
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("setInterval: timer = " + ((myTimer != null && myTimer.isRunning()) ? "on" : "off") + " amActive= "
                    + amActive);
        }
    }

    /**
     * get accessor: Returns whether or not timed pulling attempts are enabled.
     * 
     * @return true if timed pulling is enabled.
     */
    public boolean isRefreshNotifyPullEnabled()
    {
        return amActive;
    }

    /**
     * set accessor: Enables or disables timed pulling. If <code>in_active</code> is false the timer is stopped.
     * 
     * @param in_active
     *            Enabled - true, disabled - false.
     */
    public void setRefreshNotifyPullEnabled(boolean in_active)
    {
        boolean changed = in_active != amActive;

        if (logger.isDebugEnabled())
        {
            logger.debug("setRefreshNotifyPullEnabled: timer = " + ((myTimer != null && myTimer.isRunning()) ? "on" : "off")
                    + " amActive= " + amActive);
        }

        amActive = in_active;

        // Only a real off-to-on or on-to-off transition touches the timer; repeating the current
        // setting does nothing.
        if (changed && amActive)
        {
            if (myTimer == null)
            {
                int milliSeconds = interval * 60 * 1000;
                if (logger.isDebugEnabled())
                {
                    logger.debug("setRefreshNotifyPullEnabled: new timer.... ");
                }

                myTimer = new Timer(milliSeconds, this);
                myTimer.start();
            }
            else if (!myTimer.isRunning())
            {
                if (logger.isDebugEnabled())
                {
                    int milliSeconds = interval * 60 * 1000;
                    logger.debug("setRefreshNotifyPullEnabled: snooze .... (" + Integer.toString(milliSeconds) + ")");
                }
                // restart waits a full initial delay before the next tick.
                myTimer.restart();
            }
        }
        else if (changed && !amActive)
        {
            if (myTimer != null && myTimer.isRunning())
            {
                myTimer.stop();
            }
        }

        if (logger.isDebugEnabled())
        {
            logger.debug("setRefreshNotifyPullEnabled: timer = " + ((myTimer != null && myTimer.isRunning()) ? "on" : "off")
                    + " amActive= " + amActive);
        }
    }

    /**
     * Enables timed pulling and restarts the timer if it is not running.
     */
    public void continueAutomaticPull()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("continueAutomaticPull: timer = " + ((myTimer != null && myTimer.isRunning()) ? "on" : "off")
                    + " amActive= " + amActive);
        }

        amActive = true;

        // Unlike setRefreshNotifyPullEnabled, this restarts a stopped timer even when amActive was
        // already true, and leaves a running timer alone.
        if (myTimer != null && !myTimer.isRunning())
        {
            if (logger.isDebugEnabled())
            {
                int milliSeconds = interval * 60 * 1000;
                logger.debug("continueAutomaticPull: snooze .... (" + Integer.toString(milliSeconds) + ")");
            }
            myTimer.restart();
        }
    }

    // Action Methods
    /**
     * action listener method - on timer expiration do pulling.
     * 
     * @param e
     *            the event
     */
    public void actionPerformed(ActionEvent e)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("RefreshNotifyPullTimer.actionPerformed: amActive=" + (amActive ? "(true)" : "(false)")
                    + " busy state= " + sessionWasBusy);
        }

        try
        {

            // Only do a pull when active, the session was busy and it is not suspended.
            if (amActive && sessionWasBusy >= BUSY_STATE && !session.isSessionSuspended())
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("RefreshNotifyPullTimer: pulling ....");
                }

                // Stop the timer
                myTimer.stop();

                // Queue a refresh notify pull.
                session.queueOperation(new AbstractAIFOperation()
                {
                    // The pull runs as a queued session operation instead of on the Swing event
                    // thread where the timer fires.
                    public void executeOperation()
                    {
                        session.refreshNotifyPull(true);
                    }
                });

                // Set the current mode to idle state unless checking is disabled.
                if (sessionWasBusy != DONOT_CHECK)
                {
                    // The next pull now needs a new busy STATE event.
                    sessionWasBusy = IDLE_STATE;
                }
            }
        }
        catch (Exception ex)
        {
            // Failures are only logged; if they occur before the stop, the timer keeps running and
            // tries again on the next tick.
            logger.debug(ex.getClass().getName(), ex);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug("RefreshNotifyPullTimer.actionPerformed: amActive=" + (amActive ? "(true)" : "(false)")
                    + " busy state= " + sessionWasBusy);
        }
    }

    /**
     * Listens for state changes on our session
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Filter out anything not associated with my session
        final Object sender = evt.getSource();

        // if none of my business return
        if (sender == null || sender != session)
            return;

        String propertyName = evt.getPropertyName();
        if (propertyName != null && propertyName.equals("STATE"))
        {
            // A false STATE value means busy and is recorded. Becoming idle does not clear
            // sessionWasBusy. The cast requires a Boolean value.
            Boolean newvalue = (Boolean) evt.getNewValue();

            if (newvalue != null && newvalue == false)
            {
                // then we are now busy ...
                sessionWasBusy = BUSY_STATE;
            }

            if (logger.isDebugEnabled())
            {
                logger.debug("RefreshNotifyPullTimer.propertyChange: busy state= " + sessionWasBusy + " idle state="
                        + (newvalue != null && newvalue.booleanValue() ? "idle" : "busy"));
            }
        }
    }

    // session suspension
    public boolean isSessionSuspendable()
    {
        // Always allows suspension; the timer is stopped on suspend and restarted on resume.
        return true;
    }

    public void sessionBeingSuspended()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("RefreshNotifyPullTimer.sessionBeingSuspended: timer = "
                    + ((myTimer != null && myTimer.isRunning()) ? "on" : "off") + " amActive= " + amActive);
        }
    }

    public void sessionResumed() throws Exception
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("RefreshNotifyPullTimer.sessionResumed: timer = "
                    + ((myTimer != null && myTimer.isRunning()) ? "on" : "off") + " amActive= " + amActive);
        }

        // Has an effect only if suspension had disabled pulling; it then restarts the existing
        // timer with a full delay.
        if (pausedBySuspension)
        {
            pausedBySuspension = false;
            setRefreshNotifyPullEnabled(true);
        }
    }

    public void sessionSuspended() throws Exception
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("RefreshNotifyPullTimer.sessionSuspended: timer = "
                    + ((myTimer != null && myTimer.isRunning()) ? "on" : "off") + " amActive= " + amActive);
        }

        // Stops the timer so no pull fires while the session is suspended.
        if (amActive)
        {
            pausedBySuspension = true;
        }
        setRefreshNotifyPullEnabled(false);
    }
}
