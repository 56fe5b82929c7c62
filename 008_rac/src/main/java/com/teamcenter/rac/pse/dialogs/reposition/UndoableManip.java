package com.teamcenter.rac.pse.dialogs.reposition;

/**
 * A move of the selected parts with the viewer's manipulator (dragging): its matrices after the
 * move are recorded when the manipulator is removed.
 */
class UndoableManip extends UndoableMove
{
    UndoableManip(NewBOMxformMatrixDialog dialog)
    {
        super(dialog);
    }

    @Override
    public String name()
    {
        return bmd.prop("manipName");
    }
}
