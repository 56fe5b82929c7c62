package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ViewerBaseBean.
 */
public class ViewerBaseBean extends Viewer3DBean
{
}
