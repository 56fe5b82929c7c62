package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/***
 * 
 * Derived class that initiates a cancel Checkout operation (unreserve).
 * 
 */

public class CancelCheckOutAction extends AbstractAIFAction {
    
/** Full constructor
 * @param application - reference to encompassing application class
 * @param frame - a frame parent
 * @param action - the name of the command to be invoked
 */    
    
	public CancelCheckOutAction(AbstractAIFApplication application, Frame frame, String action)
        {
        super(application, frame, action);
        }

/** Short constructor
 * @param application - reference to encompassing application class
 * @param action - the name of the command to be invoked
 */    
    
	public CancelCheckOutAction(AbstractAIFUIApplication application, String action)
        {
        super(application, action);
        }

/**
 * Executes the cancel-Checkout command.
 * If the user doesn't select any objects, posts an error message.
 */    
    
	public void run()
    {
        try
        {
        	MessageBox msgbox;
            InterfaceAIFComponent comps[] = getTargetComponents();

//          Get command key
            String commandkey = getCommandKey();
            // Null and empty selections are treated the same. The modal box blocks until it is
            // dismissed, and no command is created.
            if(comps == null || comps.length == 0)
            {
                msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("cancelCheckOutNoSelection.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            // The command is created from the registry with (parent, comps), so its constructor
            // must accept that order.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandkey, new Object[] {
                parent, comps
            });
            command.executeModal();
        }        
        catch(Exception e)
        {
            // Any failure, including failure to create the command, is shown in a modal box.
            MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }
}
