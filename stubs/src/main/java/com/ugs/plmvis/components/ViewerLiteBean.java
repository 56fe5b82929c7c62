package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ViewerLiteBean.
 */
public class ViewerLiteBean extends Viewer3DBean
{
}
