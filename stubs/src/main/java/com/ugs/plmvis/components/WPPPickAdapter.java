package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: WPPPickAdapter, the listener with no reaction
 * to any pick, for subclasses to react to the picks they need.
 */
public abstract class WPPPickAdapter implements WPPPickListener
{
    @Override
    public void PickedCircle(WPPPickEvent wppPickEvent, double[] center, double radius, double[] normal)
    {
    }

    @Override
    public void PickedCylinder(WPPPickEvent wppPickEvent, double[] center, double radius, double height, double[] direction)
    {
    }

    @Override
    public void PickedLineSeg(WPPPickEvent wppPickEvent, double[] start, double[] end)
    {
    }

    @Override
    public void PickedPlane(WPPPickEvent wppPickEvent, double[] point, double[] normal)
    {
    }

    @Override
    public void PickedPart(WPPPickEvent wppPickEvent, double[] point, double[] normal)
    {
    }

    @Override
    public void PickedPline(WPPPickEvent wppPickEvent, int count, double[][] coords)
    {
    }

    @Override
    public void PickedPoint(WPPPickEvent wppPickEvent, double[] point, double[] normal)
    {
    }

    @Override
    public void PickedPolygon(WPPPickEvent wppPickEvent, int count, double[][] coords)
    {
    }

    @Override
    public void PickedSphere(WPPPickEvent wppPickEvent, double[] center, double radius)
    {
    }
}
