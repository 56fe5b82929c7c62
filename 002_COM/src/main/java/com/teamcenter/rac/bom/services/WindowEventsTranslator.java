/*
 * Base for listeners that track a set of windows and forward their session events to a processor;
 * the constructor subscribes to the session, close unsubscribes and empties the set, and
 * subclasses supply the event handling.
 */
package com.teamcenter.rac.bom.services;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;

import java.util.HashSet;

public abstract class WindowEventsTranslator<WINDOW, WINDOWTYPE extends TCComponentType, EVENTSPROCESSOR extends IWindowEventsProcessor> implements InterfaceAIFComponentEventListener
{
	protected EVENTSPROCESSOR processor;
	protected HashSet<WINDOW> windows;

	private TCSession session;

	/**
	 * With a null session no listener is registered, so no events arrive.
	 */
	public WindowEventsTranslator( EVENTSPROCESSOR eventsProcessor, TCSession session )
	{
		this.processor = eventsProcessor;
		windows = new HashSet<WINDOW>();
		this.session = session;
		if( session != null )
		{
			session.addAIFComponentEventListener( this );
		}
	}

	protected abstract String getWindowTypeString();

	/**
	 * Null windows are ignored and duplicates keep one entry.
	 */
	public void addWindow( WINDOW window )
	{
		if( window != null )
		{
			windows.add( window );
		}
	}

	public void removeWindow( WINDOW window )
	{
		if( window != null )
		{
			windows.remove( window );
		}
	}

	public void close()
	{
		if( session != null )
		{
			session.removeAIFComponentEventListener( this );
		}
		if( !windows.isEmpty() )
		{
			windows.clear();
		}
	}
}
