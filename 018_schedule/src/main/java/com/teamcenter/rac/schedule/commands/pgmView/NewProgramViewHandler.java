/*
 * Opens the dialog for creating a new program view. execute makes sure a ScheduleViewApplication
 * exists and takes its target components and session. It then builds and shows
 * NewProgramviewDialog on the Swing event thread.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleManagerService;
import com.teamcenter.rac.schedule.ScheduleViewApplication;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class NewProgramViewHandler extends AbstractHandler {
 
	/**
	 * Refilled from the application's target components on each execute and handed to the dialog.
	 */
	public InterfaceAIFComponent[]	targetArray;
	private AbstractAIFApplication	application;
	private final static Logger logger = Logger.getLogger(NewProgramViewHandler.class);
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Creating the service is attempted only when no application exists yet; a failure is
		// logged and reported as an ExecutionException.
		if(ScheduleViewApplication.getApplication() == null)
		{
		    try {
                new ScheduleManagerService();
            } catch (Exception e) {
                logger.error("Initializing ScheduleManagerService Exception", e);
                throw new ExecutionException("Initializing ScheduleManagerService Exception", e);
            }
		}
		
		application = ScheduleViewApplication.getApplication();
		targetArray = application.getTargetComponents();
		final TCSession session = (TCSession) application.getSession();
		// The first AWT frame must be an AIFDesktop, or this cast throws ClassCastException.
		final AIFDesktop parent = (AIFDesktop)Frame.getFrames()[0];
		

        // The Runnable reads the targetArray field when it runs, not when it is queued, so it sees
        // the value the field holds at that later moment.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                new NewProgramviewDialog(parent,session,targetArray).setVisible(true);
            }
        });
    
        return null;
	}
	
}
