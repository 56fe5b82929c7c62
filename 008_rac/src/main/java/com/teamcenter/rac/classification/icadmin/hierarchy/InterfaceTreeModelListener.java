/*
 * A tree model listener that can also be asked whether the selection may change.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import javax.swing.event.TreeModelListener;
import java.util.EventListener;

public interface InterfaceTreeModelListener extends TreeModelListener, EventListener
{
    boolean okToChangeSelection();
}
