/*
 * Sends deferred-session requests for a schedule: start, exit keeping changes, or exit discarding
 * them. Both public overloads lead to the private one. It builds a job that picks a deferredOption
 * from the two flags and runs DeferredSaveRunner. On a zero result the job updates
 * ScheduleDeferredContext, DeferredSessionPanel, ScheduleLockedContext, the dirty flag and the
 * panel UI. The job is queued, so every caller returns before the server answers.
 */
package com.teamcenter.rac.schedule.commands.deferred;

import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.reload.ReloadHandler;
import com.teamcenter.rac.schedule.soainterface.DeferredSaveRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class UpdateDeferred
{
	/**
	 * This short form never reloads or discards: lock true sends -1 and lock false sends 1.
	 */
	public static void updateServerLock( boolean lock )
	{
		updateServerLock( lock, false, false );
	}
	
	public static void updateServerLock( final boolean lock, final boolean perform_rollback_and_reload, final boolean diveded )
	{
		// The schedule is read on the calling thread and captured for the job; if it is null, the
		// job does nothing.
		final TCComponentSchedule scheduleComp = (TCComponentSchedule) ScheduleViewApplication.getApplication().getCurrentProject();
		updateServerLock( lock, perform_rollback_and_reload, diveded, scheduleComp );
	}

	private static void updateServerLock( final boolean lock, final boolean perform_rollback_and_reload, final boolean diveded, final TCComponentSchedule scheduleComp )
	{
		try
		{
			String jobnameString = Registry.getRegistry( "com.teamcenter.rac.schedule.schedule" ).getString( "updateServerLock.TXT" );
			Job job = new Job( jobnameString )
			{
				@Override
				protected IStatus run( IProgressMonitor monitor )
				{

					try
					{
						if ( scheduleComp != null )
						{
							TCSession tcsession = null;
							if ( scheduleComp != null )
								tcsession = scheduleComp.getSession();

							ScheduleManagementService scheduleManagementService = ScheduleManagementService.getService( tcsession );
							if ( scheduleManagementService != null )
							{
								// Lock false with diveded false gives 1, and lock false with
								// diveded true gives 2. Lock true keeps -1 whatever diveded is.
								int deferredOption = -1;

								if ( lock && !diveded )
								{
									deferredOption = -1; // start new deferred session
								}
								else if ( !lock && !diveded )
								{
									deferredOption = 1;// exit deferred session, keeping changes
								}
								else if ( !lock && diveded )
								{
									deferredOption = 2;// exit deferred session, discarding changes
								}
								ScheduleManagement.DeferredSaveOption option = new ScheduleManagement.DeferredSaveOption();
								option.schedule = scheduleComp;
								option.deferredOption = deferredOption;
								DeferredSaveRunner query = new DeferredSaveRunner( option );
								// Any non-zero result leaves all client state unchanged.
								int ret = query.execute();
								if ( ret == 0 )
								{
									// The deferred flag follows lock, and the locked context is
									// cleared on every success.
									ScheduleDeferredContext.setContext( lock );
									DeferredSessionPanel.setDeferredSession( lock );
									ScheduleLockedContext.setContext( false );

									// The reload runs before the status is set to CLEAN and the
									// dirty flag is cleared.
									if ( perform_rollback_and_reload )
									{
										new ReloadHandler().execute( null );
									}
									ScheduleDeferredContext.context = ScheduleDeferredContext.STATUS.CLEAN;
									ScheduleViewApplication.getApplication().setDirty( false );

									((ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel()).updateUI();

								}
								
								
							}
						}

					}
					catch ( Exception ex )
					{
						// Exceptions inside the job are shown to the user in a message box, and
						// the job still reports OK.
						MessageBox.post( ex );
					}
					// A non-zero ret also ends here with OK, so the job status never shows the
					// server result.
					return Status.OK_STATUS;
				}
			};
			job.setPriority( Job.INTERACTIVE );
			
			IOperationService service = OSGIUtil.getService( Activator.getDefault(), IOperationService.class );
			service.queueOperation( job );
		}
		catch ( Exception e )
		{
			// Failures while building or queueing the job also reach the user as a message box.
			MessageBox.post( e );
		}
	}
}
