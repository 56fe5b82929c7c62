package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.teamcenter.rac.util.vecmath.Vector3d;

/**
 * Explodes the selected parts: moves each part away from (or towards) the common centre of the
 * parts, by a factor along an axis of the active coordinate system. The parts themselves keep their
 * size.
 */
class ScaleTab extends MovePanel
{
    private static final long serialVersionUID = 1L;

    ScaleTab(NewBOMxformMatrixDialog dialog)
    {
        super(dialog);
    }

    @Override
    String panelName()
    {
        return prop("scaleName");
    }

    @Override
    double defaultStep()
    {
        return 2.0;
    }

    @Override
    String unitLabel()
    {
        return prop("factor");
    }

    @Override
    double neutralKeyIn()
    {
        return 1.0;
    }

    @Override
    boolean keyInsAdd()
    {
        return false;
    }

    /** The scaling of positions along the axis by the factor, in the active coordinate system. */
    @Override
    Matrix4d axisTransform(int axis, double factor)
    {
        Matrix4d s = new Matrix4d();
        s.setIdentity();
        if (axis == 0)
            s.m00 = factor;
        else if (axis == 1)
            s.m11 = factor;
        else
            s.m22 = factor;
        return s;
    }

    /**
     * Each part moves by its own offset: its centroid's distance from the common centre, scaled
     * along the axis, so that the parts spread out without changing size.
     */
    @Override
    void applyTo(UndoableMove move, int axis, double factor)
    {
        CentroidProcessor centroids = new CentroidProcessor(move.viewables, bmd.viewer);
        Matrix4d scale = inActiveCS(axisTransform(axis, factor));
        for (int i = 0; i < move.m.length; i++)
        {
            Vector3d offset = new Vector3d(centroids.centroid[i]);
            offset.sub(centroids.center);
            Vector3d scaled = new Vector3d(offset);
            Matrix4d rotationScale = new Matrix4d(scale);
            rotationScale.setTranslation(new Vector3d());
            rotationScale.transform(scaled);
            scaled.sub(offset);
            Matrix4d shift = new Matrix4d();
            shift.setIdentity();
            shift.setTranslation(scaled);
            move.m[i].mul(shift, move.m[i]);
        }
    }
}
