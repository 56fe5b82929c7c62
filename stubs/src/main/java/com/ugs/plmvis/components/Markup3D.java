package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Markup3D.
 */
public class Markup3D
{
    public String[] getPartsWithAnchoredMarkups()
    {
        return null;
    }
}
