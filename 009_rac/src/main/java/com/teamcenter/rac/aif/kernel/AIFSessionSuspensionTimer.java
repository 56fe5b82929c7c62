package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.util.log.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Swing timer that asks the registered listeners whether the session may be suspended, then
 * suspends it. Ticks run on the event thread.
 */
public class AIFSessionSuspensionTimer implements ActionListener 
{
	private static final Logger logger = Logger.getLogger(AIFSessionSuspensionTimer.class);
	private AbstractAIFSession aSession;
	private Timer timer;
	private int timerDelay = 30;
	private final Vector sesSuspensionListeners = new Vector();
	private InterfaceAIFSessionSuspensionListener portalRef;
	
	public AIFSessionSuspensionTimer(AbstractAIFSession session)
	{
		// The default is 6 * 60 = 360 minutes, which is 21,600,000 ms.
		this(session, 6 * 60);
	}
		
	// This constructor is used to set the delay time if it is not the default
	// timeout.  Can be used for debug if it is desired to have a quick timeout.
	public AIFSessionSuspensionTimer(AbstractAIFSession session, int time)
	{
		// The time is given in minutes. The int product overflows above 35791 minutes.
		timerDelay = time * 60 * 1000;
		timer = new Timer(timerDelay, this);
		aSession = session;
	}
	
	   
	/*
	 * Adds the specified session suspension listener to receive sesison suspension
	 * events from this object.
	 */
	public void addSessionSuspensionListener(InterfaceAIFSessionSuspensionListener listener)
	{
		if(!sesSuspensionListeners.contains(listener))
		{
			if(Debug.isOn("session_suspension"))
				logger.info("Session Suspension - Adding session suspension listener!");
			
			// Only one portal is kept, and a later one replaces it. The portal is never asked
			// whether suspension is allowed. It is not told of being suspended or resumed, only of
			// the suspension itself.
			if(listener instanceof AIFPortal)
			{
				// The portal is kept apart so that it is the last to be notified
				// of the suspension.
				portalRef = listener;
			}
			else
			{
				// Duplicates are ignored, and registration order decides notification order.
				sesSuspensionListeners.addElement(listener);
			}
		}
	}
	
	/*
	 * Removes the specified session suspension listener so that it no longer 
	 * receives events from this object.  This method performs no function,
	 * nor does it throw an exception, if the listener specified 
	 * by the argument was not previously added to this object.
	 * If the listener argument is null, no exception is thrown and no action
	 * is performed.
	 */
	public void removeSessionSuspensionListener(InterfaceAIFSessionSuspensionListener listener)
	{
		if(listener == null) return;
			
		if(sesSuspensionListeners.contains(listener))
		{
			if(Debug.isOn("session_suspension"))
				logger.info("Session Suspension - Removing session suspension listener!");
			
			// Only list entries are removed. A registered portal stays.
			sesSuspensionListeners.removeElement(listener);
		}
		else
		{
			if(Debug.isOn("session_suspension"))
				logger.info("Session Suspension - *NOT* Removing session suspension listener!");
		}
	}
	
	
	
