/*
 * Configured with a parent and a view panel class name; loadViewer reports its outcome to a
 * SubViewerListener.
 */
package com.teamcenter.rac.util.viewer;

public interface IViewerFactory
{
    public abstract void setParent(Object obj);

    public abstract void setViewPanelClassName(String s);

    public abstract void loadViewer(SubViewerListener subviewerlistener);
}
