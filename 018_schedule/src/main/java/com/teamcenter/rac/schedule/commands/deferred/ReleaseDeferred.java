/*
 * Ends the current deferred session for the open schedule and discards its changes, after an
 * optional yes/no confirmation. The release itself runs as a job queued by UpdateDeferred, so
 * execute returns before the server answers.
 */
package com.teamcenter.rac.schedule.commands.deferred;

import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class ReleaseDeferred extends AbstractHandler
{

	/**
	 * When false, execute shows no dialog and releases at once.
	 */
	private boolean	prompt	= true;

	public ReleaseDeferred()
	{
		this( true );
	}

	public ReleaseDeferred( boolean prompt )
	{
		this.prompt = prompt;

	}

	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException
	{
		Registry registry = Registry.getRegistry( ScheduleViewApplication.class );

		if ( prompt )
		{
			String [ ] buttons;
			// On a thread with an SWT display, a JFace dialog is shown; otherwise
			// ConfirmationDialog is posted.
			if ( Display.getCurrent() != null )
			{
				buttons = new String [ ] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL };
				MessageDialog dialog = new MessageDialog( ScheduleViewApplication.getApplication().getApplicationView().getSite().getShell(),
						registry.getString( "deferredSession.TITLE" ), null, registry.getString( "releaseSession.MSG" ), MessageDialog.QUESTION, buttons, 0 );

				// Button 0 is Yes; No or closing the dialog returns without releasing.
				if ( dialog.open() != 0 )
					return null;
			}
			else
			{
				int retValue = ConfirmationDialog.post( registry.getString( "deferredSession.TITLE" ), registry.getString( "releaseSession.MSG" ), false );
				// A return of 1 stops here; any other value goes on to release.
				if ( retValue == 1 )
				{
					return null;
				}
			}

		}

		// With lock false and diveded true, UpdateDeferred picks deferredOption 2.
		UpdateDeferred.updateServerLock( false, false, true );

		return null;
	}

}
