package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PLMVisContextMenuItem.
 */
public class PLMVisContextMenuItem
{
    public void setState(boolean flag, boolean flag2, boolean flag3)
    {
    }
}
