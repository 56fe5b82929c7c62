/*
 * Declares callbacks that receive a classification tree node on a click or a restore.
 */
package com.teamcenter.rac.classification.common.tree;

import java.util.EventListener;

public interface InterfaceG4MNodeClick2Listener extends EventListener
{
    void nodeClicked(G4MTreeNode g4mTreeNode);
    void restore(G4MTreeNode g4mTreeNode);
}
