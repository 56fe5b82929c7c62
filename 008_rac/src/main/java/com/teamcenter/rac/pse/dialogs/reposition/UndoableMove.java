package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.util.vecmath.Matrix4d;

/**
 * A move of the selected parts. The step keeps the parts' matrices from before the move (to undo
 * it) and {@link #m}, their matrices after it: a transform is applied with {@link #mulM(Matrix4d)}
 * and shown with {@link #setViewerPositions()}. A move keyed in on a move tab remembers the axis
 * field and the amount, so that the field can be rebuilt after an undo.
 */
class UndoableMove extends UndoableViewableMod
{
    /** The parts' matrices before the move. */
    final Matrix4d[] orig;
    /** The parts' matrices after the move. */
    Matrix4d[] m;

    private final String m_name;
    private final MovePanel.AxisPanel m_keyInAxis;
    private final double m_keyInAmount;

    /** A move not keyed in (align, manipulator ...). */
    UndoableMove(NewBOMxformMatrixDialog dialog)
    {
        this(dialog, null, null, 0.0);
    }

    /**
     * @param name the name of the move (the tab's name), null for the generic name
     * @param keyInAxis the key-in field the move was entered in, or null
     * @param keyInAmount the amount keyed in
     */
    UndoableMove(NewBOMxformMatrixDialog dialog, String name, MovePanel.AxisPanel keyInAxis, double keyInAmount)
    {
        super(dialog);
        m_name = name;
        m_keyInAxis = keyInAxis;
        m_keyInAmount = keyInAmount;
        orig = new Matrix4d[viewables.length];
        m = new Matrix4d[viewables.length];
        for (int i = 0; i < viewables.length; i++)
        {
            orig[i] = dialog.getMatrix(viewables[i]);
            m[i] = new Matrix4d(orig[i]);
        }
    }

    /** Applies the transform (in viewer coordinates) to the parts' matrices after the move. */
    void mulM(Matrix4d transform)
    {
        for (int i = 0; i < m.length; i++)
            m[i].mul(transform, m[i]);
    }

    /** Moves the parts in the viewer to their matrices after the move. */
    void setViewerPositions()
    {
        for (int i = 0; i < viewables.length && i < m.length; i++)
            if (m[i] != null)
                bmd.setMatrix(viewables[i], m[i]);
        bmd.viewer.draw();
    }

    @Override
    void undo()
    {
        for (int i = 0; i < viewables.length; i++)
            bmd.setMatrix(viewables[i], orig[i]);
        bmd.viewer.draw();
    }

    @Override
    boolean zerosKeyIns()
    {
        return m_keyInAxis == null;
    }

    @Override
    void updateKeyIn()
    {
        if (m_keyInAxis != null)
            m_keyInAxis.addKeyIn(m_keyInAmount);
    }

    @Override
    public String name()
    {
        return m_name != null ? m_name : bmd.prop("moveName");
    }
}
