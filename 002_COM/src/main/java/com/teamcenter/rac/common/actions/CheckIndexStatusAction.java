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
 * Derived class that initiates an Index-Status Check operation.
 * 
 */

public class CheckIndexStatusAction extends AbstractAIFAction
{ 

/** Full constructor
 * @param application - reference to encompassing application class
 * @param parent - a frame parent
 * @param action - the name of the command to be invoked
 */
		
    public CheckIndexStatusAction(AbstractAIFApplication application, Frame parent, String action)
    {
        super(application, parent, action);
    }
    
/** Short constructor
 * @param uiapplication - reference to encompassing application class
 * @param action - the name of the command to be invoked
 */    

    public CheckIndexStatusAction(AbstractAIFUIApplication uiapplication, String action)
    {
        super(uiapplication, action);
    }

/**
 * Executes the CheckIndexStatus Action.
 * Pops-up an error message if there is an error.
 */    
    
    public void run()
    {
        try
        {
        	MessageBox msgbox;
            // Targets come from the application, not from the action's own target lookup.
            InterfaceAIFComponent comps[] = application.getTargetComponents();
            AbstractAIFCommand aifcommand = null;

//          Get command key
            String commandkey = getCommandKey();
            // Null and empty selections give the same modal warning and stop before any command is
            // created.
            if(comps == null || comps.length == 0)
            {
                msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("checkIndexStatusNoSelection.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            // The whole selection is passed, so the command handles several objects in one run.
            aifcommand = (AbstractAIFCommand)registry.newInstanceFor(commandkey, new Object[] {
                parent, comps
            });
            aifcommand.executeModal();
        }
        catch(Exception e)
        {
        	// Errors from creating or running the command are shown modally here.
        	MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }
}
