/*
 * Modal dialog for attaching properties to a list of values. The left tree lists types and their
 * properties, and the right tree lists the attachments the list of values already has. Selection
 * changes in either tree call validateButtons, which enables the add, remove and
 * dependent-attachment buttons. Adding builds an LOVAttachmentNode from the selected property and
 * its parent, and appends it under the hidden root of the right tree. On OK, the attachment link
 * text built from the top-level nodes is written onto the button passed in by the caller.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFTree;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TcTypesUITree;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PopupTriggerAdapter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iPopupMenu;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

@Deprecated
public class LOVPropertyAttachmentDialog extends AbstractAIFDialog {

	private TCSession session;
	
	/**
	 * Property type handed to the type tree; it is also passed unchanged to the
	 * dependent-attachment dialog.
	 */
	protected short type = 0;

	protected TCComponentListOfValues  lovComp = null;

	private TcTypesUITree typeTree;
	private Registry r;
	private TCTree attachmentList;
	private JButton addButton;
	private JButton removeButton;
	private JButton attachDependentButton;
	
	/**
	 * Button whose text shows the attachment summary after OK; it must be non-null for
	 * okApplyAction to succeed.
	 */
	private JButton hyperLink;
	/**
	 * When true, every editing button stays disabled and okApplyAction does nothing.
	 */
	protected boolean readOnly = false;
	
	/**
	 * Attachment Dialog
	 * 
	 * @param frame
	 * @param session
	 * @param type
	 * @param comp
	 * @param hyper
	 */
	public LOVPropertyAttachmentDialog(Frame frame,
			TCSession session, short type, TCComponentListOfValues comp, JButton hyper) {
		super(frame, true);
		this.session = session;

		this.lovComp = comp;
		// A null session is taken from the list of values so that both trees below have one.
		if (this.session == null && comp != null) {
			this.session = comp.getSession();
		}
		this.type = type;
		this.hyperLink = hyper;
		if (comp != null) {
			try {
				if (comp.isHierarchicalLOV()) {
					// Only the local parameter becomes -1 for a hierarchical list, so the type
					// tree is built with -1 while the type field keeps the caller's value. If the
					// check throws, the type is left as given.
					type = -1;
				}
			} catch (Exception e) {
			}
		}
		
		r = Registry.getRegistry(this);

		typeTree = new TcTypesUITree(this.session, type);
		typeTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		typeTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener(){
				@Override
                public void valueChanged(TreeSelectionEvent event) {
				validateButtons();
			}});
		
		
		AIFTree.FindInDisplayPanel findPanel = typeTree.getFindInDisplayPanel(false, false);

		final JPanel mainPanel = (JPanel) getContentPane();
		mainPanel.setLayout(new VerticalLayout(0, 2, 2, 2, 2));
		mainPanel.add("top.nobind.left.top", findPanel);
		
		
		SplitPane pane = new SplitPane(JSplitPane.VERTICAL_SPLIT);
		pane.setLeftComponent(new JScrollPane(typeTree));
		
		JPanel rightPanel = new JPanel(new BorderLayout());

		// The root's children are the current attachments of lovComp. Deeper levels reuse each
		// node's own children, and a null lovComp yields no children at all.
		attachmentList = new TCTree("Attachment List", this.session) {

			@Override
            protected Object[] getChildren(AIFTreeNode node) {
				Object children[] = null;
				if (node != null && lovComp != null) {
					if (node.getLevel() == 0) {
						children = LOVPropertyPanel.getAttachmentNodes(lovComp);
					} else  {
						children = node.getChildNodes();
					}
				}
				return children;
			}

			@Override
            public AIFTreeNode createNode(Object obj, Object property) {
				// Attachment nodes are already tree nodes, so they are returned as they are
				// instead of being wrapped again.
				if (obj instanceof AIFTreeNode) {
					return (AIFTreeNode) obj;
				}
				return super.createNode(obj, property);
			}

		};

		attachmentList.addMouseListener(new PopupTriggerAdapter() {
			@Override
			protected void processPopupEvent(MouseEvent event) {
				AIFTreeNode node = attachmentList.getSelectedNode();
				// The parent-level menu is offered only for a selected top-level attachment with
				// no children; it is skipped when the level count cannot be read.
				if (node != null && node.getChildCount() == 0 && node.getLevel() == 1) {
					iPopupMenu menu = getIncludeParentPopupMenu();
					if (menu != null) {
						menu.show(attachmentList, event.getX(), event.getY());
					}
				}
			}
		});
		
		
		attachmentList.setRootVisible(false);

		JPanel controlPanel = new JPanel(new VerticalLayout(1, 1, 1, 1, 1));
		

		addButton = UIUtilities.createButton("",
				r.getImageIcon("addButton.ICON"), r.getString("addButton.TIP"),
				false);

		removeButton = UIUtilities.createButton("",
				r.getImageIcon("removeButton.ICON"),
				r.getString("removeButton.TIP"), false);


		attachDependentButton = UIUtilities
				.createButton("",
						r.getImageIcon("attachDependency.ICON"),
						r.getString("attachDependencyButton.TIP"), false);

		attachDependentButton.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent event) {
				// This cast relies on validateButtons enabling the button only for a level-1 node,
				// which is always an attachment.
				final LOVAttachmentNode selection = (LOVAttachmentNode) attachmentList.getSelectedNode();
				SwingUtilities.invokeLater(new LOVDependentPropertyAttachmentDialog(
						LOVPropertyAttachmentDialog.this, LOVPropertyAttachmentDialog.this.session, selection,
						LOVPropertyAttachmentDialog.this.type) {
					@Override
					public void run() {
						// After the dependent dialog's own run finishes, a second invokeLater
						// re-parents the selection under the root and expands it, so the tree
						// shows any dependents added meanwhile.
						super.run();
						SwingUtilities.invokeLater(new Runnable() {										
							@Override
                            public void run() {
								selection.setParent(attachmentList.getRootNode());
								attachmentList.expandBelow(new TreePath[]{selection.getTreePath()});
							}
						});								
					}									
				});
			}
		});

		attachmentList.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
				@Override
                public void valueChanged(TreeSelectionEvent arg0) {
					validateButtons();
				}
			});


		controlPanel.add("top", addButton);
		controlPanel.add("top", removeButton);

		JPanel rightControlPanel = new JPanel(new VerticalLayout());
		rightControlPanel.add("top.nobind", attachDependentButton);

		rightPanel.add("West", controlPanel);
		rightPanel.add("Center", new JScrollPane(attachmentList));
		rightPanel.add("East", rightControlPanel);
		pane.setRightComponent(rightPanel);
		pane.setDividerLocation(0.5D);
		mainPanel.add("unbound", pane);
		mainPanel.add("bottom.bind", new Separator());
		mainPanel.add("bottom", getButtonPanel(false));
		setTitle(r.getString("LOVPropertyAttachment.TITLE"));

		typeTree.addMouseListener(new MouseAdapter(){
			@Override
            public void mouseClicked(MouseEvent e){
				if(e.getClickCount()==2) {
					TreePath treePath = typeTree.getSelectionPath();
					// Only a node whose path has exactly three elements (root, a type, and one of
					// its children) is added on double-click; other nodes are ignored.
					if (treePath == null || treePath.getPathCount() != 3) {
						return;
					}
					addButton.doClick();
				}
			}
		});

		addButton.addActionListener(new ActionListener(){

				@Override
                public void actionPerformed(ActionEvent e){

					TCTreeNode	node = (TCTreeNode) typeTree.getSelectedNode();
					// This is the same test as validateButtons except for the duplicate check,
					// which is already covered because the button is disabled for duplicates.
					boolean enable = (!readOnly && node != null && 
							(node.getPropertyDescriptor() != null 
							|| node.getAttribute() != null));
					if (enable) {
						Object value = node.getUserObject();
						// The selected node's parent supplies the owning object of the new
						// attachment.
						AIFTreeNode pnode = (AIFTreeNode) node.getParent();
						Object parent = pnode.getUserObject();

						LOVAttachmentNode aNode = new LOVAttachmentNode(lovComp, value, null, parent);
						
						
						DefaultTreeModel model = (DefaultTreeModel) attachmentList.getModel();
						
						AIFTreeNode root = attachmentList.getRootNode();
						// Inserting through the model, at index childCount (the end), notifies the
						// tree so the new row appears without a refresh.
						model.insertNodeInto(aNode, root, root.getChildCount());
						
					}
				}
			});

		removeButton.addActionListener(new ActionListener(){
				@Override
                public void actionPerformed(ActionEvent e){
					Utilities.deletePaths(attachmentList, null, null, true);
				}
			});
		
		// This runs last in the constructor, because it needs both trees and the buttons to exist.
		setLOVComponent(comp);
		mainPanel.setPreferredSize(UIUtilities.getSizeRelatedToScreen(.45, .45));
		validateButtons();
	}

	
	public void setLOVComponent(TCComponentListOfValues comp) {
		// The property type is re-derived for each component, so switching between hierarchical
		// and flat lists updates the type tree.
		short ctype = type;
		if (comp != null) {
			try {
				if (comp.isHierarchicalLOV()) {
					ctype = -1;
				}
			} catch (Exception e) {
			}
		}
		typeTree.setPropertyType(ctype);
		this.lovComp = comp;
		
		final LOVAttachmentNode[] attachments = LOVPropertyPanel.getAttachmentNodes(this.lovComp);
		
		// refresh rebuilds the right tree through getChildren, which reads the attachments of the
		// new lovComp.
		attachmentList.refresh();
		if (attachments != null) {
			SwingUtilities.invokeLater(new Runnable(){
				@Override
                public void run() {
					// Deferred to a later event-queue turn. The type tree is then made to select
					// the node whose path matches the last attachment: its user object as a
					// string, followed by its value property.
					LOVAttachmentNode node = attachments[attachments.length - 1];
					Object path[] = new Object[]{node.getUserObject().toString() ,node.getValueProperty()};
					typeTree.setSelectedNode(typeTree.findNodesByPathObjects(path));
				}
			});
		}
	}

	/**
	 * Enable/Disable Buttons
	 */
	public void validateButtons() {
		TCTreeNode node = (TCTreeNode) typeTree.getSelectedNode();
		// For add, a property must be selected: a node with a property descriptor or an attribute,
		// and readOnly must be off.
		boolean enable = (!readOnly && node != null && 
				(node.getPropertyDescriptor() != null 
						|| node.getAttribute() != null));
		
		if (enable) {
			Object value = node.getUserObject();
			AIFTreeNode pnode = (AIFTreeNode) node.getParent();
			Object parent = pnode.getUserObject();
			
			LOVAttachmentNode aNode = new LOVAttachmentNode(lovComp, value, null, parent);
			// Add is also refused when an equivalent attachment, for the same list, property and
			// parent, is already in the list.
			enable = !Utilities.contains(aNode, attachmentList.getRootNode().getChildNodes());
		}
		addButton.setEnabled(enable);	

		
		TCTreeNode node2 = (TCTreeNode) attachmentList.getSelectedNode();
		// Remove and attach-dependent act on one top-level attachment, so nested dependent nodes
		// do not enable them.
		enable =  !readOnly && node2 != null && node2.getLevel() == 1;			
		removeButton.setEnabled(enable);
		attachDependentButton.setEnabled(enable);
	}
	
	@Override
    protected void okApplyAction() {
		if (readOnly || lovComp == null) {
			return;
		}
		LOVAttachmentNode[] nodes = (LOVAttachmentNode[]) attachmentList.getRootNode().getChildNodes();
	
		String[] atts2 = null;
		String[] atts3 = null;
		int[] atts4 = null;
		boolean[] atts5 = null;
		int[] atts6 = null;
		for (int i = 0; nodes != null && i < nodes.length; i++) {
			Object attachments[] = nodes[i].getAttachments();
			if (attachments != null) {
				String[] natts2 = (String[]) attachments[0];
				String[] natts3 = (String[]) attachments[1];
				int[] natts4 = (int[]) attachments[2];
				boolean[] natts5 = (boolean[]) attachments[3];
				int[] natts6 = (int[]) attachments[4];
				if (atts2 == null) {
					atts2 = (String[]) attachments[0];
					atts3 = (String[]) attachments[1];
					atts4 = (int[]) attachments[2];
					atts5 = (boolean[]) attachments[3];
					atts6 = (int[]) attachments[4];
				}
				else {
					String[] t2 = new String[atts2.length+((String[]) attachments[0]).length];
					String[] t3 = new String[atts2.length+((String[]) attachments[0]).length];
					int[] t4 = new int[atts2.length+((String[]) attachments[0]).length];
					boolean[] t5 = new boolean[atts2.length+((String[]) attachments[0]).length];
					int[] t6 = new int[atts2.length+((String[]) attachments[0]).length];
					System.arraycopy(atts2, 0, t2, 0, atts2.length);
					System.arraycopy(natts2, 0, t2, atts2.length, natts2.length);
					System.arraycopy(atts3, 0, t3, 0, atts2.length);
					System.arraycopy(natts3, 0, t3, atts2.length, natts2.length);
					System.arraycopy(atts5, 0, t5, 0, atts2.length);
					System.arraycopy(natts5, 0, t5, atts2.length, natts2.length);
					System.arraycopy(atts4, 0, t4, 0, atts2.length);
					System.arraycopy(natts4, 0, t4, atts2.length, natts2.length);
					System.arraycopy(atts6, 0, t6, 0, atts2.length);
					System.arraycopy(natts6, 0, t6, atts2.length, natts2.length);
					atts2 = t2;
					atts3 = t3;
					atts4 = t4;
					atts5 = t5;
					atts6 = t6;
				}
			}			
		}
		try {
			// The summary covers every top-level attachment node. A null or blank result shows the
			// registry's "noAttachment" text, and any exception is posted in a message box over
			// the parent frame.
			String text = LOVAttachmentNode.getAttachmentLinkString(nodes);
			if (text == null || text.trim().length() < 1) {
				text = r.getString("noAttachment");
			}
			hyperLink.setText(text);
		} catch (Exception e){
			MessageBox.post(UIUtilities.getParentFrame(this), e);
		}
	}


	protected iPopupMenu getIncludeParentPopupMenu() {
		final iPopupMenu menu = new iPopupMenu();
		menu.addPopupHeader(r.getString("selectIncludeParentLevel"));
		int num;
		try {
			// If the level count cannot be read, there is no menu, and the popup handler then
			// shows nothing.
			num = lovComp.getNumOfLevels();
		} catch (Exception e) {
			return null;
		}
		// One item is added per level from 1 to the level count. For example, 3 levels give the
		// items "1 level", "2 level" and "3 level", and 0 levels leave only the header.
		for (int i = 1; i <= num; i++) {
			// The loop counter is copied into a final local so that each listener keeps its own
			// level. The level is applied to whichever attachment is selected when the item is
			// clicked.
			final int level = i;
			JMenuItem item = new JMenuItem(i + " " + r.getString("level"));
			item.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					(
					(LOVAttachmentNode) attachmentList.getSelectedNode()).setParentLevel(level);
				}});
			menu.add(item);
		}
		return menu;		
	}
	
}
