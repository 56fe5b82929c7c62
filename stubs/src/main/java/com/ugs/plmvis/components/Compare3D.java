package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Compare3D, the comparison toolbar of a viewer;
 * it shows its compared model in a viewer of its own.
 */
public class Compare3D
{
    private ViewerBaseBean viewerBaseBean;

    public synchronized ViewerBaseBean getViewerBaseBean()
    {
        if (viewerBaseBean == null)
            viewerBaseBean = new ViewerBaseBean();
        return viewerBaseBean;
    }

    public String getToolbarName()
    {
        return ToolbarBase.ID_3D_Comparison;
    }
}
