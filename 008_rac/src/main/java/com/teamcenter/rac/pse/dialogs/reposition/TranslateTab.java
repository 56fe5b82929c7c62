/*
 * Supplies the translation behaviour of a move tab: a title from the registry, a default step of
 * 10, a length-unit label, and per-axis translation matrices.
 */
package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.teamcenter.rac.util.vecmath.Vector3d;

/** Moves the selected parts along the axes of the active coordinate system. */
class TranslateTab extends MovePanel
{
    private static final long serialVersionUID = 1L;

    TranslateTab(NewBOMxformMatrixDialog dialog)
    {
        super(dialog);
    }

    @Override
    String panelName()
    {
        return prop("translateName");
    }

    @Override
    double defaultStep()
    {
        return 10.0;
    }

    @Override
    String unitLabel()
    {
        // Without a viewer there are no length units to show, so the label is empty.
        return bmd.viewer == null ? "" : bmd.lengthUnits();
    }

    @Override
    Matrix4d axisTransform(int axis, double amount)
    {
        Matrix4d t = new Matrix4d();
        t.setIdentity();
        Vector3d v = new Vector3d();
        // Axis 0 moves along x, 1 along y, and any other index along z; for example, axis 1 with
        // amount 5 gives the translation (0, 5, 0).
        if (axis == 0)
            v.x = amount;
        else if (axis == 1)
            v.y = amount;
        else
            v.z = amount;
        t.setTranslation(v);
        return t;
    }
}
