package com.teamcenter.rac.pse.dialogs.reposition;

/**
 * One step of the reposition dialog's undo stack: a selection, a move of the selected parts or a
 * change of a coordinate system. Undoing a step puts back the state from before it.
 */
abstract class Undoable
{
    final NewBOMxformMatrixDialog bmd;

    Undoable(NewBOMxformMatrixDialog dialog)
    {
        bmd = dialog;
    }

    /** Puts back the state from before the step. */
    abstract void undo();

    /** The name of the step, as the undo button's tool tip shows it. */
    public abstract String name();

    @Override
    public String toString()
    {
        return name();
    }
}
