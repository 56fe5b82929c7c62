/*
 * Factory contract for configuring and loading viewers with a listener.
 */
package com.teamcenter.rac.util.viewer;

public interface IViewerFactory
{

    void setParent(Object obj);

    void setViewPanelClassName(String s);

    void loadViewer(SubViewerListener subviewerlistener);
}
