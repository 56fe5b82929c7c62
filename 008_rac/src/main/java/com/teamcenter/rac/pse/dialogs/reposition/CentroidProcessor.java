/*
 * Reads the viewer's centroid point for each viewable into centroid and averages them into center,
 * which origin() wraps in a Matrix4d set from that vector.
 */
package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.teamcenter.rac.util.vecmath.Vector3d;

class CentroidProcessor
{

    CentroidProcessor(Viewable viewables[], BOMLineViewer viewer)
    {
        initialize(viewables, viewer);
    }

    void initialize(Viewable viewables[], BOMLineViewer viewer)
    {
        centroid = new Vector3d[viewables.length];
        center = new Vector3d();
        for(int i = 0; i < viewables.length; i++)
        {
            float point[] = viewer.getPartCentroidPoint(viewables[i]);
            centroid[i] = new Vector3d(point[0], point[1], point[2]);
            center.add(centroid[i]);
        }

        // Dividing the summed points by n gives the mean: for example, (0,0,0) and (2,4,6) sum to
        // (2,4,6) and scale to (1,2,3). One viewable already is its own mean. With none, the scale
        // is skipped rather than taken by 1/0, which would be infinity.
        if(centroid.length > 1)
            center.scale(1.0D / (double)centroid.length);
    }

    Matrix4d origin()
    {
        Matrix4d matrix4d = new Matrix4d();
        matrix4d.set(center);
        return matrix4d;
    }

    Vector3d centroid[];
    Vector3d center;
}
