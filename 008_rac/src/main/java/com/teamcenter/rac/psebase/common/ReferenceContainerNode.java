/*
 * A tree table node whose addChild override ignores every child it is given.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.treetable.TreeTableNode;

public class ReferenceContainerNode extends TreeTableNode
{
    public void addChild(TreeTableNode treeTableNode)
    {
    }
}
