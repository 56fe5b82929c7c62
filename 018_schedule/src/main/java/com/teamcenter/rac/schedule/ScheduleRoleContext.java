/*
 * Switches a workbench context on and off on the UI thread: it is activated when the given
 * schedule's scheduling data can be changed, and deactivated through the stored activation when
 * the schedule is null or cannot be changed. Without a running workbench nothing happens.
 */
package com.teamcenter.rac.schedule;

import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

public class ScheduleRoleContext 
{
	/**
	 * Shared across calls, so each deactivation only undoes an activation made here; it is reset
	 * to null afterwards.
	 */
	private static IContextActivation activation = null;
	private static final String context_id = "com.teamcenter.rac.schedule.CoordinatorContext";
	public static void setupMenuContext(final TCComponentSchedule schedule)
	{
		if( PlatformUI.isWorkbenchRunning() )
		{
			Display dd = Display.getDefault();
			dd.asyncExec( new Runnable()
			{
				@Override
				public void run() 
				{
					IWorkbench wkb = PlatformUI.getWorkbench();
					IContextService ctxService = wkb.getAdapter( IContextService.class );
					if( ctxService != null )
					{
						if( schedule != null && ScheduleUtil.canChangeSchedulingData(schedule) )
						{
							// Skips activation if the context is already active, for example
							// through another activation, and leaves the stored activation
							// unchanged in that case.
							if( !ctxService.getActiveContextIds().contains(context_id) )
							{
								activation = ctxService.activateContext(context_id);
							}  
						}
						else if( activation != null )
						{
							ctxService.deactivateContext(activation);
							activation = null;
						}    
					}
				}				
			} );
		}
	}
}
