/*
 * Shows a classification hierarchy as a lazily loaded Swing tree, with a title bar, an optional
 * graphical browser tab and an optional find panel. The constructor reads display settings from
 * the registry, the cookie and session preferences, then builds the root node and a G4MTreeModel.
 * It wraps both in a JTree and registers this panel with the tree user. Expansion goes from
 * treeWillExpand or expandToClass into the model's expand call, which takes an option bit mask.
 * Selection goes from valueChanged to the node-click listeners and to toggle properties.
 * m_activeTreePath is the shared current path: setActiveTreePath writes it on a later event turn,
 * and focus restore and the instance-count updates read it.
 */
package com.teamcenter.rac.classification.common.tree;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.AbstractG4MPanel;
import com.teamcenter.rac.classification.common.G4MButton;
import com.teamcenter.rac.classification.common.G4MGraphicBrowser;
import com.teamcenter.rac.classification.common.G4MTitleBar;
import com.teamcenter.rac.classification.common.InterfaceG4MInstanceListener;
import com.teamcenter.rac.classification.common.InterfaceG4MInstanceModifiedListener;
import com.teamcenter.rac.classification.common.InterfaceG4MModeListener;
import com.teamcenter.rac.classification.common.InterfaceG4MViewListener;
import com.teamcenter.rac.classification.common.commands.DDShowProjectsHandler;
import com.teamcenter.rac.classification.common.commands.G4MExportTranslationsHandler;
import com.teamcenter.rac.common.TCDnDAdapter;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.ics.ICSHelper;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The panel is its own listener for tree expansion, tree selection, tab changes and the tree
 * user's view, mode and instance events. Each handler below is reached either from the JTree or
 * from the tree user once the constructor has registered it.
 */
