/*
 * Reverts pending occurrence edits on BOM lines. The action named revertAllAction takes every
 * pending-edit line of the current BOM panel; any other name takes the selected lines that have a
 * pended edit. For each line it looks up the occurrence UID and writes back the stored value of
 * each property with a pended edit. It then clears that stored edit and the line's pended
 * transform. When no line qualifies, a warning is posted instead.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit > Revert Pending Edits (revertAction: the selected lines) and Revert All Pending Edits (revertAllAction: every
 * line of the structure shown, BOMPanel.getAllPendingEditLines). A pending edit of a line's occurrence property, made
 * while its window shows pending edits (PSE_Display_Pending_Edits), is set back to the value it had before its first
 * pending edit (PendingEditHelper keeps it), and the stored edit is cleared.
 */
public class RevertPendingEditAction extends AbstractAIFAction
{
    public RevertPendingEditAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    @Override
    public void run()
    {
        List<TCComponentBOMLine> lines = new ArrayList<TCComponentBOMLine>();
        // These casts require application to be an AbstractAIFUIApplication whose panel is an
        // AbstractPSEApplicationPanel. A null BOM panel is tolerated only on the revert-all path.
        BOMPanel panel = ((AbstractPSEApplicationPanel) ((AbstractAIFUIApplication) application).getApplicationPanel()).getCurrentBOMPanel();
        if ("revertAllAction".equals(actionName))
        {
            TCComponentBOMLine[] all = panel == null ? null : panel.getAllPendingEditLines();
            // A null panel or a null line array is treated as empty, so the flow reaches the
            // noPendingEdits message.
            for (TCComponentBOMLine line : all == null ? new TCComponentBOMLine[0] : all)
            {
                lines.add(line);
            }
        }
        else
        {
            AIFComponentContext[] contexts = getTargetContexts();
            for (AIFComponentContext context : contexts == null ? new AIFComponentContext[0] : contexts)
            {
                // Selected components that are not BOM lines, or that have no pended edit, are
                // skipped silently.
                if (context.getComponent() instanceof TCComponentBOMLine && PendingEditHelper.hasPendedEdit((TCComponentBOMLine) context.getComponent()))
                {
                    lines.add((TCComponentBOMLine) context.getComponent());
                }
            }
        }
        if (lines.isEmpty())
        {
            MessageBox.post(parent, registry.getString("noPendingEdits"), registry.getString("revertPendingEdits.TITLE"), 4);
            return;
        }
        try
        {
            for (TCComponentBOMLine line : lines)
            {
                // The occurrence UID is the key under which PendingEditHelper stores each property
                // edit and the transform edit.
                String occurrence = line.getTCProperty(PendingEditHelper.OCCURRENCE_KEY).getReferenceValue().getUid();
                for (String property : line.getPropertyNames())
                {
                    if (PendingEditHelper.hasPendedPropertyEdit(occurrence, property))
                    {
                        String original = PendingEditHelper.getOccurrenceEdit(occurrence, property);
                        // A null stored value is written as the empty string, so the property is
                        // emptied rather than left at its pending value.
                        line.setProperty(property, original == null ? "" : original);
                        // The stored edit is cleared only after setProperty succeeds. If it
                        // throws, the loop stops and that edit stays stored, while lines already
                        // handled remain reverted.
                        PendingEditHelper.clearStoredOccurrenceEdit(occurrence, property);
                    }
                }
                PendingEditHelper.clearPendedTransformEdit(occurrence);
            }
            // Only the first line's window is notified, once, after all lines are processed.
            lines.get(0).window().fireComponentChangeEvent();
        }
        catch (TCException e)
        {
            MessageBox.post(parent, e);
        }
    }
}
