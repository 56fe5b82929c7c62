/*
 * Shows a tree whose nodes carry tables, and keeps two static arrays shared by every instance:
 * which child positions are expanded, and how each child's table is sorted. Callers supply both
 * arrays through the setters. expandBelow and expandBelowRoot then reopen each child whose key is
 * "1", recursing downward, and apply the stored column sort to that child's table. The tree
 * listens to its own expansion events, so each expand or collapse writes "1" or "0" into the key
 * array at the node's index under its parent, and the next expandBelow repeats what the user last
 * saw. Other methods pass a listener or selection mode to the current tables and map the selected
 * row to a node.
 */
package com.teamcenter.rac.pse.variants.modularvariants;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.treetable.table.JamSwingTable;
import com.teamcenter.rac.treetable.table.JamSwingTableNode;
import com.teamcenter.rac.treetable.tabletree.JamSwingBasicTableTreeModel;
import com.teamcenter.rac.treetable.tabletree.JamSwingBasicTableTreeNode;
import com.teamcenter.rac.treetable.tabletree.JamSwingTableTree;
import com.teamcenter.rac.util.Registry;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

class MVTableTree extends JamSwingTableTree implements TreeExpansionListener
{

    private static final Logger logger = Logger.getLogger(MVTableTree.class);
    static final String EXPAND = "1";
	private static final String COLLAPSE = "0";
	/**
	 * Expand state per child position: entry l is "1" or "0" for the child at index l under its
	 * parent, at any depth, so nodes at different depths with the same index share one entry.
	 */
	private static String mvTableAutoCollapseKeys[];
	/**
	 * Per child position, a pair of registry key prefix and integer sort direction; entries of any
	 * other length are skipped.
	 */
	private static String mvTableSorts[][];
	/**
	 * Child index whose table is never sorted while the model is in expert mode.
	 */
	private static final int EXPERT_MODE_CONSTRAINTS_TAB_INDEX = 3;

	public MVTableTree(JamSwingBasicTableTreeModel tdr, String strings[][])
	{

		super(tdr, strings);
		// Registering itself lets treeExpanded and treeCollapsed keep the key array current, so
		// the keys must be set before the first expand or collapse event.
		addTreeExpansionListener(this);

	}

	public void expandBelow(JamSwingBasicTableTreeNode defaultmutabletreenode)
	{
        TreePath treepath = null;
        if( defaultmutabletreenode == null ) return;
        treepath = new TreePath(defaultmutabletreenode.getPath());
        expandPath(treepath);
        // Keys and sorts are read by child position, so both arrays need at least as many entries
        // as any expanded node has children.
        for( int l = 0; l < defaultmutabletreenode.getChildCount(); l++ ) {
                JamSwingBasicTableTreeNode tablenode = (JamSwingBasicTableTreeNode)defaultmutabletreenode.getChildAt(l);
                if( tablenode == null ) continue;
                // A null key array means nothing below this node is reopened.
                if( mvTableAutoCollapseKeys == null || !mvTableAutoCollapseKeys[l].equals(EXPAND) ) continue;
                // Recursing first fires treeExpanded for the child, which writes "1" into the same
                // entry again.
                expandBelow(tablenode);

                JTable table = getTableForModel(tablenode.getTableData());
                boolean expert = ((MVTableTreeModel)getTableTreeModel()).isExpert();
                if( table != null )
                {
                    TableColumnModel tablecolumnmodel = table.getColumnModel();
                    // in expert mode the constraints tab keeps its own ordering
                    if( (!expert || l != EXPERT_MODE_CONSTRAINTS_TAB_INDEX) && mvTableSorts != null && mvTableSorts[l].length == 2 )
                        try
                        {
                            String sortEntry[] = mvTableSorts[l];
                            Registry reg = Registry.getRegistry(this);
                            // The header text comes from the registry key made of the first entry
                            // plus ".TEXT", and the second entry must parse as an integer
                            // direction.
                            String columnName = reg.getString(sortEntry[0] + ".TEXT");
                            int direction = Integer.parseInt(sortEntry[1]);
                            int x = tablecolumnmodel.getColumnIndex(columnName);
                            ((JamSwingTable)table).sort(x, direction);
                        }
                        catch(IllegalArgumentException illegalargumentexception)
                        {
                            // A non-numeric direction (NumberFormatException is an
                            // IllegalArgumentException) or a header name missing from the column
                            // model ends up here. The child stays expanded but unsorted.
                            logger.error(illegalargumentexception.getClass().getName(), illegalargumentexception);
                        }
                }
        }

    }

