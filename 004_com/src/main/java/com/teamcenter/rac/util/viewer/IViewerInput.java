/*
 * Supplies a traversal array, a selected object and a viewable object.
 */
package com.teamcenter.rac.util.viewer;

public interface IViewerInput
{

    Object[] getTraversal();

    Object getSelectedObj();

    Object getViewableObj();
}
