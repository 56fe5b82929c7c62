package com.teamcenter.rac.classification.icadmin.hierarchy;

import javax.swing.event.TreeModelListener;

public interface InterfaceTreeModelListener extends TreeModelListener
{
    boolean okToChangeSelection();
}
