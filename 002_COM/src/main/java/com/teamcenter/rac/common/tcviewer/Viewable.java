package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * A node that the 3D viewer can show: its component, the JT file or route it is drawn from, its
 * placement, and its loaded and visible state in the viewer.
 */
public interface Viewable
{
    /**
     * What a viewable is drawn from: a JT dataset, a route, or nothing known yet.
     */
    public enum Type
    {
        UNDEFINED, DATASET, ROUTE
    }

    TCComponent getComponent();

    String getName();

    String getJTUrl();

    String getRoute();

    String getDakObid();

    Type getViewableType();

    /**
     * @return the 4x4 placement matrix, in rows
     */
    double[] getTransform();

    void setVisible(boolean visible);

    void setLoaded(boolean loaded);
}
