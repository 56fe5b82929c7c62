/*
 * Runs at desktop exit and, when the TC_show_checkout_objects_on_exit preference is true, opens a
 * modal command that lists the user's checked-out objects. When the preference is false it returns
 * without doing anything. The command class comes from the registry key
 * findUserCheckedOutObjectsCommand and is built with the active desktop frame and the session.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;

public class BeforeDesktopExitService {

    TCSession session;
    Registry registry;

    private static final  Logger	logger =Logger.getLogger(BeforeDesktopExitService.class);
    /**
     * @param session the current session
     */
    public BeforeDesktopExitService(TCSession session)
    {
        this.session = session;
        // The registry is looked up once per instance and later supplies the command to create.
        registry = Registry.getRegistry(this);
    }

    /**
     * Shows the user's checked out objects on exit when the preference is set.
     */
    public void beforeDesktopExit()
    {
        if (!session.getPreferenceService().isTrue(0, "TC_show_checkout_objects_on_exit"))
            return;
        
        executeFindCheckOutItems();

    }

    private void executeFindCheckOutItems()
    {
    	AbstractAIFCommand aifcommand = (AbstractAIFCommand)registry.newInstanceFor("findUserCheckedOutObjectsCommand", new Object[] { 
            AIFUtility.getActiveDesktop().getFrame(), session
         });
        try 
        {
            // executeModal runs the command modally, so the exit path waits until the user closes
            // it.
            aifcommand.executeModal();
        }catch(Exception e) 
        {
        	// Only the exception class name is logged as the message, and nothing is rethrown, so
        	// the exit goes on.
        	logger.error(e.getClass().getName(), e);
        }
    }
}
