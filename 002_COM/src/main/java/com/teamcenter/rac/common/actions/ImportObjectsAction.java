/*
 * Runs this action's registered command modally with the parent frame, the session and the first
 * target context, if there is one. Unlike the other import actions it does not require a
 * selection: a null or empty context array leaves targetContext null, and the command is still
 * built. A missing command key ends run quietly, and a null command from the registry is skipped.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class ImportObjectsAction extends AbstractAIFAction
{
    public ImportObjectsAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public ImportObjectsAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
    }

    public void run()
    {
        AbstractAIFCommand action;
        AIFComponentContext context[];
        AIFComponentContext targetContext;
        targetContext = null;
        try
        {
            context = getTargetContexts();
            // Only the first context is passed on; any further selected contexts are ignored by
            // this action.
            if(context != null && context.length > 0)
                targetContext = context[0];
            String commandId = getCommandKey();
            if(commandId == null)
                return;
            action = (AbstractAIFCommand)registry.newInstanceFor(commandId, new Object[] {
                parent, getSession(), targetContext
            });
            if(action != null)
                action.executeModal();
        }
        catch(Exception e)
        {
            MessageBox msgbox = new MessageBox(e);
            msgbox.setModal(true);
            msgbox.setVisible(true);
        }
    }
}
