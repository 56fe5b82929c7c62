/*
 * Callbacks for tree node clicks, commands and selections, each receiving the node as strings
 * rather than objects.
 */
package com.teamcenter.rac.classification.common.tree;

import java.util.EventListener;

public interface InterfaceG4MTreeListener extends EventListener
{
    void nodeClicked(String nodeID, String node);
    void nodeCommand(String command, String node, String node2);
    void nodeSelected(String nodeID, String node);
}
