/*
 * Holds static, process-wide state for deferred sessions: a flag that the commands read, a
 * CLEAN/DIRTY status, and an Eclipse UI context that is active while a session is on. setContext
 * sets the flag at once but changes the workbench context later on the UI thread. A caller can
 * therefore see inDeferredSession true before the context is active.
 */
package com.teamcenter.rac.schedule.commands.deferred;

import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

public class ScheduleDeferredContext
{
	private static boolean inDeferred = false;
	private static final String context_id = "com.teamcenter.rac.schedule.DeferredContext";
	/**
	 * Kept so the same activation can be deactivated later; it is null when this class has not
	 * activated the context.
	 */
	private static IContextActivation activation = null;

	public enum STATUS
	{
		CLEAN, DIRTY
	}

	/**
	 * SaveDeferred and UpdateDeferred set this to CLEAN after a server call returns zero.
	 */
	public static STATUS context = STATUS.CLEAN;

	public static void setContext( final boolean on )
	{

		setInDeferred( on );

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
							// Activation is skipped when the id is already active, so repeated on
							// calls do not stack activations.
							if ( !contextService.getActiveContextIds().contains( context_id ) )
							{
								activation = contextService.activateContext( context_id );
							}
						}
						else
						{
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

	public static boolean inDeferredSession()
	{
		return inDeferred;
	}

	private static synchronized void setInDeferred( boolean flag )
	{
		ScheduleDeferredContext.inDeferred = flag;
	}

	public static boolean isCreatedInDeferredSession( TCComponentScheduleTask task ) throws TCException
	{
		int whatIfProp = ComponentHelper.getIntProperty( task, "ScheduleTask", TaskHelper.ATTR_WHAT_IF_MODE );
		// Only a value of exactly 1 counts as created in a deferred session.
		if(whatIfProp == 1)
		{
			return true;
		}
		return false;
	}
}
