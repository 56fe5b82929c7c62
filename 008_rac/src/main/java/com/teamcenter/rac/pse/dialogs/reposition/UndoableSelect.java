package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.common.tcviewer.Viewable;

import java.util.Set;

/**
 * The selection of the parts to move: the parts selected in the viewer when the step was made.
 * Undoing it selects the parts of the previous selection step again.
 */
class UndoableSelect extends Undoable
{
    /** The parts selected (moved by the steps that follow). */
    final Viewable[] viewables;

    /** The parts selected in the viewer now. */
    UndoableSelect(NewBOMxformMatrixDialog dialog)
    {
        super(dialog);
        int index = dialog.viewer.getTableIndex();
        Set<Viewable> selected = dialog.viewer.getViewerSelectionModel()[index].getSelectedObjects();
        viewables = selected.toArray(new Viewable[selected.size()]);
    }

    /** A selection of the given number of (not yet known) parts; 0 gives an empty selection. */
    UndoableSelect(NewBOMxformMatrixDialog dialog, int count)
    {
        super(dialog);
        viewables = new Viewable[count];
    }

    @Override
    void undo()
    {
        // The previous selection becomes the newest one once this step is off the stack.
        bmd.selectionMatchesMoveable = false;
        Viewable[] previous = bmd.getViewables();
        if (previous != null && bmd.viewer != null)
        {
            int index = bmd.viewer.getTableIndex();
            bmd.viewer.getViewerSelectionModel()[index].clearSelection();
            for (Viewable v : previous)
                if (v != null)
                    bmd.viewer.getViewerSelectionModel()[index].add(v);
            bmd.selectionMatchesMoveable = true;
        }
    }

    @Override
    public String name()
    {
        return bmd.prop("selectName");
    }
}
