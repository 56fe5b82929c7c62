/*
 * Opens the registry command for this action's key modally. The command receives either all
 * components selected in the application or, when there are none, the session. Any exception is
 * shown in a modal message box owned by the parent frame.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class NewInterfaceGDEAction extends AbstractAIFAction
{

    public NewInterfaceGDEAction(AbstractAIFApplication application, Frame frame, String id)
    {
        super(application, frame, id);
    }

    public NewInterfaceGDEAction(AbstractAIFUIApplication application, String id)
    {
        super(application, id);
    }

    public void run()
    {
        AbstractAIFCommand command;
        try
        {
        
            InterfaceAIFComponent aifcomponentinterface[] = application.getTargetComponents();
            String commandKey = getCommandKey();
            // Both null and a zero-length array choose the session branch, e.g. a selection of
            // three passes a three-element array and an empty one passes the session cast to
            // TCSession.
            if(aifcomponentinterface != null && aifcomponentinterface.length != 0)
                command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[]{
                    parent, aifcomponentinterface
                });
            else
                 command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[]{
                         parent, (TCSession)getSession()
                 });
            // Blocks until the command finishes; an exception here is handled like a failed
            // lookup.
            command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox messagebox = new MessageBox(parent, exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }
}
