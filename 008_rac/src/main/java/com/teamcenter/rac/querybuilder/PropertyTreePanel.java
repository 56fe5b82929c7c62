/*
 * Shows the properties of a queryable type as a tree and turns what the user picks in it into
 * query clauses. buildTree and setRoot build the base tree, and specializeAttributeTree adds
 * relation, Referenced By and search-only nodes. A selection is rendered by getSelectedNode into a
 * dotted path string, which getSelectedAttrClause and a double click turn into a six-column clause
 * row. The setSpecifiedPath and selectSpecifiedPath families walk the tree by name to restore or
 * select a path. They share the field m_selectedTreeNode with the selection listener and the
 * expand and referenced-type methods. Slow work is queued with m_session.queueOperation, and the
 * tree is reloaded, expanded and selected in each operation listener's endOperation.
 */
package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * PropertyTreePanel is a container for PropertyTree. 
 * 
 */

public class PropertyTreePanel extends AbstractPropertyTreePanel
{
	/**
	 * Shared cursor node. The selection listener writes it, and it becomes null when the lead path
	 * is cleared. The path walkers also write it while they move it through nodes that are not
	 * selected, and so do setReferencedType and setReferencedByProperty. getSelectedAttrClause,
	 * mouseClicked, expandTypedReferenceProperty and the deferred selection runnables read it.
	 */
	private PropertyTreeNode m_selectedTreeNode;
	/**
	 * Reached only for its query clause panel, whose add buttons are toggled and into which
	 * clauses are inserted, and for validateButtons. The clause panel may be null, and each use
	 * checks for that.
	 */
	private final AbstractQueryBuilderApplicationPanel m_queryBuilderAppPanel;
	/**
	 * The application and table go to the base class. The application panel is kept for the
	 * clause-panel lookups.
	 */
	public PropertyTreePanel(AbstractAIFUIApplication a_app, JTable a_table, AbstractQueryBuilderApplicationPanel a_queryBuilderAppPanel)
	{
		super(a_app, a_table);
		m_queryBuilderAppPanel = a_queryBuilderAppPanel;
	}

	/**
	 * @param a_session
	 * @param a_table
	 * @param a_queryBuilderAppPanel - Used as a shortcut for getting query clause panel
	 * @param a_registry
	 */
	public PropertyTreePanel(TCSession a_session, JTable a_table, AbstractQueryBuilderApplicationPanel a_queryBuilderAppPanel, Registry a_registry)
	{
        super(a_session, a_table, a_registry);
        m_queryBuilderAppPanel = a_queryBuilderAppPanel;
    }

	/**
	 * Create the tree with tooltips and the selection and mouse handlers.
	 */
	@Override
    public PropertyTree createTree(TCSession a_session)
	{
		// Anonymous subclass so that each node gets its own tooltip. Returning null where the
		// cursor is off any PropertyTreeNode shows no tooltip.
		m_containerTree = new PropertyTree(a_session)
		{
			@Override
            public String getToolTipText(MouseEvent a_event)
			{
				String tip = null;
				// Locate cursor position
				TreePath path = getPathForLocation(a_event.getX(), a_event.getY());
				if (path != null)
				{
					Object node = path.getLastPathComponent();
					if (node != null && node instanceof PropertyTreeNode)
					{
						PropertyTreeNode treeNode = (PropertyTreeNode) node;
						tip = getTooTipText(this, treeNode);
					}
				}
				return (tip == null) ? null : tip;
			}
		};

		// Without this registration the tooltip manager would never ask the tree for text, so the
		// getToolTipText override would not be used.
		ToolTipManager.sharedInstance().registerComponent(m_containerTree);

		// Single selection, so getSelectionPath is the one node that getSelectedNode, the event
		// handler and setReferencedType all work on.
		m_containerTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// A row height of zero or less lets the cell renderer size each row.
		m_containerTree.setRowHeight(-1);

		// One handler serves both selection and mouse events. The double click then acts on the
		// node that valueChanged stored in m_selectedTreeNode.
		PropertyTreeEventHandler eventHandler = new PropertyTreeEventHandler();
		m_containerTree.addTreeSelectionListener(eventHandler);
		m_containerTree.addMouseListener(eventHandler);

		return m_containerTree;
	}

    /**
     * Obtain the currently selected node, returns a string in the form of
     * (TypeName):(PropertyName).(PropertyName)
     */

