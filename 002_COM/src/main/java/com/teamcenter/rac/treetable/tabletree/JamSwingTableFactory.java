package com.teamcenter.rac.treetable.tabletree;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Builds the tables a JamSwingTableTree shows for its nodes. A factory that is set on a table
 * tree replaces the tree's own JamSwingTable; it is then the factory's task to let the tree
 * model customize the new table (JamSwingBasicTableTreeModel.tableCreated).
 */
public interface JamSwingTableFactory
{
    JTable createTable(TableModel model);
}
