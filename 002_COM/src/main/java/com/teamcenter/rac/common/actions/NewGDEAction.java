/*
 * Opens the registry command for this action's key without blocking, passing the selected
 * components when there are any and the session otherwise. The two constructors that take a
 * registry need no application, and the one without a frame uses the active desktop as owner.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class NewGDEAction extends AbstractAIFAction
{
    @Deprecated
    public NewGDEAction(AbstractAIFApplication application, Frame frame, String id)
    {
        super(application, frame, id);
    }

    @Deprecated
    public NewGDEAction(AbstractAIFUIApplication application, String id)
    {
        super(application, id);
    }

    public NewGDEAction(Registry registry, Frame frame, String id)
    {
        super(registry, frame, id);
    }

    public NewGDEAction(Registry registry, String id)
    {
        // The active desktop is read once here, so the owner frame is whichever desktop was active
        // when the action was built.
        super(registry, AIFDesktop.getActiveDesktop(), id);
    }

    public void run()
    {
        AbstractAIFCommand command;
        try
        {
            // The selection is read through the action's own getTargetComponents rather than
            // through the application.
            InterfaceAIFComponent aaifcomponent[] = getTargetComponents();
            String commandId = getCommandKey();
            // A non-empty selection is passed whole as one array; null or empty switches the
            // second argument to the session cast to TCSession.
            if(aaifcomponent != null && aaifcomponent.length != 0)  
                command = (AbstractAIFCommand) registry.newInstanceFor(commandId, new Object[]{
                    parent, aaifcomponent
                });
            else
                command = (AbstractAIFCommand) registry.newInstanceFor(commandId, new Object[]{
                    parent, (TCSession)getSession()
                });
            // executeModeless returns without waiting for the command to finish, unlike the modal
            // calls in the sibling actions.
            command.executeModeless();
        }
        catch(Exception exception)
        {
            // Errors still appear in a modal box, even though the command itself runs modeless.
            MessageBox messagebox = new MessageBox(parent, exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }
}