	@Override
    public String getSelectedNode()
	{
		// With nothing selected the user gets a message and callers get null, which
		// getSelectedAttrClause and mouseClicked treat as no clause.
		if (m_containerTree.getSelectionCount() <= 0)
		{
			MessageBox.post(m_appReg.getString("nothingSelected.MESSAGE"), m_appReg.getString("nothingSelected.MESSAGE.TITLE"),
					2);
			return null;
		}
		QueryableProperty curNodeProp = null;

		TreePath selPath = m_containerTree.getSelectionPath();
		// Element 0 of the path is the root, which stands for the base type itself. A path of
		// length 1 means only the root is selected, and that also counts as nothing to query.
		Object[] selNodes = selPath.getPath();
		if (selNodes.length <= 1)
		{
			MessageBox.post(m_appReg.getString("nothingSelected.MESSAGE"), m_appReg.getString("nothingSelected.MESSAGE.TITLE"),
					2);
			return null;
		}
		// Joins every node after the root with ".", so root → a → b gives "a.b".
		String retStr = "";
		for (int i = 0; i < selNodes.length; i++)
		{
			if (i == 0)
			{
				continue;
			}
			else
			{
				if (i != 1)
				{
					retStr = retStr + ".";
				}
				// Assumes every non-root node on the path carries a QueryableProperty as its user
				// object.
				curNodeProp = (QueryableProperty) ((PropertyTreeNode) selNodes[i]).getUserObject();
				int pType = curNodeProp.getPropertyType();
				// Only the codes 9, 10, 11, 13, 14 and 32767 can be written with a type prefix.
				// All other codes append just the property name.
				switch (pType)
				{
					case 9:
					case 10:
					case 11:
					case 13:
					case 14:
					case 32767:
						QueryableType refType = ((PropertyTreeNode) selNodes[i]).getReferencedType();
						// With a referenced type set, codes 13, 14 and 32767 always get the
						// prefix. Codes 10 and 11 get it only when they are not the last path
						// element. Code 9 gets it only when it is not last and its referenced type
						// differs from the property's logical referenced type. Example: a code 14
						// node "rel" with referenced type "T", followed by a plain "name", gives
						// "T:rel.name"; if "rel" were code 10 and last, the result would be just
						// "rel".
						if (refType != null
								&& (pType == 13
										|| pType == 14
										|| pType == 32767
										|| (((pType == 10) || (pType == 11)) && i + 1 < selNodes.length) || (pType == 9
										&& refType != curNodeProp.getPropertyLogicalReferencedType() && i + 1 < selNodes.length)))
						{
							String refTypeName = refType.getInternalName();
							// Classification classes are wrapped in angle brackets, so internal
							// name "c1" gives "<c1>:prop".
							if (refType instanceof QueryableICSClass)
							{
								String icsAttrClass = refType.getInternalName();
								refTypeName = "<" + icsAttrClass + ">";
							}
							// Code 32767, the code that specializeAttributeTree gives the
							// referenced_by node, uses "<-" instead of ":", as in "T<-p".
							if (pType != 32767)
							{
								retStr = retStr + refTypeName + ":" + curNodeProp.getPropertyName();
							}
							else
							{
								retStr = retStr + refTypeName + "<-" + curNodeProp.getPropertyName();
							}
							// Leaves only the switch. When the condition fails, control falls into
							// default and appends the bare name.
							break;
						}
						//Fall through to default;
					default:
						retStr = retStr + curNodeProp.getPropertyName();
				}
			}
		}
		return retStr;
	}

	/**
	 * Select specified presentation path on base class set. Does reload on end of this method.
	 * 
	 * @param String[] a_nodeNames Node names along the path
	 * @param QueryableType[] a_classes Types along the path, can be null
	 * @param String[] a_displayNames Display names along the path, can be empty
	 * 
	 */
	public void setSpecifiedPath2(String[] a_nodeNames, QueryableType[] a_classes, String[] a_displayNames)
	{
		// Walks down from the root. At each level it picks the first child whose presenting
		// property name, or else presenting type internal name, equals a_nodeNames[i] ignoring
		// case.
		PropertyTree tree = m_containerTree;
		m_selectedTreeNode = (PropertyTreeNode) tree.getModel().getRoot();
		int startPos = 0;                    
		// At most two passes. The first searches the current tree; the second runs only if the
		// first failed and first rebuilds the root in class attribute mode.
		for (int j = 0; j < 2; j++)
		{
			for (int i = startPos; i < a_nodeNames.length; i++)
			{
				PropertyTreeNode nextTree = null;
				DefaultTreeModel treeModel = (DefaultTreeModel) m_containerTree.getModel();
				PropertyTreeNode startNode = m_selectedTreeNode;
				int childCount = treeModel.getChildCount(startNode);
				// A matching child breaks out with nextTree set. Every non-matching child resets
				// nextTree to null, so an unmatched level, or one with no children, leaves null.
				for (int t = 0; t < childCount; t++)
				{
					nextTree = (PropertyTreeNode) treeModel.getChild(startNode, t);
					QueryableProperty prop = nextTree.getPresentingProperty();
					QueryableType type = nextTree.getPresentingType();
					try
					{
						if ((prop != null && prop.getPropertyName().compareToIgnoreCase(a_nodeNames[i]) == 0) || (type != null && type.getInternalName().compareToIgnoreCase(a_nodeNames[i]) == 0))
						{
							break;
						}
						nextTree = null;
					}
					catch (Exception e)
					{
						// A failure while comparing, such as a null name, is logged and treated as
						// no match for that child only.
						Logger.getLogger(PropertyTreePanel.class).error(e.getLocalizedMessage(), e);
						nextTree = null;
					}
				}
				// We got the node that needs to be selected
				if (nextTree != null)
				{
					// a_classes must be at least as long as a_nodeNames. A null entry leaves the
					// node untouched. a_displayNames is read only for non-null class entries, and
					// that entry must not be null.
					if (a_classes[i] != null)
					{
						nextTree.setReferencedType(a_classes[i]);
						// Apply the given name to the referenced property, if any
						QueryableProperty referProp = nextTree.getPresentingProperty();
						String newDisplayName = a_displayNames[i];
						if (newDisplayName.length() > 0)
						{
							// A non-empty display name replaces both the internal and the display
							// name of the node's property. An empty one keeps the current names.
							referProp.setPropertyName(newDisplayName);
							referProp.setPropertyDisplayName(newDisplayName);
						}
						// Expanding and specializing adds the relation and Referenced By children
						// here, so the next name in the path can be matched among them.
						tree.expandSingleNode(nextTree);
						specializeAttributeTree(nextTree, nextTree.getReferencedType());
					}
				}
				// Becomes null at the first unmatched name, which ends this pass. An empty
				// a_nodeNames leaves the root, which counts as found.
				m_selectedTreeNode = nextTree;
				if (m_selectedTreeNode == null)
				{
					break;
				}
			}
			// Once the pass has matched the whole path, the rebuild pass is skipped.
			if (m_selectedTreeNode != null)
			{
				break;
			}
			// If the path was not found, rebuild the root in class attribute mode and scan again
			if (j == 0)
			{
				// Runs only after a failed first pass. The tree is re-rooted at m_currentType,
				// which must be a QueryableType, and specialized, and the second pass starts over
				// from index 0 on the new root.
				setClassAttributeModeNoOp(true);
				tree.setRootDirectly((QueryableType) m_currentType);
				m_selectedTreeNode = (PropertyTreeNode) tree.getModel().getRoot();
				specializeAttributeTree(m_selectedTreeNode, (QueryableType) m_currentType);
			}
		}

		// Root is always considered to have been found
		if (m_selectedTreeNode == null)
		{
			// Finding only part of the path still ends at the root, not at the deepest match. For
			// names {"a","b"} where only "a" matches, the result is the root.
			m_selectedTreeNode = (PropertyTreeNode) tree.getModel().getRoot();
		}
		// Nothing is selected here. The result stays in m_selectedTreeNode, and the reload redraws
		// the tree from the changed model.
		tree.setExpandsSelectedPaths(true);
		((DefaultTreeModel) tree.getModel()).reload();
		tree.validate();
		tree.repaint();
	}

