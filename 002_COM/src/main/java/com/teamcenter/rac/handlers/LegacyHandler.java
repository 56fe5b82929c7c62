/*
 * Runs a legacy registry action from an Eclipse command in a background job. setInitializationData
 * picks the action name and registry from the declaration data. execute names a job after the
 * action's NAME entry and schedules it. The job looks up the action, runs it, and always queues a
 * refresh of the command's UI elements on the UI thread. Errors reach the user as message boxes,
 * so the job always reports OK.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * This is a convenience handler for executing a legacy command. The legacy
 * command is invoked via a job.
 */
public class LegacyHandler extends AbstractHandler implements IExecutableExtension 
{
	/**
	 * Stays null when the registry cannot be loaded, which makes execute do nothing.
	 */
	private Registry m_registry;
	private String   m_actionCommand;	
        
	/** 
	 * This method will be called, by an eclipse class implementing, 
	 * ExtensionFactory immediately after the object is instantiated to 
	 * pass parameters to it. 
	 */
	@Override
	public void setInitializationData(final IConfigurationElement conf, final String propertyName, 
			final Object data) throws CoreException 
	{
		final String[] clipIn = data.toString().split(":");
		try {
			// Data of the form action:registry, such as openAction:some.registry, sets both
			// fields; any other part count gives an empty action name and the common registry.
			if (clipIn.length == 2) {
				m_actionCommand = clipIn[0];
				m_registry = Registry.getRegistry(clipIn[1]);
			} else {
				m_actionCommand = "";
				m_registry = Registry.getRegistry("com.teamcenter.rac.common.common");
			}
		} catch(MissingResourceException mre) {
			Logger.getLogger(LegacyHandler.class).error(data,mre);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException 
	{
		if(m_registry != null && m_actionCommand != null) {
			// The job name is read from the key action.NAME, for example openAction.NAME; with the
			// empty default action the key is .NAME.
			final String nameProperty =  this.getActionCommand() + "." + "NAME";
			String legacyCmdName = m_registry.getString(nameProperty, null);
			if(legacyCmdName == null) {
				Logger.getLogger(LegacyHandler.class).warn(
						"No name provided for [" + nameProperty + "] within registry " + m_registry);
				// A missing name only produces a warning; the job then runs with an empty name.
				legacyCmdName = "";
			}
			// The command id is captured now, because the job refreshes that command's elements
			// after the action runs.
			final String cmdId = event.getCommand().getId();
			new IC_Job(legacyCmdName, event, cmdId).schedule();
		}
		return null;
	}
        
    /**
     * Execute a legacy command (AbstractAIFCommand) and refresh the command's
     * UI elements afterwards.
     * @param event
     * @param cmdId
     */
    protected void performLegacyAIFCommand(final ExecutionEvent event, final String cmdId) {
    	try
        {
    		// This early return still passes through the finally block, so the refresh is queued
    		// even when nothing runs.
    		if(this.m_registry == null || this.getActionCommand() == null) {
    			return;
    		}
    		ActionListener action = AIFUtility.getAction(this.getActionCommand(), m_registry);
            if (action != null) {
            	// AbstractAIFAction instances receive the triggering event before running; other
            	// listeners get only a null ActionEvent.
            	if (action instanceof AbstractAIFAction) {
            		((AbstractAIFAction) action).setEvent(event);
            	}
            	action.actionPerformed(null);
            }
    	} catch(Exception e) {
    		// Failures are shown in a message box instead of failing the job.
    		MessageBox.post(e);
    	} finally {
    		// The job runs off the UI thread, so the refresh is posted through
    		// SWTUIUtilities.asyncExec; a null filter refreshes every element of the command.
    		SWTUIUtilities.asyncExec(new Runnable() {
                public void run() {
                	ICommandService service = (ICommandService)PlatformUI.getWorkbench().getService(ICommandService.class);
                	service.refreshElements(cmdId, null);
                }
            });
    	}
    }
                
    
    /**
     * @return the actionCommand
     */
    protected String getActionCommand() {
            return m_actionCommand;
    }

    /**
     * @param actionCommand the actionCommand to set
     */
    protected void setActionCommand(final String actionCommand) {
            m_actionCommand = actionCommand;
    }

    @Override
    public String toString() {
        // Lists the class name, action and registry; the last line adds the registry's value for
        // the bare action key.
        final StringBuilder sb = new StringBuilder(this.getClass().getName());
        sb.append("\n\tactionCommand=").append(m_actionCommand);
        sb.append("\n\tregistry=").append( m_registry);
        // Calls getString on m_registry only when a registry has been found.
        if (m_registry != null) {
            sb.append("\n\tregistry=").append( m_registry.getString( m_actionCommand));
        }
        return sb.toString();
    }
    
    
    
    /**
     * Background job that carries the event and command id to performLegacyAIFCommand; it returns
     * OK even after a failure, because errors are already shown there.
     */
    private class IC_Job extends Job {
    	private final ExecutionEvent m_event;
    	private final String m_cmdId;
    	
        public IC_Job(final String name, final ExecutionEvent event, final String cmdId) {
        	super(name);
            this.m_event = event;
            this.m_cmdId = cmdId;
        }
        
        /* (non-Javadoc)
         * 
         * Invoke the legacy command.
         * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
         */
        @Override
        protected IStatus run(final IProgressMonitor progressMonitor) {
        	LegacyHandler.this.performLegacyAIFCommand(this.m_event, this.m_cmdId);
        	return Status.OK_STATUS;
        }
    }
}
