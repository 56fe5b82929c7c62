/*
 * Opens the checkout notification list command for one selected component. Empty and multiple
 * selections each stop with a modal message; both use the same title and differ only in text.
 * Otherwise the command is built from the registry by command key with the parent and the single
 * component, and run modally. Any exception is shown in a modal message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class CheckOutNotificationAction extends AbstractAIFAction { 

    public CheckOutNotificationAction(AbstractAIFApplication application, Frame parent, String action)
    {
        super(application, parent, action);
    }

    public CheckOutNotificationAction(AbstractAIFUIApplication uiapplication, String action)
    {
        super(uiapplication, action);
    }

    public void run()
    {
        try
        {
        	MessageBox msgbox;
            InterfaceAIFComponent comps[] = application.getTargetComponents();
            // Stays null until both selection checks have passed.
            AbstractAIFCommand aifcommand = null;

//          Get command key
            String commandkey = getCommandKey();
            if(comps == null || comps.length == 0)
            {
                msgbox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("checkOutNotificationListNoSelection.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            // More than one target causes a refusal outright, instead of only the first one being
            // used.
            if(comps.length > 1)
            {

                msgbox = new MessageBox(parent, registry.getString("tooManyObjects"), registry.getString("checkOutNotificationListNoSelection.TITLE"), 4);
                msgbox.setModal(true);
                msgbox.setVisible(true);
                return;
            }
            // The component array is not passed; the command sees only comps[0].
            aifcommand = (AbstractAIFCommand)registry.newInstanceFor(commandkey, new Object[] {
                parent, comps[0]
            });
            aifcommand.executeModal();
        }
        catch(Exception e)
        {
        	MessageBox msgbox = new MessageBox(parent, e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }
}