	/**
	 * In order for a session to be suspended all listeners must be willing to 
	 * allow the session to become inactive.  This is checked with one call
	 * from this class when the timer goes off.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if(Debug.isOn("session_suspension"))
		{
			logger.info("Session Suspension Timer Went Off!");
			
			if(aSession.isSessionSuspended())
				logger.info("Timer Went off a session is already suspended!");
			else
				logger.info("Timer Went off a session is *NOT* already suspended!");
		}
			
		notifySessionSuspensionListeners();
	}
	
	public void notifySessionResumed()
	{
		if(Debug.isOn("session_suspension"))
			logger.info("AIFSessionSuspensionTimer - Notifying observers of session resumption");
		
		int sl = sesSuspensionListeners.size();
		
		// Iterates a snapshot in registration order. A failing listener does not stop the others.
		Object[] array = sesSuspensionListeners.toArray();
		
		InterfaceAIFSessionSuspensionListener sslISSS = null;
		for(int i = 0; i < sl; i++)
		{
			try
			{
				sslISSS = (InterfaceAIFSessionSuspensionListener)array[i];
				sslISSS.sessionResumed();
			}
			catch(Exception e)
			{ 
				if(Debug.isOn("session_suspension"))
				{
                    logger.error("AIFSessionSuspensionTimer - Caught exception while notifying of resume", e);
				}
			}

		}
	}
	
	public void notifySessionBeingSuspended()
	{
		if(Debug.isOn("session_suspension"))
			logger.info("AIFSessionSuspensionTimer - Notifying observers of session being suspended");
		
		int sl = sesSuspensionListeners.size();
		
		try
		{                                                                                           
			InterfaceAIFSessionSuspensionListener sslISSS;
			// Listeners are called in reverse registration order. The first exception stops the
			// remaining ones.
			for(ListIterator it = sesSuspensionListeners.listIterator(sl); it.hasPrevious();)
			{
				sslISSS = (InterfaceAIFSessionSuspensionListener)it.previous();
				sslISSS.sessionBeingSuspended();
			}
		}
		catch(Exception e)
		{
			if(Debug.isOn("session_suspension"))
				logger.info("Caught exception while notifying session suspension listeners", e);
		}
	}
	
	public void notifySessionSuspended()
	{
		if(Debug.isOn("session_suspension"))
			logger.info("AIFSessionSuspensionTimer - Notifying observers of session suspended");
		
		int sl = sesSuspensionListeners.size();
		
		try
		{
			// Listeners are notified in reverse order of registration.
			// The Last observer to be notified should be the Portal's
			InterfaceAIFSessionSuspensionListener sslISSS;
			for(ListIterator it = sesSuspensionListeners.listIterator(sl); it.hasPrevious();)
			{
				sslISSS = (InterfaceAIFSessionSuspensionListener)it.previous();
				sslISSS.sessionSuspended();
			}
			// Any earlier listener exception means the portal is not notified either.
			portalRef.sessionSuspended();
		}
		catch(Exception e)
		{
			if(Debug.isOn("session_suspension"))
				logger.info("Caught exception while notifying session suspension listeners");
		}
	}
	
	
	/* Starts the timer */
	public void startTimer()
	{
		if(Debug.isOn("session_suspension"))
			logger.info("Session Suspension Timer started");
		
		timer.start();
	}

	
	/* Wipes the timer clean and restarts it */
	public void resetTimer()
	{
		timer.restart();
	}
	
	
	/* Sets the delay of the timer.  Minutes may be any number of minutes */
	public void setDelayTime(int minutes)
	{
		// The initial and repeat delays are set together, and the countdown starts over.
		timerDelay = minutes * 60 * 1000;	// Time delay in milliseconds
		timer.setInitialDelay(timerDelay);
		timer.setDelay(timerDelay);
		resetTimer();
	}
	
	
	/* Returns the delay time in minutes */
	public int getDelayTime()
	{
		// Integer division truncates, so 90,000 ms reads back as 1 minute.
		return timerDelay/(60*1000);
	}
	
	
	/* Stops the timer */
	public void stopTimer()
	{
		timer.stop();
	}
	
	
	/* Returns the session associated to this object */
	public AbstractAIFSession getSession()
	{
		return aSession;
	}
	
	
	private void notifySessionSuspensionListeners()
	{
		// If the session is already suspended then do nothing.  This method should 
		// only suspend an active session.
		if(aSession.isSessionSuspended())
			return;
		
		if(verifySessionSuspendable())
		{
			// Listeners are warned before the session suspends. If suspend() throws, the timer
			// keeps running and the "suspended" notice is not sent.
			notifySessionBeingSuspended();
			
			try
			{
				aSession.suspend();	
				timer.stop();	// Once the session has been suspended steps should be taken to 
								// prevent the session from being suspended from subsequent timer ticks.
				
				// Notify to take necessary steps to suspend.
				notifySessionSuspended();
			}
			catch(Exception e)
			{
				if(Debug.isOn("session_suspension"))
					logger.error("Exception", e);
			}
		}	
	}
	
	
	/**
	 * All listeners must agree, and the first refusal ends the loop. With no listeners the answer
	 * is false, so the session never suspends.
	 */
	private boolean verifySessionSuspendable()
	{
		boolean allowSuspension = false;
		
		int sl = sesSuspensionListeners.size();
		
		InterfaceAIFSessionSuspensionListener aISSSL;
		
		for(int i = 0; i < sl; i++)
		{
			try
			{
				aISSSL = (InterfaceAIFSessionSuspensionListener)sesSuspensionListeners.elementAt(i);
				allowSuspension = aISSSL.isSessionSuspendable();
				
				if(allowSuspension == false)
				{
					if(Debug.isOn("session_suspension"))
						logger.info("**********************************\n\n" + "    " +
										"SESSION CAN'T BE SUSPENDED" + 
									"\n\n**********************************");
					i = sl;
				}
			}
			catch(Exception e)
			{ 
				// A failing listener does not change the current answer.
			}
		}

		if(Debug.isOn("session_suspension") && allowSuspension)
		{
			logger.info("**********************************\n\n" + "    " +
							"SESSION *IS* SUSPENDABLE!" + 
						"\n\n**********************************");
		}
		
		return allowSuspension;
	}
}
