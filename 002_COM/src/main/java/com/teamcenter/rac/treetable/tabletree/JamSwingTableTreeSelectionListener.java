package com.teamcenter.rac.treetable.tabletree;

import java.util.EventListener;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

/**
 * Told when the row selection of one of the tables of a JamSwingTableTree has changed (once per
 * completed change, not while the user is still dragging).
 */
public interface JamSwingTableTreeSelectionListener extends EventListener
{
    void selectionChanged(JTable table, ListSelectionEvent event);
}