	public void expandBelowRoot()
	{

		expandBelow((JamSwingBasicTableTreeNode)getTableTreeModel().getRoot());

	}

	public void expandRootAndOneLevel()
	{

		// Expands the root and each direct child whatever the key array holds, and each child
		// expansion still records "1" through treeExpanded.
		JamSwingBasicTableTreeNode tablenoderoot = (JamSwingBasicTableTreeNode)getModel().getRoot();
		if( tablenoderoot != null )
		{
			TreePath treepath = null;
			treepath = new TreePath(tablenoderoot.getPath());
			expandPath(treepath);
			for( int i = 0; i < tablenoderoot.getChildCount(); i++ )
			{
				JamSwingBasicTableTreeNode childNode = (JamSwingBasicTableTreeNode)tablenoderoot.getChildAt(i);
				if( childNode != null )
				{
					treepath = new TreePath(childNode.getPath());
					expandPath(treepath);
				}
			}

		}
	}

	public String getToolTipText(MouseEvent mouseevent)
	{

		// The mouse position is ignored, and the component-wide tooltip text is returned.
		return super.getToolTipText();

	}

	public JamSwingTableNode getSelectedTableNode()
		throws TCException
	{
		// Returns null when there is no active category, no active table or no selected row.
		// Otherwise the active table's selected row index is used directly as the index into the
		// category node.
		Object activeCategory = getActiveCategory();
		if( activeCategory == null )
			return null;
		if( !(activeCategory instanceof JamSwingBasicTableTreeNode) )
		{
			throw new TCException("Internal error: active category is not a JamSwingBasicTableTreeNode");
		} else
		{
			JTable jtable = getActiveTable();
			if( jtable == null )
				return null;
			int selectedRow = jtable.getSelectedRow();
			if( selectedRow < 0 )
				return null;
			else
				return ((JamSwingBasicTableTreeNode)activeCategory).getNodeAt(selectedRow);
		}

	}

	public void addMouseListenerToTables(MouseListener mouselistener)
	{

		// Only tables that exist at call time get the listener.
		JTable ajtable[] = getTables();
		JTable ajtable1[] = ajtable;
		int i = ajtable.length;
		for( int l = 0; l < i; l++ )
		{
			JTable jtable = ajtable1[l];
			jtable.addMouseListener(mouselistener);
		}

	}

	public void addTableHeaderResizeListenerToTables(MouseListener mouselistener)
	{

		JTable ajtable[] = getTables();
		JTable ajtable1[] = ajtable;
		int i = ajtable.length;
		for( int l = 0; l < i; l++ )
		{
			JTable jtable = ajtable1[l];
			jtable.getTableHeader().addMouseListener(mouselistener);
		}

	}

	public void setSelectionModeForTables(int selectionMode)
	{

		JTable ajtable[] = getTables();
		JTable ajtable1[] = ajtable;
		int j = ajtable.length;
		for( int i1 = 0; i1 < j; i1++ )
		{
			JTable jtable = ajtable1[i1];
			jtable.setSelectionMode(selectionMode);
		}

	}

	public void setMVTableTreeCollapseKeys(String collapseKeys[])
	{

		// The array is stored statically, so it replaces the keys for every tree instance.
		mvTableAutoCollapseKeys = collapseKeys;

	}

	public void setMVTableTreeTableSorting(String p_mvTableSorts[][])
	{
		mvTableSorts = p_mvTableSorts;

	}

	public String[] getMVTableTreeCollapseKeys()
	{

		// Returns the live array, which expansion and collapse events keep writing into.
		return mvTableAutoCollapseKeys;

	}

	public void treeExpanded(TreeExpansionEvent treeexpansionevent)
	{

		TreePath treepath = null;
		treepath = treeexpansionevent.getPath();
		if( treepath == null )
			return;
		JamSwingBasicTableTreeNode tablenode = (JamSwingBasicTableTreeNode)treepath.getLastPathComponent();
		if( tablenode != null )
		{
			// Only the node's index under its parent is recorded, not its depth.
			int childIndex = tablenode.getParent().getIndex(tablenode);
			mvTableAutoCollapseKeys[childIndex] = EXPAND;
		}

	}

	public void treeCollapsed(TreeExpansionEvent treeexpansionevent)
	{

		TreePath treepath = null;
		treepath = treeexpansionevent.getPath();
		if( treepath == null )
			return;
		JamSwingBasicTableTreeNode tablenode = (JamSwingBasicTableTreeNode)treepath.getLastPathComponent();
		if( tablenode != null )
		{
			int childIndex = tablenode.getParent().getIndex(tablenode);
			mvTableAutoCollapseKeys[childIndex] = COLLAPSE;
		}

	}
}
