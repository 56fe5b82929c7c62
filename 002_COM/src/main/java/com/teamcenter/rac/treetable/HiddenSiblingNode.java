package com.teamcenter.rac.treetable;

/**
 * Stands, as the last child shown, for the children of a node that are hidden because only some
 * of them are shown. It has no children itself and is shown as "..." in the tree column; its other
 * columns are blank.
 */
public class HiddenSiblingNode extends TreeTableNode
{
    private static final long serialVersionUID = 1L;

    public HiddenSiblingNode()
    {
        super();
        setAllowsChildren(false);
    }

    @Override
    public String getProperty(String propName)
    {
        TreeTableModel model = getParent() != null ? getModel() : null;
        return model != null && propName != null && propName.equals(model.getTreeProperty()) ? toString() : "";
    }

    @Override
    public String toString()
    {
        return "...";
    }
}