	/**
	 * Select specified presentation path
	 * @param a_nodeNames the node names of tree path
	 * @param a_classes the class of tree nodes
	 * @param a_displayNames the display names of the tree nodes
	 */
	public void setSpecifiedPath(String[] a_nodeNames, QueryableType[] a_classes, String[] a_displayNames)
	{
		// The walk runs in setSpecifiedPathOp on the session queue. All reloading, expanding,
		// selecting and scrolling happens in the listener's endOperation.
		setSpecifiedPathOp op = new setSpecifiedPathOp(a_nodeNames, a_classes, a_displayNames);
		op.addOperationListener(new InterfaceAIFOperationListener()
		{
			@Override
            public void startOperation(String a_opName)
			{
			}

			@Override
            public void endOperation()
			{
				// Runs after the walk has left its result in m_selectedTreeNode.
				PropertyTree tree = m_containerTree;
				// The found node is kept before the reload, which clears the selection and so
				// m_selectedTreeNode.
				PropertyTreeNode foundNode = m_selectedTreeNode;
				tree.setExpandsSelectedPaths(true);
				((DefaultTreeModel) tree.getModel()).reload();
				tree.validate();
				tree.repaint();
				if (foundNode != null)
				{
					TreeNode[] treeNodes = foundNode.getPath();
					TreePath path = new TreePath(treeNodes);
					// The path is expanded only if collapsed, and the selection is set only when
					// the tree has none, so an existing selection is not replaced.
					if (tree.isCollapsed(path))
					{
						tree.expandPath(path);
						tree.validate();
						tree.repaint();
					}
					if (tree.getSelectionCount() <= 0)
					{
						tree.setSelectionPath(path);
					}
					tree.validate();
					tree.repaint();
					// Scrolls the found node into view after the layout has been refreshed.
					tree.scrollPathToVisible(path);
					tree.repaint();
				}
				// Ends the "buildingHintTree" status that executeOperation set.
				m_session.setReadyStatus();
			}
		});

		m_session.queueOperation(op);
	}

	// Operation that walks the tree along the given path
	class setSpecifiedPathOp extends AbstractAIFOperation
	{

		/**
		 * References to the caller's arrays. classes must be at least as long as nodeNames.
		 */
		private String[] nodeNames = null;
		private QueryableType[] classes = null;
		private String[] displayNames = null;

		setSpecifiedPathOp(String[] a_nodeNames, QueryableType[] a_classes, String[] a_displayNames)
		{
			nodeNames = a_nodeNames;
			classes = a_classes;
			displayNames = a_displayNames;
		}

		@Override
        public void executeOperation() throws Exception
		{
			// The status stays until endOperation calls setReadyStatus.
			m_session.setStatus("buildingHintTree");
			PropertyTree tree = m_containerTree;
			m_selectedTreeNode = (PropertyTreeNode) tree.getModel().getRoot();
			int startPos = 0;
			// Unlike setSpecifiedPath2, the offset applies to the pass counter. If the tree is
			// already in class attribute mode, only pass j = 1 runs, so the rebuild is never done
			// and a failed match goes straight to the root fallback.
			if (getClassAttributeMode())
			{
				startPos = 1;
			}
			for (int j = startPos; j < 2; j++)
			{
				for (int i = 0; i < nodeNames.length; i++)
				{
					PropertyTreeNode nextTree = null;
					DefaultTreeModel treeModel = (DefaultTreeModel) m_containerTree.getModel();
					PropertyTreeNode startNode = m_selectedTreeNode;
					int childCount = treeModel.getChildCount(startNode);
					// Children are matched by name as in setSpecifiedPath2
					for (int t = 0; t < childCount; t++)
					{
						PropertyTreeNode child = (PropertyTreeNode) treeModel.getChild(startNode, t);
						QueryableProperty prop = child.getPresentingProperty();
						QueryableType type = child.getPresentingType();
						// Same case-insensitive property-or-type name rule as setSpecifiedPath2.
						// Here there is no try/catch, so a failed comparison ends the whole
						// operation.
						if ((prop != null && prop.getPropertyName().compareToIgnoreCase(nodeNames[i]) == 0) || (type != null && type.getInternalName().compareToIgnoreCase(nodeNames[i]) == 0))
						{
							nextTree = child;
							break;
						}
					}
					// A matched node with a class entry gets that referenced type and is expanded
					// and specialized. Display names are not applied on this path.
					if (nextTree != null && classes[i] != null)
					{
						nextTree.setReferencedType(classes[i]);
						tree.expandSingleNode(nextTree);
						specializeAttributeTree(nextTree, nextTree.getReferencedType());
					}
					m_selectedTreeNode = nextTree;
					if (m_selectedTreeNode == null)
					{
						break;
					}
				}
				if (m_selectedTreeNode != null)
				{
					break;
				}
				// If the path was not found, rebuild the root in class attribute mode and scan again
				if (j == 0)
				{
					// Same rebuild as in setSpecifiedPath2, reached only when the walk started at
					// pass 0.
					setClassAttributeModeNoOp(true);
					tree.setRootDirectly((QueryableType) m_currentType);
					m_selectedTreeNode = (PropertyTreeNode) tree.getModel().getRoot();
					specializeAttributeTree(m_selectedTreeNode, (QueryableType) m_currentType);
				}
			}

			// Root is always considered to have been found
			if (m_selectedTreeNode == null)
			{
				// A partial or failed match selects the root.
				m_selectedTreeNode = (PropertyTreeNode) tree.getModel().getRoot();
			}
		}
	}

