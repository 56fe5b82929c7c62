package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * AccessAction opens the <B>access</B> command for the object currently
 * selected in the application.
 * <P>
 * If no object is selected, an error message is shown.
 */
public class AccessAction extends AbstractAIFAction {

	/**
	 * Construct an access action, given an application and an existing
	 * frame for the dialog.
	 *
	 * @param application the application in which this action is to be run
	 * @param frame       the existing frame in which this dialog is
	 *                    to be rooted
	 * @param actionName  the name of the action
	 *
	 */
    public AccessAction(AbstractAIFApplication application, Frame frame, String actionName)
    {
        super(application, frame, actionName);
    }

    public AccessAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    /**
     * Creates the command registered under getCommandKey with the parent frame and the single
     * target component, then runs it modally. Any exception, including one from creating or
     * running the command, is shown in a modal message box instead of being thrown.
     */
    public void run()
    {
        InterfaceAIFComponent targetComponent;
        try
        {
            targetComponent = application.getTargetComponent();
            // With no selection the command is never created.
            if( targetComponent == null)
            {
                MessageBox messageBox = new MessageBox(parent,
                                                       registry.getString("noObjectsSelected") ,
                                                       registry.getString("accessNoSelection.TITLE"),
                                                       4);
                messageBox.setModal(true);
                messageBox.setVisible(true);
                return;
            }
            String classKey = getCommandKey();
            // The argument order (parent, target) must match a constructor of the class registered
            // for the key.
            AbstractAIFCommand accessDialog = (AbstractAIFCommand)registry.newInstanceForEx(classKey, new Object[]
                                                                                                                 {
                            parent, targetComponent
                                                                                                                 });
            accessDialog.executeModal();
        } catch(Exception exception)
         {
            MessageBox messageBox = new MessageBox(parent, exception);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        }
    }

}
