package com.teamcenter.rac.common.idc;

import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;

/**
 * What the IDC tree table models share: adding a root line under the hidden root and turning the
 * column ids saved in the preferences into the property names of the lines.
 */
final class IDCModels
{
    /** The property shown for a column saved without an id. */
    static final String DEFAULT_PROPERTY = "object_string";

    private IDCModels()
    {
    }

    static void addRoot(TreeTableModel model, TreeTableNode node)
    {
        TreeTableNode root = (TreeTableNode) model.getRoot();
        int index = root.getChildCount();
        root.add(node);
        model.fireTreeNodesInserted(model, root.getPath(), new int[] { index }, new Object[] { node });
    }

    /**
     * The saved column ids are the property names of the lines, possibly with a type qualifier
     * ("Item.name"), which is kept; blanks are trimmed, and a column without an id shows the
     * object string.
     */
    static String actualProperty(String columnId)
    {
        if (columnId == null || columnId.trim().isEmpty())
        {
            return DEFAULT_PROPERTY;
        }
        return columnId.trim();
    }
}
