package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.util.vecmath.Matrix4d;

/**
 * A change of a coordinate system of the reposition dialog: the step keeps the system's matrix and
 * visibility from before the change and puts them back when undone.
 */
class UndoableCS extends Undoable
{
    final long cs;
    final Matrix4d matrix;
    final boolean visible;
    private final String m_name;

    UndoableCS(NewBOMxformMatrixDialog dialog, long cs, Matrix4d matrix, boolean visible)
    {
        this(dialog, cs, matrix, visible, null);
    }

    /** @param name the name of a predefined coordinate system, or null */
    UndoableCS(NewBOMxformMatrixDialog dialog, long cs, Matrix4d matrix, boolean visible, String name)
    {
        super(dialog);
        this.cs = cs;
        this.matrix = new Matrix4d(matrix);
        this.visible = visible;
        m_name = name;
    }

    @Override
    void undo()
    {
        bmd.setCSMatrix(cs, matrix);
        bmd.viewer.showCoordinateSystem(cs, visible);
        bmd.viewer.draw();
    }

    @Override
    public String name()
    {
        return m_name != null ? m_name : bmd.prop("csName");
    }
}
