package com.teamcenter.rac.pse.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.dialogs.BOMDeleteDialog;
import com.teamcenter.rac.pse.dialogs.RemoveDialog;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;

/**
 * Removes the given attachment contexts from their parents in Structure Manager: each context's
 * component (an attachment line, a structure line or an attached object) is cut from its parent under the context's
 * relation. The user confirms first; the removal then runs as one operation on the session. Structure lines go
 * through RemoveDialog instead, and the item revisions of lines under their BOM window (context "window", the delete
 * of a fully expanded structure) through BOMDeleteDialog.
 */
public class RemoveCommand extends AbstractAIFCommand
{
    private final AIFComponentContext[] contexts;
    private final AIFDesktop desktop;

    public RemoveCommand(AIFComponentContext[] contexts, AIFDesktop desktop)
    {
        this.contexts = contexts == null ? new AIFComponentContext[0] : contexts;
        this.desktop = desktop;
        if (this.contexts.length > 0 && this.contexts[0].getComponent() instanceof TCComponentBOMLine)
        {
            // structure lines go through the remove dialog: cut, their level removed, or a remove markup in markup mode
            setRunnable(new RemoveDialog(this.contexts, desktop));
            return;
        }
        if (this.contexts.length > 0 && "window".equals(this.contexts[0].getContext()))
        {
            setRunnable(new BOMDeleteDialog(this.contexts, desktop));
            return;
        }
        setRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                confirmAndRemove();
            }
        });
    }

    public AIFComponentContext[] getContexts()
    {
        return contexts;
    }

    private void confirmAndRemove()
    {
        if (contexts.length == 0)
            return;
        StringBuilder names = new StringBuilder();
        for (AIFComponentContext ctx : contexts)
        {
            if (names.length() > 0)
                names.append(", ");
            names.append(ctx.getComponent());
        }
        String title = m_reg.getString("removeCommand.TITLE", "Remove");
        String message = m_reg.getString("removeCommand.MESSAGE", "Remove the selected objects?") + "\n" + names;
        if (ConfirmationDialog.post(desktop, title, message) != ConfirmationDialog.YES)
            return;

        TCSession session = (TCSession) contexts[0].getComponent().getSession();
        session.queueOperation(new AbstractAIFOperation(title)
        {
            @Override
            public void executeOperation() throws Exception
            {
                for (AIFComponentContext ctx : contexts)
                {
                    try
                    {
                        removeContext(ctx);
                    }
                    catch (TCException e)
                    {
                        MessageBox.post(desktop, e);
                    }
                }
            }
        });
    }

    /** Cuts the context's component from its parent under the context's relation. */
    private static void removeContext(AIFComponentContext ctx) throws TCException
    {
        InterfaceAIFComponent parent = ctx.getParentComponent();
        InterfaceAIFComponent child = ctx.getComponent();
        String relation = ctx.getContext() == null ? null : ctx.getContext().toString();
        if (parent instanceof TCComponentCfgAttachmentLine)
        {
            ((TCComponentCfgAttachmentLine) parent).deleteChild((TCComponent) child, relation);
        }
        else if (child instanceof TCComponentCfgAttachmentLine && ((TCComponentCfgAttachmentLine) child).parent() != null)
        {
            TCComponentCfgAttachmentLine line = (TCComponentCfgAttachmentLine) child;
            ((TCComponentCfgAttachmentLine) line.parent()).deleteChild(line, relation);
        }
        else if (child instanceof TCComponentBOMLine)
        {
            // a structure line is cut from its parent line
            ((TCComponentBOMLine) child).cut();
        }
        else if (parent instanceof TCComponent)
        {
            ((TCComponent) parent).remove(relation, (TCComponent) child);
        }
    }
}
