package com.teamcenter.rac.workflow.commands.adhoc;

import java.awt.event.MouseEvent;

/**
 * The signoff node renderer (icon, text and the required check box of a signoff) for the older
 * signoff tree, which asks it for the tooltip of the node under the mouse.
 */
public class RouteTaskTreeCellRender extends NewRouteTaskTreeCellRender
{
    public String getToolTipText(SignoffTree signoffTree, MouseEvent mouseEvent)
    {
        return getToolTipText(signoffTree.getNodeForPoint(mouseEvent.getPoint()));
    }
}
