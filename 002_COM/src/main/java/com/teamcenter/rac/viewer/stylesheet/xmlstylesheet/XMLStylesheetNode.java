/*
 * Tree node for stylesheet content: after each base-class UI or viewer refresh, it asks its
 * current display, if one has been set, to update its layout.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.viewer.provider.node.ComponentNode;

import org.eclipse.jface.viewers.ColumnViewer;

public class XMLStylesheetNode extends ComponentNode
{

    private AbstractDisplay currentDisplay;

    public XMLStylesheetNode()
    {

    }

    protected void refreshUI(ColumnViewer viewer)
    {
        // Sets the SSFirstTime flag on the viewer's control before the base refresh runs, so the
        // flag is already in place during that refresh.
        viewer.getControl().setData("SSFirstTime", Boolean.TRUE);
        super.refreshUI(viewer);
        if (currentDisplay == null)
            return;
        currentDisplay.updateLayout();
    }

    public void setCurrentDisplay(AbstractDisplay abstractdisplay)
    {
        currentDisplay = abstractdisplay;
    }

    public AbstractDisplay getCurrentDisplay()
    {
        return currentDisplay;
    }

    protected void refreshViewer(ColumnViewer viewer)
    {
        super.refreshViewer(viewer);
        if (currentDisplay == null)
            return;
        currentDisplay.updateLayout();
    }

}
