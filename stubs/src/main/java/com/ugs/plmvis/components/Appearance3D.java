package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Appearance3D.
 */
public class Appearance3D
{
    public void editMaterials()
    {
    }
}