public class G4MTree extends AbstractG4MPanel implements TreeWillExpandListener, TreeSelectionListener,
		InterfaceG4MViewListener, InterfaceG4MModeListener, InterfaceG4MInstanceListener,
		InterfaceG4MInstanceModifiedListener, ChangeListener {

	/**
	 * Supplies the context, registry, mode, parent and child lookups and listener registration
	 * that most methods here depend on; setTreeUser can replace it after construction.
	 */
	private InterfaceG4MTreeUser m_treeUser;

	private Registry m_reg;

	private G4MTreeModel m_treeModel;

	private G4MTreeNode m_rootNode;

	private String m_rootNodeId;

	private String m_rootNodeLabel;

	private String m_samNodeLabel;

	private String m_icmNodeLabel;

	private G4MAutoScrollingJTree m_jTree;

	private JPanel m_rootPanel;

	private G4MTreeMouseListener m_mouseListener;

	private G4MTreePopupListener m_popupListener;

	/**
	 * Set to true only as the last step of a successful constructor, so any setup exception leaves
	 * it false; modeChanged and setEnabled change it later.
	 */
	private boolean m_isEnabled;

	// controls the treeWillExpandListener and the expansion of the Classification tree
	private boolean m_treeWillExpandListenerEnabled;

	/**
	 * The path treated as the current node, separate from the JTree selection. getSelectedNode,
	 * the focus-loss restore and the instance-count updates read it; only the runnable queued by
	 * setActiveTreePath assigns it.
	 */
	private TreePath m_activeTreePath;

	private EventListenerList m_g4mTreeListenerList;

	private EventListenerList m_g4mNodeClick2ListenerList;

	/**
	 * Gates both fireNodeClicked and fireNodeClick2Event, but not fireNodeSelected or
	 * fireNodeCommand. It is checked when the listeners run, not when the event is requested.
	 */
	private boolean m_fireNodeClick = true;

	private JPanel m_findPanel;

	private JTextField m_findTextField;

	private G4MTreeSearchPopupButton m_searchPopupButton;

	private G4MButton m_findNext;

	private G4MButton m_findPrev;

	/**
	 * Keyed by node kind such as "Class", with an extra "ClassOpen"-style key for the open variant
	 * when the registry provides one.
	 */
	private Hashtable m_icons;

	private boolean m_useNodeSpecificIcons;

	/**
	 * Defaults to 35 in initNodeDisplay and is replaced by the "ICS_hierarchy_icon_size"
	 * preference when that preference is set.
	 */
	private int m_treeNodeIconSize;

	private boolean m_showNodeId;

	private boolean m_showInstanceCount;

	private boolean m_showPopupMenu;

	private boolean m_findPanelVisible = true;

	private boolean m_viewSelectionEnabled = true;

	private boolean m_viewOnly;

	/**
	 * Static, so a node stored by one G4MTree instance is returned by getNodeToPaste on every
	 * other instance as well.
	 */
	private static G4MTreeNode m_nodeToPaste = null;

	private Map m_gcsICOsInstanceMap = null;

	private String[] m_reducedClassList = null;

	private G4MTitleBar m_titleBar;

	private G4MGraphicBrowser m_graphicBrowser;

	private boolean m_fireNodeClickedOnRefresh = false;

	private boolean m_displaySearchDialogForFilter = false;

	private static final Logger logger = Logger.getLogger(G4MTree.class);


	/**
	 * Names of nodes expanded while a filter is active. It exists only when the constructor
	 * received a non-null filter; treeWillExpand adds names, treeWillCollapse removes them, and
	 * restoreExpandedNodes replays and then resets the list.
	 */
	private Vector<String> m_expandedNodes;

	// to keep track of the node which was selected. to be used while locating an instance in the classification.
	private G4MTreeNode m_prevTreeNode = null;

	// parents of the root node that are not shown in the tree, used for the GTC_Root check
	private String[] m_hiddenParents = null;

	// persists the node id and instance count display settings
	private Cookie m_cookie = Cookie.getCookie("G4MTree", true);

	private static final String SHOW_NODE_ID = "g4mTree.showNodeId";

	private static final String SHOW_INSTANCE_COUNT = "g4mTree.showInstanceCount";

	public static final int ADD_OPERATION = 0;

	public static final int REMOVE_OPERATION = 1;

	public static final int COPY_OPERATION = 2;

	public static final int MOVE_OPERATION = 3;

	static {
		// Raises this class's logger to DEBUG when the "G4M" debug flag is on and the logger is
		// not already at debug level.
		if (Debug.isOn("G4M")) {
			if (!logger.isDebugEnabled()) {
				logger.setLevel(Level.DEBUG);
			}
		}
	}


	/**
	 * Uses the defaults: editable, listening to the tree user, drag enabled, find panel shown, no
	 * search dialog, and no start node, class ids or filter.
	 */
	public G4MTree(InterfaceG4MTreeUser treeUser) {
		this(treeUser, false, true, true, true, false, null, null, null);
	}

	public G4MTree(InterfaceG4MTreeUser treeUser, boolean viewOnly, boolean listenToTree) {
		this(treeUser, viewOnly, listenToTree, true, true, false, null, null, null);
	}

	public G4MTree(InterfaceG4MTreeUser treeUser, boolean viewOnly, boolean listenToTree, boolean dragEnabled,
			ICSHierarchyNodeDescriptor startNode) {
		this(treeUser, viewOnly, listenToTree, dragEnabled, true, false, startNode, null, null);
	}

	public G4MTree(InterfaceG4MTreeUser treeUser, boolean displaySearchDialogForFilter, String[] classIds, String filter) {
		this(treeUser, false, true, true, true, displaySearchDialogForFilter, null, classIds, filter);
	}

	/**
	 * @param treeUser
	 * @param viewOnly
	 * @param listenToTree
	 *            - listening to view and instance changes and accepting drops
	 * @param dragEnabled
	 *            - enabling drag in the admin application
	 * @param showFindPanel
	 */
	public G4MTree(InterfaceG4MTreeUser treeUser, boolean viewOnly, boolean listenToTree, boolean dragEnabled,
			boolean showFindPanel, boolean displaySearchDialogForFilter, ICSHierarchyNodeDescriptor startNode,
			String[] classIds, String filter) {
		// The order matters: m_reg must be set before initNodeDisplay, and initNodeDisplay must
		// run before initRootNode, because initRootNode compares the m_rootNodeId read from the
		// registry there.
		super(treeUser.getContext());

		m_treeUser = treeUser;
		m_viewOnly = viewOnly;
		m_reg = m_treeUser.getRegistry();
		m_displaySearchDialogForFilter = displaySearchDialogForFilter;

		createDefaultIcons();

		initNodeDisplay();

		// Only a filtered tree records expanded node names; for an unfiltered tree the list stays
		// null and the expand and collapse handlers skip the bookkeeping.
		if (filter != null) {
			m_expandedNodes = new Vector<String>();
		}

		try {
			initRootNode(startNode);
			// The model is built after initRootNode because it needs m_rootNode. If no root could
			// be determined, the exception handler at the end of the constructor takes over.
			m_treeModel = new G4MTreeModel(m_treeUser, m_rootNode, m_displaySearchDialogForFilter, classIds, filter);
			if (!m_treeUser.isAdminApp()) {
				// create normal tree
				m_jTree = new G4MAutoScrollingJTree(m_treeModel, m_treeUser.getContext());
			} else {
				// create Admin tree which doesn't permit changes in selection while in edit mode
				m_jTree = new G4MAutoScrollingJTree(m_treeModel, m_treeUser.getContext()) {

					// In mode 4 or 8 the requested path is never applied; a different target node
					// posts an information message, and the same node is silently ignored. In
					// other modes the selection changes normally.
					@Override
					public void setSelectionPath(TreePath path) {
						switch (m_treeUser.getMode()) {
						case 4:
						case 8:
							if (super.getSelectionPath().getLastPathComponent() != path.getLastPathComponent()) {
								displayErrorMessage("NoChangeOfSelectionInEditMode");
							}
							break;

						default:
							super.setSelectionPath(path);
						}
					}

					/**
					 * do some special handling here to not allow the collapsing of active object in edit mode
					 * 
					 */
					@Override
					public void collapsePath(TreePath path) {
						// In mode 4 or 8 a collapse is refused when the selected path lies below
						// the path being collapsed, so the selected node cannot be hidden;
						// collapsing any other path, including the selected path itself, goes
						// through.
						switch (m_treeUser.getMode()) {
						case 4:
						case 8:
							TreePath selectedPath = getSelectionPath();
							if (selectedPath != null && path != null && path != selectedPath
									&& path.isDescendant(selectedPath)) {

								displayErrorMessage("NoHidingOfActiveObjectInEditMode");

							} else {
								super.collapsePath(path);
							}
							break;

						default:

							super.collapsePath(path);

						}
					}

					// Looks up the message text by key, falling back to the key prefixed with
					// "!!!". It posts the message against the nearest enclosing Frame.
					protected void displayErrorMessage(String string) {
						String msg = m_reg.getString(string, "!!!" + string);
						String title = Registry.getRegistry("com.teamcenter.rac.util.util").getString("information.TITLE",
								"!!!information.TITLE");
						Frame jdialog = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
						MessageBox.post(jdialog, msg, title, MessageBox.INFORMATION);
					}

				};
			}

			// Registering with the shared ToolTipManager lets the JTree show tooltips supplied by
			// its cell renderer.
			ToolTipManager.sharedInstance().registerComponent(m_jTree);
			m_jTree.setCellRenderer(new G4MTreeNodeRenderer(this));
			m_jTree.addTreeWillExpandListener(this);
			// The flag is switched on here so that expansions load children through the model
			// until setTreeWillExpandListenerEnabled(false) hands expansion over to a caller.
			m_treeWillExpandListenerEnabled = true;
			if (!m_treeUser.isAdminApp()) {
				m_jTree.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent evt) {
						// Temporary focus changes such as opening a popup are ignored. On a
						// permanent loss, the node-click-2 listeners receive restore for the
						// active node rather than nodeClicked.
						if (!evt.isTemporary() && m_activeTreePath != null) {
							// notify the node click listeners to restore the active node
							G4MTreeNode node = (G4MTreeNode) m_activeTreePath.getLastPathComponent();

							fireNodeClick2Event(node, true);
						}
					}

				});
			}
			// Single selection keeps valueChanged and m_activeTreePath working with exactly one
			// path.
			m_jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			m_jTree.addTreeSelectionListener(this);
			m_mouseListener = new G4MTreeMouseListener(this);
			m_jTree.addMouseListener(m_mouseListener);

			m_popupListener = new G4MTreePopupListener(this);
			m_jTree.addMouseListener(m_popupListener);
			// With a row height of zero, the JTree takes each row's height from the renderer, so
			// rows follow the configured icon size.
			m_jTree.setRowHeight(0);

			// buildTreePane needs m_jTree to exist already, because it places the tree in a scroll
			// pane or tab.
			buildTreePane(showFindPanel);

			// add a dummy node for classification tree
			m_rootNode.addDummyNode();

			// Only a listening tree follows view and instance changes from the tree user and
			// accepts drops; a non-listening tree just displays and reports clicks.
			if (listenToTree) {
				m_treeUser.addG4MViewListener(this);
				m_treeUser.addG4MInstanceListener(this);
				m_treeUser.addG4MInstanceModifiedListener(this);
				TCDnDAdapter.addDropListener(getTree());
				getTree().enableAutoScrolling(true);
			}

			// A tree user that also implements InterfaceG4MTreeListener automatically receives the
			// nodeClicked, nodeSelected and nodeCommand callbacks fired below.
			if (m_treeUser instanceof InterfaceG4MTreeListener) {
				addG4MTreeListener((InterfaceG4MTreeListener) m_treeUser);
			}

			if (m_treeUser instanceof AbstractG4MContext) {
				// register the tree with the context
				((AbstractG4MContext) m_treeUser).setTree(this);
			}

			// Only the admin application receives mode changes, which drive modeChanged; drag
			// support is added only when dragEnabled is also true.
			if (m_treeUser.isAdminApp()) {
				// register the tree with context used in the admin side
				logger.debug("addModeListener and DragAndDropListener");
				m_treeUser.getContext().setTree(this);
				m_treeUser.addG4MModeListener(this);

				if (dragEnabled) {
					TCDnDAdapter.addDragListener(getTree());
					getTree().enableAutoScrolling(true);
				}
			}

			m_isEnabled = true;
		} catch (final Exception exception) {
			G4MTree.logger.error("G4MTree::G4MTree() ", exception);
		}
	}

	private void initNodeDisplay() {
		// The root id defaults to "ICM". initRootNode treats "SAM" specially, and any other value
		// leads to a search for the "ICM" child.
		m_rootNodeId = m_reg.getString("g4mTree.root", "ICM");
		m_rootNodeLabel = m_reg.getString("g4mTree.LABEL", "Classification Root");

		String cookieShowNodeId = m_cookie.getString(SHOW_NODE_ID);
		String cookieShowInstanceCount = m_cookie.getString(SHOW_INSTANCE_COUNT);

		// A saved cookie value overrides the registry default. For example, a stored "false" hides
		// instance counts even though the registry default here is true.
		if (cookieShowNodeId != null) {
			m_showNodeId = Boolean.parseBoolean(cookieShowNodeId);
		} else {
			m_showNodeId = m_reg.getBoolean("g4mTree.showNodeId", false);
		}

		if (cookieShowInstanceCount != null) {
			m_showInstanceCount = Boolean.parseBoolean(cookieShowInstanceCount);
		} else {
			m_showInstanceCount = m_reg.getBoolean("g4mTree.showInstanceCount", true);
		}
		m_showPopupMenu = m_reg.getBoolean("g4mTree.showPopupMenu", true);

		m_useNodeSpecificIcons = m_reg.getBoolean("g4mTree.useNodeSpecificIcons", false);

		// The preference value is read twice. The literal 35 stays in place only when the
		// preference returns null.
		TCPreferenceService preferenceService = m_treeUser.getContext().getSession().getPreferenceService();
		m_treeNodeIconSize = 35;
		if (preferenceService.getIntegerValue("ICS_hierarchy_icon_size") != null) {
			m_treeNodeIconSize = preferenceService.getIntegerValue("ICS_hierarchy_icon_size").intValue();
		}
	}

	public void fireNodeClickedOnRefresh(boolean fireNodeClickedOnRefresh) {
		m_fireNodeClickedOnRefresh = fireNodeClickedOnRefresh;
	}

	/**
	 * The graphical browser tab is created only when this preference is true; otherwise
	 * m_graphicBrowser stays null, and stateChanged never runs its sync.
	 */
	private boolean enableGraphicBrowser() {
		TCPreferenceService preferenceService = m_treeUser.getContext().getSession().getPreferenceService();
		return preferenceService.isTrue(4, "ICS_enable_graphical_browser");
	}

	public JTree getJTree() {
		return m_jTree;
	}

	/**
	 * builds the tree panel with title bar and optional find panel
	 */
	private void buildTreePane(boolean showFindPanel) throws TCException {

		// The title bar goes NORTH, the tree or the tabbed pane goes CENTER, and the find panel
		// goes SOUTH.
		setLayout(new BorderLayout());

		Registry reg = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
		m_titleBar = new G4MTitleBar(m_treeUser.getContext(), this, null, "g4mInstanceViewer", m_displaySearchDialogForFilter);
		JPopupMenu menu = new JPopupMenu();
		m_titleBar.setMenu(menu);
		m_titleBar.setTitle(reg.getString("g4mTreeTitleBar.LABEL", "!!!Hierarchy"));
		m_titleBar.setShowMenu(true);
		add(m_titleBar, BorderLayout.NORTH);

		// With the browser enabled, the panel registers itself as a tab change listener, so
		// switching tabs calls stateChanged, which expands the tree to the browser's current node.
		if (enableGraphicBrowser()) {
			JTabbedPane jTabbedPane = new JTabbedPane();
			JScrollPane jScrollPane1 = new JScrollPane(m_jTree);
			jTabbedPane.add(m_reg.getString("g4mtree.hierarchyTreeTab.LABEL", "!!!Hierarchy Tree"), jScrollPane1);
			m_graphicBrowser = new G4MGraphicBrowser(m_treeUser, this);
			jTabbedPane.add(m_reg.getString("g4mtree.graphicalBrowserTab.LABEL", "!!!Graphical Browser"), m_graphicBrowser);
			jTabbedPane.addChangeListener(m_graphicBrowser);
			jTabbedPane.addChangeListener(this);
			add(jTabbedPane, BorderLayout.CENTER);
		} else {
			// no graphical browser available
			add(new JScrollPane(m_jTree), BorderLayout.CENTER);
		}

		// The previous and next buttons delegate to m_searchPopupButton. If creating that button
		// fails, it stays null and the panel is built without it.
		if (showFindPanel) {
			m_findTextField = new JTextField(20);

			m_findPrev = new G4MButton(m_reg, "g4mTreePrevButton", true, new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							m_searchPopupButton.prev();
						}
					});

			m_findNext = new G4MButton(m_reg, "g4mTreeNextButton", true, new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							m_searchPopupButton.next();
						}
					});

			try {
				m_searchPopupButton = new G4MTreeSearchPopupButton(this);
				m_searchPopupButton.setPageButton(m_findPrev, m_findNext);
				m_searchPopupButton.setQuickSearchTextField(m_findTextField);
			} catch (Exception eee) {
				logger.error("G4MTreeSearchPopupButton( this ) throws ", eee);
			}

			m_findPanel = new JPanel();
			m_findPanel.setLayout(new HorizontalLayout(2));
			m_findPanel.setBorder(BorderFactory.createLoweredBevelBorder());

			m_findPanel.add("right.nobind", m_findNext.getButton());
			m_findPanel.add("right.nobind", m_findPrev.getButton());
			if (m_searchPopupButton != null) {
				m_findPanel.add("right.nobind", m_searchPopupButton);
			}
			m_findPanel.add("unbound.nobind", m_findTextField);

			// The find panel is built even for a view-only tree but is added to the layout only
			// when the tree is editable.
			if (!isViewOnly()) {
				add(m_findPanel, BorderLayout.SOUTH);
			}
		}
	}

	private void createDefaultIcons() {

		// For each name, the registry key is "g4mTree.<Name>Node.ICON", plus ".OPEN_ICON" for the
		// open variant. For "Class" these resolve to the keys "Class" and "ClassOpen" in m_icons;
		// missing icons are simply absent from the table.
		String[] treeImageNames = new String[] { "Root", "Module", "Group", "Class", "AbstractClass", "StorageClass", "View",
				"SubClass", "Attribute" };

		m_icons = new Hashtable();
		ImageIcon icon;
		Registry reg = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
		for (int i = 0; i < treeImageNames.length; i++) {
			try {
				icon = reg.getImageIcon("g4mTree." + treeImageNames[i] + "Node" + ".ICON");
				if (icon != null) {
					m_icons.put(treeImageNames[i], icon);
				}
			} catch (Exception e) {
				Debug.println(e.getLocalizedMessage(), e);
			}

			icon = reg.getImageIcon("g4mTree." + treeImageNames[i] + "Node" + ".OPEN_ICON");

			if (icon != null)
				m_icons.put(treeImageNames[i] + "Open", icon);
		}
	}

	public G4MTreeNode getRootNode() {
		return m_rootNode;
	}

	/**
	 * Reads the active path rather than the JTree selection, so it returns null until
	 * setActiveTreePath's runnable has run.
	 */
	public G4MTreeNode getSelectedNode() {
		if (m_activeTreePath == null)
			return null;
		return (G4MTreeNode) m_activeTreePath.getLastPathComponent();
	}

	public void setPreviousSelectedNode(G4MTreeNode node) {
		m_prevTreeNode = node;
	}

	public G4MTreeNode getPreviousSelectedNode() {
		return m_prevTreeNode;
	}

	/**
	 * Looks up the node by uid through the model; an unknown uid does nothing.
	 */
	public void refresh(String uid, boolean partialRefresh, boolean expand) {
		G4MTreeNode node = findNode(uid);
		if (node != null) {
			node.refresh(partialRefresh);
		}
	}

	public void expand(G4MTreeNode node, int options, boolean showprogress) {
		// The command runs modelessly, so this returns before expansion finishes; failures are
		// logged only.
		G4MTreeExpandCommand command = new G4MTreeExpandCommand(this, node, options, showprogress, true);

		try {
			// Modeless execution of an Executable object
			command.executeModeless();
		} catch (Exception ex) {
			logger.error(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * collapses all non-leaf nodes below the given node
	 * 
	 * @param startNode
	 */
	public void collapseAll(G4MTreeNode startNode) {
		// A depth-first enumeration visits children before their parents, so deeper subtrees
		// collapse before the nodes above them. Leaves are skipped because they have no expanded
		// state.
		Enumeration nodes = startNode.depthFirstEnumeration();
		m_treeUser.getContext().setBusy(m_reg.getString("g4mTree.CollpaseAll.MSG", "!!!Collapsing Classification tree"));
		while (nodes.hasMoreElements()) {
			G4MTreeNode treeNode = (G4MTreeNode) nodes.nextElement();
			if (!treeNode.isLeaf()) {
				TreePath path = new TreePath(treeNode.getPath());
				m_jTree.collapsePath(path);
			}
		}

		m_treeUser.getContext().setIdle(null);
	}

	public Hashtable getIcons() {
		return this.m_icons;
	}

	boolean useNodeSpecificIcons() {
		return m_useNodeSpecificIcons;
	}

	int getTreeNodeIconSize() {
		return m_treeNodeIconSize;
	}

	/**
	 * Flips the flag and returns the new value; the change is not written to the cookie, unlike
	 * the two toggles below.
	 */
	public boolean toggleUseNodeSpecificIcons() {
		m_useNodeSpecificIcons = !m_useNodeSpecificIcons;
		return m_useNodeSpecificIcons;
	}


	/**
	 * @return true when the tree is view only
	 */
	public boolean isViewOnly() {
		return m_viewOnly;
	}

	public void setViewOnly(boolean viewOnly) {
		m_viewOnly = viewOnly;
	}

	public void setShowNodeId(boolean show) {
		m_showNodeId = show;
	}

	public boolean showNodeId() {
		return m_showNodeId;
	}

	/**
	 * Saves the new value under SHOW_NODE_ID and closes the cookie so that the next tree's
	 * initNodeDisplay starts with it. A close failure is only logged, and the in-memory flag stays
	 * toggled.
	 */
	public boolean toggleShowNodeId() {
		m_showNodeId = !m_showNodeId;
		m_cookie.setString(SHOW_NODE_ID, Boolean.toString(m_showNodeId));
		try {
			m_cookie.close();
		} catch (IOException e) {
			Logger.getLogger(G4MTree.class).error(e.getLocalizedMessage(), e);
		}
		return m_showNodeId;
	}

	/**
	 * Also shows or hides the find panel component directly, whether or not it was added to the
	 * layout.
	 */
	public void setFindPanelVisible(boolean visible) {
		m_findPanelVisible = visible;
		m_findPanel.setVisible(visible);
	}

	public boolean getFindPanelVisible() {
		return m_findPanelVisible;
	}

	public void setViewSelectionEnabled(boolean enable) {
		m_viewSelectionEnabled = enable;
	}

	public boolean getViewSelectionEnabled() {
		return m_viewSelectionEnabled;
	}

	public void setShowPopupMenu(boolean show) {
		m_showPopupMenu = show;
	}

	public boolean getShowPopupMenu() {
		return m_showPopupMenu;
	}

	public void setshowInstanceCount(boolean show) {
		m_showInstanceCount = show;
	}

	public boolean showInstanceCount() {
		return m_showInstanceCount;
	}

	public void setGCSICOsInstanceMap(Map instanceMap) {
		m_gcsICOsInstanceMap = instanceMap;
	}

	public Map getGCSICOsInstanceMap() {
		return m_gcsICOsInstanceMap;
	}

	public boolean toggleShowInstanceCount() {
		m_showInstanceCount = !m_showInstanceCount;
		m_cookie.setString(SHOW_INSTANCE_COUNT, Boolean.toString(m_showInstanceCount));
		try {
			m_cookie.close();
		} catch (IOException e) {
			Logger.getLogger(G4MTree.class).error(e.getLocalizedMessage(), e);
		}
		return m_showInstanceCount;
	}

	public G4MAutoScrollingJTree getTree() {
		return m_jTree;
	}

	public JPanel getRootPanel() {
		return m_rootPanel;
	}

	public InterfaceG4MTreeUser getTreeUser() {
		return m_treeUser;
	}

	public void setTreeUser(InterfaceG4MTreeUser treeUser) {
		m_treeUser = treeUser;
	}

	public G4MTreeModel getG4MTreeModel() {
		return this.m_treeModel;
	}

	/**
	 * @param enabled
	 *            true or false on the inner flag what checked when the node is treewillexpand
	 */
	public void setTreeWillExpandListenerEnabled(boolean enabled) {
		m_treeWillExpandListenerEnabled = enabled;
	}

	@Override
	public void treeWillExpand(TreeExpansionEvent tee) throws ExpandVetoException {

		// When disabled, the caller is expected to expand the node itself. Only the placeholder
		// child is removed so that the real children can take its place.
		if (!m_treeWillExpandListenerEnabled) {
			// the expansion is done by the caller, only the dummy node is removed here
			logger.debug("treeWillExpandListener disabled");
			G4MTreeNode icm = (G4MTreeNode) tee.getPath().getLastPathComponent();
			icm.removeDummyNode(); // we must remove dummy node manually
		} else {
			logger.debug("treeWillExpand " + ((G4MTreeNode) tee.getPath().getLastPathComponent()).getNodeName());

			if (m_expandedNodes != null)
				m_expandedNodes.add(((G4MTreeNode) tee.getPath().getLastPathComponent()).getNodeName());

			// Sets the context busy message during the model expansion and restores idle
			// afterwards.
			m_treeUser.getContext().setBusy(m_reg.getString("g4mTree.Expand.MSG", "!!!Expanding Classification tree"));
			// expand option flags
			int options = 7;

			// The option mask starts at 7. Without instance counts bit 1 is cleared, giving 6.
			// Then the admin application toggles 0x10, giving 0x17 or 0x16, while other
			// applications clear 4, giving 3 or 2.
			if (!showInstanceCount()) {
				options ^= 1;
			}

			if (m_treeUser.isAdminApp()) {
				options ^= 0x10;
			} else {
				options ^= 4;
			}

			// The model loads the children of the node about to expand before Swing shows them.
			m_treeModel.expand((G4MTreeNode) tee.getPath().getLastPathComponent(), false, options);
			m_treeUser.getContext().setIdle(null);
		}
	}

	@Override
	public void treeWillCollapse(TreeExpansionEvent tee) throws ExpandVetoException {
		// Collapsing removes the name, so restoreExpandedNodes reopens only nodes that were still
		// open.
		if (m_expandedNodes != null)
			m_expandedNodes.remove(((G4MTreeNode) tee.getPath().getLastPathComponent()).getNodeName());
	}

	public void treeExpanded(TreeExpansionEvent tee) {
	}

	public void treeCollapsed(TreeExpansionEvent tee) {
	}

	/**
	 * Each recorded name is looked up again in the current model, so names absent after a reload
	 * are skipped. The list is then replaced with an empty one, so a second call does nothing
	 * until new expansions are recorded.
	 */
	public void restoreExpandedNodes() {
		for (int i = 0; i < m_expandedNodes.size(); i++) {
			G4MTreeNode node = m_treeModel.findNode(m_expandedNodes.get(i));
			if (node != null) {
				getTree().expandPath(new TreePath(m_treeModel.getPathToRoot(node)));
			}
		}
		validate();
		repaint();
		m_expandedNodes = new Vector<String>();
	}

	/**
	 * fires node click events and updates the toggle properties for the selected node
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// Listeners are notified when no active path exists yet, when the selection moves from one
		// path to another (both lead paths non-null), or when refresh firing is switched on. A
		// selection that is only being cleared or first set while an active path exists fires
		// nothing.
		if (m_activeTreePath == null || (e.getNewLeadSelectionPath() != null && e.getOldLeadSelectionPath() != null)
				|| m_fireNodeClickedOnRefresh) {
			G4MTreeNode node = (G4MTreeNode) e.getPath().getLastPathComponent();

			fireNodeClicked(node.getNodeType(), node.getNodeName(), node);
			fireNodeClick2Event(node, false);
			ITogglePropertiesService g4mService = OSGIUtil.getService(TcappsPlugin.getDefault(),
					ITogglePropertiesService.class);
			// Project class details are turned off for the root and for group nodes and turned on
			// for every other node.
			if (node.isRoot() || node.getICSDescriptor().isGroup()) {
				g4mService.setToggleProperty("PROJECT_CLASS_DETAILS_VISIBLE", false, new Object());
			} else {
				g4mService.setToggleProperty("PROJECT_CLASS_DETAILS_VISIBLE", true, new Object());
			}

			setSensitivityOfImportVendorProductDataCmd(e.getPath());
		}
	}

	/**
	 * re-selects the active tree path
	 */
	@Override
	public void instanceChanged(boolean newOne) {
		selectActiveTreePath();
	}

	@Override
	public void instanceModified(int row, int event) {

		int[] count = null;

		// The first array entry applies to one node chain and the second to the previous selected
		// node's chain. Event 1 gives {+1, 0}, event 3 gives {-1, 0}, event 4 gives {+1, -1}, and
		// any other event changes no counts.
		if (event == 1) {
			count = new int[2];
			count[0] = +1;
		} else if (event == 3) {
			count = new int[2];
			count[0] = -1;
		} else if (event == 4) {
			count = new int[] { +1, -1 };
		}

		if (count != null) {
			updateInstanceCountOfActiveTreePath(count, event);
		}
	}

	@Override
	public void viewChanged(String oldview) {
		logger.debug("( " + oldview + " )");
		// If the view being left is already the selected node, that selection only becomes the
		// active path. Otherwise the tree expands to that class without firing a click. A null
		// value or "::" does nothing.
		G4MTreeNode nodeToSelect = (G4MTreeNode) m_jTree.getLastSelectedPathComponent();
		if ((oldview != null) && (!oldview.equals("::"))) {
			if (nodeToSelect != null && nodeToSelect.getNodeName().equals(oldview)) {
				setActiveTreePath(m_jTree.getSelectionPath());
			} else {
				// open the classification tree at the class
				expandToClass(oldview, false);
			}
		}
	}

	public void expandToClass(String theClass) {
		logger.debug("theClass: " + theClass);

		expandToClass(theClass, false, false);

	}

	public void expandToClass(String theClass, boolean theClickRequested) {
		logger.debug("theClass: " + theClass + "   theClickRequested:" + theClickRequested);

		expandToClass(theClass, theClickRequested, false);

	}

	/**
	 * expands G4MTree down to the class specified by its id
	 * 
	 * @param theClass
	 *            - id of the class to expand to
	 * @param theClickRequested
	 *            - specifies whether node should fire click event after it has been selected
	 * @param theExpandClassState
	 *            - only logged
	 */
	public void expandToClass(String theClass, boolean theClickRequested, boolean theExpandClassState) {
		logger.debug("theClass: " + theClass + "   theClickRequested:" + theClickRequested + "   theExpandClassState:"
				+ theExpandClassState);

		logger.debug("root=" + m_rootNodeId);

		try {

			// "::" counts as no class, like null, and nothing happens.
			if ((theClass != null) && (!theClass.equals("::"))) {
				// get path to the selected class
				String[] parents = m_treeUser.getParents(theClass);
				// if path is found, proceed with expanding down to the request class
				if (parents != null) {
					boolean rootFound = false;
					G4MTreeNode node = m_rootNode;
					TreePath path = new TreePath(node);

					// Example with root "ICM", parents ["SAM","ICM","A","B"] and theClass "C".
					// Step 0 is skipped. Step 1 finds the root, hints "A" and expands the root.
					// Step 2 adds A to the path and hints "B". Step 3 adds B and hints "C" because
					// it is the last entry. The code after the loop then selects ICM/A/B/C.
					for (int i = 0; i < parents.length; i++) {
						if (!rootFound) {

							if (m_rootNodeId.equals(parents[i])) {

								rootFound = true;
								if (i + 1 < parents.length) {
									m_treeModel.setExpandOnly(parents[i + 1]);
								}

								// An unexpanded root is expanded through the model with mask 7, or
								// 0x17 in the admin application, so the expand-only hint set just
								// above is applied. Otherwise a normal JTree expansion is enough.
								if (m_treeModel.isLeaf(path.getLastPathComponent())) // root has not been expanded yet
								{
									// expand the root through the model, which follows the expand-only node
									int options = 7;
									if (m_context.isAdminApp()) {
										options ^= 0x10;
									}
									m_treeModel.expand(m_rootNode, false, options);
								} else {
									m_jTree.expandPath(path);
								}

							}
						} else {
							// A missing ancestor is only logged, and the path is not extended for
							// it.
							node = m_treeModel.findChildNode(node, parents[i]);
							if (node != null) {
								path = path.pathByAddingChild(node);
							} else {
								logger.debug("node = null for parent[" + i + "]=" + parents[i]);
							}

							if (i + 1 < parents.length) {
								m_treeModel.setExpandOnly(parents[i + 1]);
							} else if (i + 1 == parents.length) {
								m_treeModel.setExpandOnly(theClass);
							}
							m_jTree.expandPath(path);
						}
					}

					// If the class itself is not found but its id contains "::", the deepest
					// ancestor path reached is made active instead.
					if (rootFound) {
						node = m_treeModel.findChildNode(node, theClass);
						if (node != null) {
							path = path.pathByAddingChild(node);
							setActiveTreePath(path);
						} else if (theClass.indexOf("::") != -1) {
							setActiveTreePath(path);
						}
					} else {
						logger.debug("root not found");
					}

					// The click is fired for whichever node the walk ended on. When the class was
					// not found, that can be its last ancestor.
					if (theClickRequested && node != null) {
						fireNodeClicked(node.getNodeType(), node.getNodeName(), node);
						fireNodeClick2Event(node, false);
					}
				} else {
					// When getParents returns null, only "SAM" is handled: the root itself becomes
					// active. Any other class is ignored.
					if (theClass.equals("SAM")) {
						setActiveTreePath(new TreePath(m_rootNode));
						if (theClickRequested) {
							fireNodeClicked(m_rootNode.getNodeType(), m_rootNode.getNodeName(), m_rootNode);
							fireNodeClick2Event(m_rootNode, false);
						}
					}
				}
			}
		} catch (Exception ee) {
			// Errors are shown to the user in an error box with the class id, as well as logged.
			MessageBox.post(m_reg.getString("g4mTree.ExpandToClass.LABEL", "expandToClass") + "( " + theClass + " )",
					"" + ee, m_reg.getString("g4mTree.G4MTree.LABEL", "G4MTree"), MessageBox.ERROR);
			logger.error("( " + theClass + " ) " + ee);
		}
	}

	/**
	 * Compares by identity, so passing the same TreePath object again does nothing, while an equal
	 * but distinct path is applied. The work is queued with Utilities.invokeLater.
	 */
	public void setActiveTreePath(final TreePath theTreePath) {
		if (m_activeTreePath != theTreePath) {
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					// Clears the active-path flag along the old path before marking the new one,
					// so nodes shared by both paths end up marked.
					if (m_activeTreePath != null) {
						Object path[] = m_activeTreePath.getPath();
						for (int i = 0; i < path.length; i++) {
							((G4MTreeNode) path[i]).setActivePathMember(false);
						}
					}

					// The root is never marked as an active path member, even though it is part of
					// every path.
					Object path[] = theTreePath.getPath();
					for (int i = 0; i < path.length; i++) {
						((G4MTreeNode) path[i]).setActivePathMember(!((DefaultMutableTreeNode) path[i]).isRoot());
					}

					// The field is set before selectActiveTreePath, which reads it to set the
					// JTree selection and the auto-scroll target.
					m_activeTreePath = theTreePath;
					m_jTree.makeVisible(m_activeTreePath);
					m_jTree.scrollPathToVisible(m_activeTreePath);
					G4MTree.this.selectActiveTreePath();
					G4MTree.this.validate();
					G4MTree.this.repaint();
				}
			};

			Utilities.invokeLater(runnable);
		}
	}

	/**
	 * Does nothing until an active path exists. In the admin tree, setSelectionPath may refuse the
	 * change in mode 4 or 8.
	 */
	private void selectActiveTreePath() {
		if (m_activeTreePath != null) {
			m_jTree.setSelectionPath(m_activeTreePath);
			m_jTree.setActiveTreePathScrolling(m_activeTreePath);
		}
	}

	/**
	 * Records the flag only and does not call the Swing superclass, so the component's own enabled
	 * state is left unchanged.
	 */
	@Override
	public void setEnabled(boolean value) {
		logger.debug("( " + value + " ) was " + m_isEnabled);
		m_isEnabled = value;
	}

	@Override
	public boolean isEnabled() {
		return m_isEnabled;
	}

	public G4MTreeNode findNode(String uid) {
		return m_treeModel.findNode(uid);
	}

	/**
	 * The listener list is created lazily on first registration; the fire methods check for null
	 * before using it.
	 */
	public void addG4MNodeClick2Listener(InterfaceG4MNodeClick2Listener listener) {
		if (m_g4mNodeClick2ListenerList == null) {
			m_g4mNodeClick2ListenerList = new EventListenerList();
		}
		m_g4mNodeClick2ListenerList.add(InterfaceG4MNodeClick2Listener.class, listener);
	}

	/**
	 * Accepts an InterfaceG4MTreeListener and removes it only when that object also implements
	 * InterfaceG4MNodeClick2Listener.
	 */
	public void removeG4MNodeClick2Listener(InterfaceG4MTreeListener listener) {
		if (m_g4mNodeClick2ListenerList != null && listener instanceof InterfaceG4MNodeClick2Listener) {
			m_g4mNodeClick2ListenerList.remove(InterfaceG4MNodeClick2Listener.class,
					(InterfaceG4MNodeClick2Listener) listener);
		}
	}

	public void addG4MTreeListener(InterfaceG4MTreeListener listener) {
		if (m_g4mTreeListenerList == null) {
			m_g4mTreeListenerList = new EventListenerList();
		}
		m_g4mTreeListenerList.add(InterfaceG4MTreeListener.class, listener);
	}

	public void removeG4MTreeListener(InterfaceG4MTreeListener listener) {
		if (m_g4mTreeListenerList != null) {
			m_g4mTreeListenerList.remove(InterfaceG4MTreeListener.class, listener);
		}
	}

	/**
	 * The restore flag chooses between the listeners' restore and nodeClicked callbacks. A failing
	 * listener is logged and the remaining listeners still run.
	 */
	protected void fireNodeClick2Event(G4MTreeNode node, boolean restore) {

		class NodeClick2Runner implements Runnable {
			G4MTreeNode node;
			boolean restore;

			public NodeClick2Runner(G4MTreeNode node, boolean restore) {
				this.node = node;
				this.restore = restore;
			}

			@Override
			public void run() {
				// EventListenerList stores class and listener pairs, so the loop steps by two from
				// the end and visits the listener registered last first.
				if (m_g4mNodeClick2ListenerList != null) {
					if (m_fireNodeClick) {
						Object[] listeners = m_g4mNodeClick2ListenerList.getListenerList();

						// Process the listeners last to first
						for (int i = listeners.length - 2; i >= 0; i -= 2)
						{
							if (listeners[i] == InterfaceG4MNodeClick2Listener.class) {
								try {
									if (restore)
										((InterfaceG4MNodeClick2Listener) listeners[i + 1]).restore(node);
									else
										((InterfaceG4MNodeClick2Listener) listeners[i + 1]).nodeClicked(node);
								} catch (Exception evte) {
									logger.error("G4MTree::fireNodeClick2Event() ", evte);
								}
							}
						}
					}
				}

			}

		}

		final NodeClick2Runner runner = new NodeClick2Runner(node, restore);
		// On the event thread the listeners run synchronously; from other threads they are queued
		// to the event thread.
		if (SwingUtilities.isEventDispatchThread())
			runner.run();
		else {
			SwingUtilities.invokeLater(runner);
		}
	}

	public void setFireNodeClick(boolean fire) {
		m_fireNodeClick = fire;
	}

	/**
	 * For each tree listener, the node type and name are delivered through Utilities.invokeNow.
	 * After that, a queued session operation resolves the clicked node's uid to a component and
	 * publishes it as the current selection.
	 */
	public void fireNodeClicked(String nodeType, String nodeName, final G4MTreeNode currentNode) {
		if (m_g4mTreeListenerList != null) {
			if (m_fireNodeClick) {
				Object[] listeners = m_g4mTreeListenerList.getListenerList();

				for (int i = listeners.length - 2; i >= 0; i -= 2) // Process the listeners last to first, notifying those
				{
					if (listeners[i] == InterfaceG4MTreeListener.class) {

						final InterfaceG4MTreeListener itl = (InterfaceG4MTreeListener) listeners[i + 1];

						final String nodeType_ = nodeType;
						final String nodeName_ = nodeName;

						try {
							Utilities.invokeNow(new Runnable() {

								@Override
								public void run() {
									itl.nodeClicked(nodeType_, nodeName_);

									// holds the component resolved by this operation only
									final TCComponent[] selectionComponent = new TCComponent[1];

									// The operation is queued once per listener, so with two
									// listeners the same component is resolved and published
									// twice.
									AbstractAIFOperation operation = new AbstractAIFOperation() {

										@Override
										public void executeOperation() throws TCException {
											String ifpUID = currentNode.getICSDescriptor().getUid();

											// A null or empty uid leaves the slot null, so a
											// selection is still published, built from null.
											if (ifpUID != null && !ifpUID.equals("")) {
												selectionComponent[0] = m_treeUser.getContext().getClassificationService()
														.getTCComponent(ifpUID);
											}
										}
									};
									// publishes the component of the clicked node as the current selection
									operation.addOperationListener(new InterfaceAIFOperationExecutionListener() {

										// The slot is cleared when the operation starts, so a
										// stale component from an earlier run is never published.
										public void startOperation(String arg0) {
											selectionComponent[0] = null;
										}

										// Publishing is queued with Utilities.invokeLater after
										// the operation ends, and it updates both the
										// export-translations selection and the show-projects
										// handler.
										public void endOperation() {
											Utilities.invokeLater(new Runnable() {
												@Override
												public void run() {
													// Immediately notify selection service of a change in a selected
													// object.
													G4MExportTranslationsHandler.classification_Selection = SwingRCPSelectionHelper
														.createSelection(selectionComponent[0]);
													DDShowProjectsHandler
														.setTreeSelection(SwingRCPSelectionHelper.createSelection(
														selectionComponent[0]));

												}
											});
										}

										public void exceptionThrown(Exception e) {
											logger.error(e.getLocalizedMessage(), e);
										}
									});

									m_context.getSession().queueOperation(operation);
								}
							});

						} catch (Exception ex) {
							G4MTree.logger.error("G4MTree::fireNodeClicked() ", ex);
						}
					}
				}
			}
		}
	}

	/**
	 * will call the affected handlers
	 */
	public void fireNodeSelected(String nodeType, String nodeName) {
		// Unlike fireNodeClicked, this ignores m_fireNodeClick and queues no operation; each
		// listener gets only nodeSelected.
		if (m_g4mTreeListenerList != null) {
			Object[] listeners = m_g4mTreeListenerList.getListenerList();

			for (int i = listeners.length - 2; i >= 0; i -= 2) // Process the listeners last to first, notifying those
			{
				if (listeners[i] == InterfaceG4MTreeListener.class) {

					final InterfaceG4MTreeListener itl = (InterfaceG4MTreeListener) listeners[i + 1];

					final String nodeType_ = nodeType;
					final String nodeName_ = nodeName;

					try {
						Utilities.invokeNow(new Runnable() {

							@Override
							public void run() {
								itl.nodeSelected(nodeType_, nodeName_);
							}
						});
					} catch (Exception ex) {
						G4MTree.logger.error("G4MTree::fireNodeSelected() ", ex);
					}

				}
			}
		}
	}

	/**
	 * Passes the handler id through unchanged, last listener first, ignoring m_fireNodeClick. An
	 * exception from one listener is logged and the loop continues.
	 */
	public void fireNodeCommand(String handlerId, String nodeType, String nodeName) {
		if (m_g4mTreeListenerList != null) {
			Object[] listeners = m_g4mTreeListenerList.getListenerList();

			for (int i = listeners.length - 2; i >= 0; i -= 2) // Process the listeners last to first, notifying those
			{
				if (listeners[i] == InterfaceG4MTreeListener.class) {

					final InterfaceG4MTreeListener itl = (InterfaceG4MTreeListener) listeners[i + 1];

					final String handlerId_ = handlerId;
					final String nodeType_ = nodeType;
					final String nodeName_ = nodeName;

					try {
						Utilities.invokeNow(new Runnable() {

							@Override
							public void run() {
								itl.nodeCommand(handlerId_, nodeType_, nodeName_);
							}
						});

					} catch (Exception ex) {
						G4MTree.logger.error("G4MTree::fireNodeCommand() ", ex);
					}
				}
			}
		}
	}

	/**
	 * disables the tree in the edit modes and enables it otherwise
	 * 
	 */
	@Override
	public void modeChanged() {
		// Mode 4 or 8 sets the internal flag to false, and every other mode sets it to true.
		int mode = m_treeUser.getMode();

		switch (mode) {
		case 4:
		case 8:
			setEnabled(false);
			break;
		default:
			setEnabled(true);
			break;
		}
	}

	/**
	 * Kept here for getReducedClassList and passed to the model, which uses it when loading nodes.
	 */
	public void setReducedClassList(String[] classList) {
		m_reducedClassList = classList;
		m_treeModel.setReducedClassList(classList);
	}

	public String[] getReducedClassList() {
		return m_reducedClassList;
	}


	/**
	 * With a start node, that node becomes the root as given. Without one, the id read in
	 * initNodeDisplay decides: "SAM" builds a root directly, and any other id searches the
	 * children of "SAM" for "ICM".
	 */
	private void initRootNode(ICSHierarchyNodeDescriptor startNode) {

		logger.debug("(" + startNode + ")");

		if (startNode == null) {
			if (m_rootNodeId.equals("SAM")) {
				m_samNodeLabel = m_rootNodeId + " " + m_rootNodeLabel;
				// The SAM root's label is the id followed by the configured label, and its uid is
				// fetched from the classification service.
				m_rootNode = new G4MTreeNode(this, "Root", m_rootNodeId, m_samNodeLabel);
				// set the uid of the SAM root node
				m_rootNode.getICSDescriptor().setUid(m_context.getClassificationService().describeNode(m_rootNodeId, 0).getUid());
			} else {
				// Only a child with id "ICM" is used, whatever root id the registry named. It is
				// relabelled, its subtype is set to "Root" and it becomes the root node.
				ICSHierarchyNodeDescriptor[] searchResults = m_treeUser.getChildren("SAM", 0);

				if (searchResults != null) {
					for (int i = 0; i < searchResults.length; i++) {
						if (searchResults[i].getId().equals("ICM")) {
							Registry reg = m_treeUser.getRegistry();
							m_rootNodeId = searchResults[i].getId();
							if (!ICSHelper.isOverrideRootNodeName(m_context.getSession()))
								m_rootNodeLabel = reg.getString("g4mTree.LABEL", "Classification Root");
							else
								m_rootNodeLabel = searchResults[i].getName();
							m_icmNodeLabel = m_rootNodeLabel;

							searchResults[i].setSubType("Root");
							searchResults[i].setName(m_rootNodeLabel);

							m_rootNode = new G4MTreeNode(this, searchResults[i]);
							return;
						}
					}
					// When no "ICM" child exists, or the lookup returns null, m_rootNode is left
					// as it was.
					return;
				}
			}
		} else {
			m_rootNodeId = startNode.getId();
			m_rootNodeLabel = startNode.getName();
			m_rootNode = new G4MTreeNode(this, startNode);
		}
	}

	/**
	 * Computed once and cached, so the descriptor passed on later calls is ignored. The
	 * descriptor's own name is used only when the session allows overriding the root node name and
	 * a descriptor is given.
	 */
	public String getIcmNodeLabel(ICSHierarchyNodeDescriptor desc) {
		if (m_icmNodeLabel == null) {
			if (desc != null && ICSHelper.isOverrideRootNodeName(m_context.getSession()))
				m_icmNodeLabel = desc.getName();
			else
				m_icmNodeLabel = m_treeUser.getRegistry().getString("g4mTree.LABEL", "Classification Root");
		}
		return m_icmNodeLabel;
	}

	/**
	 * Built lazily from the current root id and the registry label, and then cached.
	 */
	public String getSamNodeLabel() {
		if (m_samNodeLabel == null) {
			m_samNodeLabel = m_rootNodeId + " " + m_treeUser.getRegistry().getString("g4mTree.LABEL", "Classification Root");
		}
		return m_samNodeLabel;
	}

	/**
	 * The admin flag selects the stored root label. Otherwise the context decides between the SAM
	 * label for an admin context and the ICM label for any other context.
	 */
	public String getRoodNodeLabel(boolean isAdminApp) {
		String rootNodeLabel = "";
		if (isAdminApp == true) {
			rootNodeLabel = m_rootNodeLabel;
		} else {
			if (m_context.isAdminApp()) {
				rootNodeLabel = getSamNodeLabel();
			} else {
				rootNodeLabel = getIcmNodeLabel(null);
			}
		}
		return rootNodeLabel;
	}

	public G4MTreeNode setRootNode(G4MTreeNode rootNode, boolean showContent) {

		logger.debug(rootNode + " --- " + showContent);

		// A null argument changes nothing and returns the existing root.
		if (rootNode != null) {
			this.m_rootNode = rootNode;
			this.m_rootNodeId = rootNode.getICSDescriptor().getId();
			this.m_rootNodeLabel = rootNode.getICSDescriptor().getName();
			// The root's ancestors are fetched on a queued session operation, so m_hiddenParents
			// stays at its old value until that operation runs.
			AbstractAIFOperation operation = new AbstractAIFOperation() {
				@Override
				public void executeOperation() throws TCException {
					m_hiddenParents = m_context.getSession().getClassificationService().getParents(m_rootNodeId);
				}
			};
			m_context.getSession().queueOperation(operation);

			// The model root is cleared before the new node is set on it.
			m_treeModel.setRoot(null);
			m_treeModel.setRoot(this.m_rootNode);

			if (showContent) {

				// For a filtered tree whose new root is "ICM", the model is told the filtered tree
				// is not loaded yet, so it is loaded again during the expansion below.
				if (m_displaySearchDialogForFilter && rootNode.getNodeName().equals("ICM")) {
					m_treeModel.setFilteredTreeIsLoaded(false);
				}

				// Mask 7 for other applications, or 7 ^ 0x10 = 0x17 for the admin application,
				// matching expandToClass.
				int options = 7;
				if (m_context.isAdminApp()) {
					options ^= 0x10;
				}
				m_treeModel.expand(this.m_rootNode, false, options);

				TreePath path = new TreePath(this.m_rootNode);
				getTree().expandPath(path);
			}
		}

		return this.m_rootNode;
	}

	/**
	 * The root id is re-read from the registry, so a start node given to the constructor is not
	 * kept. The root is rebuilt, given a placeholder child and shown expanded.
	 */
	public G4MTreeNode resetRootNode() {
		m_rootNodeId = m_treeUser.getRegistry().getString("g4mTree.root", "ICM");
		initRootNode(null);
		m_rootNode.addDummyNode();
		setRootNode(m_rootNode, true);

		return m_rootNode;
	}

	/**
	 * Uses the same check for both applications but sets a different toggle property in each.
	 */
	private void setSensitivityOfImportVendorProductDataCmd(TreePath selectedClass) {
		ITogglePropertiesService g4mService = OSGIUtil.getService(TcappsPlugin.getDefault(),
				ITogglePropertiesService.class);
		if (m_treeUser.isAdminApp()) {
			if (isSelNodeClassAndChildOfGTCRoot(selectedClass)) {
				g4mService.setToggleProperty("ICAADMIN_IS_CLASS_CHILD_OF_GTC_ROOT", true, new Object());
			} else {
				g4mService.setToggleProperty("ICAADMIN_IS_CLASS_CHILD_OF_GTC_ROOT", false, new Object());
			}
		} else {
			if (isSelNodeClassAndChildOfGTCRoot(selectedClass)) {
				g4mService.setToggleProperty("ICM_IS_CLASS_CHILD_OF_GTC_ROOT", true, new Object());
			} else {
				g4mService.setToggleProperty("ICM_IS_CLASS_CHILD_OF_GTC_ROOT", false, new Object());
			}
		}
	}

	/**
	 * Only "Class" and "StorageClass" nodes can qualify. One qualifies when any node above it in
	 * the path, or any hidden ancestor of the root, has id "GTC_Root".
	 */
	public boolean isSelNodeClassAndChildOfGTCRoot(TreePath selectedClass) {
		TreePath parentTreePath = selectedClass.getParentPath();
		G4MTreeNode selectedNode = (G4MTreeNode) selectedClass.getLastPathComponent();
		if (!selectedNode.getNodeType().equals("Class") && !selectedNode.getNodeType().equals("StorageClass")) {
			return false;
		}
		// This loop covers the visible ancestors, from the root down to the direct parent.
		if (parentTreePath != null && parentTreePath.getPathCount() > 0) {
			for (int i = 0; i < parentTreePath.getPathCount(); i++) {
				if (((G4MTreeNode) parentTreePath.getPathComponent(i)).getICSDescriptor().getId().equals("GTC_Root")) {

					return true;
				}

			}
		}
		// also check the parents of the root node, which are not part of the tree
		if (m_hiddenParents != null && m_hiddenParents.length > 0) {
			// The hidden parents come from setRootNode's queued lookup. Before that lookup has
			// run, only the visible path is checked.
			for (int count = 0; count < m_hiddenParents.length; count++) {
				if (m_hiddenParents[count].equals("GTC_Root")) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	public void setNodeToPaste(G4MTreeNode node) {
		setPasteNode(node);
	}

	/**
	 * Writes the static field, so the change is seen by every tree instance.
	 */
	private static void setPasteNode(G4MTreeNode node) {
		m_nodeToPaste = node;
	}

	public G4MTreeNode getNodeToPaste() {
		return m_nodeToPaste;
	}


	/**
	 * No count changes while the current application object's base object is hidden.
	 */
	private void updateInstanceCountOfActiveTreePath(int[] instanceCount, int event) {

		if (m_context.getICSApplicationObject().getICSBaseObject().getIsHidden()) {
			return;
		}
		// For event 3 the first entry applies to the previous selected node; for other events it
		// applies to the active node. The second entry is applied to the previous selected node
		// only when it is non-zero.
		for (int i = 0; i < instanceCount.length; i++) {
			G4MTreeNode node = null;
			if (i == 0) {
				if (event == 3)
					node = getPreviousSelectedNode();
				else
					node = (G4MTreeNode) m_activeTreePath.getLastPathComponent();
			} else {
				if (i != 1 || instanceCount[i] == 0) {
					continue;
				}
				node = getPreviousSelectedNode();
			}

			// the topmost node whose count was updated, reloaded afterwards
			G4MTreeNode lastNode = node;

			// update the count for the node and all its ancestors
			while (node != null) {
				// Walks up from the node, adding the delta to each descriptor and refreshing its
				// label. It stops at the node typed "Root" or at a node without a descriptor. The
				// model is then reloaded from the topmost node that changed.
				ICSHierarchyNodeDescriptor desc = node.getICSDescriptor();
				if (desc != null && !node.getNodeType().equals("Root")) {
					desc.setInstanceCount(desc.getInstanceCount() + instanceCount[i]);
					node.setNodeLabel();
					lastNode = node;
					node = (G4MTreeNode) node.getParent();
				} else {
					break;
				}
			}
			((G4MTreeModel) m_jTree.getModel()).reload(lastNode);
		}
	}

	/**
	 * Any tab switch expands the tree to the graphical browser's current node, without firing a
	 * click.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() instanceof JTabbedPane) {
			if (m_graphicBrowser != null) {
				expandToClass(m_graphicBrowser.getCurrentNodeId());
			}
		}
	}

	/**
	 * Replaces the model field and reloads it. The model is not set on the JTree here.
	 */
	public void setG4MTreeModel(G4MTreeModel treeModel) {
		m_treeModel = treeModel;
		m_treeModel.reload();
	}

	public String[] getHiddenParents() {
		return m_hiddenParents;
	}

}