	/**
	 * Add relation, referenced-by and special property nodes of the class under the given node, then reload the tree.
	 * @param a_rootTreeNode the root tree node
	 * @param a_classObj the class
	 */
	public void specializeAttributeTree(PropertyTreeNode a_rootTreeNode, QueryableType a_classObj)
	{
		QueryableProperty propertyObject;
		try
		{
			int t;
			// Classification classes get no extra nodes, but the tree is still reloaded below.
			if (a_classObj instanceof QueryableICSClass) // ICS classification classes get no extra nodes
			{                       
			}
			else
			{
				// Each relation type of the matching Teamcenter type becomes a child property node
				// of code 14. Its name is the relation type name and its display name is the
				// localized text of that name.
				TCComponentType utlObj = m_session.getTypeService().getTypeComponent(a_classObj.getInternalName());
				TCComponentType relTypeObj[];
				relTypeObj = utlObj.getRelationTypes();
				TCTextService textService = m_session.getTextService();
				for (t = 0; t < relTypeObj.length; t++)
				{
					String relationName = relTypeObj[t].getTypeName();
					// Under an ItemRevision descendant the master form relation is renamed before
					// it is used, so both the node name and the text lookup use
					// "IMAN_master_form_rev".
					if (relationName.equals("IMAN_master_form") && //
							a_classObj.isDescendantOf("ItemRevision"))
					{
						relationName = "IMAN_master_form_rev";
					}

					propertyObject = new QueryableProperty(a_classObj, relationName, textService.getTextValue(relationName),
							14, null, null);
					PropertyTreeNode propertyTreeNode = new PropertyTreeNode(propertyObject);
					String propertyUnit = "";
					if (!m_realNameFlag)
					{
						propertyUnit = propertyObject.getPropertyDisplayName();
						if ((propertyUnit == null) || (propertyUnit.length() <= 0))
						{

						}
						else
						{
						}
					}
					// Appended after any existing children, with no check for a child of the same
					// name.
					a_rootTreeNode.add(propertyTreeNode);
				}
				// If the debug option is turned on, show internal ID
				if (Debug.isOn("puid_in"))
				{
					propertyObject = new QueryableProperty(a_classObj, "puid", textService.getTextValue("puid"),
							5, null, null);
					PropertyTreeNode teamcenterAttributeTreeNode = new PropertyTreeNode(propertyObject);
					a_rootTreeNode.add(teamcenterAttributeTreeNode);
				}
				// The Referenced By node, code 32767, is added unless the class is or descends
				// from Fnd0LogicalObject. Its label comes from the registry, with "Referenced By"
				// as the default.
				if (!a_classObj.isDescendantOf("Fnd0LogicalObject") && !a_classObj.getInternalName().equals("Fnd0LogicalObject"))
				{
					String referredBySpecialRef = m_appReg.getString("referencedByNode.NAME", "Referenced By");
	                // Add a special type for Referenced By
					propertyObject = new QueryableProperty(a_classObj, "referenced_by", referredBySpecialRef, 32767,
							null, null);
					PropertyTreeNode teamcenterAttributeTreeNode = new PropertyTreeNode(propertyObject);
					a_rootTreeNode.add(teamcenterAttributeTreeNode);
				}

				// Add the full-text keyword property on the root for WorkspaceObject types
				if (a_rootTreeNode.isRoot() && a_classObj.isDescendantOf(TypeManager.getInstance().getType("WorkspaceObject")))
				{
					propertyObject = new QueryableProperty(a_classObj, "tc_fts_keyword",
								textService.getTextValue("tc_fts_keyword"), 8, null, null);
					PropertyTreeNode teamcenterAttributeTreeNode = new PropertyTreeNode(propertyObject);
					a_rootTreeNode.add(teamcenterAttributeTreeNode);
				}

				// Special search properties on the root when ItemRevision descends from the class
				if (a_rootTreeNode.isRoot() && TypeManager.getInstance().getType("ItemRevision").isDescendantOf(a_classObj))
				{
					String[] targetName =
					{ "target_item_id", "vis_structure_context_name", "find_parts" };
					for (int q = 0; q < targetName.length; q++)
					{
						propertyObject = new QueryableProperty(a_classObj, targetName[q],
																	textService.getTextValue(targetName[q]),
																	8, null, null);
						PropertyTreeNode teamcenterAttributeTreeNode = new PropertyTreeNode(propertyObject);
						a_rootTreeNode.add(teamcenterAttributeTreeNode);
					}

					String[] distanceName =
					{ "proximity_dist", "x_min", "y_min", "z_min", "x_max", "y_max", "z_max" };
					for (t = 0; t < distanceName.length; t++)
					{
						propertyObject = new QueryableProperty(a_classObj, distanceName[t],
								textService.getTextValue(distanceName[t]), 3, null, null);
						PropertyTreeNode teamcenterAttributeTreeNode = new PropertyTreeNode(propertyObject);
						a_rootTreeNode.add(teamcenterAttributeTreeNode);
					}
				}
			}
			((DefaultTreeModel) m_containerTree.getModel()).reload();
			m_containerTree.validate();
			m_containerTree.repaint();
		}
		catch (TCException e)
		{
			// A type service failure is shown to the user. Nodes added before the failure stay in
			// the tree.
			MessageBox.post(e);
		}
	}

