/*
 * Gives the rotate tab its name, its default step of 90 degrees and its degree unit label, and
 * builds the rotation about one axis that MovePanel applies in the active coordinate system.
 */
package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.util.vecmath.AxisAngle4d;
import com.teamcenter.rac.util.vecmath.Matrix4d;

/** Turns the selected parts about the axes of the active coordinate system (in degrees). */
class RotateTab extends MovePanel
{
    private static final long serialVersionUID = 1L;

    RotateTab(NewBOMxformMatrixDialog dialog)
    {
        super(dialog);
    }

    @Override
    String panelName()
    {
        return prop("rotateName");
    }

    @Override
    double defaultStep()
    {
        // With additive key-ins, the minus button applies -90.
        return 90.0;
    }

    @Override
    String unitLabel()
    {
        return prop("degrees");
    }

    @Override
    Matrix4d axisTransform(int axis, double degrees)
    {
        Matrix4d r = new Matrix4d();
        // The matrix starts as the identity so that it holds no translation.
        r.setIdentity();
        double angle = Math.toRadians(degrees);
        // The axis index picks the unit vector, 0 for X, 1 for Y and 2 for Z; for example, axis 2
        // at 90 degrees gives the axis (0, 0, 1) with an angle of about 1.5708 radians.
        r.setRotation(new AxisAngle4d(axis == 0 ? 1 : 0, axis == 1 ? 1 : 0, axis == 2 ? 1 : 0, angle));
        return r;
    }
}
