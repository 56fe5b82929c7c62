/*
 * Works like ScheduleDeferredContext, but for a locked state: a static flag set at once and a
 * workbench context toggled later on the UI thread. UpdateDeferred turns it off after each server
 * call that returns zero.
 */
package com.teamcenter.rac.schedule.commands.deferred;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

public class ScheduleLockedContext
{

	private static boolean inLocked = false;
	private static final String context_id = "com.teamcenter.rac.schedule.LockedContext";
	private static IContextActivation activation = null;

	public static void setContext( final boolean on )
	{
		setInLocked( on );

		// Without a running workbench, only the flag changes.
		if ( PlatformUI.isWorkbenchRunning() )
		{
			Display.getDefault().asyncExec( new Runnable()
			{
				@Override
				public void run()
				{
					IContextService contextService = PlatformUI.getWorkbench().getAdapter( IContextService.class );
					if ( contextService != null )
					{
						if ( on )
						{
							if ( !contextService.getActiveContextIds().contains( context_id ) )
							{
								activation = contextService.activateContext( context_id );
							}
						}
						else
						{
							// Only an activation made here is removed; a context already active
							// from elsewhere is left as it is.
							if ( activation != null )
							{
								contextService.deactivateContext( activation );
								activation = null;
							}
						}
					}
				}
			} );
		}
	}

	public static boolean inLockedSession()
	{
		return inLocked;
	}

	private static synchronized void setInLocked( boolean flag )
	{
		inLocked = flag;
	}
}
