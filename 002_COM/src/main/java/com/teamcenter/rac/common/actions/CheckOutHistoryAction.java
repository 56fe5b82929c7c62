/*
 * Opens the checkout history command for exactly one selected component. With no target, or with
 * more than one, it shows a modal message and stops. Otherwise it builds the command from the
 * registry by command key with the parent and that component, and runs it modally. Any exception
 * is shown in a modal message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class CheckOutHistoryAction extends AbstractAIFAction {

    public CheckOutHistoryAction(AbstractAIFApplication application, Frame parent, String action)
    {
        super(application, parent, action);
    }

    public CheckOutHistoryAction(AbstractAIFUIApplication application, String action)
    {
        super(application, action);
    }

    public void run()
    {
        try
        {
        	MessageBox msgbox;
            InterfaceAIFComponent comps[] = application.getTargetComponents();

//          Get command key
            String commandkey = getCommandKey();
            if(comps == null || comps.length == 0)
            {
                msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("checkOutHistoryNoSelection.TITLE"), 4);

                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            // A second selected component causes a refusal rather than being ignored, because the
            // command takes a single component.
            if(comps.length > 1)
            {
                msgbox = new MessageBox(parent, registry.getString("tooManyObjects"), registry.getString("checkOutHistoryNoSelection.TITLE"), 4);

                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            // comps[0] is the only component at this point, since both empty and larger selections
            // returned above.
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandkey, new Object[] {
                parent, comps[0]
            });
            command.executeModal();
        }
        catch(Exception e)
        {
        	MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }
}
