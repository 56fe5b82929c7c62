package com.teamcenter.rac.common;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEffect;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

/**
 * The feedback of a drop of Teamcenter objects on an SWT control: on a tree the item under the
 * pointer is selected, and the tree scrolls and expands as the pointer stays near its edges or on
 * a closed item; on a table the row is selected and the table scrolls; other controls show no
 * feedback.
 */
public class SwtTCDropTargetEffect extends DropTargetEffect
{
    public SwtTCDropTargetEffect(Control control)
    {
        super(control);
    }

    @Override
    public void dragEnter(DropTargetEvent event)
    {
        event.feedback = feedbackFor(getControl());
    }

    @Override
    public void dragOver(DropTargetEvent event)
    {
        event.feedback = feedbackFor(getControl());
    }

    @Override
    public void dragLeave(DropTargetEvent event)
    {
        event.feedback = DND.FEEDBACK_NONE;
    }

    private static int feedbackFor(Control control)
    {
        if (control instanceof Tree)
        {
            return DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;
        }
        if (control instanceof Table)
        {
            return DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL;
        }
        return DND.FEEDBACK_NONE;
    }
}
