package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * Invoke the Address List Dialog (Create/Modify) Dialog Box
 */
public class AddressListAction extends AbstractAIFAction{

    /**
     * Construct an Address List action with parent settings to handle the application frame
     *
     * @param application the application in which this action is to be run
     * @param frame       the existing frame in which this dialog is
     *                    to be rooted
     * @param actionName  the name of the action
     *
     */
    public AddressListAction(AbstractAIFApplication application, Frame frame, String actionName)
    {
        super(application, frame, actionName);
    }

    public AddressListAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    /**
     * This action needs no selection. Unlike most actions here, the session comes first and the
     * parent frame second in the constructor arguments.
     */
    public void run()
    {
        try
        {
            String classKey = getCommandKey();
            AbstractAIFCommand addressListDialog = (AbstractAIFCommand)registry.newInstanceFor( classKey,
                                                                                               new Object[] { (TCSession)application.getSession(), parent });
            addressListDialog.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox messageBox = new MessageBox(parent, exception);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        }
    }
}
