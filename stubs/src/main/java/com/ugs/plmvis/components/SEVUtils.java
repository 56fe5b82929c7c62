package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: SEVUtils.
 */
public class SEVUtils
{
    public static String getToolkitVersion()
    {
        return null;
    }
}
