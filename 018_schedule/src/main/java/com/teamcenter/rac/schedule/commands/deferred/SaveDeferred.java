/*
 * Saves the open schedule's deferred changes to the server without leaving the deferred session.
 * The handler checks that a deferred session is active and that the session user still holds the
 * schedule lock. It then queues a background job that sends the save with deferredOption 0. On
 * success the job resets the shared ScheduleDeferredContext status and the application's dirty
 * flag.
 */
package com.teamcenter.rac.schedule.commands.deferred;

import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.soainterface.DeferredSaveRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class SaveDeferred extends AbstractHandler
{

	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException
	{
		Registry registry = Registry.getRegistry( ScheduleViewApplication.class );

		// Outside a deferred session the command does nothing.
		if ( !ScheduleDeferredContext.inDeferredSession() )
			return null;

		ScheduleViewApplication app = ScheduleViewApplication.getApplication();
		// Captured as final, so the job saves the schedule that was current when the command ran,
		// even if the user switches schedules first.
		final TCComponentSchedule sch = (TCComponentSchedule) app.getCurrentProject();

		try
		{
			TCComponent owner = ScheduleHelper.getLockOwner( app.getCurrentProject() );
			// The lock owner is compared by reference with the session user. A null owner or a
			// different object shows the lost-lock message and skips the save.
			if ( owner == null || app.getSession().getUser() != owner )
			{
				new MessageBox( registry.getString( "lostLock.MSG" ), registry.getString( "deferredSession.TITLE" ), 1 ).setVisible( true );
				return null;
			}
		}
		catch ( TCException e )
		{
			// If the lock lookup fails, the error is printed and shown, and the save does not run.
			e.printStackTrace();
			MessageBox.post( e );
			return null;
		}
		app.getSession();
		Job job = new Job( registry.getString( "savingDeferred.TXT" ) )
		{
			@Override
			protected IStatus run( IProgressMonitor monitor )
			{
				try
				{

					ScheduleManagement.DeferredSaveOption option = new ScheduleManagement.DeferredSaveOption();
					option.schedule = sch;
					// Unlike UpdateDeferred's exit options 1 and 2, this path never changes
					// inDeferred, so the client stays in the session.
					option.deferredOption = 0;
					DeferredSaveRunner query = new DeferredSaveRunner( option );
					int ret = query.execute();
					// Only a zero result marks the schedule clean. Any other result or exception
					// leaves the dirty state as it was; an exception is reported as an error.
					if ( ret == 0 )
					{
						ScheduleDeferredContext.context = ScheduleDeferredContext.STATUS.CLEAN;
						ScheduleViewApplication.getApplication().setDirty( false );
					}

				}
				catch ( Exception e )
				{
					return new Status( IStatus.ERROR, Activator.getDefault().getBundle().getSymbolicName(), e.getMessage(), e );
				}
				return Status.OK_STATUS;
			}
		};
		// The job is handed to IOperationService, so execute returns before the save finishes.
		job.setPriority( Job.INTERACTIVE );
		IOperationService service = OSGIUtil.getService( Activator.getDefault(), IOperationService.class );
		service.queueOperation( job );		
		
		return null;

	}

}
