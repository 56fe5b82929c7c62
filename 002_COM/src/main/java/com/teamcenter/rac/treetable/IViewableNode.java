package com.teamcenter.rac.treetable;

/**
 * Marks the tree table nodes that stand for lines the viewer can show.
 */
public interface IViewableNode
{
}
