package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Timer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Drives periodic refreshes with a Swing timer, so actionPerformed runs on the event dispatch
 * thread. A refresh happens only if the session reported busy since the last one. Each timer-fired
 * refresh stops the timer, and a start or continue call must arm it again.
 */
public class AutomaticRefreshTimer implements ActionListener, PropertyChangeListener
{
	private static final Logger logger = Logger.getLogger(AutomaticRefreshTimer.class);
    static
	{
		// Raise the logger to DEBUG when the RefreshNotify debug flag is on, unless debug output
		// is already enabled.
		if(!logger.isDebugEnabled() && Debug.isOn("RefreshNotify"))
			logger.setLevel(Level.DEBUG);
	}
	
	// Default interval (min.)
    private int DEFAULT_INTERVAL = 10;

    // States
    private int IDLE_STATE = 0;
    private int BUSY_STATE = 1;
    private int DONOT_CHECK = 2;
    
    // Amount of time to snooze after a refresh or non-refresh
    private int waiting;
    
    // Interval between refreshes;
    private int interval;
    
    // objects not to refresh past this number
    private int listLimit;
    
    private TCSession session;
    /**
     * The constructor overwrites this with BUSY_STATE, so the first tick refreshes without waiting
     * for a state event.
     */
    private int sessionWasBusy = DONOT_CHECK;
    
    protected boolean amActive = false;
    
    private javax.swing.Timer myTimer;

    
    /**
     * Constructor that registers this object as a state change
     * listener of the session. The timer is not started here.
     * @param session session to refresh
     * @param initTime amount of time to snooze initially (min.)
     * @param intTime amount of time to snooze between refreshes (min.)
     * @param listLimit objects not to refresh past this number
     */
    public AutomaticRefreshTimer( TCSession session, int initTime, int intTime, int listLimit )
    {
        this.session = session;
        // Set the initial waiting time
        waiting = initTime;
        // Negative initial waits clamp to 0. A non-positive interval falls back to
        // DEFAULT_INTERVAL (10 min).
        if( waiting < 0 )
            waiting = 0;
        
        // Set the timer interval,
        if( intTime > 0 )
            interval = intTime;
        else
            interval = DEFAULT_INTERVAL;
        
        this.listLimit = listLimit;
        amActive = false;
        
        // software busy?
        sessionWasBusy = BUSY_STATE;

        session.addStateChangeListener(this);
        if (logger.isDebugEnabled()) {
        	logger.debug("AutomaticRefreshTimer: waiting time= " + waiting 
        			+ " interval=" + interval
        			+ " limit=" + this.listLimit );
        }
    }

    
    public int getWaitingTime()
    {
    	return waiting;
    }
    
    public void setWaitingTime( int value )
    {
    	int currentValue = waiting;
		int newValue = value;
		boolean valueChanged = (newValue != currentValue);
		
        if( value >= 0 )
            waiting = value;
        else
            waiting = 0;

		if (logger.isDebugEnabled()) 
		{			
			logger.debug("setWaitingTime: timer = " + ((myTimer != null && myTimer.isRunning())?"on":"off") + " amActive= " + amActive);
		}
		
		// A refresh is already in progress. Re-snooze
		if (valueChanged && myTimer != null)
		{
		    // Minutes become milliseconds, e.g. 5 min gives 300000 ms. A new initial delay only
		    // applies when the timer is next started, hence the restart below.
		    int delayValue = waiting * 60 * 1000;
		    myTimer.setInitialDelay(delayValue);
		    
		    if (myTimer.isRunning())
		    {
				if (logger.isDebugEnabled()) 
				{
					logger.debug("setWaitingTime: initial snooze .... (" + Integer.toString(delayValue) + ")");
				}
				myTimer.stop();
				myTimer.restart();
		    }
		}
		
		if (logger.isDebugEnabled()) 
		{			
			logger.debug("setWaitingTime: timer = " + ((myTimer != null && myTimer.isRunning())?"on":"off") + " amActive= " + amActive);
		}
    }
    
    public void startAutomaticRefresh()
    {
		if (logger.isDebugEnabled()) 
		{			
			logger.debug("startAutomaticRefresh: timer = " + ((myTimer != null && myTimer.isRunning())?"on":"off") + " amActive= " + amActive);
		}

		amActive = true;
		
		// Create and Refresh
		if (myTimer == null)
		{
			// A fresh timer fires first after the waiting time, then every interval. A 10-minute
			// interval gives a repeat delay of 600000 ms.
			int initialDelay = waiting * 60 * 1000;
			int delay  = interval * 60 * 1000;
			if (logger.isDebugEnabled()) 
			{
				logger.debug("startAutomaticRefresh: new timer .... initial delay = (" + Integer.toString(initialDelay) + ")");
			}
			
			myTimer = new javax.swing.Timer(delay, this);
		    myTimer.setInitialDelay(initialDelay);
		    myTimer.start();
		}
		
		// Snooze and Refresh 
		else if (!myTimer.isRunning())
		{
			if (logger.isDebugEnabled()) 
		    {
		    	int delayValue = waiting * 60 * 1000;
				logger.debug("startAutomaticRefresh: snooze .... (" + Integer.toString(delayValue) + ")");
		    }
		    int delayValue = waiting * 60 * 1000;
		    myTimer.setInitialDelay(delayValue);
		    myTimer.restart();
		}
    }

    /**
     * Disable the automatic refresh by stopping the timer if
     * already started.
     */
    public void stopAutomaticRefresh()
    {
		if (logger.isDebugEnabled()) 
		{			
			logger.debug("stopAutomaticRefresh: timer = " + ((myTimer != null && myTimer.isRunning())?"on":"off") + " amActive= " + amActive);
		}

	    amActive = false;
	    if( myTimer != null && myTimer.isRunning() )
	    	myTimer.stop();
    }
    
