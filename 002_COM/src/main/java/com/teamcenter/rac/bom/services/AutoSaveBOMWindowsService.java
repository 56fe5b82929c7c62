/*
 * Keeps a set of registered BOM windows and saves them in the background when component events
 * show that they or their BOM lines changed. setSessionService must run before activate, because
 * activate registers the listener on the session without a null check. The listener gathers
 * affected windows per event batch, save keeps the modified ones, and a SaveWindowsJob saves them
 * on a job thread. A window leaves the set when it is deleted or closed, which also turns its
 * save-on-close flag back off.
 */
package com.teamcenter.rac.bom.services;

import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentIncrementalChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.CollborationContextSetOnBOMWindowEvent;
import com.teamcenter.rac.kernel.OccurrenceGroupBOMWindowAddedRemoved;
import com.teamcenter.rac.kernel.StructureContextSetOnBOMWindowEvent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class AutoSaveBOMWindowsService implements IAutoSaveBOMWindowsService
{
	/**
	 * Synchronized because the listener and the save job's thread both read and remove entries.
	 */
	private Set<TCComponentBOMWindow> windows;
	private TCSession session;
	private AutoSaveBWComponentEventsListener componentEventsListener;

	public void activate( Map properties )
	{
		windows = Collections.synchronizedSet( new HashSet<TCComponentBOMWindow>() );
		componentEventsListener = new AutoSaveBWComponentEventsListener();
		session.addAIFComponentEventListener( componentEventsListener );
	}

	/**
	 * Unregisters the listener only if a session was obtained, then drops every tracked window
	 * without resetting its save-on-close flag.
	 */
	public void deactivate()
	{
		if( session != null )
		{
			session.removeAIFComponentEventListener( componentEventsListener );
		}
		componentEventsListener = null;
		windows.clear();
		windows = null;
	}

	public void setSessionService( ISessionService service )
	{
		try
		{
			session = (TCSession)service.getSession( TCSession.class.getName() );
		}
		catch( Exception e )
		{
			Logger.getLogger( this.getClass() ).error( e.getClass().getName(), e );
		}
	}

	@Override
	public void addBOMWindow( TCComponentBOMWindow window )
	{
		windows.add( window );
		window.setSaveOnClose( true );
	}

	private void removeBOMWindow( TCComponentBOMWindow windowToRemove )
	{
		windows.remove( windowToRemove );
		windowToRemove.setSaveOnClose( false );
	}

	/**
	 * Narrows the input to windows reporting unsaved changes and hands them to one job; a null or
	 * empty input, or no modified window, schedules nothing.
	 */
	private void save( Set<TCComponentBOMWindow> windowsToSave )
	{
		try
		{
			if( windowsToSave == null || windowsToSave.isEmpty() )
			{
				return;
			}
			Set<TCComponentBOMWindow> toSave = new HashSet<TCComponentBOMWindow>();
			for( TCComponentBOMWindow window : windowsToSave )
			{
				try
				{
					if( window.isModified() )
					{
						toSave.add( window );
					}
				}
				catch( TCException e )
				{
					// The job checks the window again before saving it.
					Logger.getLogger( AutoSaveBOMWindowsService.class ).error( e.getLocalizedMessage(), e );
					toSave.add( window );
				}
			}

			if( !toSave.isEmpty() )
			{
				SaveWindowsJob saveWindowsJob = new SaveWindowsJob( toSave );
				// The session's operation rule keeps this job from running at the same time as
				// other jobs holding a conflicting rule.
				saveWindowsJob.setRule( session.getOperationJobRule() );
				saveWindowsJob.schedule();
			}
		}
		catch( Exception e )
		{
			Logger.getLogger( AutoSaveBOMWindowsService.class ).error( e.getLocalizedMessage(), e );
		}
	}

	private class AutoSaveBWComponentEventsListener implements InterfaceAIFComponentEventListener
	{
		@Override
		public void processComponentEvents( AIFComponentEvent[] events )
		{
			Set<TCComponentBOMWindow> windowsToSave = new HashSet<TCComponentBOMWindow>();

			for( AIFComponentEvent event : events )
			{
				// These three context events on a window do not queue it for saving.
				if( event instanceof CollborationContextSetOnBOMWindowEvent || event instanceof OccurrenceGroupBOMWindowAddedRemoved || event instanceof StructureContextSetOnBOMWindowEvent )
				{
					//ignore
				}
				else
				{
					InterfaceAIFComponent component = event.getComponent();
					if( windows.contains( component ) )
					{
						TCComponentBOMWindow bomWindow = (TCComponentBOMWindow)component;
						// A deleted tracked window is untracked instead of saved; any other event
						// on it queues a save.
						if( event instanceof AIFComponentDeleteEvent )
						{
							removeBOMWindow( bomWindow );
						}
						else
						{
							windowsToSave.add( bomWindow );
						}

					}
				}

				if( ( event instanceof AIFComponentPropertyChangeEvent || event instanceof AIFComponentAddChildEvent || event instanceof AIFComponentDeleteEvent || event instanceof AIFComponentIncrementalChangeEvent )
						&& event.getComponent() instanceof TCComponentBOMLine )
				{
					TCComponentBOMLine bomLine = (TCComponentBOMLine)event.getComponent();

					// BOM line changes are traced to the line's cached window and saved only if
					// that window is tracked.
					TCComponentBOMWindow window = bomLine.getCachedWindow();
					if( windows.contains( window ) )
					{
						windowsToSave.add( window );
					}
				}
				else if( event instanceof BOMEvent.BOMWindowClosedEvent )
				{
					// A closed window is untracked; if it was queued above, the job's closed check
					// keeps it from being saved.
					if( event.getComponent() instanceof TCComponentBOMWindow )
					{
						TCComponentBOMWindow window = (TCComponentBOMWindow)event.getComponent();
						removeBOMWindow( window );
					}
				}
			}

			save( windowsToSave );
		}
	}

	private class SaveWindowsJob extends Job
	{
		private Set<TCComponentBOMWindow> toSave;

		public SaveWindowsJob( Set<TCComponentBOMWindow> toSave )
		{
			super( Messages.AutoSaveBOMWindowsService_savingBomWindow );
			this.toSave = toSave;
		}

		@Override
		protected IStatus run( IProgressMonitor monitor )
		{
			// A second run returns at once, because toSave is cleared and nulled at the end of the
			// first.
			if( toSave == null || toSave.isEmpty() )
			{
				return Status.OK_STATUS;
			}

			for( TCComponentBOMWindow windowToSave : toSave )
			{
				// Closed windows are untracked rather than saved; modification is checked again
				// because the queued set also holds windows whose earlier check failed.
				if( windowToSave.isWindowClosed() )
				{
					removeBOMWindow( windowToSave );
				}
				else
				{
					try
					{
						if( windowToSave.isModified() )
						{
							windowToSave.saveWithoutEvent();
						}
					}
					catch( TCException e )
					{
						Logger.getLogger( AutoSaveBOMWindowsService.class ).error( e.getLocalizedMessage(), e );
					}
				}
			}

			toSave.clear();
			toSave = null;
			return Status.OK_STATUS;
		}
	}

}
