package com.teamcenter.rac.common;

import org.eclipse.swt.widgets.Tree;

/**
 * The drop feedback of a tree: the item under the pointer is selected, and the tree scrolls and
 * expands as the pointer stays near its edges or on a closed item.
 */
public class TreeSwtTCDropTargetEffect extends SwtTCDropTargetEffect
{
    public TreeSwtTCDropTargetEffect(Tree tree)
    {
        super(tree);
    }
}
