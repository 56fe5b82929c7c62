/*
 * Opens the subscription wizard in mode 0 for the application's current selection. The selection
 * is passed unchanged, with no unwrapping of component lines and no empty check, and this action's
 * name also goes to the command. Any exception is shown in an error dialog.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.subscribe.SubscribeCommand;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class SubscribeRefreshNotifyAction extends AbstractAIFAction
{
    public SubscribeRefreshNotifyAction(AbstractAIFApplication app, Frame frame, String s)
    {
        super(app, frame, s);
    }

    public SubscribeRefreshNotifyAction(AbstractAIFUIApplication app, String s)
    {
        super(app, s);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent targets[] = application.getTargetComponents();
            // The cast requires the application to be an AbstractAIFUIApplication. With any other
            // application it throws, and the catch reports it.
            SubscribeCommand subscribeCommand = new SubscribeCommand(parent, targets, (AbstractAIFUIApplication)application, application.getSession(), actionName);
            // The literal 0 passed here equals CREATE_SUBSCRIPTION.
            subscribeCommand.launchWizard(0);
        }
        catch(Exception e)
        {
            MessageBox messageBox = new MessageBox(parent, e);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        }
    }

    /**
     * Public key names for this action and its command, available to other code.
     */
    public static final String SUBSCRIBE_NOTIFY_ACTION = "subscribeRefreshNotifyAction";
    public static final String SUBSCRIBE_NOTIFY_COMMAND = "subscribeRefreshNotifyCommand";
    public static final int CREATE_SUBSCRIPTION = 0;
}
