/*
 * Class tree that shows TCICSClass classes and fills in their subclasses on demand. Expanding a
 * node queues a LoadSubClassOperation, whose endOperation inserts the fetched subclasses into
 * m_treeModel and expands the node. A search by name goes through the classification service:
 * findNodes turns each hit into a class id, and findNodesForClass walks that class's ancestor list
 * down from the root, loading each level with getSubClassesAndLoad and finding nodes on the Swing
 * event thread through getMatchForSubClassInHierarchy. A node's loaded flag, checked through
 * isNodeLoaded, decides whether a load is still needed.
 */
package com.teamcenter.rac.common.pomclasstree;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class POMICSTree extends POMTree
{
	/**
	 * Values for addICSClass; loading on expansion runs only for AppendICSClass and
	 * DisplayOnlyICSClass.
	 */
	public static final int NoICSClass = 0;
	public static final int AppendICSClass = 1;
	public static final int DisplayOnlyICSClass = 2;
	protected boolean bLoaded;
	private DefaultTreeModel m_treeModel;
	/**
	 * Holds the result computed inside the Runnable of getMatchForSubClassInHierarchy, because the
	 * anonymous class cannot assign a local variable of its caller.
	 */
	private AIFTreeNode m_nodesForCurrentClass[];
	private static final Logger logger = Logger.getLogger(POMICSTree.class);

	public POMICSTree(AbstractAIFSession session, Object root, int addICSClass, boolean showAttribute, int showAttributeType)
	{
		super(session, root, addICSClass, showAttribute, showAttributeType);
		bLoaded = false;
		this.showAttributeType = showAttributeType;
		this.showAttribute = showAttribute;
		this.addICSClass = addICSClass;
		// The model is kept as a DefaultTreeModel so subclass nodes can be added with
		// insertNodeInto.
		m_treeModel = (DefaultTreeModel)this.getModel();
		// Icon and text come from the node itself when it is a POMICSTreeNode; any other node gets
		// null for both.
		setCellRenderer(new TCTreeCellRenderer() {

			@Override
			protected Icon getNodeIcon(TreeNode treeNode, boolean leaf, boolean expanded)
			{
				return (Icon) (treeNode instanceof POMICSTreeNode ? ((POMICSTreeNode)treeNode).getNodeIcon() : null);
			}

			@Override
			protected String getNodeText(TreeNode treeNode)
			{
				return treeNode instanceof POMICSTreeNode ? ((POMICSTreeNode)treeNode).getNodeText(treeNode) : null;
			}

		});
		try
		{
			TCClassService classService = OSGIUtil.getService(Activator.getDefault(), TCClassService.class);
			classService.getClassManager().addTCClassEventListener(this);
		}
		catch (Exception exception)
		{
			
		}
		setSortable(false);
		// Selection mode 1 is single-tree selection, so only one path can be selected at a time.
		getSelectionModel().setSelectionMode(1);
		if (root == null)
			root = getRootObject();
		// root is reassigned above, so a final copy is needed for the Runnable to capture it;
		// setting the root is deferred through Utilities.invokeLater.
		final Object rootObject = root;
		Utilities.invokeLater(new Runnable() {

			@Override
			public void run()
			{
				setRoot(rootObject);
			}

		});
		addTreeWillExpandListener(new TreeWillExpandListener() {

			@Override
            public void treeWillCollapse(TreeExpansionEvent event)
				throws ExpandVetoException
			{
				
			}

			@Override
            public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
			{
				// Only modes 1 and 2 load on expansion, and only for nodes whose class reported
				// children when the node was built; loadChildren then skips a node that
				// isNodeLoaded already counts as loaded.
				if ((addICSClass == 2 || addICSClass == 1) && (event.getPath().getLastPathComponent() instanceof POMICSTreeNode))
				{
					POMICSTreeNode expandedNode = (POMICSTreeNode)event.getPath().getLastPathComponent();
					if (expandedNode.hasChildren())
						loadChildren(expandedNode, true, false);
				}
			}
		});
	}

	@Override
    public String getToolTipText(MouseEvent event)
	{
		if (event == null)
			return null;
		TreePath treePath = getPathForLocation(event.getX(), event.getY());
		if (treePath == null)
			return null;
		// The hovered node is cast to POMICSTreeNode; the root gets no tooltip.
		POMICSTreeNode treeNode = (POMICSTreeNode)treePath.getLastPathComponent();
		if (treeNode.isRoot())
			return null;
		else
			return treeNode.getToolTipText();
	}

	@Override
    public AIFTreeNode createNode(Object obj, Object obj1)
	{
		// isLeaf depends on hasChildren, which the node reads from its TCICSClass when it is
		// built, so a class with subclasses shows an expand handle before any child nodes exist.
		return new POMICSTreeNode(obj, obj1) {
			@Override
            public boolean isLeaf()
			{
				return !hasChildren();
			}

		};
	}

	@Override
    public void loadAllNodes(AIFTreeNode node)
	{
		super.loadAllNodes(node);
		// After the base load, any child that isNodeLoaded still judges unloaded has its flag
		// cleared, so a later expansion queues a real subclass load for it.
		POMICSTreeNode childNodes[] = (POMICSTreeNode[])node.getChildNodes();
		if (childNodes != null)
		{
			for (int i = 0; i < childNodes.length; i++)
				if (!isNodeLoaded(childNodes[i]))
					childNodes[i].setLoaded(false);

		}
	}

	public void loadChildren(AIFTreeNode node, boolean ensureVisible, boolean immediate)
	{
		if (!isNodeLoaded(node))
		{
			// The flag is set before queuing, and the operation is added as its own listener; its
			// endOperation is where the fetched subclasses are inserted.
			node.setLoaded(true);
			LoadSubClassOperation operation = new LoadSubClassOperation(node);
			operation.addOperationListener(operation);
			IOperationService operationService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class);
			operationService.queueOperation(operation);
		}
	}

	@Override
    public AIFTreeNode[] processLoadChildren(AIFTreeNode node, boolean ensureVisible, boolean immediate)
	{
		AIFTreeNode nodes[] = super.processLoadChildren(node, ensureVisible, immediate);
		// Same rule as in loadAllNodes: a non-leaf node left without children has its flag reset,
		// so the next expansion tries the load again.
		if (!isNodeLoaded(node))
			node.setLoaded(false);
		return nodes;
	}

	public void setLoaded(boolean loaded)
	{
		// Sets the tree's own bLoaded field, not the flag of any node.
		bLoaded = loaded;
	}

	public boolean isNodeLoaded(AIFTreeNode node)
	{
		// A non-leaf with zero children counts as unloaded even when its flag says loaded, for
		// example a class with hasChildren true whose subclass nodes were never inserted; a leaf
		// returns its flag as is.
		boolean loaded = node.isLoaded();
		if (!node.isLeaf() && node.getChildCount() == 0)
			loaded = false;
		return loaded;
	}

	@Override
    protected void postNotFoundMsgBox()
	{
		String title = r.getString("findInDisplay.NodeNotFound.TITLE");
		String message = r.getString("findInDisplay.NodeNotFound.MESSAGE");
		// Message type 1 is an information message; the dialog stays on top, blocks until closed
		// and is disposed on close (operation 2).
		JOptionPane optionPane = new JOptionPane(message, 1);
		JDialog dialog = optionPane.createDialog(title);
		dialog.setAlwaysOnTop(true);
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(2);
		dialog.setVisible(true);
	}

	@Override
    public AIFTreeNode getSelectedNode()
	{
		Object selected = null;
		// Returns the last component of the selection path, or null when nothing is selected.
		if (getSelectionPath() != null)
		{
			int length = getSelectionPath().getPath().length;
			if (length > 0)
				selected = (AIFTreeNode)getSelectionPath().getPath()[length - 1];
		}
		return (AIFTreeNode) selected;
	}

	@Override
    public TreeNode[] findNodes(TreeNode treeNode, String className, boolean caseSensitive, boolean fromRenderer)
	{
		TreeNode[] foundNodes = null;
		if (treeNode != null)
		{
			try
			{
				TCClassificationService classificationService = OSGIUtil.getService(Activator.getDefault(), TCClassificationService.class);
				// For className "Bolt" the query is "-606 = Bolt". Each result must start with a class id
				// followed by ';'; without one, substring throws, the catch logs it and null is
				// returned.
				String results[] = classificationService.searchHeaderObject((new StringBuilder(String.valueOf(-606))).append(" = ").append(className).toString(), 2);
				if (results != null && results.length > 0)
				{
					// A node reached from several search hits is collected only once; with no hits
					// or no matching nodes the method returns null, as it does when the search or
					// the parsing throws.
					ArrayList matches = new ArrayList();
					String resultsCopy[] = results;
					int count = resultsCopy.length;
					for (int j = 0; j < count; j++)
					{
						String result = resultsCopy[j];
						String classId = result.substring(0, result.indexOf(';'));
						List list = findNodesForClass(treeNode, classId);
						for (Iterator iterator = list.iterator(); iterator.hasNext();)
						{
							AIFTreeNode node = (AIFTreeNode)iterator.next();
							if (!matches.contains(node))
								matches.add(node);
						}

					}

					if (!matches.isEmpty())
						foundNodes = (TreeNode[])matches.toArray(new AIFTreeNode[matches.size()]);
					return foundNodes;
				}
			}
			catch (Exception exception)
			{
				Logger.getLogger(com.teamcenter.rac.common.pomclasstree.POMICSTree.class).error(exception.getLocalizedMessage(), exception);
			}
		}
		return foundNodes;
	}

	/**
	 * Walks the parents of class className in list order; entries before "ICM" are skipped. After it, each
	 * ancestor's node is found and its subclasses loaded, and at the last ancestor its subclasses
	 * are searched for className itself.
	 */
	private List<AIFTreeNode> findNodesForClass(TreeNode treeNode, String className)
	{
		ArrayList result = new ArrayList();
		TCClassificationService classificationService = OSGIUtil.getService(Activator.getDefault(), TCClassificationService.class);
		String parents[] = classificationService.getParents(className);
		if (parents != null && parents.length > 0)
		{
			try
			{
				// i works as a flag: 0 until the ancestor "ICM" is reached and 1 afterwards;
				// classes holds the candidate classes for the next ancestor.
				int i = 0;
				com.teamcenter.rac.kernel.TCClass classes[] = null;
				for (int j = 0; j < parents.length; j++)
				{
					POMICSTreeNode parentNode = null;
					if (i == 0)
					{
						if (parents[j].equals("ICM"))
						{
							i = 1;
							// At "ICM" the candidates become the root's children, and a class
							// named className that sits directly under the root is matched among
							// the first-level nodes of treeNode.
							Object children = getChildren((AIFTreeNode)treeModel.getRoot());
							classes = (TCClass[]) children;
							POMICSTreeNode rootMatch = getMatchForRootsSubClasses(className, (POMICSTreeNode[])((AIFTreeNode)treeNode).getChildNodes());
							if (rootMatch != null)
								result.add(rootMatch);
						}
					}
					else
					{
						if (classes != null)
						{
							com.teamcenter.rac.kernel.TCClass classesCopy[] = classes;
							int classCount = classesCopy.length;
							// Finds the ancestor among the current candidates;
							// getMatchForSubClassInHierarchy returns its node as parentNode and
							// adds it to the result only when the ancestor is className itself.
							for (int i1 = 0; i1 < classCount; i1++)
							{
								com.teamcenter.rac.kernel.TCClass tcClass = classesCopy[i1];
								if (parents[j].equals(tcClass.getClassName()))
								{
									ArrayList matches = new ArrayList();
									parentNode = getMatchForSubClassInHierarchy(className, (POMICSTreeNode)treeNode, tcClass, matches);
									if (!matches.isEmpty())
									{
										result.add((AIFTreeNode)matches.get(0));
										break;
									}
								}
							}

						}
						// If no node was found for this ancestor, classes stays unchanged and the
						// next ancestor is sought among the same candidates. Example: for class C
						// with parents X, ICM, A, B, X is skipped, ICM takes the root's children,
						// A is found and its subclasses loaded, B is found, and, B being last, B's
						// subclasses are searched for C.
						if (parentNode != null)
						{
							classes = getSubClassesAndLoad(parentNode);
							if (j == parents.length - 1)
							{
								if (classes != null)
								{
									com.teamcenter.rac.kernel.TCClass subClasses[] = classes;
									int subClassCount = subClasses.length;
									for (int l1 = 0; l1 < subClassCount; l1++)
									{
										com.teamcenter.rac.kernel.TCClass subClass = subClasses[l1];
										if (className.equals(subClass.getClassName()))
										{
											ArrayList matches = new ArrayList();
											getMatchForSubClassInHierarchy(className, parentNode, subClass, matches);
											if (!matches.isEmpty())
											{
												result.add((AIFTreeNode)matches.get(0));
												break;
											}
										}
									}

								}
								// The walk stops after the last ancestor whether or not className was
								// found.
								break;
							}
						}
					}
				}

			}
			catch (TCException tcException)
			{
				logger.error(tcException.getLocalizedMessage(), tcException);
			}
		}
		return result;
	}

	private POMICSTreeNode getMatchForRootsSubClasses(String className, POMICSTreeNode nodes[])
	{
		// Returns the first node whose class name equals className; a node whose class lookup
		// throws is logged and skipped, and null is returned when nodes is null or nothing
		// matches.
		if (nodes != null)
		{
			POMICSTreeNode nodesCopy[] = nodes;
			int i = nodesCopy.length;
			for (int j = 0; j < i; j++)
			{
				POMICSTreeNode node = nodesCopy[j];
				try
				{
					if (className.equals(node.getTCClass().getClassName()))
						return node;
				}
				catch (TCException tcException)
				{
					logger.error(tcException.getLocalizedMessage(), tcException);
				}
			}

		}
		return null;
	}

	private POMICSTreeNode getMatchForSubClassInHierarchy(String className, final POMICSTreeNode theNode, final TCClass theSubClass, List<AIFTreeNode> list)
	{
		Object match = null;
		// Cleared first so a result left by an earlier call is never taken for this one.
		m_nodesForCurrentClass = null;
		try
		{
			// invokeAndWait runs findNodes on the Swing event thread and blocks this thread until
			// it finishes, so the field can be read right after.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run()
				{
					m_nodesForCurrentClass = findNodes(theNode, theSubClass);
				}

			});
			if (m_nodesForCurrentClass != null && m_nodesForCurrentClass.length > 0)
			{
				match = (POMICSTreeNode)m_nodesForCurrentClass[0];
				// The first node is returned as the next parent even when its class is not className; only
				// a node whose class name equals className goes into list.
				if (className.equals(theSubClass.getClassName()))
					list.add(m_nodesForCurrentClass[0]);
			}
		}
		catch (InterruptedException interruptedException)
		{
			logger.error(interruptedException.getLocalizedMessage(), interruptedException);
		}
		catch (InvocationTargetException invocationTargetException)
		{
			logger.error(invocationTargetException.getLocalizedMessage(), invocationTargetException);
		}
		catch (TCException tcException)
		{
			logger.error(tcException.getLocalizedMessage(), tcException);
		}
		return (POMICSTreeNode) match;
	}

	private TCClass[] getSubClassesAndLoad(final POMICSTreeNode theNode)
	{
		// The node's class is cast to TCICSClass to fetch its subclasses.
		TCICSClass icsClass = (TCICSClass)theNode.getTCClass();
		TCClass subClasses[] = null;
		try
		{
			subClasses = icsClass.getSubClasses(true);
		}
		catch (TCException tcException)
		{
			logger.error(tcException.getLocalizedMessage(), tcException);
		}
		if (subClasses != null && subClasses.length > 0)
		{
			// Nodes are created and inserted only the first time; a node already marked loaded
			// still gets its subclass array returned for the ancestor walk, while null means no
			// subclasses or a failed fetch.
			if (!theNode.isLoaded())
			{
				theNode.setLoaded(true);
				cacheProperties(subClasses);
				final AIFTreeNode[] nodes = createNodes(subClasses);
				Utilities.invokeLater(new Runnable() {

					@Override
					public void run()
					{
						// Inserting at index i keeps the child order the same as the subClasses
						// array.
						for (int i = 0; i < nodes.length; i++)
							m_treeModel.insertNodeInto(nodes[i], theNode, i);

					}

				});
			}
			return subClasses;
		}
		else
		{
			return null;
		}
	}

	@Override
    public void setSelectedNode(final Object node)
	{
		Utilities.invokeLater(new Runnable() {
			@Override
            public void run()
			{
				// POMICSTree.super calls POMTree's version; calling setSelectedNode directly here
				// would reach this override again and only reschedule itself.
				POMICSTree.super.setSelectedNode(node);
			}
		});
	}

	@Override
    public void setSelectedNode(final TreeNode nodes[])
	{
		Utilities.invokeLater(new Runnable() {
			@Override
            public void run()
			{
				POMICSTree.super.setSelectedNode(nodes);
			}

		});
	}

	private class LoadSubClassOperation extends AbstractAIFOperation implements InterfaceAIFOperationListener
	{

		/**
		 * Class whose subclasses are fetched, taken from the node when it is a TCTreeNode.
		 */
		private final TCICSClass tmpClass;
		private TCClass childContexts[];
		private final AIFTreeNode node;


        public LoadSubClassOperation(AIFTreeNode treeNode)
        {
            node = treeNode;
            if (treeNode instanceof TCTreeNode)
            {
                tmpClass = (TCICSClass)((TCTreeNode)treeNode).getTCClass();
            } else
            {
                tmpClass = null;
            }
        }

		@Override
		public void executeOperation()
		{
			// Cursor 3 is the wait cursor, which endOperation resets to the default; if the fetch
			// throws, childContexts stays null and endOperation only resets the cursor.
			setCursor(Cursor.getPredefinedCursor(3));
			try
			{
				childContexts = tmpClass.getSubClasses(true);
			}
			catch (TCException tcException)
			{
				logger.error(tcException.getLocalizedMessage(), tcException);
			}
		}

		@Override
		public void endOperation()
		{
			setCursor(Cursor.getDefaultCursor());
			if (childContexts == null || childContexts.length <= 0)
				return;
			// Properties are cached for all subclasses before their nodes are built in the
			// deferred Runnable.
			cacheProperties(childContexts);
			Utilities.invokeLater(new Runnable() {

				@Override
				public void run()
				{
					AIFTreeNode childNodes[] = createNodes(childContexts);
					for (int i = 0; i < childNodes.length; i++)
						m_treeModel.insertNodeInto(childNodes[i], node, i);

					expandPath(node.getTreePath());
					// Scrolling to the last child brings the new children into view, and the
					// second scroll keeps the expanded node itself visible; with one child the
					// expansion alone is enough.
					if (childNodes.length > 1)
					{
						scrollPathToVisible(childNodes[childNodes.length - 1].getTreePath());
						scrollPathToVisible(node.getTreePath());
					}
				}

			});
		}

		@Override
		public void startOperation(String s)
		{
		}

	}

}
