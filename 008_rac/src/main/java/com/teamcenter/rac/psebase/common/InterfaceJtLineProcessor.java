/*
 * Callbacks on JT lines of a tree table: loading children, processing the JT properties of
 * viewable nodes, and processing, selecting or traversing one node; each returns a boolean.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.treetable.TreeTableNode;
import java.util.List;

public interface InterfaceJtLineProcessor
{
    boolean loadChildren(List<TreeTableNode> list);
    boolean processJTProperties(List<AbstractViewableNode> list);
    boolean processJtLine(TreeTableNode treeTableNode, int index);
    boolean selectJtLine(TreeTableNode treeTableNode);
    boolean traverseJtLine(TreeTableNode treeTableNode);
}
