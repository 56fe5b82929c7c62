/*
 * Runs a legacy Swing action, named in configuration, as an Eclipse command on a background job.
 * setInitializationData splits the extension data into an action name and a Registry. Later,
 * execute records the command id and schedules IC_Job. IC_Job calls performLegacyAIFCommand, which
 * looks up the ActionListener and fires it. It then posts IC_RefreshElement to the SWT display
 * thread to refresh UI elements for that command id. If the registry could not be loaded at
 * initialization, execute schedules nothing.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.event.ActionListener;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

public class RevertPendingEditHandler extends AbstractHandler implements IExecutableExtension {
	
    private static final Logger logger = Logger.getLogger(RevertPendingEditHandler.class);
	private Registry registry;
    private String actionCommand;
    private String commandId;

	@Override
	public Object execute( ExecutionEvent aEvent ) throws ExecutionException {
		// The id is stored in a field before the job starts because IC_RefreshElement reads it
		// later, after performLegacyAIFCommand finishes.
		setCommandId( aEvent.getCommand().getId() ); 
		// An empty action name from the fallback branch of setInitializationData still passes this
		// check.
		if ( getRegistry() != null && actionCommand != null ) {
			// The job name comes from the key "<action>.NAME". For action "revert", the key is
			// "revert.NAME", and the default text is used if the key is absent.
			String jobName =
			        getRegistry().getString( getActionCommand() + "."
			                + "NAME", "Performing Legacy Action" );
			Job job = new IC_Job( jobName );
			job.schedule();
		}
		return null;
	}

	/**
	 * Run the original (non-command based) java code that is 
	 * implemented for this command.
	 */
	protected void performLegacyAIFCommand() {
		try {
			if ( getRegistry() != null && getActionCommand() != null ) {
				ActionListener command = 
				        AIFUtility.getAction( getActionCommand(),
						getRegistry() );
				// If no action is registered under the name, nothing runs, but the refresh in
				// finally still happens.
				if ( command != null )
					command.actionPerformed( null );
			}
		} catch ( Exception exception ) {
			// Any failure of the action is reported in a dialog rather than thrown, so the job
			// itself never fails.
			new MessageBox( AIFDesktop.getActiveDesktop(), exception )
					.setVisible( true );
		} finally {
			// The refresh runs in finally so it happens even after an error. asyncExec moves it
			// from the job's worker thread onto the display thread.
			Display.getDefault().asyncExec( new IC_RefreshElement() );
		}
	}
	

    /**
     * @return the registry
     */
    private Registry getRegistry() {
        return registry;
    }

    /**
     * @param aRegistry the registry to set
     */
    private void setRegistry( Registry aRegistry ) {
        registry = aRegistry;
    }

    @Override
    public void setInitializationData( IConfigurationElement aConfig, String aPropertyName,
            Object aData ) throws CoreException {
        // "revert:some.registry" splits into two parts. Input with no colon, or with more than one
        // colon, takes the else branch, which uses an empty action name and the common registry.
        String[] compositeData = aData.toString().split( ":" ); //$NON-NLS-1$
        try {
            if (compositeData.length == 2 ) {
                actionCommand = compositeData[0];
                setRegistry( Registry.getRegistry( compositeData[1] ) );
            } else {
                actionCommand = ""; //$NON-NLS-1$
                setRegistry( Registry.getRegistry( "com.teamcenter.rac.common.common" ) ); //$NON-NLS-1$ 
            }
        } catch ( MissingResourceException exception ) {
            // The exception is logged, so the registry field keeps its earlier value and execute
            // may do nothing.
            logger.error( aData, exception );
        }
    }

    private class IC_Job extends Job {

        public IC_Job( String aJobName ) {
            super( aJobName );
        }

        @Override
        protected IStatus run( IProgressMonitor aMonitor ) {
            RevertPendingEditHandler.this.performLegacyAIFCommand();
            // The job always reports OK; errors have already been shown by
            // performLegacyAIFCommand.
            return Status.OK_STATUS;
        }

    }
    
    private class IC_RefreshElement implements Runnable {
        @Override
        public void run() {
            ICommandService commandService = PlatformUI.getWorkbench().getService(
                    ICommandService.class);
            // A null filter map asks the command service to refresh every UI element bound to this
            // command id.
            commandService.refreshElements( getCommandId(), null );
        }

}

    /**
     * @return the actionCommand
     */
    protected String getActionCommand() {
        return actionCommand;
    }

    /**
     * @param aActionCommand the actionCommand to set
     */
    protected void setActionCommand( String aActionCommand ) {
        actionCommand = aActionCommand;
    }

    /**
     * @return the commandId
     */
    private String getCommandId() {
        return commandId;
    }

    /**
     * @param aCommandId the commandId to set
     */
    private void setCommandId( String aCommandId ) {
        commandId = aCommandId;
    }

}
