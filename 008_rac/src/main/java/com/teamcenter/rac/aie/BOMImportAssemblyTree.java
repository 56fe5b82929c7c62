package com.teamcenter.rac.aie;

import com.teamcenter.rac.kernel.TCAIEPersistentConnService;
import com.teamcenter.rac.kernel.TCComponentConnection;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the assembly roots offered for import over a connection. The top node carries the
 * connection text; each root added becomes a child node whose user object is a NodeInfo holding
 * the root's file name and the BOM-line action chosen for it.
 */
public class BOMImportAssemblyTree extends JTree
{
	/** Action of a root whose BOM line is left as it is. */
	public static final int AIE_DO_NOTHING_BOM_LINE = 0;

	private TCAIEPersistentConnService persistentConnService;
	private TCComponentConnection connection;
	private DefaultMutableTreeNode topNode;
	private DefaultTreeModel treeModel;

	/**
	 * BOMImportAssemblyTree constructor.
	 *
	 * @param text String - The text of the top node.
	 * @param persistentConnService TCAIEPersistentConnService - The persistent connection service.
	 * @param connection TCComponentConnection - The connection the roots come from.
	 */
	public BOMImportAssemblyTree(String text, TCAIEPersistentConnService persistentConnService,
								 TCComponentConnection connection)
	{
		super();
		this.persistentConnService = persistentConnService;
		this.connection = connection;
		topNode = new DefaultMutableTreeNode(new AssemblyNodeInfo(text, AIE_DO_NOTHING_BOM_LINE));
		treeModel = new DefaultTreeModel(topNode);
		setModel(treeModel);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setRootVisible(true);
	}

	/**
	 * Adds one child node under the top node per root, in input order.
	 *
	 * @param roots String[] - The file names of the roots.
	 * @param actions int[] - The BOM-line action of each root, parallel to roots.
	 */
	public void addRoots(String[] roots, int[] actions)
	{
		for (int i = 0; i < roots.length; i++)
		{
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(new AssemblyNodeInfo(roots[i], actions[i]));
			treeModel.insertNodeInto(node, topNode, topNode.getChildCount());
		}
	}

	/**
	 * Node information of one tree node: the text shown and the BOM-line action.
	 */
	private static class AssemblyNodeInfo extends NodeInfo
	{
		private final String text;
		private final int action;

		AssemblyNodeInfo(String text, int action)
		{
			this.text = text;
			this.action = action;
		}

		public String getText()
		{
			return text;
		}

		public String toString()
		{
			return text;
		}
	}
}
