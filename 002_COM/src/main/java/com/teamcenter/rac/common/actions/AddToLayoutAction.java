package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * AddToLayoutAction opens the add-to-layout command for the components
 * currently selected in the application.
 */
public class AddToLayoutAction extends AbstractAIFAction
{

    /**
     *
     * Creates an <CODE>AddToLayoutAction</CODE> for the <CODE>frame</CODE>.
     *
     * @param application the application in which this action is to be run
     * @param frame       the existing frame in which this dialog is
     *                    to be rooted
     * @param actionName  the name of the action
     *
     */
    public AddToLayoutAction(AbstractAIFApplication application, Frame frame, String actionName)
    {
        super(application, frame, actionName);
    }

    public AddToLayoutAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    public void run()
    {
        try
        {
            AbstractAIFCommand searchDialog = null;
            InterfaceAIFComponent targetComponents[] = application.getTargetComponents();
            String classKey = getCommandKey();
            // Only a null array is rejected; an empty array is passed on to the command.
            if(targetComponents == null)
            {
                MessageBox messageBox = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("addToLayoutNoSelection.TITLE"), 4);
                messageBox.setModal(true);
                messageBox.setVisible(true);
                return;
            }
            // All selected components are passed together with the parent frame, in that order.
            searchDialog = (AbstractAIFCommand)registry.newInstanceFor(classKey, new Object[] { parent, targetComponents });
            searchDialog.executeModal();
        }
        catch(Exception exp)
        {
            MessageBox messageBox = new MessageBox(parent, exp);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        }
    }
}
