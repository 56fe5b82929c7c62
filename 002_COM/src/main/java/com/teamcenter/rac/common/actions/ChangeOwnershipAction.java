package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/***
 * 
 * Derived class that initiates a changeOwnership operation.
 * 
 */

public class ChangeOwnershipAction extends AbstractAIFAction {
    
/** Full constructor
 * @param application - reference to encompassing application class
 * @param frame - a frame parent
 * @param action - the name of the command to be invoked
 */
	
	public ChangeOwnershipAction(AbstractAIFApplication application, Frame frame, String action)
        {
        super(application, frame, action);
        }


/** Short constructor
 * @param application - reference to encompassing application class
 * @param action - the name of the command to be invoked
 */
    
	public ChangeOwnershipAction(AbstractAIFUIApplication application, String action)
        {
        super(application, action);
        }


/** Full constructor
 * @param application - reference to encompassing application class
 * @param action - the action string associated with this action
 * @param registry - a Registry instance
 */
	
    public ChangeOwnershipAction(AbstractAIFUIApplication application, Registry registry, String action1)
    {
        // Takes a Registry instance as well as the application and action string.
        super(application, registry, action1);
    }    

/**
 * Executes the changeOwnership command.
 * If the user doesn't select any objects, posts an error message.
 */
	
	public void run()
    {
        try
        {
        	// Works on contexts rather than components, and the contexts are what the command
        	// receives.
        	AIFComponentContext comps[] = getTargetContexts();
            if(comps == null || comps.length == 0)
            {           	
                // Messages here come from getRegistry(), not the registry field used by the
                // sibling actions.
                MessageBox.post(parent, getRegistry().getString("noObjectsSelected"), getRegistry().getString("changeOwnershipNoSelection.TITLE"), 4);
                return;
            } 
            
//          Get command key
            String commandkey = getCommandKey();
            
            // The arguments are (comps, parent), the reverse of the sibling actions, so the
            // command's constructor must accept this order.
            AbstractAIFCommand command = (AbstractAIFCommand)getRegistry().newInstanceFor(commandkey, new Object[] {comps, parent});
            command.executeModal();  
        }       
        catch(Exception ex)
        {
        	MessageBox.post(parent, ex);
        }
    }
}
