/*
 * Opens the rules based archive command for the session without looking at the selection. run
 * builds the command from the action's command key with the parent frame and the session, runs it
 * modally, and reports any failure in a modal message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * Just open Rules Based Archive dailog without validating any target object 
 * 
 */
public class RulesBasedArchiveAction extends AbstractAIFAction 
{

    /** 
     * Constructor for rules based archive action
     */
    public RulesBasedArchiveAction(AbstractAIFApplication app, Frame frame, 
            String compName) 
    {
        super(app,frame,compName);
    }
    
    
    
    public RulesBasedArchiveAction(AbstractAIFUIApplication app, String compName) 
    {
        super(app,compName);
    }
    
    /**
     * Run the action
     */
    public void run()
    {
        try 
        {  
            String commandKey = getCommandKey();
            // Only the parent frame and the session reach the command; the selected objects are
            // never passed.
            AbstractAIFCommand command = (AbstractAIFCommand) registry.
            newInstanceFor(commandKey, new Object[]{ parent, getSession() });
            command.executeModal();
        }
        catch (Exception ex) 
        {
          // Any exception from building or running the command is shown in a modal box that blocks
          // until dismissed.
          MessageBox msgBox = new MessageBox(parent, ex);
          msgBox.setModal(true);
          msgBox.setVisible(true);
        }
    }
}
