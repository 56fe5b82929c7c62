/*
 * A modal dialog that shows the secondary objects related to one TCComponent as a three-level
 * tree: the component at the root, relation type names beneath it, and related objects under each
 * type. The constructor reads the relations once to decide whether the dialog has anything to
 * show, builds the widgets, then queues loadTree on the session, which reads the relations again
 * and rebuilds the tree. Selecting a node enables the add or remove button according to its depth.
 * Remove queues a server-side removal; add pastes clipboard TCComponents under a relation type or
 * opens RelationListDialog to choose one. The dialog listens for session component events and
 * reloads on a change to its component; callers must call run to show it.
 */
package com.teamcenter.rac.commands.relations;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.commands.paste.PasteOperation;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 名称：RelationsDialog类 描述：查看关联文件对话框类。
 * 
 */
public class RelationsDialog extends AbstractAIFDialog implements
		InterfaceAIFComponentEventListener {
	private Frame parent;
	private AbstractAIFSession session;
	private TCComponent component;
	private JTree tree;
	private DefaultMutableTreeNode rootNode;
	/**
	 * Becomes true only after relations were read and found non-empty; run passes it to
	 * setVisible, so a failed or empty lookup leaves the dialog hidden.
	 */
	private boolean showDlgFlag = false;
	private JButton closeButton;
	private JButton removeButton;
	private JButton addButton;
	private JScrollPane scrollerForTree;
	private Registry appReg;
	/**
	 * Filled once in initializeDialog and overwritten by every loadTree pass.
	 */
	private AIFComponentContext[] secondaryComponents;
	private TreeSelectionModel selectionModel;
	/**
	 * Last node picked in the tree; the add and remove handlers read it, and both buttons stay
	 * disabled until a selection exists.
	 */
	private DefaultMutableTreeNode selectedNode;
	/**
	 * Written by checkClipBoard and read by setClipboardComponents, so checkClipBoard must run
	 * first.
	 */
	private Transferable content;
	private TCComponent[] clipboardComponents;

	/**
	 * @功能：构造方法
	 * @param parent
	 *            父窗口实例
	 * @param component
	 *            查看关联文件的实体组件
	 */
	public RelationsDialog(Frame parent, TCComponent component) {
		// The second argument makes the dialog modal.
		super(parent, true);
		this.parent = parent;
		this.session = component.getSession();
		this.component = component;
		initializeDialog();
	}

	/**
	 * @功能：界面初始化动作。
	 */
	@SuppressWarnings("serial")
	private void initializeDialog() {
		appReg = Registry.getRegistry(this);
		setTitle(appReg.getString("command.TITLE"));

		try {
			// This first read only decides whether to build the dialog; loadTree reads the
			// relations again to fill the tree.
			secondaryComponents = component.getSecondary();
		} catch (TCException e) {
			MessageBox msg = new MessageBox(parent, e);
			msg.setModal(true);
			msg.setVisible(true);
			showDlgFlag = false;
			return;
		}

		// With no relations an information box is shown and no widgets are built, so run then
		// calls setVisible(false).
		if (secondaryComponents == null || secondaryComponents.length == 0) {
			showDlgFlag = false;
			MessageBox msg = new MessageBox(parent, appReg
					.getString("noRelatingObjectsFound.MESSAGE"), appReg
					.getString("noObjectsFound.TITLE"), 4);
			msg.setModal(true);
			msg.setVisible(true);
			return;
		}
		showDlgFlag = true;
		JPanel comboBoxPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2)); // create
																				// a
																				// panel
																				// to
																				// pack
																				// widgets
																				// into
		getContentPane().add(comboBoxPanel);
		JPanel relationsPanel = new JPanel(new VerticalLayout());
		JPanel buttonPanel = new JPanel(new ButtonLayout());
		constructTree();
		scrollerForTree = new JScrollPane(tree);
		JPanel sidePanel = new JPanel(new VerticalLayout());
		removeButton = new JButton(appReg.getImageIcon("removeButton.ICON"));
		// Both buttons start disabled; the tree selection listener enables them.
		removeButton.setEnabled(false);
		removeButton.setFocusPainted(false);
		removeButton.setMargin(new Insets(0, 0, 0, 0));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeOperation();
			}
		});
		addButton = new JButton(appReg.getImageIcon("addButton.ICON"));
		addButton.setFocusPainted(false);
		addButton.setEnabled(false);
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A relation-type node pastes into that relation; the root node opens a relation
				// picker; an object node does nothing here.
				if (selectedNode.getLevel() == TREE_LEVEL_relationType) {
					addOperation();
				} else if (selectedNode.getLevel() == TREE_LEVEL_root) {
					addRelationOperation();
				}
			}
		});

		sidePanel.add("top.nobind.center.center", addButton);
		sidePanel.add("top.nobind.center.center", removeButton);
		JPanel addRemovePanel = new JPanel(new HorizontalLayout());
		addRemovePanel.add("unbound", scrollerForTree);
		addRemovePanel.add("right.nobind.right.top", sidePanel);
		relationsPanel.add("top.bind.top.center", new JLabel(appReg
				.getString("relations")));
		relationsPanel.add("unbound", addRemovePanel);
		closeButton = new JButton(appReg.getString("close"));
		closeButton.setMnemonic(appReg.getString("close.MNEMONIC").charAt(0));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unregistering before disposal stops change events from reloading a closed
				// dialog.
				session.removeAIFComponentEventListener(RelationsDialog.this);
				disposeDialog();
			}
		});

		buttonPanel.add(closeButton);
		comboBoxPanel.add("top.nobind.left", new JLabel(appReg
				.getImageIcon("TcRelation.ICON"), SwingConstants.CENTER));
		comboBoxPanel.add("top.bind", new Separator());
		comboBoxPanel.add("unbound", relationsPanel);
		comboBoxPanel.add("bottom.bind.center.center", buttonPanel);
		comboBoxPanel.add("bottom.bind", new Separator());
		pack();
		centerToScreen(1.1, 1.0, 0.29, 0.29);
		closeButton.requestFocusInWindow();
		// The tree is filled asynchronously; the listener is added afterwards so later changes
		// trigger reloads.
		loadTree();
		session.addAIFComponentEventListener(this);
	}

	public void run() {
		setVisible(showDlgFlag);
	}

	/**
	 * @功能：构造树面板。
	 */
	private void constructTree() {
		// Every call creates a fresh root, model and JTree, so each reload replaces the tree
		// together with its selection listener.
		rootNode = new DefaultMutableTreeNode(component);
		tree = new JTree();
		tree.setModel(new DefaultTreeModel(rootNode));
		tree.setCellRenderer(new RelationTreeCellRenderer());
		selectionModel = tree.getSelectionModel();
		selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent arg0) {
				selectedNode = (DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent();
				if (selectedNode != null) {
					// Depth 1 allows add only, depth 2 allows remove only, and any other depth
					// (the root) allows add only.
					if (selectedNode.getLevel() == TREE_LEVEL_relationType) {
						addButton.setEnabled(true);
						removeButton.setEnabled(false);
					} else if (selectedNode.getLevel() == TREE_LEVEL_component) {
						removeButton.setEnabled(true);
						 addButton.setEnabled(false);
					} else {
						 removeButton.setEnabled(false);
						addButton.setEnabled(true);
					}
				}
			}
		});
	}

	/**
	 * Recurses depth-first and expands only nodes that have children, so every path down to the
	 * deepest branch is opened.
	 */
	public void expandAllBelow(final DefaultMutableTreeNode node) {
		int cnt = node.getChildCount();
		if (cnt > 0) {
			tree.expandPath(getTreePath(node));
			for (int i = 0; i < cnt; i++) {
				expandAllBelow((DefaultMutableTreeNode) node.getChildAt(i));
			}
		}
	}

	private TreePath getTreePath(final DefaultMutableTreeNode node) {
		TreeNode[] nodes = node.getPath();
		TreePath path = new TreePath(nodes);
		return path;
	}

	public DefaultMutableTreeNode findRelationTypeNode(
			final String relationType) {
		// Scans only the root's direct children, whose user objects are the relation name strings;
		// the first case-insensitive match is returned, null if none.
		int cnt = rootNode.getChildCount();
		String anotherRelationType;
		DefaultMutableTreeNode node;
		if (cnt == 0) {
			return null;
		}
		for (int i = 0; i < cnt; i++) {
			node = (DefaultMutableTreeNode) rootNode.getChildAt(i);
			anotherRelationType = (String) node.getUserObject();
			if (relationType.equalsIgnoreCase(anotherRelationType)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * @功能：移除操作
	 */
	private void removeOperation() {
		// Runs on the session's operation queue with a wait cursor on the tree.
		session.queueOperation(new AbstractAIFOperation(appReg
				.getString("removing")) {
			public void executeOperation() {
				tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				TCComponent rootComp = (TCComponent) rootNode.getUserObject();
				TCComponent childComp = (TCComponent) selectedNode
						.getUserObject();
				// The relation name is the text of the selected object's parent node, including
				// any suffix loadTree appended.
				String relationType = selectedNode.getParent().toString();
				try {
					// The tree is not edited here; it is rebuilt only when processComponentEvents
					// receives a change event for the component.
					rootComp.remove(relationType, childComp);
				} catch (TCException e) {
					tree.setCursor(Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					MessageBox.post(e);
					return;
				}
				tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}

	/**
	 * @功能：增加操作
	 */
	private void addOperation() {
		// This only tests that the clipboard holds something; the TCComponent check follows below.
		if (checkClipBoard() == false) {
			MessageBox.post(parent, appReg.getString("clipboardEmpty"),
					appReg.getString("warning.TITLE"), 4);
			return;
		}

		setClipboardComponents();
		// clipboardComponents is empty when the clipboard holds no TCComponent or cannot be read.
		if ((clipboardComponents != null && clipboardComponents.length > 0)) {
			session.queueOperation(new AbstractAIFOperation() {
				public void executeOperation() {
					String targetTypeString = (String) selectedNode
							.getUserObject();
					// Requires the parent frame to be an AIFDesktop, otherwise the cast throws.
					AbstractAIFUIApplication app = ((AIFDesktop) parent)
							.getCurrentApplication();
					// One PasteOperation per clipboard component, in clipboard order; the first
					// failure is posted and the remaining components are skipped, while earlier
					// pastes stay.
					for (TCComponent secondaryComp : clipboardComponents) {
						PasteOperation pasteOp = new PasteOperation(app,
								component, secondaryComp, targetTypeString);
						try {
							session.performOperation(pasteOp);
						} catch (Exception e) {
							MessageBox.post(e);
							return;
						}
					}
				}
			});
		}
	}

	/**
	 * @功能：将剪贴板的内容作为新增的关联对象载入
	 */
	private void addRelationOperation() {
		if (checkClipBoard() == false) {
			MessageBox.post(parent, appReg.getString("clipboardEmpty"),
					appReg.getString("warning.TITLE"), 4);
			return;
		}

		// Unlike addOperation, no emptiness check follows, so RelationListDialog may receive a
		// zero-length array.
		setClipboardComponents();

		RelationListDialog relationListDialog = new RelationListDialog(parent,
				(TCSession) session, clipboardComponents, component);
		relationListDialog.pack();
		UIUtilities.centerToScreen(relationListDialog, 1.5, 1.0);
		relationListDialog.setVisible(true);
	}

	/**
	 * 判断剪贴板的内容
	 * 
	 * @return 返回true表示剪贴板中有内容；否则返回false
	 */
	public boolean checkClipBoard() {
		// Stores the contents as a side effect and reports only whether any contents exist.
		content = AIFPortal.getClipboard().getContents(this);
		if (content != null) {
			return true;
		}

		return false;
	}

	/**
	 * 从剪贴板内容中取出TCComponent对象
	 */
	@SuppressWarnings("unchecked")
	private void setClipboardComponents() {
		Vector<TCComponent> components = new Vector<TCComponent>();
		// Resetting to an empty array keeps an earlier paste's components from carrying over.
		clipboardComponents = new TCComponent[0];
		if (content != null) {
			Object transferInfo;
			Vector<Object> transferVector;
			try {
				// Reads the contents as a Vector; non-TCComponent elements are dropped below, so a
				// vector of [itemA, "text", revB] yields [itemA, revB].
				transferInfo = content.getTransferData(new DataFlavor(Vector.class,
						"AIF Vector"));
				transferVector = (Vector<Object>) transferInfo;
			} catch (Exception tcException) {
				// If the data cannot be read, the error is shown and clipboardComponents stays
				// empty.
				MessageBox msg = new MessageBox(tcException);
				msg.setModal(true);
				msg.setVisible(true);
				return;
			}

			int size = transferVector.size();
			for (int i = 0; i < size; i++) {
				Object element = transferVector.elementAt(i);
				if (element instanceof TCComponent) {
					components.addElement((TCComponent) element);
				}
			}

			if (components.isEmpty() == false) {
				clipboardComponents = components
						.toArray(new TCComponent[components.size()]);
			}
		}
	}

	/**
	 * @功能：组件事件处理
	 */
	public void processComponentEvents(AIFComponentEvent[] aeaifcomponentevent) {
		// Only change events whose component is this dialog's component (by identity) trigger a
		// reload, and the loop stops at the first match, so one batch reloads at most once.
		for (AIFComponentEvent aifcomponentevent : aeaifcomponentevent) {
			if (aifcomponentevent instanceof AIFComponentChangeEvent) {
				TCComponent c = (TCComponent) aifcomponentevent.getComponent();
				if (c == component) {
					// Drops the old tree before loadTree builds and inserts a replacement.
					scrollerForTree.remove(tree);
					loadTree();
					break;
				}
			}
		}
	}

	private void loadTree() {
		String loadingData = appReg.getString("loadingData");
		session.queueOperation(new AbstractAIFOperation(loadingData) {

			public void executeOperation() {
				DefaultMutableTreeNode relationTypeNode = null;
				DefaultMutableTreeNode objectNode;
				try {
					// A read failure is shown and the existing tree is left as it is.
					secondaryComponents = component.getSecondary();
				} catch (TCException e) {
					MessageBox msg = new MessageBox(parent, e);
					msg.setModal(true);
					msg.setVisible(true);
					return;
				}

				// Builds a new empty tree and puts it in the scroll pane's viewport before nodes
				// are added.
				constructTree();
				scrollerForTree.getViewport().add(tree);
				scrollerForTree.validate();
				scrollerForTree.repaint();
				tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Only whether the type name contains "Revision" matters; the index itself is
				// unused.
				int j = component.getType().indexOf("Revision");

				for (AIFComponentContext relationComp : secondaryComponents) {
					TCComponent target = (TCComponent) relationComp
							.getComponent();
					String targetTypeString = relationComp.getContext()
							.toString();
					// Contexts whose string form is empty get no node.
					if (relationComp.toString().isEmpty()) {
						continue;
					}

					// On a revision type, master form relations are labelled IMAN_master_form_rev,
					// so they are grouped under a separate node from plain IMAN_master_form.
					if ((j != -1) && (targetTypeString.equals("IMAN_master_form"))) {
						targetTypeString += "_rev";
					}

					relationTypeNode = new DefaultMutableTreeNode(
							targetTypeString);
					objectNode = new DefaultMutableTreeNode(target);
					// Objects with the same relation name share one node; the first occurrence
					// creates it at the end of the root's children, so relation and object order
					// follow secondaryComponents.
					DefaultMutableTreeNode dmtLoop = findRelationTypeNode(targetTypeString);
					if (dmtLoop == null) {
						((DefaultTreeModel) tree.getModel()).insertNodeInto(
								relationTypeNode, rootNode, rootNode
										.getChildCount());
						((DefaultTreeModel) tree.getModel()).insertNodeInto(
								objectNode, relationTypeNode, 0);
					} else {
						((DefaultTreeModel) tree.getModel()).insertNodeInto(
								objectNode, dmtLoop, dmtLoop.getChildCount());
					}
				}

				tree.setRootVisible(true);
				expandAllBelow(rootNode);
				tree.validate();
				tree.repaint();
				tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// Clears the session's busy status once the tree is filled.
				session.setReadyStatus();
			}
		});
	}

	/**
	 * Name : RelationTreeCellRenderer<BR>
	 * Description: The class is an implementation of the DefaultTreeCellRenderer
	 * for TC objects and relation type names.
	 */
	private class RelationTreeCellRenderer extends DefaultTreeCellRenderer {
		/**
		 * Constructor.
		 */

		public RelationTreeCellRenderer() {
			super();
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded,
					leaf, row, hasFocus);

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			if ((node != null) || (value != null)) {
				setText(node.toString());
				// Relation-type nodes get the registry relation icon; the root and object nodes
				// hold TCComponents and use the type icon.
				if (node.getLevel() == TREE_LEVEL_relationType) {
					setIcon(appReg.getImageIcon("TcRelation.ICON"));
				} else {
					setIcon(TCTypeRenderer.getIcon(
							(TCComponent) node.getUserObject(), false));
				}
			}
			return this;
		}
	}

	/**
	 * Depths as returned by DefaultMutableTreeNode.getLevel: the component root is 0, relation
	 * names are 1, related objects are 2.
	 */
	private static final int TREE_LEVEL_root = 0;
	private static final int TREE_LEVEL_relationType = 1;
	private static final int TREE_LEVEL_component = 2;
}
