package com.teamcenter.rac.classification.common.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * A double click with the left button on a node of the classification tree selects that node
 * for the tree's listeners (nodeSelected: a class opens its view); a single click only changes the
 * selection, which the tree reports itself.
 */
public class G4MTreeMouseListener extends MouseAdapter
{
    private G4MTree g4MTree;

    public G4MTreeMouseListener(G4MTree g4MTree)
    {
        this.g4MTree = g4MTree;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e) || !g4MTree.isEnabled())
            return;
        TreePath path = g4MTree.getTree().getPathForLocation(e.getX(), e.getY());
        if (path == null || !(path.getLastPathComponent() instanceof G4MTreeNode))
            return;
        G4MTreeNode node = (G4MTreeNode) path.getLastPathComponent();
        g4MTree.fireNodeSelected(node.getNodeType(), node.getNodeName());
    }
}
