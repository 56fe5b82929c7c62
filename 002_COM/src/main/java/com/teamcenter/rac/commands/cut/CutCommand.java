package com.teamcenter.rac.commands.cut;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * Cuts the selected contexts from their parents in a CutDialog, which puts the cut components
 * on the clipboard. With confirmation the user starts the cut; with pending cut BOM lines are
 * only marked and are removed when pasted.
 */
public class CutCommand extends AbstractAIFCommand
{
    protected Frame parent;

    protected AIFComponentContext[] contexts;

    protected boolean confirmation;

    protected boolean pendingCut;

    public CutCommand()
    {
    }

    public CutCommand(AIFComponentContext[] contexts, Boolean confirmation, Boolean pendingCut)
    {
        this(contexts, (Frame) null, confirmation, pendingCut);
    }

    public CutCommand(AIFComponentContext context, Boolean confirmation, Boolean pendingCut)
    {
        this(new AIFComponentContext[] { context }, (Frame) null, confirmation, pendingCut);
    }

    public CutCommand(AIFComponentContext context, Frame parent, Boolean confirmation, Boolean pendingCut)
    {
        this(new AIFComponentContext[] { context }, parent, confirmation, pendingCut);
    }

    /**
     * With showDialog the cut dialog is owned by the active desktop.
     */
    public CutCommand(AIFComponentContext[] contexts, Boolean showDialog, Boolean confirmation, Boolean pendingCut)
    {
        this(contexts, (showDialog != null && showDialog.booleanValue()) ? getDesktopFrame() : null, confirmation, pendingCut);
    }

    public CutCommand(AIFComponentContext context, Boolean showDialog, Boolean confirmation, Boolean pendingCut)
    {
        this(new AIFComponentContext[] { context }, showDialog, confirmation, pendingCut);
    }

    public CutCommand(AIFComponentContext[] contexts, Frame parent, Boolean confirmation, Boolean pendingCut)
    {
        this.parent = parent;
        this.confirmation = confirmation != null && confirmation.booleanValue();
        this.pendingCut = pendingCut != null && pendingCut.booleanValue();
        this.contexts = contexts == null ? null : checkInput(parent, contexts);
        if (this.contexts == null || this.contexts.length == 0)
        {
            return;
        }
        CutDialog dialog = parent != null ? new CutDialog(this.contexts, parent, this.confirmation, this.pendingCut)
                : new CutDialog(this.contexts, this.confirmation, this.pendingCut);
        setRunnable(dialog);
    }

    private static Frame getDesktopFrame()
    {
        AIFDesktop desktop = AIFDesktop.getActiveDesktop();
        return desktop == null ? null : desktop.getFrame();
    }

    /**
     * The contexts to cut, or null to cut nothing: every context needs a component and a parent.
     */
    protected AIFComponentContext[] checkInput(Frame parentFrame, AIFComponentContext[] support)
    {
        try
        {
            return checkComponents(support);
        }
        catch (Exception e)
        {
            MessageBox.post(parentFrame, e);
        }
        return null;
    }
}