    public void continueAutomaticRefresh()
    {
		if (logger.isDebugEnabled()) 
		{			
			logger.debug("continueAutomaticRefresh: timer = " + ((myTimer != null && myTimer.isRunning())?"on":"off") + " amActive= " + amActive);
		}

		amActive = true;
		
		// Create and Refresh
		if (myTimer == null)
		{
			int delay  = interval * 60 * 1000;
			if (logger.isDebugEnabled()) 
			{
				logger.debug("continueAutomaticRefresh: new timer .... initial delay = (" + Integer.toString(delay) + ")");
			}
			
			myTimer = new javax.swing.Timer(delay, this);
		    // Resuming also uses the full interval as the first delay, so the next refresh comes a
		    // whole interval after this call, not after the initial waiting time.
		    myTimer.setInitialDelay(delay);
		    myTimer.start();
		}
		
		// Snooze and Refresh 
		else if (!myTimer.isRunning())
		{
			int delay  = interval * 60 * 1000;
			if (logger.isDebugEnabled()) 
		    {
				logger.debug("continueAutomaticRefresh: snooze .... (" + Integer.toString(delay) + ")");
		    }
		    myTimer.setInitialDelay(delay);
		    myTimer.restart();
		}
    }

    public void setInterval( int value )
    {
    	int currentValue = interval;
		int newValue = value;
		boolean valueChanged = (newValue != currentValue);
		
        // Set current interval
		if( value > 0 )
            interval = value;
        else
            interval = DEFAULT_INTERVAL;

		if (logger.isDebugEnabled()) 
		{			
			logger.debug("setInterval: timer = " + ((myTimer != null && myTimer.isRunning())?"on":"off") + " amActive= " + amActive);
		}
		
		// A refresh is already in progress. Re-snooze
		if (valueChanged && myTimer != null)
		{
		    int delayValue = interval * 60 * 1000;
		    // setDelay changes the spacing of later ticks. Restarting a running timer also applies
		    // its current initial delay again, which is the waiting time or the interval depending
		    // on which start method ran last.
		    myTimer.setDelay(delayValue);
		    
		    if (myTimer.isRunning())
		    {
				if (logger.isDebugEnabled()) 
				{
					logger.debug("setInterval: re-snooze .... (" + Integer.toString(delayValue) + ")");
				}
				myTimer.stop();
				myTimer.restart();
		    }
		}
		
		if (logger.isDebugEnabled()) 
		{			
			logger.debug("setInterval: timer = " + ((myTimer != null && myTimer.isRunning())?"on":"off") + " amActive= " + amActive);
		}
    }

    public void setListLimit( int value )
    {
    	listLimit = value;
    }

    /**
     * The action performed for the timer. This method will
     * refresh the notified components when the session has been
     * busy since the last refresh and is not suspended.
     * @param ev event
     */
    public void actionPerformed(ActionEvent ev)
    {
    	if (logger.isDebugEnabled()) 
    	{
    		logger.debug("AutomaticRefreshTimer.actionPerformed: amActive=" + (amActive?"(true)":"(false)") + " busy state= " + sessionWasBusy);
    	}
    	
    	// In the check below, DONOT_CHECK also passes and is never reset to idle, so in that state
    	// every tick refreshes.
    	try
    	{
    		// Only if session is active
			if (amActive && (sessionWasBusy >= BUSY_STATE) && ! session.isSessionSuspended())  
			{
				if (logger.isDebugEnabled()) 
				{
					logger.debug("AutomaticRefreshTimer: calling refresh....");
				}

				// A timer tick carries a non-null event. Stopping first clears amActive, so no
				// later tick refreshes until the timer is started again. A direct call with null
				// leaves the timer running.
				if (ev != null)
				{
					stopAutomaticRefresh();
				}
				
				// listLimit is passed through exactly as last set.
				session.refreshNotifiedComponents( null, listLimit );
				if (sessionWasBusy != DONOT_CHECK)
				{
					sessionWasBusy = IDLE_STATE;
				}
			}
    	}
    	catch( Exception ex2 )
    	{
		   // Refresh failures are only logged at debug level and not rethrown. After a timer tick
		   // the timer stays stopped.
		   logger.debug(ex2.getClass().getName(), ex2);
    	}
		
		if (logger.isDebugEnabled()) 
		{			
			logger.debug("AutomaticRefreshTimer.actionPerformed: amActive=" + (amActive?"(true)":"(false)") + " busy state= " + sessionWasBusy);
		}
    }

    /**
     * Property change event received from TCSession.
     * The event handler filters which TC session is
     * generating the event, the state property name, and the
     * new value indicating whether the software is busy(false) or idle(true).
     * @param evt property change generated when the session state changes
     */
    public void propertyChange( PropertyChangeEvent evt )
    {
		Object src = evt.getSource();
    	if( src != null  &&  src == session) 
    	{
    	    String PropName = evt.getPropertyName();
    	    if( PropName != null &&  PropName.equals("STATE") ) {
    				// A false STATE value means the session became busy. A true (idle) value
    				// leaves the flag as it is, so the next tick still sees any busy period since
    				// the last refresh.
    				Boolean myBool = (Boolean)evt.getNewValue();
    				if (myBool != null && myBool == false )
    				{
    					sessionWasBusy = BUSY_STATE;
    				}
    				
    				if (logger.isDebugEnabled()) 
    				{				
    					logger.debug("AutomaticRefreshTimer.propertyChange: busy state= " + sessionWasBusy + " idle state=" + ((myBool != null && myBool == true )?"idle":"busy"));
    				}
    	    }
    	}
    }
    
    
}