	/**
	 * Select specified presentation path on base class set. The selection is moved to the found node.
	 * 
	 * @param String[] a_nodeNames Node names along the path
	 * @param QueryableType[] a_classes Types along the path, can be null
	 */
	public void selectSpecifiedPath2(String[] a_nodeNames, QueryableType[] a_classes)
	{
		// A single pass with no class attribute rebuild and no expansion. Nodes must already exist
		// in the tree to be found.
		PropertyTree tree = m_containerTree;
		m_selectedTreeNode = (PropertyTreeNode) tree.getModel().getRoot();
		for (int j = 0; j < a_nodeNames.length; j++)
		{
			PropertyTreeNode nextTree = null;
			DefaultTreeModel treeModel = (DefaultTreeModel) m_containerTree.getModel();
			PropertyTreeNode startNode = m_selectedTreeNode;
			int childCount = treeModel.getChildCount(startNode);
			for (int k = 0; k < childCount; k++)
			{
				nextTree = (PropertyTreeNode) treeModel.getChild(startNode, k);
				QueryableProperty prop = nextTree.getPresentingProperty();
				QueryableType type = nextTree.getPresentingType();
				try
				{
					// A property-name match with a non-null class entry also requires the node's
					// referenced type to compare equal to that entry. A type-name match ignores
					// a_classes.
					if (prop != null && prop.getPropertyName().compareToIgnoreCase(a_nodeNames[j]) == 0)
					{
						if (a_classes[j] != null)
						{
							// A node with no referenced type throws here, and the catch below
							// turns that into no match.
							if (nextTree.getReferencedType().compareTo(a_classes[j]) == 0)
							{
								break;
							}
							else
							{
								nextTree = null;
							}
						}
						else
						{
							break;
						}
					}
					else
					{
						if (type != null && type.getInternalName().compareToIgnoreCase(a_nodeNames[j]) == 0)
						{
							break;
						}
						nextTree = null;
					}
				}
				catch (Exception e)
				{
					// Exceptions are dropped without logging and count as no match for this child.
					nextTree = null;
				}
			}
			// We got the node that needs to be selected
			m_selectedTreeNode = nextTree;
			if (m_selectedTreeNode == null)
			{
				break;
			}
		}

		// Root is always considered to have been found
		if (m_selectedTreeNode == null)
		{
			m_selectedTreeNode = (PropertyTreeNode) tree.getModel().getRoot();
		}
		// Unlike setSpecifiedPath2 there is no model reload before selecting.
		tree.setExpandsSelectedPaths(true);
		tree.validate();
		tree.repaint();
		// Always true after the root fallback.
		if (m_selectedTreeNode != null)
		{
			// Selection is deferred to a queued operation that posts a Runnable to the Swing event
			// thread. The Runnable reads m_selectedTreeNode when it runs, so a change to the field
			// before then changes the node selected.
			AbstractAIFOperation op = new AbstractAIFOperation()
			{
				@Override
                public void executeOperation() throws Exception
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
                        public void run()
						{
							PropertyTree tree = m_containerTree;
							TreeNode[] treeNodes = m_selectedTreeNode.getPath();
							TreePath path = new TreePath(treeNodes);
							tree.setSelectionPath(path);
							tree.scrollPathToVisible(path);
							// Setting the selection also fires valueChanged, which writes the same
							// node back into m_selectedTreeNode and updates the clause add
							// buttons.
							m_session.setReadyStatus();
						}
					});
				};
			};
			m_session.queueOperation(op);
		}
	}

	/**
	 * Select specified presentation path
	 * 
	 * @param a_nodeNames the node names of tree path
	 */
	public void selectSpecifiedPath(String[] a_nodeNames)
	{
		((DefaultTreeModel) m_containerTree.getModel()).reload();
		// The model is reloaded before the walk is queued. The operation matches by name only,
		// with no classes, expansion or specialization.
		selectSpecifiedPathOp op = new selectSpecifiedPathOp(a_nodeNames);
		op.addOperationListener(new InterfaceAIFOperationListener()
		{
			@Override
            public void startOperation(String a_opName)
			{
			}

			@Override
            public void endOperation()
			{

				PropertyTree tree = m_containerTree;
				tree.setExpandsSelectedPaths(true);
				tree.validate();
				tree.repaint();
				// After the root fallback this holds whenever the operation finished its walk. The
				// ready status is reset only inside this branch.
				if (m_selectedTreeNode != null)
				{
					TreeNode[] treeNodes = m_selectedTreeNode.getPath();
					TreePath path = new TreePath(treeNodes);

					// Expands the found node itself, selects it, which fires valueChanged, and
					// scrolls to it.
					tree.expandPath(path);
					tree.validate();
					tree.repaint();
					tree.setSelectionPath(path);
					tree.validate();
					tree.repaint();
					tree.scrollPathToVisible(path);
					tree.validate();
					tree.repaint();
					m_session.setReadyStatus();
				}
			}
		});

		m_session.queueOperation(op);
	}

	// Operation that finds the node along the given path of names
	class selectSpecifiedPathOp extends AbstractAIFOperation
	{
		private String[] nodeNames = null;

		selectSpecifiedPathOp(String[] a_nodeNames)
		{
			nodeNames = a_nodeNames;
		}

		@Override
        public void executeOperation() throws Exception
		{
			// Status shown until endOperation resets it.
			m_session.setStatus("buildingHintTree");

			PropertyTree tree = m_containerTree;

			m_selectedTreeNode = (PropertyTreeNode) tree.getModel().getRoot();
			// Stops at the first name with no matching child. For names {"a","b"} with only "a"
			// found, the result falls back to the root.
			for (int j = 0; j < nodeNames.length; j++)
			{
				PropertyTreeNode nextTree = null;
				DefaultTreeModel treeModel = (DefaultTreeModel) m_containerTree.getModel();
				PropertyTreeNode startNode = m_selectedTreeNode;
				int childCount = treeModel.getChildCount(startNode);
				for (int k = 0; k < childCount; k++)
				{
					nextTree = (PropertyTreeNode) treeModel.getChild(startNode, k);
					QueryableProperty prop = nextTree.getPresentingProperty();
					QueryableType type = nextTree.getPresentingType();
					if ((prop != null && prop.getPropertyName().compareToIgnoreCase(nodeNames[j]) == 0) || (type != null && type.getInternalName().compareToIgnoreCase(nodeNames[j]) == 0))
					{
						break;
					}
					nextTree = null;
				}
				// We got the node that needs to be selected
				m_selectedTreeNode = nextTree;
				if (m_selectedTreeNode == null)
				{
					break;
				}
			}

			// Root is always considered to have been found
			if (m_selectedTreeNode == null)
			{
				m_selectedTreeNode = (PropertyTreeNode) tree.getModel().getRoot();
			}
		}
	}

	/**
	 * Set the class to expand further.
	 * 
	 * @param a_type the referenced type
	 */
	@Override
    public void setReferencedType(QueryableType a_type)
	{
		PropertyTree tree = m_containerTree;
		// Needs a selection; with none, getSelectionPath is null and this throws.
		m_selectedTreeNode = (PropertyTreeNode) tree.getSelectionPath().getLastPathComponent();
		m_selectedTreeNode.setReferencedType(a_type);
		// A final copy, because m_selectedTreeNode may change before the queued operation and its
		// listener run.
		final PropertyTreeNode typedNode = m_selectedTreeNode;
		// The untyped node is expanded at once. The relation and Referenced By children are added
		// later by the queued specializeAttributeTree.
		tree.expandUntypedReferencedNode(m_selectedTreeNode);
		AbstractAIFOperation op = new AbstractAIFOperation(m_appReg.getString("builTree.MESSAGE") + a_type.toString())
		{
			@Override
            public void executeOperation() throws Exception
			{
				specializeAttributeTree(typedNode, typedNode.getReferencedType());
				m_session.setReadyStatus();
			}
		};

		m_session.queueOperation(op);

		op.addOperationListener(new InterfaceAIFOperationListener()
		{
			@Override
            public void startOperation(String a_opName)
			{
			}

			@Override
            public void endOperation()
			{
				// After specializing, the tree is reloaded so the new children show, and the node
				// is expanded and selected if nothing is selected.
				PropertyTree tree = m_containerTree;
				((DefaultTreeModel) tree.getModel()).reload();
				TreeNode[] treeNodes = typedNode.getPath();
				TreePath path = new TreePath(treeNodes);

				if (tree.isCollapsed(path))
				{
					tree.expandPath(path);
				}
				if (tree.getSelectionCount() <= 0)
				{
					tree.setSelectionPath(path);
				}

				tree.validate();
				tree.repaint();
				m_session.setReadyStatus();
			}
		});
	}

	/**
	 * Copies the name and display name of a_property onto the selected node's property, then types
	 * the node through setReferencedType. This requires a selected node whose user object is a
	 * QueryableProperty, and afterwards getSelectedNode renders it as "Type<-name".
	 */
	public void setReferencedByProperty(QueryableType a_type, QueryableProperty a_property)
	{
		TreePath treePath = m_containerTree.getSelectionPath();
		m_selectedTreeNode = (PropertyTreeNode) treePath.getLastPathComponent();
		QueryableProperty propertyObject = (QueryableProperty) m_selectedTreeNode.getUserObject();
		propertyObject.setPropertyDisplayName(a_property.getPropertyDisplayName());
		propertyObject.setPropertyName(a_property.getPropertyName());

		setReferencedType(a_type);
	}

	/**
	 * Build the tree for the given type, or an empty tree when no type is given.
	 * @param a_object the type
	 */
	@Override
	void buildTree(Object a_object)
	{
		// With no type, the tree gets an empty-string root and no children.
		if (a_object == null)
		{
			PropertyTreeNode emptyRoot = new PropertyTreeNode("");
			m_containerTree.setModel(new DefaultTreeModel(emptyRoot));
		}
		else
		{
			final QueryableType type = (QueryableType) a_object;
			// setRoot builds the base property tree at once, with the all-properties and real-name
			// flags. The extra nodes are added by the queued operation below.
			m_containerTree.setRoot(type, m_allPropertiesFlag, m_realNameFlag);
			// The root is captured now, so the queued operation specializes this root even if the
			// tree has been re-rooted before it runs.
			final PropertyTreeNode rootNode = (PropertyTreeNode) ((DefaultTreeModel) m_containerTree.getModel()).getRoot();
			m_session.queueOperation(new AbstractAIFOperation(m_appReg.getString("builTree.MESSAGE") + type.toString())
			{
				@Override
				public void executeOperation() throws Exception
				{
					specializeAttributeTree(rootNode, type);
					m_session.setReadyStatus();
				}
			});
		}
	}

	/**
	 * Build a query clause row for the selected node.
	 * @return the clause row, or null when nothing is selected
	 */
	public Object[] getSelectedAttrClause()
	{
		// getSelectedNode already posts the "nothing selected" message, so null is simply passed
		// on.
		String selectedPath = getSelectedNode();
		if (selectedPath == null)
		{
			return null;
		}
		// Relies on m_selectedTreeNode being the node getSelectedNode just rendered, which holds
		// under single selection.
		QueryableProperty propertyObject = (QueryableProperty) m_selectedTreeNode.getUserObject();
		int pType = propertyObject.getPropertyType();
		String fullDisplayName = propertyObject.getPropertyDisplayName();
		// A property owned by a classification class gets its class name and a space in front of
		// its display name.
		if (propertyObject.getOwningType() instanceof QueryableICSClass)
		{
			QueryableICSClass parentClass = (QueryableICSClass) propertyObject.getOwningType();
			fullDisplayName = parentClass.toString() + " " + fullDisplayName;
		}
		Object oneRow[];
		// The six columns are connector, path, name, display name, operator and value. For path
		// "a.b" of a plain property "b", the row is {"AND","a.b","b",display,"=",""}. The six
		// listed codes instead get "IS_NULL" with empty name columns.
		if (pType != 9 && pType != 10 && pType != 11 && pType != 13 && pType != 14 && pType != 32767)
		{
			oneRow = new Object[] { "AND", selectedPath, propertyObject.getPropertyName(), fullDisplayName, "=", "" };
		}
		else
		{
			// Reference properties get a null check clause
			oneRow = new Object[] { "AND", selectedPath, "", "", "IS_NULL", "" };
		}
		return oneRow;
	}

	/**
	 * Expand the selected typed reference property, or let the user pick a subtype when there is a choice.
	 */
	private void expandTypedReferenceProperty()
	{
		// Captured before queueing, because the selection can move before the operation runs.
		final PropertyTreeNode clickedNode = m_selectedTreeNode;
		m_session.queueOperation(new AbstractAIFOperation(m_appReg.getString("expandTypeRefMsg"))
		{
			@Override
			public void executeOperation() throws Exception
			{
				QueryableProperty propertyObject = (QueryableProperty) clickedNode.getUserObject();
				final QueryableType refType = propertyObject.getPropertyLogicalReferencedType();
				// Any subtypes open the type dialog, except a "Group" with exactly one subtype. A
				// type with no subtypes, or a Group with one, is expanded directly. For example,
				// Group with 1 subtype expands, and Group with 2 shows the dialog.
				QueryableType[] subTypes = refType.getImmediateSubTypes();
				// A Group with a single subtype is expanded directly
				if (subTypes != null && subTypes.length > 0
						&& (!refType.getInternalName().equals("Group") || subTypes.length != 1))
				{
					showTypeTreeDialog(propertyObject);
				}
				else
				{
					// The expansion happens immediately. A second queued operation adds the extra
					// nodes, and its listener reloads the tree, selects the node if nothing is
					// selected, and expands it.
					m_containerTree.expandTypedReferencedNode(clickedNode);
					AbstractAIFOperation op = new AbstractAIFOperation(m_appReg.getString("builTree.MESSAGE") + refType.toString())
					{
						@Override
						public void executeOperation() throws Exception
						{
							specializeAttributeTree(clickedNode, refType);
							m_session.setReadyStatus();
						}
					};
					m_session.queueOperation(op);
					op.addOperationListener(new InterfaceAIFOperationListener()
					{
						@Override
						public void startOperation(String a_opName)
						{
						}

						@Override
						public void endOperation()
						{
							PropertyTree tree = m_containerTree;
							((DefaultTreeModel) tree.getModel()).reload();
							TreeNode[] treeNodes = clickedNode.getPath();
							TreePath path = new TreePath(treeNodes);
							if (tree.getSelectionCount() <= 0)
							{
								tree.setSelectionPath(path);
							}
							if (tree.isCollapsed(path))
							{
								tree.expandPath(path);
							}
							tree.validate();
							tree.repaint();
							m_session.setReadyStatus();
						}
					});
					// The outer operation resets the status itself; the nested operation resets it
					// again when it ends.
					m_session.setReadyStatus();
				}
			}
		});
	}

	// Registered listener of mouse click and tree selection events
	private class PropertyTreeEventHandler extends MouseAdapter implements TreeSelectionListener
	{
		private TreePath m_currentPath;

		@Override
		public void valueChanged(TreeSelectionEvent a_event)
		{
			// A null lead path, as when the selection is cleared, leaves m_selectedTreeNode null.
			m_currentPath = a_event.getNewLeadSelectionPath();
			m_selectedTreeNode = (m_currentPath == null) ? null : (PropertyTreeNode) m_currentPath.getLastPathComponent();

			// Without a clause panel, the buttons are left as they are.
			QueryClausePanel panel = m_queryBuilderAppPanel.getQueryClausePanel();
			if (panel == null)
			{
				return;
			}

			// The root, no node, or a node that carries no QueryableProperty cannot be added as a
			// clause or sort key.
			if ((PropertyTreeNode) ((DefaultTreeModel) m_containerTree.getModel()).getRoot() == m_selectedTreeNode || m_selectedTreeNode == null
					|| !(m_selectedTreeNode.getUserObject() instanceof QueryableProperty))
			{
				panel.enableCriteriaAddButton(false);
				panel.enableSortAddButton(false);
				return;
			}
			// special case for referenced_by
			if (((QueryableProperty) m_selectedTreeNode.getUserObject()).getPropertyType() == 32767)
			{
				// A Referenced By node without a referenced type cannot be added yet. It gets one
				// through setReferencedByProperty and setReferencedType.
				QueryableType curType = m_selectedTreeNode.getReferencedType();
				if (curType == null)
				{
					panel.enableCriteriaAddButton(false);
					panel.enableSortAddButton(false);
					return;
				}
			}
			panel.enableCriteriaAddButton(true);
			panel.enableSortAddButton(true);
		}

		@Override
		public void mouseClicked(MouseEvent a_event)
		{
			// Only double clicks act. Single clicks are handled through selection events.
			if (a_event.getClickCount() < 2)
			{
				return;
			}

			if (m_containerTree.getSelectionPath() == null)
			{
				return;
			}
			// Double-clicking the root does nothing.
			if ((PropertyTreeNode) ((DefaultTreeModel) m_containerTree.getModel()).getRoot() == m_selectedTreeNode)
			{
				return;
			}
			QueryableProperty propertyObject = (QueryableProperty) m_selectedTreeNode.getUserObject();
			// Code 9 expands or offers subtypes. Codes 10, 11, 13, 14 and 32767 open a type
			// dialog. Every other code inserts a clause at once.
			switch (propertyObject.getPropertyType())
			{
				case 9:
					expandTypedReferenceProperty();
					break;
				case 10:
				case 11:
				case 13:
				case 14:
				case 32767:
					try
					{
						// The dialog is built later on the event thread, so this catch covers only
						// the work done before that.
						showTypeTreeDialog(propertyObject);
					}
					catch (Exception e)
					{
						Logger.getLogger(PropertyTreePanel.class).error(e.getLocalizedMessage(), e);
					}
					break;
				default :
					{
						if (m_queryBuilderAppPanel.getQueryClausePanel() == null)
						{
							return;
						}
						String selectedPath = getSelectedNode();
						if (selectedPath == null)
						{
							return;
						}

						// Fill in name and value column
						String fullDisplayName = "";
						fullDisplayName = propertyObject.getPropertyDisplayName();
						if (propertyObject.getOwningType() instanceof QueryableICSClass)
						{
							QueryableICSClass parentClass = (QueryableICSClass) propertyObject.getOwningType();
							fullDisplayName = parentClass.toString() + " " + fullDisplayName;
						}

						// The same row getSelectedAttrClause builds for a property that is not one
						// of the six listed codes.
						Object oneRow[] =
						{ "AND", selectedPath, propertyObject.getPropertyName(), fullDisplayName, "=", "" };

						m_queryBuilderAppPanel.getQueryClausePanel().insertClauseToCurrentTab(oneRow);
						// Called after insertion so the application panel's buttons reflect the
						// new clause.
						m_queryBuilderAppPanel.validateButtons();
					}
			}
		}
	}

	@Override
    public void displaySettingsChanged()
	{
	}

	/**
	 * The root's tip is its text plus the "rootExpand" or "rootCollapse" registry text, chosen by
	 * whether it is collapsed. Property nodes get a tip by code, with code 9 depending on
	 * expansion state. Any other node gets null.
	 */
	protected String getTooTipText(JTree a_tree, DefaultMutableTreeNode a_treeNode)
	{
		String tip = null;
		TreePath path = new TreePath(a_treeNode.getPath());
		if (a_treeNode.getLevel() == 0)
		{
			tip = a_treeNode + " " + m_appReg.getString((a_tree.isCollapsed(path) ? "rootExpand" : "rootCollapse") + ".TIP");
		}
		else if (a_treeNode.getUserObject() instanceof QueryableProperty)
		{
			switch (((QueryableProperty) a_treeNode.getUserObject()).getPropertyType())
			{
				case 9:
					if (a_tree.isCollapsed(path))
					{
						tip = m_appReg.getString("expand.TIP");
					}
					else
					{
						tip = m_appReg.getString("collapse.TIP");
					}
					break;
				case 10:
				case 11:
				case 13:
				case 14:
					tip = m_appReg.getString("untypeRef.TIP");
					break;
				case 32767:
					tip = m_appReg.getString("refBy.TIP");
					break;
				default:
					tip = m_appReg.getString("addClause.TIP");
			}
		}
		return tip;
	}

	/**
	 * Show type tree dialog when user double-clicks on a property
	 * @param a_prop the property
	 */

	private void showTypeTreeDialog(QueryableProperty a_prop)
	{
		// The property's values are copied into finals here, because the dialog is created later
		// inside the Runnable.
		final String propertyName = a_prop.getPropertyName();
		final int propertyType = a_prop.getPropertyType();
		final QueryableType propertyLogicalReferencedType = a_prop.getPropertyLogicalReferencedType();
		final QueryableType propertyBusinessType = a_prop.getOwningType();
		final QueryableProperty property = a_prop;

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
            public void run()
			{
				JDialog dialog = null;
				// The name check comes first, so IMAN_classification uses the property-only dialog
				// whatever its code. Code 9 passes the logical referenced type, and code 32767
				// opens TypePropertyTreeDialog on the owning type.
				if(propertyName.compareTo("IMAN_classification") == 0)
				{
					dialog = new TypeTreeDialog(m_session, AIFDesktop.getActiveDesktop(), m_appReg, PropertyTreePanel.this, property);
				}
				else if (propertyType == 9)
				{
					dialog = new TypeTreeDialog(m_session, AIFDesktop.getActiveDesktop(), m_appReg, PropertyTreePanel.this, propertyLogicalReferencedType, property);
				}
				else if(32767 == propertyType)
				{
					dialog = new TypePropertyTreeDialog(m_session, m_appReg, PropertyTreePanel.this, propertyBusinessType);
				}
				else
				{
					dialog = new TypeTreeDialog(m_session, AIFDesktop.getActiveDesktop(), m_appReg, PropertyTreePanel.this, property);
				}

				if (dialog != null)
				{
					// Set up before setVisible so the Swing dialog takes part in the desktop's SWT
					// modality.
					UIUtilities.enableSwingDialogForSWTModality(dialog);
					dialog.setVisible(true);
				}
			}

		});
	}
}
