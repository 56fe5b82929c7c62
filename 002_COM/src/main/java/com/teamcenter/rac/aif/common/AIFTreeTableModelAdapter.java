/*
 * Presents a JTree's visible rows as the rows of a Swing table model, so that a table shows one
 * line for each displayed tree node. Row counts come from the tree. Column names, classes, values
 * and edits are passed to the tree table model, with each table row first resolved to the node at
 * that tree row. One inner listener is registered on both the tree and the model in the
 * constructor. It turns expansion, collapse and model changes into table data-change events, so
 * the table redraws when the visible rows shift.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class AIFTreeTableModelAdapter extends AbstractTableModel
{
	private static final Logger logger = Logger
	.getLogger(AIFTreeTableModelAdapter.class);
	/**
	 * JTree 
	 */
	protected JTree tree;
	
	/**
	 * 	The tree table model
	 */
	protected AIFTreeTableModel treeTableModel;
	
	
	/**
	 * Constructor for AIFTreeTableModelAdapter
	 * 
	 * @param  treeTableModel
	 * @param  tree
	 */
	public AIFTreeTableModelAdapter(AIFTreeTableModel treeTableModel, JTree tree)
	{
		// Both registrations matter: expansion events change which node sits at which row, while
		// model events change node contents or structure.
		this.tree = tree;
		this.treeTableModel = treeTableModel;
		TreeEventListener listener = new TreeEventListener();
		tree.addTreeExpansionListener(listener);
		treeTableModel.addTreeModelListener(listener);
	}


	/**
	 * @return root node
	 */
	public InterfaceAIFNode getRoot()
	{
		InterfaceAIFNode root = (InterfaceAIFNode) treeTableModel.getRoot();
		return root;
	}
	
	/**
	 * 
	 * @param aifTreeLine
	 */
	public void setRoot(AIFTreeLine aifTreeLine) {
		treeTableModel.setRoot(aifTreeLine);
	}

	public AIFTreeTableModel getTreeTableModel()
	{
		return treeTableModel;
	}


	/**
	 * @return all selected components.
	 */
	public AIFComponentContext[] getSelected()
	{
		// Returns null rather than an empty array when no tree rows are selected, because
		// getSelectedLines returns null then.
		AIFComponentContext[] contexts = null;

		AIFTreeLine[] selectedLines = getSelectedLines();

		if (selectedLines != null)
		{
			int count = selectedLines.length;

			contexts = new AIFComponentContext[count];

			// A null slot in the line array leaves a null context at the same index, so callers
			// can get null entries.
			for (int j = 0; j < count; j++)
				if (selectedLines[j] != null)
					contexts[j] = selectedLines[j]
							.getContextComponent();
		}
		return contexts;
	}


	/**
	 * @return selected line objects
	 */
	public AIFTreeLine[] getSelectedLines()
	{
		AIFTreeLine[] lines = null;

		// The array length is the selection count, but only AIFTreeLine nodes are packed from the
		// front; with 3 rows selected and one plain node, the result is two lines followed by one
		// null.
		int count = tree.getSelectionCount();

		if (count > 0)
		{
			Object[] rows = getRows(tree.getSelectionRows());

			lines = new AIFTreeLine[count];

			if (rows != null)
			{
				int j = 0;

				for (int k = 0; k < count; k++)
				{
					if ((rows[k] instanceof AIFTreeLine))
						lines[j++] = ((AIFTreeLine) rows[k]);
				}
			}
		}
		return lines;
	}


	public int getColumnCount()
	{
		return treeTableModel.getColumnCount();
	}


	public String getColumnName(int column)
	{
		return treeTableModel.getColumnName(column);
	}



	/**
	 * Get the property name ID of a column
	 */
	public String getColumnOtherID(int column)
	{
		return treeTableModel.getColumnOtherID(column);
	}

	
	
	public String[] getColumnIdentifiers()
	{
		int count = getColumnCount();

		String[] ids = new String[count];

		for (int j = 0; j < count; j++)
			ids[j] = treeTableModel.getColumnID(j);

		return ids;
	}


	public Class getColumnClass(int column)
	{
		return treeTableModel.getColumnClass(column);
	}


	/**
	 * Table row indexes are the tree's visible row indexes, so the count grows and shrinks as
	 * nodes expand and collapse.
	 */
	public int getRowCount()
	{
		return tree.getRowCount();
	}


	public Object getValueAt(int row, int column)
	{
		return treeTableModel.getValueAt(nodeForRow(row), column);
	}


	public boolean isCellEditable(int row, int column)
	{
		return treeTableModel.isCellEditable(nodeForRow(row), column);
	}


	public void setValueAt(Object value, int row, int column)
	{
		treeTableModel.setValueAt(value, nodeForRow(row), column);
	}


	/**
	 * @return row object
	 */
	public Object getRow(int row)
	{
		Object node = null;

		if (row >= 0)
			node = nodeForRow(row);

		return node;
	}


	/**
	 * @return array of row objects
	 */
	public Object[] getRows(int[] rows)
	{
		// An empty index array yields null rather than an empty array, and an index with no tree
		// path yields a null entry.
		int count = rows.length;
		Object[] nodes = null;

		if (count > 0)
		{
			nodes = new Object[count];

			for (int j = 0; j < count; j++)
				nodes[j] = nodeForRow(rows[j]);
		}
		return nodes;
	}


	public void refresh()
	{
		treeTableModel.reload();
	}
	
	/**
	 * Refreshes a node.
	 */
	public void refreshNode(TreeNode treenode) {
		try {
			// Non-leaf lines are refreshed for the current column IDs, expanded so their children
			// get rows, reloaded in the model, and then a table change is fired. Leaf lines only
			// get refreshPropertyCache, and other node types are only reloaded. Any exception is
			// logged and swallowed.
			if (treenode instanceof AIFTreeLine) {
				AIFTreeLine aiftreeline = (AIFTreeLine) treenode;
				if (!treenode.isLeaf()) {
					aiftreeline.refresh(getColumnIdentifiers());
					tree.expandPath(aiftreeline.getTreePath());
					treeTableModel.reload(treenode);
					fireTableDataChanged();
				} else {
					aiftreeline.refreshPropertyCache();
				}
			} else {
				treeTableModel.reload(treenode);
			}
		} catch (Exception exception) {
			logger.error("Exception", exception);
		}
	}

	/**
	 * Process a table structure change. This should be done after adding or
	 * removing columns in the table model.
	 */
	public void processTableStructureChange()
	{
		fireTableStructureChanged();
	}


	protected void processTableDataChange()
	{
		fireTableDataChanged();
	}


	/**
	 * Maps a table row to the last component of the tree path at that row; a row with no path, or
	 * any exception from the tree, gives null.
	 */
	protected synchronized Object nodeForRow(int row)
	{
		TreePath path = null;

		Object node = null;
		try
		{
			path = tree.getPathForRow(row);



			if (path != null)
			{
				node = path.getLastPathComponent();



			}
		}
		catch (Exception exception){
			// no node for this row
			return null;
		}
		

		return node;
	}


	protected void delayedFireTableDataChanged()
	{
		// The event is queued on the Swing event thread, so it runs only after the event now being
		// processed has finished.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				fireTableDataChanged();
			}
		});
	}


	protected class TreeEventListener extends MouseAdapter implements
			TreeExpansionListener, TreeModelListener
	{


		public void mousePressed(MouseEvent event)
		{
		}


		/**
		 * Expansion and collapse fire at once, since the tree has already changed its visible rows
		 * when these events arrive.
		 */
		public void treeExpanded(TreeExpansionEvent event)
		{
			fireTableDataChanged();
		}


		public void treeCollapsed(TreeExpansionEvent event)
		{
			fireTableDataChanged();
		}

		
		public void treeNodesChanged(TreeModelEvent event)
		{
			delayedFireTableDataChanged();
		}


		public void treeNodesInserted(TreeModelEvent event)
		{
			delayedFireTableDataChanged();
		}


		public void treeNodesRemoved(TreeModelEvent event)
		{
			delayedFireTableDataChanged();
		}


		public void treeStructureChanged(TreeModelEvent event)
		{
			delayedFireTableDataChanged();
		}
	}
}
