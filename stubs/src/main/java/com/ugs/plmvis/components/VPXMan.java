package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VPXMan, the part manipulator of a 3D view. It
 * keeps whether the manipulator is placed and enabled, and its centre and position resets.
 */
public class VPXMan
{
    private boolean scaleFlag;
    private boolean added;
    private boolean enabled;
    private final float[] center = new float[3];
    private final float[] position = new float[3];

    public void addManipulator()
    {
        added = true;
    }

    public void enableManipulator()
    {
        enabled = added;
    }

    public boolean getScaleFlag()
    {
        return scaleFlag;
    }

    public void removeManipulator()
    {
        added = false;
        enabled = false;
    }

    public void resetManipulatorCenter()
    {
        java.util.Arrays.fill(center, 0f);
    }

    public void resetManipulatorPosition()
    {
        java.util.Arrays.fill(position, 0f);
    }

    public void setScaleFlag(boolean flag)
    {
        this.scaleFlag = flag;
    }
}
