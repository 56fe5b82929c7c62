/*
 * Shows a list-of-values hierarchy as a tree in which a value node may carry a nested list (a
 * filter) whose values become its children. Users can attach, detach, delete or create such
 * filters and walk the tree by level. The tree subclass built in the constructor fetches children
 * lazily from each node's list and wraps every value in a HierarchyObject; the filter field of
 * that object decides whether the node is a leaf. The panel also serves as a combo popup, turning
 * selected nodes back into plain values or display strings. The fields fullyLoaded, depth and
 * newAssociated are shared by the load-all operation, the finding logic and the filter popup.
 * saveValues writes the filter layout shown in the tree back to the lists, then drops the cached
 * depth.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTree;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.common.FindingList;
import com.teamcenter.rac.aif.common.FindingPanel;
import com.teamcenter.rac.aif.common.InterfaceFinding;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceCondition;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.WildcardStringMatcher;
import com.teamcenter.rac.util.combobox.InterfaceComboPopup;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Swing panel that also implements InterfaceComboPopup, so a combo box can use this tree as its
 * drop-down and read the choice back through getSelectedItems, getSelectedNames, getSelectedIndex
 * and matchText.
 */
@Deprecated
public class LOVHierarchyPanel extends JPanel
implements InterfaceComboPopup
{
	/**
	 * The panel is a view to display a lov hierarchy tree.
	 */

	// the connected session
	protected TCSession session;

	// The lov associated with this panel. May be null at creation.
	protected TCComponentListOfValues lovComp;

	/**
	 * A boolean to indicate whether this panel is displaying a read only lov
	 * tree, or is editable.
	 */
	protected boolean readOnly = false;

	/**
	 * The tree display.
	 */
	protected TCTree hierarchyTree;

	/**
	 * Popup button listing every list in the session for attaching to a value node; it is built
	 * only when the constructor ends up with a session, because it registers itself as a session
	 * event listener.
	 */
	protected AddFilterButton defineFilterButton;

	/**
	 * Detaches the filter from the selected value node without touching the list component itself.
	 */
	protected JButton cutFilterButton;

	// refresh button
	protected JButton refreshButton;

	// delete the LOV
	protected JButton deleteFilterButton;

	// validation panel
	protected JPanel validationPanel;

	// a panel to host the filter buttons
	protected JPanel actionPanel;

	// find panel
	protected JPanel findPanel;

	/**
	 * When true, HierarchyObject.toString asks the info for full names including classification,
	 * and setClassificationSelection does any work at all.
	 */
	protected boolean displayingClassification = false;

	/**
	 * Cached tree depth; a negative value means unknown and makes getDepth recompute it, which is
	 * why the load-all operation and saveValues reset it to -1 after the structure may have
	 * changed.
	 */
	protected int depth = -1;

	/**
	 * Set once the load-all operation has run; while false, finding loads the hierarchy first so
	 * the search also sees nodes that were never expanded.
	 */
	protected boolean fullyLoaded = false;

	/**
	 * Set by a double click in the filter list or by the create dialog's OK action;
	 * beforePopupWindowGoesDown attaches the picked list only while it is true and clears it
	 * afterwards.
	 */
	protected boolean newAssociated = false;

	// load hierarchy button
	protected JButton loadAllButton;

	/**
	 * Fallback value type for the root icon when no list component is set; updateTree replaces it.
	 */
	short lovType = 8;

	/**
	 * Creates a panel for the given session.
	 */
	public LOVHierarchyPanel(TCSession session, boolean readOnly)
	{
		// Passes no list, so the tree gets no root list here and the load-all click at the end of
		// the main constructor is skipped.
		this(session, null, readOnly);
	}

	/**
	 * Creates a panel for the given LOV.
	 */
	public LOVHierarchyPanel(TCComponentListOfValues lov, boolean readOnly)
	{
		// The session is taken from the list by the main constructor.
		this(null, lov, readOnly);
	}

	/**
	 * Create a LOV Hierarchy
	 */
	public LOVHierarchyPanel(TCSession session,
			TCComponentListOfValues lov, boolean readOnly)
	{
		this.session = session;
		fullyLoaded = false;
		// With neither a session nor a list the session stays null, and the filter popup button is
		// then not created.
		if (this.session == null)
		{
			this.session = (lov != null) ? lov.getSession() : null;
		}

		Registry reg = Registry.getRegistry(this);

		// The anonymous tree subclass provides lazy child loading, the node type, a full load
		// before searching and a hook after programmatic selection.
		hierarchyTree = new TCTree(lov, this.session)
						{
			public Object[] getChildren(AIFTreeNode node)
			{
				Object children[] = null;
				// Nodes whose text contains "Loading ..." and nodes without a list get no
				// children, so getChildren returns null for them.
				if ((node instanceof TCTreeNode) && (node.toString() != null)
						&& (node.toString().indexOf("Loading ...") < 0))
				{
					TCComponentListOfValues lov = ((TCTreeNode) node).getLOV();
					if (lov != null)
					{
						Object values[] = null;
						TCComponentListOfValues filters[] = null;
						ListOfValuesInfo info = null;
						short type = (short) -1;
						try
						{
							// Values and filters come from the same info object; any failure
							// leaves values null, and the node then simply has no children.
							info = lov.getListOfValues(false);
							values = info.getListOfValues();
							filters = info.getListOfFilters();
							type = lov.getListOfValuesType();
						}
						catch (Exception e)
						{
							// the lov information may not be available; no children then
						}
						if (values != null)
						{
							children = new HierarchyObject[values.length];
							for (int i = 0; i < values.length; i++)
							{
								// Child i pairs value i with filter i, so the filter array runs
								// parallel to the values; e.g. values {A, B} with filters {null,
								// L} give a leaf A and an expandable B whose children come from
								// list L.
								children[i] = new HierarchyObject(values[i],
										(filters == null) ? null : filters[i], info, type);
							}
							return children;
						}
					}
				}
				return children;
			}

			public AIFTreeNode createNode(Object object, Object extra)
			{
				return new TCTreeNode(object, extra)
				{
					// A value node is a leaf exactly when it has no filter; a node holding
					// anything else, such as the root's list, is never treated as a leaf.
					public boolean isLeaf()
					{
						Object obj = getUserObject();
						if (obj instanceof HierarchyObject)
							return (((HierarchyObject) obj).getFilter() == null);
						return false;
					}

					// The root returns its own list and a value node returns its filter, so a
					// non-null result marks a node whose children come from a list.
					public TCComponentListOfValues getLOV()
					{
						Object obj = getUserObject();
						if (obj instanceof TCComponentListOfValues)
							return (TCComponentListOfValues) obj;
						else if (obj instanceof HierarchyObject)
							return ((HierarchyObject) obj).getFilter();
						return null;
					}

					// Value nodes take an attribute icon for the type stored in their
					// HierarchyObject; other nodes return null here.
					public Icon getNodeIcon()
					{
						Object obj = getUserObject();
						if (obj instanceof HierarchyObject)
							return TCTypeRenderer.getAttributeIcon(((HierarchyObject) obj).getType(), 1);
						return null;
					}
				};
			}

			// Until the hierarchy is fully loaded, the performSearch hook runs first and then
			// every node is loaded, so the base search covers values hidden under unexpanded
			// filters.
			public FindingList finding(String findingText)
			{
				if (Debug.isOn("lov"))
				{
					Debug.println("finding : fullyLoaded="
							+ (LOVHierarchyPanel.this.fullyLoaded ? "true" : "false") + " findingText="
							+ findingText);
				}

				// Make sure all children are loaded before continuing
				if (!LOVHierarchyPanel.this.fullyLoaded)
				{
					// perform search first with the given search text
					// this is to make sure that any concerned nodes are loaded before searching
					LOVHierarchyPanel.this.performSearch(findingText);

					// now make sure all nodes are loaded
					LOVHierarchyPanel.this.reloadHiearchy(findingText);
				}

				// Matching itself is left to the base tree once the nodes are in place.
				FindingList foundNodes = super.finding(findingText);

				if (Debug.isOn("lov"))
				{
					Debug.println("finding : FindingList="
							+ (foundNodes != null ? Integer.toString(foundNodes.size()) : "0"));
				}

				return foundNodes;
			}

			/**
			 * Sets the current selection.
			 */
			public void setSelectedNode(Object selectedObj)
			{
				// After the base selection, the afterNodeFound hook runs for the resulting node,
				// so subclasses can react to programmatic selection such as the one done by
				// initializeSelection.
				super.setSelectedNode(selectedObj);

				AIFTreeNode node = getSelectedNode();

				if (Debug.isOn("lov"))
				{
					Debug.println("setSelectedNode : node="
							+ (node != null ? node.toString() : "null"));
				}

				if (node != null)
				{
					LOVHierarchyPanel.this.afterNodeFound(node);
				}
			}
						};

						// listen to selection events
						hierarchyTree.addTreeSelectionListener(new TreeSelectionListener()
						{
							public void valueChanged(TreeSelectionEvent e)
							{
								AIFTreeNode node = hierarchyTree.getSelectedNode();
								if (node instanceof TCTreeNode)
								{
									TCTreeNode tcNode = (TCTreeNode) node;
									// Buttons follow the selected node: define is offered on nodes
									// below the root with no list, cut and delete on nodes that
									// carry one; level 0 is the root and never qualifies, and
									// read-only mode keeps all three disabled.
									defineFilterButton.setEnabled(!LOVHierarchyPanel.this.readOnly
											&& tcNode.getLevel() > 0 && tcNode.getLOV() == null);
									cutFilterButton.setEnabled(!LOVHierarchyPanel.this.readOnly
											&& tcNode.getLevel() > 0 && tcNode.getLOV() != null);
									deleteFilterButton.setEnabled(!LOVHierarchyPanel.this.readOnly
											&& tcNode.getLevel() > 0 && tcNode.getLOV() != null);
								}
							}
						});

		hierarchyTree.setTreeIcon(TCTypeRenderer.getSimpleLOVIcon());

		// root node icon should match with selected LOV type
		hierarchyTree.setCellRenderer(new TCTreeCellRenderer()
		{

			protected Icon getNodeIcon(TreeNode node, boolean sel,
					boolean expanded)
			{
				Icon nodeIcon = super.getNodeIcon(node, sel, expanded);

				// The root gets an icon for the value type only while no list component is set, so
				// the type given to updateTree controls it.
				if (lovComp == null && node instanceof AIFTreeNode)
				{
					if (((AIFTreeNode) node).getLevel() == 0)
						nodeIcon = TCTypeRenderer.getLOVIcon(getValueType());
				}
				return nodeIcon;
			}

		});
		// The define button needs the session because AddFilterButton subscribes to its create and
		// delete events.
		if (this.session != null)
		{
			defineFilterButton = new AddFilterButton(this.session,
					reg.getImageIcon("addFilter.ICON"));
			defineFilterButton.setToolTipText(reg.getString("defineFilter.TIP"));
			defineFilterButton.setEnabled(false);
		}

		cutFilterButton = UIUtilities.createButton("",
				reg.getImageIcon("removeFilter.ICON"),
				reg.getString("cutFilter.TIP"), false);

		cutFilterButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Clearing the filter turns the node into a leaf; the refresh plus
				// nodeStructureChanged removes the old children from the view, while the list
				// component itself is kept.
				AIFTreeNode node = hierarchyTree.getSelectedNode();
				if (node == null)
					return;
				Object object = node.getUserObject();
				if (object instanceof HierarchyObject)
				{
					((HierarchyObject) object).setFilter(null);
					hierarchyTree.refreshNode(node, false);
					((DefaultTreeModel) hierarchyTree.getModel())
					.nodeStructureChanged(node);
					defineFilterButton.setEnabled(true);
					cutFilterButton.setEnabled(false);
					deleteFilterButton.setEnabled(false);
				}
			}
		});
		// action panel
		TreeLevelSelection menuSelection = new TreeLevelSelection(
				reg.getImageIcon("treeLook.ICON"), hierarchyTree);
		menuSelection.setToolTipText(reg.getString("selectLevel.TIP"));

		refreshButton = UIUtilities.createButton("",
				reg.getImageIcon("refresh.ICON"),
				reg.getString("refreshLOV.TIP"));

		refreshButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Asks the selected node's filter list to refresh itself, ignoring any failure,
				// and then refreshes the whole tree even when nothing is selected.
				AIFTreeNode node = hierarchyTree.getSelectedNode();

				if (node != null)
				{
					Object object = node.getUserObject();

					if (object instanceof HierarchyObject)
					{
						TCComponentListOfValues lov = ((HierarchyObject) object)
								.getFilter();
						if (lov != null)
						{
							try
							{
								lov.refresh();
							}
							catch (Exception ex)
							{
							}
						}
					}
				}

				hierarchyTree.refresh();
			}
		});

		deleteFilterButton = UIUtilities.createButton("",
				reg.getImageIcon("delete.ICON"),
				reg.getString("deleteFilter.TIP"), false);

		deleteFilterButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				AIFTreeNode node = hierarchyTree.getSelectedNode();

				if (node != null)
				{
					Object object = node.getUserObject();

					if (object instanceof HierarchyObject)
					{
						// The filter is read now only to name it in the confirmation message; the
						// queued operation reads the selection again when it runs.
						final TCComponentListOfValues lov = ((HierarchyObject) object)
								.getFilter();

						Registry myReg = Registry.getRegistry(LOVHierarchyPanel.this);
						//confirmation message; 1 means the deletion was declined
						if (ConfirmationDialog.post(myReg
								.getString("confirmDelete.TITLE"),
								myReg.getString("confirmDelete.MESSAGE") + " "
								+ lov.toString() + "?") != 1)
						{
							// Deletion runs as a queued session operation, off the event that
							// triggered it, and acts on whatever node is selected when the
							// operation executes.
							LOVHierarchyPanel.this.session.queueOperation(new AbstractAIFOperation(
									myReg.getString("deletingLOV"))
							{
								public void executeOperation()
								{
									// Whether or not the list is deleted, the node loses its
									// filter, becomes a leaf and the define button is enabled
									// again; any failure is shown in a message box over the
									// panel's frame.
									try
									{
										// get current node
										final AIFTreeNode node = hierarchyTree
												.getSelectedNode();

										//get lov
										final TCComponentListOfValues lov = ((HierarchyObject) node
												.getUserObject()).getFilter();

										TCComponentListOfValues parentLOV = null;

										// get parent node
										TCTreeNode parent = (TCTreeNode) node
												.getParent();

										if (parent != null)
										{
											parentLOV = parent.getLOV();
										}

										// only delete LOV if parent is not a LOV
										if (parentLOV == null)
											lov.delete();

										//reset filter to null
										((HierarchyObject) node.getUserObject())
										.setFilter(null);

										//refresh node and structure
										hierarchyTree.refreshNode(node, false);
										((DefaultTreeModel) hierarchyTree
												.getModel())
												.nodeStructureChanged(node);
										defineFilterButton.setEnabled(true);
										deleteFilterButton.setEnabled(false);
									}
									catch (Exception e)
									{
										MessageBox.post(UIUtilities
												.getParentFrame(LOVHierarchyPanel.this),
												e);
									}
								}
							});
						}
					}
				}
			}
		});

		// Buttons are stacked top-down in the order they are added.
		actionPanel = new JPanel(new VerticalLayout());
		actionPanel.add("top.bind", defineFilterButton);
		actionPanel.add("top.bind", cutFilterButton);
		actionPanel.add("top.bind", menuSelection);
		actionPanel.add("top.bind", refreshButton);
		actionPanel.add("top.bind", deleteFilterButton);

		//tree + action panel
		JPanel mainPanel = new JPanel(new HorizontalLayout());
		// The tree takes the free space and the action buttons are pinned to its right.
		mainPanel.add("unbound", new JScrollPane(hierarchyTree));
		mainPanel.add("right.bind.right.top", actionPanel);

		// validation panel
		InterfaceCondition condition = new InterfaceCondition()
		{
			// Matches value nodes without a filter that are not at the deepest level, i.e. values
			// that could still take a sub-list; e.g. if getDepth returns 3, a filterless node at
			// level 2 matches and one at level 3 does not. Calling getDepth may load the whole
			// tree.
			public boolean checkCondition(Object obj)
			{
				boolean result = false;
				if (obj instanceof AIFTreeNode)
				{
					AIFTreeNode node = (AIFTreeNode) obj;
					Object object = node.getUserObject();
					if (object instanceof HierarchyObject)
					{
						// no validation at the deepest level
						if (node.getLevel() != getDepth())
						{
							result = ((HierarchyObject) object).getFilter() == null;
						}
						else
						{
							result = false;
						}
					}
				}
				return result;
			}
		};

		// With a condition the level popup stays open on double click and offers an all-levels
		// entry.
		TreeLevelSelection validate = new TreeLevelSelection(reg
				.getImageIcon("validation.ICON"), hierarchyTree, condition);

		validate.setToolTipText(reg.getString("validateTree.TIP"));

		// Only the button panel of the validation selector is placed: its status label, previous
		// and next buttons and the popup button itself.
		validationPanel = validate.getButtonPanel();
		/**
		 * the find panel
		 */
		findPanel = new JPanel(new HorizontalLayout());
		// The tree's own find field goes first, followed by the load-all button and, on the right,
		// the validation controls.
		findPanel.add("left.bind", hierarchyTree.getFindInDisplayPanel(false, false));

		loadAllButton = UIUtilities.createButton("",
				reg.getImageIcon("loadAll.ICON"),
				reg.getString("loadHierarchy.TIP"));

		loadAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				AbstractAIFOperation op = new AbstractAIFOperation(
						loadAllButton.getToolTipText())
				{
					public void executeOperation()
					{
						// Loads every node from the root inside the queued operation, then marks
						// the tree as fully loaded and drops the cached depth so getDepth
						// recomputes it.
						hierarchyTree.loadAllNodes(hierarchyTree.getRootNode());
						fullyLoaded = true;
						depth = -1;
					}
				};
				LOVHierarchyPanel.this.session.queueOperation(op);
			}
		});

		findPanel.add("left.bind", loadAllButton);

		findPanel.add("right.bind", validationPanel);

		setLayout(new VerticalLayout());

		add("unbound", mainPanel);
		add("bottom.bind", findPanel);

		// Applied after all panels exist, because setReadOnly hides the find and action panels.
		setReadOnly(readOnly);

		// 1st load the lov's values.
		if (lov != null)
		{
			// A list given at construction becomes the root; in editable mode the load-all button
			// is clicked at once, which queues a full load.
			lovComp = lov;
			hierarchyTree.setRoot(lovComp);
			if (!readOnly)
				loadAllButton.doClick();
		}
	}

	/**
	 * Select the node corresponding to the given object value.
	 *
	 * @param obj
	 */
	public boolean initializeSelection(Object obj)
	{
		boolean found = false;

		// Searches with the object's text through the tree's finding, which loads the hierarchy
		// first when needed, and selects the first hit; empty text or no hit returns false.
		if (hierarchyTree != null && obj != null && obj.toString() != null
				&& obj.toString().length() > 0)
		{
			if (Debug.isOn("lov"))
			{
				Debug.println("initializeSelection : object=" + obj.toString());
			}

			FindingList foundNodes = hierarchyTree.finding(obj.toString());
			if (foundNodes != null && !foundNodes.isEmpty())
			{
				hierarchyTree.setSelectedNode(foundNodes.elementAt(0));
				found = true;
			}
		}

		return found;
	}

	/**
	 * Call to ensure the whole hierarchy is loaded.
	 *
	 * @param value
	 */
	public void reloadHiearchy(String value)
	{
		// The value argument is passed down unchanged; loading does not depend on it.
		TCTreeNode node = (TCTreeNode) hierarchyTree.getRootNode();
		reloadHierarchy(node, value);
	}

	/**
	 * reload the hierarchy
	 *
	 * @param node
	 * @param value
	 */
	protected void reloadHierarchy(TCTreeNode node, String value)
	{
		if (node == null)
			return;

		TCComponentListOfValues lov = node.getLOV();

		// this lov may be an empty filter
		if (lov != null && lov.isListOfValueInfoLoaded())
		{
			// force children load without expanding the tree
			if (!node.isLoaded())
				hierarchyTree.processLoadChildren(node, false, true);

			int nChildren = node.getChildCount();

			if (Debug.isOn("lov"))
			{
				Debug.println("reloadHierarchy: =" + lov.toString()
						+ " children=" + Integer.toString(nChildren));
			}

			for (int i = 0; i < nChildren; i++)
			{
				TCTreeNode child = (TCTreeNode) node.getChildAt(i);

				// recurse
				reloadHierarchy(child, value);
			}
		}
	}

	/**
	 * Call back method to customize behavior after a node is found.
	 *
	 * @param obj
	 */
	protected void afterNodeFound(Object obj)
	{
		// Empty hook for subclasses, called by the tree after each programmatic selection.
		;
	}

	// Method to perform specific searches, such as match up a value in a list
	protected void performSearch(String findText)
	{
		// Empty hook for subclasses, called by finding before the full reload so the nodes
		// relevant to the search text can be loaded first.
		;
	}

	public void addTreeSelectionListener(TreeSelectionListener listener)
	{
		hierarchyTree.addTreeSelectionListener(listener);
	}

	public void addMouseListener(MouseListener listener)
	{
		// Overrides the panel's own addMouseListener, so mouse listeners end up on the tree rather
		// than on the panel.
		hierarchyTree.addMouseListener(listener);
	}

	public void setValidationPanelVisible(boolean flag)
	{
		// The find panel is kept visible here; only the validation controls follow the flag.
		findPanel.setVisible(true);
		validationPanel.setVisible(flag);
	}

	public Object getSelectedObject()
	{
		// Default view: nodes with a filter are included and raw values are returned.
		return getSelectedObject(true, false);
	}

	/**
	 * Accessor method to the currently selected objects (LOV values).
	 *
	 * @return The Object(s)
	 */
	public Object getSelectedObject(boolean includeFiltered, boolean descOnly)
	{
		// Only value nodes contribute, so the root list is never returned; nodes carrying a filter
		// are skipped unless includeFiltered is set.
		AIFTreeNode nodes[] = hierarchyTree.getSelectedNodes();
		List objs = new ArrayList();
		if (nodes != null)
		{
			DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) hierarchyTree.getCellRenderer();
			for (int i = 0; i < nodes.length; i++)
			{
				AIFTreeNode node = nodes[i];
				Object object = node.getUserObject();
				if (object instanceof HierarchyObject)
				{
					Object value = ((HierarchyObject) object).getValue();
					boolean isFiltered = ((HierarchyObject) object).getFilter() != null;
					if (value != null && (includeFiltered || !isFiltered))
					{
						if (!descOnly)
							objs.add(value);
						else
						{
							// For descriptions the owning list's displayable value is used when
							// that list shows descriptions; otherwise the text the tree renderer
							// would draw for the node.
							ListOfValuesInfo info = ((HierarchyObject) object).getInfo();
							String str = null;
							if (info != null)
							{
								TCComponentListOfValues lov = info.askOwningLOV();
								if (lov != null && lov.isDescriptionShown())
									str = info.getDisplayableValue(value);
							}
							if (str == null)
								str = ((JLabel) renderer.getTreeCellRendererComponent(hierarchyTree,
										node, false, false, false, 0, false)).getText();
							objs.add(str);
						}
					}
				}
			}
		}

		// One hit returns the bare object, several return an array (a String[] when descOnly,
		// which getSelectedNames tests for), and none returns null.
		if (objs.size() > 0)
		{
			if (objs.size() == 1)
			{
				return objs.get(0);
			}
			else
			{
				Object value = (descOnly) ? objs.toArray(new String[objs.size()]) : objs.toArray();
				return value;
			}
		}

		return null;
	}

	/**
	 * Call to update the tree root title and LOV type.
	 *
	 * @param desc
	 * @param type
	 * @param values
	 */
	public void updateTree(String desc, short type, Object values[])
	{
		// A blank description keeps the current root title; the stored type only affects the root
		// icon while no list component is set.
		AIFTreeNode root = hierarchyTree.getRootNode();
		if (desc != null && desc.trim().length() > 0)
			root.setTitle(desc);
		lovType = type;
		hierarchyTree.refreshNode(root, false);
	}

	/**
	 * Prefers the list component's own type; a missing component or any failure falls back to
	 * lovType.
	 */
	private short getValueType()
	{
		try
		{
			if (lovComp != null)
				return lovComp.getListOfValuesType();
		}
		catch (Exception e)
		{
		}
		return lovType;
	}

	public void setReadOnly(boolean readonly)
	{
		// Read-only mode hides the search and editing controls; the selection listener also checks
		// this flag before enabling the filter buttons.
		this.readOnly = readonly;
		findPanel.setVisible(!readOnly);
		actionPanel.setVisible(!readOnly);
	}

	public void setEnabled(boolean enabled)
	{
		// Mapped onto read-only mode without calling the Swing setEnabled, so the tree itself
		// stays selectable.
		setReadOnly(!enabled);
	}

	/**
	 * Set the component associated with this panel.
	 *
	 * @param lovComp
	 */
	public void setLovComponent(TCComponentListOfValues lovComp)
	{
		// A null list gives a root with empty text; the root is hidden with handles shown, so the
		// top-level values look like roots, and editable mode again queues a full load.
		this.lovComp = lovComp;
		AIFTreeNode root = hierarchyTree.createNode("");
		if (lovComp != null)
			root = hierarchyTree.createNode(this.lovComp);

		hierarchyTree.setRoot(root);
		hierarchyTree.setRootVisible(false);
		hierarchyTree.setShowsRootHandles(true);

		if (!readOnly)
			loadAllButton.doClick();
	}

	/**
	 * Scan the tree downwards and select all containers that match the given level.
	 *
	 * @param level
	 */
	public void setSelectedLevel(int level)
	{
		AIFTreeNode rootNode = hierarchyTree.getRootNode();

		// The tree is loaded down to the requested level before the nodes at that level are
		// collected and selected.
		hierarchyTree.loadNode(rootNode, true, level);

		AIFTreeNode nodes[] = hierarchyTree.getLevelNodes(level);

		hierarchyTree.setSelectedNode(nodes);
	}

	/**
	 * Indicate this panel to display the 'classification' category.
	 *
	 * @param displayClassification
	 */
	public void displayClassification(boolean displayClassification)
	{
		this.displayingClassification = displayClassification;
	}

	/**
	 * Select all entries in the Tree, under the given 'classification', if any.
	 *
	 * @param classification
	 */
	public void setClassificationSelection(String classification)
	{
		// Does nothing unless displayClassification(true) was called; otherwise the selection is
		// cleared first, so a blank classification leaves nothing selected.
		if (!displayingClassification)
			return;

		hierarchyTree.clearSelection();

		if (classification == null
				|| classification.trim().length() < 1)
			return;

		AIFTreeNode root = hierarchyTree.getRootNode();

		// Loads from the root with level -1, the value the level popup uses for all levels, before
		// searching.
		hierarchyTree.loadNode(root, true, -1);

		final String type = classification; // visibility variable for the inner class
		InterfaceCondition condition = new InterfaceCondition()
		{
			// Matches value nodes whose classification equals the given string exactly, case
			// included.
			public boolean checkCondition(Object obj)
			{
				boolean result = false;

				if (obj instanceof AIFTreeNode)
				{
					Object object = ((AIFTreeNode) obj).getUserObject();
					if (object instanceof HierarchyObject)
					{
						String myType = ((HierarchyObject) object).getClassification();
						if (myType != null)
							result = myType.equals(type);
					}
				}
				return result;
			}
		};

		AIFTreeNode nodes[] = hierarchyTree.findNodesByCondition(condition);

		hierarchyTree.setSelectedNode(nodes);
	}

	protected void saveValues(TCComponentListOfValues lov)
	{
		// Writes the filters of the whole tree back, starting from the root's list when lov is
		// null, then refreshes the view.
		TCTreeNode node = (TCTreeNode) hierarchyTree.getRootNode();
		saveValues(lov, node);
		hierarchyTree.refresh();

		// must reset it because the structure has changed
		depth = -1;
	}

	protected void saveValues(TCComponentListOfValues lov, TCTreeNode node)
	{
		// A null lov falls back to the node's own list; only loaded, non-leaf nodes are written,
		// so branches never loaded keep what is already stored.
		if (lov == null)
			lov = (node == null) ? null : node.getLOV();

		if (lov != null && !node.isLeaf() && node.isLoaded())
		{
			int count = node.getChildCount();
			int filterIndices[] = new int[count];
			TCComponentListOfValues filters[] = new TCComponentListOfValues[count];
			int nFilters = 0;
			// Records the child index of each child that carries a filter; e.g. children A, B(L1),
			// C, D(L2) give indices {1, 3} and filters {L1, L2}.
			for (int i = 0; i < count; i++)
			{
				TCTreeNode child = (TCTreeNode) node.getChildAt(i);

				// is it a filter ?
				TCComponentListOfValues filter = child.getLOV();

				if (filter != null)
				{
					filterIndices[nFilters] = i;
					filters[nFilters++] = filter;
				}
			}

			// A failed write is reported in a message box, and the recursion still continues with
			// the children.
			try
			{
				// trim the arrays to the number of filters found
				int newFilterIndices[] = new int[nFilters];
				TCComponentListOfValues newFilters[] = new TCComponentListOfValues[nFilters];
				System.arraycopy(filterIndices, 0, newFilterIndices, 0, nFilters);
				System.arraycopy(filters, 0, newFilters, 0, nFilters);

				lov.setLOVFilters(newFilterIndices, newFilters);
			}
			catch (Exception e)
			{
				MessageBox.post(UIUtilities.getParentFrame(this), e);
			}

			// recurse
			for (int i = 0; i < count; i++)
			{
				// Children without a filter yield a null list and are leaves, so the recursive
				// call returns at once for them.
				TCTreeNode child = (TCTreeNode) node.getChildAt(i);
				saveValues(child.getLOV(), child);
			}
		}
	}

	public int getDepth()
	{
		// Computed lazily: unless already fully loaded the whole tree is loaded on the calling
		// thread, then the depth is cached until something resets it to -1.
		if (depth < 0)
		{
			if (!fullyLoaded)
				hierarchyTree.loadAllNodes(hierarchyTree.getRootNode());
			depth = hierarchyTree.getTreeDepth();
		}
		return depth;
	}

	public void addMouseListenerToTree(MouseListener mouseListener)
	{
		// Same effect as addMouseListener, which also forwards to the tree.
		hierarchyTree.addMouseListener(mouseListener);
	}

	/**
	 * Popup offering every list in the session for attaching to the selected value node; session
	 * create and delete events keep its list current, and InterfaceFinding lets the embedded
	 * FindingPanel search it.
	 */
	private class AddFilterButton extends AbstractPopupButton
	implements InterfaceAIFComponentEventListener, InterfaceFinding
	{
		protected JList filterList;
		protected Registry registry;
		protected TCSession session;
		protected JButton createButton;

		public AddFilterButton(TCSession inSession, ImageIcon icon)
		{
			super(icon);

			setMargin(new Insets(0, 0, 0, 0));
			session = inSession;
			// Registered for session events until closeSignaled removes it.
			session.addAIFComponentEventListener(this);

			filterList = new JList(new DefaultListModel());
			filterList.setVisibleRowCount(6);
			registry = Registry.getRegistry(this);
			createButton = UIUtilities.createButton(registry
					.getString("createLOV"), registry
					.getImageIcon("createLOV.ICON"), registry
					.getString("createLOV.TIP"));
			createButton.setMnemonic(registry.getString("createLOV.MNEMONIC")
					.charAt(0));

			ActionListener listener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The create dialog is run as a Runnable on its own thread.
					new Thread(new CreateFilterDialog(null, session)).start();
				}
			};
			createButton.addActionListener(listener);

			MouseAdapter listMouseListener = new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// The first click of a double click clears the flag and the second sets it and
					// closes the popup, so beforePopupWindowGoesDown attaches the pick; closing
					// after a single click attaches nothing.
					if (e.getClickCount() >= 2)
					{
						newAssociated = true;
						postDown();
					}
					if (e.getClickCount() == 1)
					{
						newAssociated = false;
					}
				}
			};
			filterList.addMouseListener(listMouseListener);
		}

		/**
		 * Builds the popup content and fills the list with every list component of the session,
		 * skipping ones already present, then sorts it and clears the selection.
		 */
		public void initPopupWindow()
		{

			JPanel listPanel = new JPanel(new VerticalLayout());

			listPanel.add("unbound", new JScrollPane(filterList));

			JPanel buttonPanel = new JPanel(new HorizontalLayout());

			buttonPanel.add("right", createButton);
			buttonPanel.add("unbound", new FindingPanel(this, session, true));

			listPanel.add("bottom.bind.left.bottom", buttonPanel);

			setPopupTitle(registry.getString("selectFilter.TITLE"));
			getPanel().add("Center", listPanel);

			//retrieve all lov components
			TCComponent inputs[] = TCComponentListOfValuesType
			.getLOVComponents(session);

			DefaultListModel model = (DefaultListModel) filterList.getModel();
			if (inputs != null)
			{
				for (int i = 0; i < inputs.length; i++)
				{
					if (!model.contains(inputs[i]))
					{
						model.addElement(inputs[i]);
					}
				}
			}

			//sort model
			Utilities.sortList(filterList, false, true);

			filterList.clearSelection();
		}

		public void beforePopupWindowGoesDown()
		{
			super.beforePopupWindowGoesDown();
			AIFTreeNode node = hierarchyTree.getSelectedNode();
			TCComponentListOfValues lov = (TCComponentListOfValues) filterList
			.getSelectedValue();
			// Attaches only when a value node is selected, a list is picked and the association
			// flag is set; the node's children are then loaded from the new list.
			if (node != null && lov != null
					&& node.getUserObject() instanceof HierarchyObject
					&& newAssociated)
			{

				// associate the filter
				((HierarchyObject) node.getUserObject()).setFilter(lov);
				hierarchyTree.refreshNode(node, false);
				hierarchyTree.processLoadChildren(node, false);
				// must do this so that the changes are reflected to the user
				((DefaultTreeModel) hierarchyTree.getModel()).nodeStructureChanged(node);
				cutFilterButton.setEnabled(true);
				defineFilterButton.setEnabled(false);
				deleteFilterButton.setEnabled(true);
			}
			// Selection and flag are cleared on every close, so the next popup starts neutral.
			filterList.clearSelection();

			newAssociated = false;
		}

		public void closeSignaled()
		{
			super.closeSignaled();

			session.removeAIFComponentEventListener(this);
		}

		/**
		 * Matches the rendered text of each entry case-insensitively against the wildcard pattern;
		 * null text or no match returns null rather than an empty list.
		 */
		public FindingList finding(String searchText)
		{
			if (searchText == null)
			{
				return null;
			}

			FindingList result = new FindingList();
			DefaultListModel model = (DefaultListModel) filterList.getModel();
			int count = model.getSize();
			DefaultListCellRenderer renderer = (DefaultListCellRenderer) filterList
			.getCellRenderer();
			JLabel jl;
			Object element;
			String text;
			WildcardStringMatcher wsm = new WildcardStringMatcher(searchText
					.toLowerCase());

			for (int i = 0; i < count; i++)
			{
				element = model.get(i);
				jl = (JLabel) renderer.getListCellRendererComponent(filterList,
						element, i, false, false);
				text = jl.getText();
				if (text != null && wsm.match(text.toLowerCase()))
				{
					result.add(element);
				}
			}

			if (result.isEmpty())
			{
				result = null;
			}

			return result;
		}

		public void objectFound(Object object)
		{
			if (object != null)
			{
				// Selects the found entry and scrolls it into view.
				filterList.setSelectedValue(object, true);
			}
		}

		public void processComponentEvents(AIFComponentEvent[] events)
		{
			for (int i = 0; i < events.length; i++)
			{
				// Only events for list components are handled; others are skipped.
				if (events[i] instanceof AIFComponentCreateEvent)
				{
					if (!(events[i].getComponent() instanceof TCComponentListOfValues))
					{
						continue;
					}
					final TCComponentListOfValues lov = (TCComponentListOfValues) events[i]
					                                                                      .getComponent();
					try
					{
						Utilities.addElements(filterList, new Object[] { lov },
								true, true);
					}
					catch (Exception e)
					{
						if (Debug.isOn("lov"))
						{
							e.printStackTrace();
						}
					}

					// On the event thread the new list is inserted at its sorted position only if
					// not already present, the list is re-sorted and the new entry selected, so a
					// list just created by the dialog is the pick when the popup closes.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							DefaultListModel model = (DefaultListModel) filterList
							.getModel();
							int index = Utilities.getSortedIndex(filterList,
									lov, false, true);
							if (index >= 0)
							{
								if (!model.contains(lov))
								{
									model.insertElementAt(lov, index);
								}
								Utilities.sortList(filterList, true, true);
								filterList.setSelectedValue(lov, true);
							}
						}
					});
				}
				else if (events[i] instanceof AIFComponentDeleteEvent)
				{
					if (!(events[i].getComponent() instanceof TCComponentListOfValues))
					{
						continue;
					}

					try
					{
						// Deleted lists are removed from the popup list; failures are printed only
						// with lov debugging on.
						Utilities.removeElements(filterList,
								new Object[] { events[i].getComponent() }, true);
					}
					catch (Exception e)
					{
						if (Debug.isOn("lov"))
						{
							e.printStackTrace();
						}
					}
				}
			}
		}

	}

	//Dialog
	public class CreateFilterDialog extends AbstractAIFDialog
	{
		/**
		 * Modal dialog around a property panel restricted to the filter type; OK starts creation,
		 * reopens the filter popup and sets newAssociated, so closing the popup attaches the new
		 * list once it is selected.
		 */
		protected LOVPropertyPanel propPanel;

		public CreateFilterDialog(Frame owner, TCSession session)
		{
			// Without an owner the frame holding this panel is used.
			super((owner == null) ? UIUtilities
					.getParentFrame(LOVHierarchyPanel.this) : owner, true);

			// property panel
			propPanel = new LOVPropertyPanel(session, null, false, true);
			propPanel.setButtonPanelVisible(false);
			propPanel.setFilterTypeOnly();

			// dialog
			Registry registry = Registry.getRegistry(this);

			setTitle(registry.getString("createFilter.TITLE"));

			JPanel outerPanel = (JPanel) getContentPane();
			outerPanel.setLayout(new VerticalLayout());
			outerPanel.add("top.nobind.left.center", new JLabel(registry
					.getImageIcon("create.ICON")));
			outerPanel.add("top.bind", new com.teamcenter.rac.util.Separator());
			outerPanel.add("unbound", propPanel);
			outerPanel.add("bottom.bind", getButtonPanel(false));
			outerPanel.add("bottom.bind", new com.teamcenter.rac.util.Separator());
		}

		protected void okApplyAction()
		{
			// The selection is cleared first, so only the list announced by the create event ends
			// up selected for attaching.
			defineFilterButton.filterList.clearSelection();
			propPanel.startCreateOperation();
			defineFilterButton.postUp();
			newAssociated = true;
		}

		protected boolean isReady()
		{
			// OK is allowed only when the property panel reports it is ready.
			return propPanel.isReadyToChange();
		}
	}

	/**
	 * User object of every value node: the value, an optional filter list supplying its children,
	 * the info it came from and the type used for its icon. Equality and hash depend only on the
	 * value.
	 */
	public class HierarchyObject
	{
		protected Object value;

		protected TCComponentListOfValues filter;

		protected ListOfValuesInfo info = null;

		/**
		 * Stays -1 when the type could not be read in getChildren.
		 */
		int type = -1;

		public HierarchyObject(Object obj, TCComponentListOfValues filter, int type)
		{
			this(obj, filter, null, type);
		}

		public HierarchyObject(Object obj, TCComponentListOfValues filter, ListOfValuesInfo info, int type)
		{
			this.value = obj;
			this.filter = filter;
			this.info = info;
			this.type = type;
		}

		public TCComponentListOfValues getFilter()
		{
			return this.filter;
		}

		public void setFilter(TCComponentListOfValues filter)
		{
			this.filter = filter;
		}

		public Object getValue()
		{
			return value;
		}

		/**
		 * Looks up the value's position in the info and returns the classification at that index;
		 * missing info, value or classifications, or an index past the end, give null.
		 */
		public String getClassification()
		{
			String result = null;
			if (info == null || value == null)
				return result;

			String types[] = null;
			try
			{
				types = info.getValueClassifications();
			}
			catch (Exception e)
			{
			}
			if (types == null || types.length == 0)
				return result;

			int index = info.getValueIndex(value);

			if (index < types.length)
			{
				result = types[index];
			}

			return result;
		}

		public int getType()
		{
			return type;
		}

		public String toString()
		{
			String str = "";
			// Without info the value's own text is shown; otherwise the info builds the full name,
			// with classification when the panel displays it.
			if ((info == null))
			{
				if (value != null)
					str = value.toString();
			}
			else
			{
				str = info.getValueFullName(value, (LOVHierarchyPanel.this != null) ? LOVHierarchyPanel.this.displayingClassification
						: false);
			}
			return str;
		}

		public int hashCode()
		{
			// Consistent with equals, which compares values only.
			return getValue().hashCode();
		}

		public boolean equals(Object obj)
		{
			boolean result = false;

			if (obj instanceof HierarchyObject)
			{
				Object thisValue = getValue();
				Object thatValue = ((HierarchyObject) obj).getValue();
				if (thisValue == null && thatValue == null)
				{
					result = true;
				}
				else if (thisValue != null && thatValue != null)
				{
					result = thisValue.equals(thatValue);
				}
			}

			return result;
		}

		public ListOfValuesInfo getInfo()
		{
			return info;
		}

	}

	/**
	 * A button to pop down a panel allowing to choose a particular level in an AIFTree.
	 */
	public static class TreeLevelSelection extends AbstractPopupButton
	{
		protected AIFTree tree;

		protected JList levelList;

		protected boolean showAllLevel;

		protected Registry reg;

		protected FindingList foundList = null;

		protected JButton nextButton;

		protected JButton previousButton;

		protected JLabel statusField;

		public TreeLevelSelection(ImageIcon icon, AIFTree tree,
				InterfaceCondition condition)
		{
			// Condition variant: the popup stays open after a double click and an all-levels entry
			// is offered.
			this(icon, tree, condition, false, true);
		}

		public TreeLevelSelection(ImageIcon icon, AIFTree tree)
		{
			// Plain variant: no condition, closes on double click, no all-levels entry.
			this(icon, tree, null, true, false);
		}

		public TreeLevelSelection(ImageIcon icon, AIFTree tree,
				InterfaceCondition condition, boolean closeOnSelect,
				boolean showAllLevel)
		{
			super(icon);

			setMargin(new Insets(0, 0, 0, 0));
			this.showAllLevel = showAllLevel;
			this.tree = tree;

			reg = Registry.getRegistry(this);

			levelList = new JList(new DefaultListModel());

			foundList = new FindingList();

			// select one
			levelList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

			// The blank text reserves width for the status message.
			statusField = new JLabel("                               ");

			final String levelText = reg.getString("level", "Level");
			final String allLevelText = reg.getString("allLevel", "All Levels");

			nextButton = UIUtilities.createButton("", reg
					.getImageIcon("next.ICON"), reg
					.getString("nextFound.TIP"));
			previousButton = UIUtilities.createButton("", reg
					.getImageIcon("previous.ICON"),
					reg.getString("previousFound.TIP"));

			// steps through the nodes found by the last level selection
			ActionListener navigationListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Nothing happens until a condition search has found nodes.
					if (foundList == null || foundList.isEmpty())
						return;

					int count = foundList.size();
					int index = -1;
					Object current = tree.getSelectedNode();
					for (int i = 0; i < count; i++)
					{
						if (foundList.elementAt(i) == current)
						{
							index = i;
							break;
						}
					}

					// The current selection is located by identity; next wraps forward and
					// previous wraps back. E.g. with 4 found nodes and the fourth selected (index
					// 3), next gives (3 + 1) % 4 = 0; if the selection is not among them (index
					// -1), next gives 0 and previous gives 3.
					if (e.getSource() == nextButton)
						index = (index + 1) % count;
					else
						index = (index <= 0) ? count - 1 : index - 1;

					AIFTreeNode selectedNode = (AIFTreeNode) foundList.elementAt(index);
					tree.setSelectedNode(selectedNode);

					// Shows e.g. "Level 2 : 1/4" for the first of four found nodes sitting at
					// level 2.
					statusField.setText(levelText + " " + selectedNode.getLevel()
							+ " : " + (index + 1) + "/" + count);
				}
			};

			nextButton.addActionListener(navigationListener);
			previousButton.addActionListener(navigationListener);

			levelList.setVisibleRowCount(5);
			final ListCellRenderer baseRenderer = levelList.getCellRenderer();

			levelList.setCellRenderer(new ListCellRenderer()
			{
				public Component getListCellRendererComponent(JList list,
						Object value, int index, boolean isSelected,
						boolean cellHasFocus)
				{
					// The base renderer supplies colors and borders; the text is then set from the
					// Integer entry, -1 showing the all-levels text.
					JLabel jl = (JLabel) baseRenderer
					.getListCellRendererComponent(list, null, index,
							isSelected, cellHasFocus);
					int level = ((Integer) value).intValue();
					jl.setText(level < 0 ? allLevelText : levelText + " " + level);
					return jl;
				}
			});

			final InterfaceCondition myCondition = condition;

			levelList.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{

					// A single click loads the tree to the chosen level and, with a condition,
					// replaces the remembered found nodes.
					if (e.getClickCount() == 1)
					{
						Integer selectedV = (Integer) levelList
						.getSelectedValue();
						if (selectedV != null)
						{
							int selectedLevel = selectedV.intValue();
							tree.loadNode(tree.getRootNode(),
									true, selectedLevel);

							if (myCondition != null)
							{
								AIFTreeNode nodes[] = tree.findNodesByCondition(myCondition);
								tree.setSelectedNode(nodes);

								// remember the found nodes for the previous/next buttons
								foundList = new FindingList();
								if (nodes != null)
								{
									for (int i = 0; i < nodes.length; i++)
										foundList.add(nodes[i]);
								}
							}

						}
					}
					else if (e.getClickCount() >= 2)
					{
						// A double click selects all nodes at the chosen level without loading
						// first.
						Integer selectedV = (Integer) levelList
						.getSelectedValue();
						if (selectedV != null)
						{

							AIFTreeNode nodes[] = tree.getLevelNodes(selectedV
									.intValue());
							tree.setSelectedNode(nodes);
						}
						if (closeOnSelect)
						{
							postDown();
						}
					}
				}

			});

		}

		public void initPopupWindow()
		{
			getPanel().add("Center", new JScrollPane(levelList));
			setPopupTitle(reg.getString("selectLevel.TITLE"));
		}

		public void postUp()
		{
			// The level list is rebuilt on every opening: -1 first when all levels are shown, then
			// 0 up to depth - 1.
			int depth = this.tree.getTreeDepth();

			DefaultListModel model = (DefaultListModel) levelList.getModel();

			// clear the list
			model.removeAllElements();

			if (showAllLevel && !model.contains(Integer.valueOf(-1)))
				model.addElement(Integer.valueOf(-1));

			for (int i = 0; i < depth; i++)
			{
				Integer level = Integer.valueOf(i);
				if (!model.contains(level))
				{
					model.insertElementAt(level, i);
				}
			}

			// select the one currently displayed on the tree
			TreePath path = tree.getSelectionPath();
			// The selection path length minus one gives its level; e.g. root to A to B has count
			// 3, so level 2 is preselected, while no selection or a selected root preselects -1,
			// which only exists with the all-levels entry.
			int selectedLevel = -1;
			if (path != null && path.getPathCount() > 1)
				selectedLevel = path.getPathCount() - 1;

			levelList.setSelectedValue(Integer.valueOf(selectedLevel), true);

			super.postUp();
		}

		public JButton getNextButton()
		{
			return nextButton;
		}

		public JPanel getButtonPanel()
		{
			// Laid out left to right: status label, previous, next, then the popup button itself.
			JPanel panel = new JPanel(new HorizontalLayout());

			if (statusField != null)
				panel.add("left", statusField);

			if (previousButton != null)
				panel.add("left", previousButton);

			if (nextButton != null)
				panel.add("left", nextButton);

			panel.add("left", this);

			return panel;
		}

	}

	public Object[] getSelectedItems()
	{
		// Excludes nodes carrying a filter and returns raw values, wrapping a single value into a
		// one-element array.
		Object retJObj = getSelectedObject(false, false);
		if (retJObj instanceof Object[])
		{
			return (Object[]) retJObj;
		}
		if (retJObj != null)
		{
			return new Object[] { retJObj };
		}
		return null;
	}

	public Object getSelectedItem()
	{
		Object[] values = getSelectedItems();
		// First of the selected items, or null when none.
		return (values != null) ? values[0] : null;
	}

	public String[] getSelectedNames()
	{
		// Relies on getSelectedObject returning a String or a String[] when descOnly is set.
		Object retJObj = getSelectedObject(false, true);
		if (retJObj instanceof String[])
		{
			return (String[]) retJObj;
		}
		if (retJObj instanceof String)
		{
			return new String[] { (String) retJObj };
		}
		return null;
	}

	public String getSelectedName()
	{
		String[] str = getSelectedNames();
		return (str != null) ? str[0] : null;
	}

	public int getSelectedIndex()
	{
		// Position of the first selected value within getItems, in tree preorder.
		int index = -1;
		Object obj = getSelectedItem();
		index = Utilities.getIndex(getItems(), obj);
		return index;
	}

	public int getItemCount()
	{
		// Counts the tree's visible rows, so the result depends on expansion and can differ from
		// the length of getItems.
		int count = this.hierarchyTree.getRowCount();
		return count;
	}

	public void clearSelections()
	{
		hierarchyTree.clearSelection();
	}

	public void setSelected(Object obj[])
	{
		// When the node count equals the number of values, the nodes are selected as they are;
		// otherwise the found nodes are selected once each. E.g. values {X, Y} where X occurs in
		// two branches yield three nodes and take the second path.
		AIFTreeNode nodes[] = findNodesByValue(obj);
		if (nodes != null && obj.length == nodes.length)
		{
			hierarchyTree.setSelectedNode(nodes);
		}
		else
		{
			// select each found node only once
			if (nodes != null && nodes.length > 0)
			{
				final List finalList = new ArrayList();
				for (int i = 0, n = nodes.length; i < n; i++)
				{
					if (!finalList.contains(nodes[i]))
						finalList.add(nodes[i]);
				}

				nodes = (AIFTreeNode[]) finalList
				.toArray(new AIFTreeNode[finalList.size()]);

				hierarchyTree.setSelectedNode(nodes);
			}
		}
	}

	/**
	 * Selects the node holding the given value.
	 * @param obj Must be of same type as the value
	 */
	public void setSelectedObject(Object obj)
	{
		// Selects the node found for a value equal to obj by Utilities.isEqual; nothing changes
		// when none is found.
		AIFTreeNode node = findNodeByValue(obj);

		if (Debug.isOn("lov"))
		{
			Debug.println("setSelectedObject obj=" + (obj != null ? obj.toString() : "null")
					+ " node=" + (node != null ? node.toString() : "null"));
		}

		if (node != null)
		{
			hierarchyTree.setSelectedNode(node);
		}
	}

	public void setSelected(int index)
	{
		// Indexes into getItems; an index out of range passes a null value on.
		Object objs[] = getItems();
		Object obj = null;
		if (objs != null && index >= 0 && index < objs.length)
		{
			obj = objs[index];
		}
		setSelected(new Object[] { obj });
	}

	public void scrollToVisible(Object obj)
	{
		AIFTreeNode node = findNodeByValue(obj);
		if (node != null)
		{
			// The path is expanded first when collapsed, then scrolled into view.
			TreePath path = node.getTreePath();
			if (this.hierarchyTree.isCollapsed(path))
			{
				this.hierarchyTree.expandPath(path);
			}
			this.hierarchyTree.scrollPathToVisible(path);

		}
	}

	public String matchText(final StringBuffer buf)
	{

		// Matches value nodes whose displayed name starts with the typed text, ignoring case, or
		// whose value text equals it exactly; each match is selected inside the condition itself.
		// E.g. typing "ab" matches a node shown as "Abc".
		InterfaceCondition condition = new InterfaceCondition()
		{
			public boolean checkCondition(Object obj)
			{
				boolean result = false;

				if (obj instanceof AIFTreeNode)
				{
					AIFTreeNode node = (AIFTreeNode) obj;
					Object value = getNodeValue(node);
					if (value != null)
					{
						String name = hierarchyTree.getNodeName(node);
						if (name != null)
						{
							// This is a prefix match only
							if (name.toLowerCase().indexOf(buf.toString().toLowerCase()) == 0)
							{
								result = true;
							}
						}
						result = result || value.toString().equals(
								buf.toString());
						// Found
						if (result)
						{
							hierarchyTree.setSelectedNode(node);
						}
					}
				}
				return result;
			}
		};

		// The whole tree is loaded first, so values under unexpanded filters can match; no match
		// returns an empty string.
		hierarchyTree.loadAllNodes(hierarchyTree.getRootNode());
		AIFTreeNode node = hierarchyTree.findNodeByCondition(condition);
		Object object = null;
		if (node != null)
		{
			object = node.getUserObject();
		}
		Object foundValue = null;
		if (object instanceof HierarchyObject)
			foundValue = ((HierarchyObject) object).getValue();
		String text = null;
		if (foundValue != null)
		{
			// return the 'found' value
			text = foundValue.toString();
		}

		return (text == null) ? "" : text;
	}

	public ImageIcon getObjectIcon(Object obj)
	{
		// The node may be null when no value matches; it is passed to the tree as is.
		AIFTreeNode node = findNodeByValue(obj);
		return hierarchyTree.getNodeIcon(node);
	}

	/**
	 * Find a node or nodes with the given value(s).
	 */
	private AIFTreeNode[] findNodesByValue(final Object object[])
	{
		// Matches value nodes whose value is contained in the given array according to
		// Utilities.contains.
		final InterfaceCondition condition = new InterfaceCondition()
		{
			public boolean checkCondition(Object nodeObj)
			{
				if (nodeObj instanceof AIFTreeNode)
				{
					AIFTreeNode node = (AIFTreeNode) nodeObj;
					Object thisValue = getNodeValue(node);
					if (thisValue != null)
						return Utilities.contains(thisValue, object);
				}
				return false;
			}
		};

		AIFTreeNode result[] = hierarchyTree.findNodesByCondition(condition);

		return result;
	}

	/**
	 * Find the first node holding the given value.
	 *
	 * @param nodeValue
	 *            instance of the value to search for.
	 * @return The matching node, or null.
	 */
	private AIFTreeNode findNodeByValue(final Object nodeValue)
	{
		final InterfaceCondition condition = new InterfaceCondition()
		{
			public boolean checkCondition(Object nodeObj)
			{
				if (nodeObj instanceof AIFTreeNode)
				{
					AIFTreeNode node = (AIFTreeNode) nodeObj;
					Object thisValue = getNodeValue(node);
					if (thisValue != null)
						return Utilities.isEqual(thisValue, nodeValue);
				}
				return false;
			}
		};

		AIFTreeNode result = hierarchyTree.findNodeByCondition(condition);

		return result;
	}

	/**
	 * Returns the node's value.
	 *
	 * @return null if given node is the LOV class filter. (as root or non-leaf)
	 * @param node
	 *            the node to test for.
	 */
	private Object getNodeValue(AIFTreeNode node)
	{
		Object nodeObj = null;
		if (node != null)
		{
			nodeObj = node.getUserObject();
		}

		// Only value nodes without a filter yield a value; the root and nodes carrying a filter
		// yield null, which is how getItems and the by-value lookups skip them.
		if (nodeObj instanceof HierarchyObject
				&& ((HierarchyObject) nodeObj).getFilter() == null)
			return ((HierarchyObject) nodeObj).getValue();

		return null;
	}

	public Object[] getItems()
	{
		// Walks only the nodes already in the tree, in preorder, so values under unloaded filters
		// are absent; an empty result gives null rather than an empty array.
		Enumeration enums = hierarchyTree.getRootNode()
				.preorderEnumeration();
		List obj = new ArrayList();

		while (enums.hasMoreElements())
		{
			Object nodeObj = enums.nextElement();
			Object value = getNodeValue((AIFTreeNode) nodeObj);
			if (value != null)
			{
				obj.add(value);
			}
		}

		Object values[] = null;
		if (!obj.isEmpty())
		{
			values = obj.toArray();
		}
		return values;
	}

}
