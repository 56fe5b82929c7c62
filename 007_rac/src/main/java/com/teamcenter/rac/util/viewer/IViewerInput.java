/*
 * Input given to a viewer: a traversal array, the selected object and the viewable object.
 */
package com.teamcenter.rac.util.viewer;

public interface IViewerInput
{
    public abstract Object[] getTraversal();

    public abstract Object getSelectedObj();

    public abstract Object getViewableObj();
}
