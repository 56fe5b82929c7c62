package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.common.tcviewer.Viewable;

/**
 * A step that changes the selected parts. Such steps also stand behind the key-in fields of the
 * move tabs: after an undo the fields are rebuilt from the steps since the last one that zeroes
 * them.
 */
abstract class UndoableViewableMod extends Undoable
{
    /** The parts changed (the selection when the step was made). */
    final Viewable[] viewables;

    UndoableViewableMod(NewBOMxformMatrixDialog dialog)
    {
        super(dialog);
        Viewable[] selected = dialog.getViewables();
        viewables = selected == null ? new Viewable[0] : selected;
    }

    /** Whether the step starts the key-in fields from zero again (moves not keyed in). */
    abstract boolean zerosKeyIns();

    /** Adds the step's keyed-in amount to its key-in field. */
    abstract void updateKeyIn();
}
