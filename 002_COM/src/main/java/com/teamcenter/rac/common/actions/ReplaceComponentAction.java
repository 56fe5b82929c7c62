/*
 * Starts the replace-component command. The registry builds the class for the action's command key
 * with the active desktop, the session and the selected contexts, and the command runs modally.
 * Any exception is posted to the user. The two application-based constructors are deprecated; the
 * registry-based one binds the action to the active desktop.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class ReplaceComponentAction extends AbstractAIFAction
{
    /**
     * @deprecated Method ReplaceComponentAction is deprecated
     */
    @Deprecated
    public ReplaceComponentAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
    }

    /**
     * @deprecated Method ReplaceComponentAction is deprecated
     */
    @Deprecated
    public ReplaceComponentAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public ReplaceComponentAction(Registry registry, String name)
    {
        // The active desktop is read here at construction, and run reads it again when it builds
        // the command.
        super(registry, AIFDesktop.getActiveDesktop(), name);
    }

    public void run()
    {
        try
        {
            // The contexts are passed unchecked, so a null array goes straight to the command's
            // constructor.
            AIFComponentContext ctxs[] = getTargetContexts();
            String cmdName = getCommandKey();
            TCSession session = (TCSession)getSession();
            AbstractAIFCommand cmd = (AbstractAIFCommand)registry.newInstanceFor(cmdName, new Object[] {
                AIFDesktop.getActiveDesktop(), session, ctxs
            });
            cmd.executeModal();
        }
        catch(Exception ex)
        {
            MessageBox.post(parent, ex);
        }
    }
}
