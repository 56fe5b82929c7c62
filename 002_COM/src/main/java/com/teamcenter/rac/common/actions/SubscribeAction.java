/*
 * Opens the subscription wizard for the application's current selection, after replacing each
 * component line with its underlying component. The resolved array keeps the selection's order and
 * length and is passed with the parent frame, application and session to the command. Unlike the
 * sibling actions, it makes no empty-selection check. A null target array throws, and the error
 * dialog shows it.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.subscribe.SubscribeCommand;
import com.teamcenter.rac.kernel.InterfaceComponentLine;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class SubscribeAction extends AbstractAIFAction
{
	/**
	 * Holds the wizard mode passed to launchWizard. Both constructors set it to 0, and no shown
	 * code changes it.
	 */
	private int CREATE_SUBSCRIPTION;

	public SubscribeAction(AbstractAIFUIApplication app, String s)
    {
        super(app, s);
        CREATE_SUBSCRIPTION = 0;
    }

    public SubscribeAction(AbstractAIFApplication app, Frame frame, String s)
    {
        super(app, frame, s);
        CREATE_SUBSCRIPTION = 0;
    }

    public void run()
    {
        try
        {
            // Targets come from the application directly, not from this action's
            // getTargetComponents.
            InterfaceAIFComponent targets[] = application.getTargetComponents();
            InterfaceAIFComponent components[] = new InterfaceAIFComponent[targets.length];
            for(int i = 0; i < targets.length; i++)
            {
                // Any other target is copied unchanged into the same slot.
                if(targets[i] instanceof InterfaceComponentLine)
                    components[i] = ((InterfaceComponentLine)targets[i]).getUnderlyingComponent();
                else
                components[i] = targets[i];
            }

            SubscribeCommand subscribeCommand = new SubscribeCommand(parent, components, application, application.getSession());
            subscribeCommand.launchWizard(CREATE_SUBSCRIPTION);
        }
        catch(Exception e)
        {
            MessageBox messageBox = new MessageBox(parent, e);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        }
    }
}
