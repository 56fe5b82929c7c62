package com.teamcenter.rac.classification.common.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Opens the context menu of the classification tree (G4MTreePopup) on the node under the mouse
 * when the platform's popup gesture is made and the tree shows popup menus; the node is selected
 * first.
 */
public class G4MTreePopupListener extends MouseAdapter
{
    private G4MTree g4MTree;

    public G4MTreePopupListener(G4MTree g4MTree)
    {
        this.g4MTree = g4MTree;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        maybeShowPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e)
    {
        if (!e.isPopupTrigger() || !g4MTree.getShowPopupMenu() || !g4MTree.isEnabled())
            return;
        TreePath path = g4MTree.getTree().getPathForLocation(e.getX(), e.getY());
        if (path == null || !(path.getLastPathComponent() instanceof G4MTreeNode))
            return;
        g4MTree.getTree().setSelectionPath(path);
        G4MTreeNode node = (G4MTreeNode) path.getLastPathComponent();
        G4MTreePopup popup = new G4MTreePopup(g4MTree, node.getNodeType(), g4MTree.getTreeUser().isAdminApp());
        popup.show(node, g4MTree.getTree(), e);
    }
}
