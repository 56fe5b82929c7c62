package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: FaceNormalEvent, sent by the viewer with the values
 * its getters return.
 */
public class FaceNormalEvent extends EventBase
{
    private final double[] normal;
    private final double[] point;

    /**
     * @param normal the picked face's normal as x, y, z
     * @param point the picked point as x, y, z
     */
    public FaceNormalEvent(Object source, double[] normal, double[] point)
    {
        super(source);
        this.normal = normal == null ? null : normal.clone();
        this.point = point == null ? null : point.clone();
    }

    /** The face normal as x, y, z; a copy. */
    public double[] getNormal()
    {
        return normal == null ? null : normal.clone();
    }

    /** The picked point as x, y, z; a copy. */
    public double[] getPoint()
    {
        return point == null ? null : point.clone();
    }
}
