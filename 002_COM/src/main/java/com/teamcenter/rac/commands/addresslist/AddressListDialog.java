/*
 * A dialog for creating and deleting address lists (ImanAliasList objects in the session) and for
 * adding and removing their user and group members. The left pane is a tree whose root children
 * are the session's alias lists. Selecting one calls buildMemberList, which records
 * selectedAliasList; every later add or remove of a member acts on that list, first on the server
 * and then in the sorted right-hand list model. Members come from the name field or from an
 * OrgSelectionDialog, whose picks arrive in propertyChange and are added inside an operation
 * queued on the session. validateButtons recomputes which controls are enabled after each change,
 * and startOperation disables them all.
 */
package com.teamcenter.rac.commands.addresslist;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.organization.OrgObject;
import com.teamcenter.rac.common.organization.OrgSelectionDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAliasList;
import com.teamcenter.rac.kernel.TCComponentAliasListType;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class enables the creation of Address Lists and administration of their members.
 */
public class AddressListDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, PropertyChangeListener
{
	/**
	 * Session within which the Address List is created
	 */
	protected TCSession session = null;

	/**
	 * Parent frame of the dialog.
	 */
	protected java.awt.Frame parent = null;

	/**
	 * The root node is labelled from the registry. Each child holds one alias list and is made a
	 * leaf, so every selection path has either one element (the root) or two (a list).
	 */
	private TCTree            addressListTree;
	private JList             memberList;
	private TCComponentUserType  userType;
	private TCComponentGroupType groupType;
	private TCComponentAliasListType aliasType;
	/**
	 * The list whose members are shown, or null when none is. buildMemberList compares it by
	 * reference to skip reloading, so code that must force a reload sets it to null first.
	 */
	private TCComponentAliasList selectedAliasList;
	private TitledBorder      memberListTitleBorder;
	private JPanel            memberPanel;
	/**
	 * Both fields are built by createTextField with character limits of 32 and 240, which keep at
	 * most 31 and 239 characters.
	 */
	private JTextField        listNameField, memberName;
	private JButton           addListButton, removeListButton, addMemberButton, removeMemberButton, closeButton;
	private Registry          r;
	private JCheckBox         includeSubgroupCheckBox;
	private JButton           orgButton;
	/**
	 * Set by the remove-list button and cleared by the tree selection listener, the only place
	 * that reads it.
	 */
	private boolean           deletingProcess = false;

	/**
	 * This subclass EventHandler supports the automatic actions initiated by the AddressListDialog.
	 */
	protected class EventHandler extends java.awt.event.MouseAdapter implements javax.swing.event.TreeSelectionListener
	{

		/**
		 * A path with more than one element ends at a list node. For the root, or when the cast or
		 * lookup throws, aliasList stays null and buildMemberList clears the members.
		 */
		public void valueChanged(TreeSelectionEvent event)
		{
			TreePath path = event.getPath();
			TCComponentAliasList aliasList = null;
			if(path.getPathCount() > 1)
			{
				TCTreeNode node = (TCTreeNode) path.getLastPathComponent();
				try
				{
					aliasList = (TCComponentAliasList) node.getContextComponent().getComponent();
				}
				catch(Exception e)
				{}
			}
			buildMemberList(aliasList);
		}
	}

	/**
	 * This constructor accepts the following parameters:
	 * 
	 * @param session
	 *            the current Teamcenter session
	 * @param aFrame
	 *            the current frame
	 */
	public AddressListDialog(TCSession session, java.awt.Frame aFrame)
	{
		super(aFrame, true);
		this.session = session;
		this.parent = aFrame;
		// session must be assigned before this call, because initializeDialog looks up the type
		// components through it.
		initializeDialog();
	}

	/**
	 * This constructor accepts the following parameters:
	 * 
	 * @param aSession
	 *            the current session
	 */
	public AddressListDialog(TCSession aSession)
	{
		// This constructor leaves parent null, so message boxes and the organization dialog are
		// given no parent frame.
		super(true);
		session = aSession;
		initializeDialog();
	}

	/**
	 * Shows the dialog.
	 */
	public void run()
	{
		setVisible(true);
	}

	/**
	 * This method creates the user interface for Address Lists.
	 */
	private void initializeDialog()
	{
		try
		{
			// A failed lookup is only printed and leaves the type fields null. The extent call
			// below then throws, and that failure is shown in a message box.
			userType = (TCComponentUserType) session.getTypeComponent("User");
			groupType = (TCComponentGroupType) session.getTypeComponent("Group");
			aliasType = (TCComponentAliasListType) session.getTypeComponent("ImanAliasList");
		}
		catch(TCException tce)
		{
			tce.printStackTrace();
		}

		setAlwaysOnTop(true);
		r = Registry.getRegistry(this);
		setTitle(r.getString("command.TITLE"));
		JPanel top = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
		getContentPane().add(top);
		SplitPane middle = new SplitPane(0);

		// Build Left Panel:

		// root Tree Node
		TCTreeNode rootNode = new TCTreeNode(r.getString("root"));
		addressListTree = new TCTree(rootNode, session, false, true);
		DefaultTreeModel model = (DefaultTreeModel) addressListTree.getModel();

		// Populate tree with children of rootNode:
		try
		{
			// Each list returned by extent becomes a leaf under the root in the returned order. By
			// contrast, addAliasList inserts new lists at a sorted index.
			TCComponent[] aliasLists = aliasType.extent();
			if(aliasLists != null)
			{
				int N = aliasLists.length;
				for(int i = 0; i < N; i++)
				{
					TCTreeNode node = new TCTreeNode(aliasLists[i]);
					node.setAllowsChildren(false);
					model.insertNodeInto(node, rootNode, rootNode.getChildCount());
				}
			}
		}
		catch(Exception e)
		{
			MessageBox mb = new MessageBox(parent, e);
			mb.setModal(true);
			mb.setVisible(true);
		}

		addressListTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		addressListTree.expand(rootNode.getTreePath());
		JScrollPane scroll1 = new JScrollPane(addressListTree);
		addressListTree.addTreeSelectionListener(new TreeSelectionListener()
		{

			public void valueChanged(TreeSelectionEvent event)
			{
				TreePath path = event.getPath();
				// Only a non-root node with a live selection loads members. Selecting the root
				// clears the selection, which fires this listener again with an empty selection.
				if(path.getPathCount() > 1 && addressListTree.getSelectionCount() > 0)
				{
					TCTreeNode node = (TCTreeNode) path.getLastPathComponent();
					try
					{
						TCComponentAliasList aliasList = (TCComponentAliasList) node.getContextComponent()
								.getComponent();
						// The member panel is revalidated and repainted so that the changed border
						// title is drawn.
						memberListTitleBorder.setTitle(r.getString("memberList") + " " + aliasList);
						memberPanel.validate();
						memberPanel.repaint();
						buildMemberList(aliasList);
						removeListButton.setEnabled(true);
					}
					catch(Exception e)
					{
						// If the node's component is not an alias list, the buttons are recomputed
						// and the member pane keeps its previous contents.
						validateButtons();
						e.printStackTrace();
					}
				}
				else
				{
					addressListTree.clearSelection();
				}

				if(deletingProcess)
				{
					deletingProcess = false;
				}

				// An empty selection resets the member pane. Nulling selectedAliasList makes the
				// next selection reload its members even if the same list is picked again.
				if(addressListTree.isSelectionEmpty())
				{
					removeListButton.setEnabled(false);
					removeMemberButton.setEnabled(false);

					((DefaultListModel) memberList.getModel()).removeAllElements();
					selectedAliasList = null;
					memberList.validate();
					memberListTitleBorder.setTitle(r.getString("emptyTitle"));
					memberPanel.validate();
					memberPanel.repaint();
				}

				if(memberList.isSelectionEmpty())
				{
					removeMemberButton.setEnabled(false);
				}
				else
				{
					removeMemberButton.setEnabled(true);
				}

				validateButtons();
			}
		});

		addListButton = new JButton(r.getImageIcon("add.ICON"));
		addListButton.setToolTipText(r.getString("addList.TIP"));
		addListButton.setMargin(new Insets(0, 0, 0, 0));
		addListButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addAliasList();
			}
		});

		// createTextField starts addListButton disabled. The key handler enables it only while the
		// field has text.
		listNameField = createTextField(null, 15, 32, false, addListButton);
		listNameField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Pressing Enter acts as a click. doClick fires no action while the button is
				// disabled, so an empty field adds nothing.
				addListButton.doClick();
			}
		});

		removeListButton = new JButton(r.getImageIcon("remove.ICON"));
		removeListButton.setToolTipText(r.getString("removeList.TIP"));
		removeListButton.setMargin(new Insets(0, 0, 0, 0));
		removeListButton.setEnabled(false);
		removeListButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The flag is raised before removal. The tree selection changes made by
				// removeAliasList reach the listener, which resets it.
				deletingProcess = true;
				removeAliasList();
			}
		});

		JPanel acttomRigthPanel = new JPanel(new HorizontalLayout(10, 2, 2, 2, 2));
		acttomRigthPanel.add("right.bind", addListButton);
		acttomRigthPanel.add("unbound.bind", listNameField);

		JPanel treePanel = new JPanel(new VerticalLayout());
		treePanel.add("bottom.bind", acttomRigthPanel);
		treePanel.add("unbound.bind", scroll1);

		JPanel leftPanel = new JPanel(new HorizontalLayout(2, 2, 10, 2, 2));
		leftPanel.add("right.nobind.right.top", removeListButton);
		leftPanel.add("unbound.bind.left.top", treePanel);

		// Build Right Panel
		memberList = new JList(new DefaultListModel());
		// Several members can be selected at once, and removeMember processes each one.
		memberList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		memberList.setCellRenderer(new MemberListRenderer());
		memberList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				int[] selected = memberList.getSelectedIndices();
				// This keeps the remove-member button tied to the member selection, independent of
				// the tree.
				removeMemberButton.setEnabled(selected != null && selected.length > 0);
			}
		});

		JScrollPane scroll2 = new JScrollPane(memberList);
		memberList.setVisibleRowCount(15);

		addMemberButton = new JButton(r.getImageIcon("add.ICON"));
		addMemberButton.setToolTipText(r.getString("addMember.TIP"));
		addMemberButton.setMargin(new Insets(0, 0, 0, 0));
		addMemberButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addMember();
			}
		});
		// The member name limit is 240, so at most 239 characters stay in the field.
		memberName = createTextField(null, 15, 240, false, addMemberButton);
		memberName.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addMemberButton.doClick();
			}
		});
		removeMemberButton = new JButton(r.getImageIcon("remove.ICON"));
		removeMemberButton.setToolTipText(r.getString("removeMember.TIP"));
		removeMemberButton.setMargin(new Insets(0, 0, 0, 0));
		removeMemberButton.setEnabled(false);
		removeMemberButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeMember();
			}
		});
		includeSubgroupCheckBox = new JCheckBox(r.getString("includeSubGroup"));
		// The checkbox and the organization button stay disabled until validateButtons sees a
		// selected list.
		includeSubgroupCheckBox.setEnabled(false);
		orgButton = new JButton(r.getImageIcon("organization.ICON"));
		orgButton.setToolTipText(r.getString("organization.TIP"));
		orgButton.setMargin(new Insets(0, 0, 0, 0));
		orgButton.setEnabled(false);
		orgButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				OrgSelectionDialog dialog = new OrgSelectionDialog(parent, session);
				// Registering this dialog as a listener routes the organization tree picks to
				// propertyChange.
				dialog.addPropertyChangeListener(AddressListDialog.this);
				dialog.setShowDetailInfoFlag(false);
				dialog.setHeaderInfo(r.getImageIcon("organization.ICON"), r.getString("selectGroupOrUser"));
				dialog.setSelectionCriteria(true, false, true);
				dialog.setAlwaysOnTop(true);
				dialog.setVisible(true);
			}
		});
		JPanel acttomPanel = new JPanel(new HorizontalLayout(10, 2, 2, 2, 2));
		acttomPanel.add("right.bind", orgButton);
		acttomPanel.add("right.bind", addMemberButton);
		acttomPanel.add("unbound.bind", memberName);
		JPanel subgroupPanel = new JPanel(new HorizontalLayout(10, 2, 2, 0, 0));
		subgroupPanel.add("right.bind", includeSubgroupCheckBox);
		JPanel rigthPanel = new JPanel(new VerticalLayout());
		rigthPanel.add("bottom.bind", subgroupPanel);
		rigthPanel.add("bottom.bind", acttomPanel);
		rigthPanel.add("unbound.bind", scroll2);

		memberPanel = new JPanel(new HorizontalLayout(2, 2, 10, 2, 2));
		memberListTitleBorder = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("emptyTitle"));
		memberPanel.setBorder(memberListTitleBorder);
		memberPanel.add("right.nobind.right.top", removeMemberButton);
		memberPanel.add("unbound.bind.left.top", rigthPanel);

		middle.setLeftComponent(leftPanel);
		middle.setRightComponent(memberPanel);
		middle.setDividerSize(2);

		middle.setDividerLocation(0.5);
		JPanel bottom = new JPanel(new ButtonLayout());
		closeButton = new JButton(r.getString("closeButton"));
		closeButton.addActionListener(new IC_DisposeActionListener());
		bottom.add(closeButton);

		top.add("top.nobind.left", new JLabel(r.getImageIcon("addressList.ICON"), SwingConstants.CENTER));
		top.add("top.bind", new Separator());
		top.add("unbound.bind.left", middle);
		top.add("bottom.bind", bottom);
		top.add("bottom.bind", new Separator());
		pack();
		centerToScreen(1.4, 1.0, 0.5, 0.4);
	}

	/**
	 * Gets a specified member from the member list.
	 * 
	 * @param member
	 *            member to look up
	 * 
	 * @return the matching member in the list, or null
	 */
	private AddressMember getMemberFromList(AddressMember member)
	{
		// This is a linear scan using equalTo that returns the first entry matching the member, or
		// null. The add methods use it to avoid duplicates and to select the instance already in
		// the list.
		AddressMember memberInList = null;

		DefaultListModel model = (DefaultListModel) memberList.getModel();
		int N = model.size();
		for(int i = 0; i < N; i++)
		{
			AddressMember memberObj = (AddressMember) model.elementAt(i);
			if(memberObj.equalTo(member))
			{
				memberInList = memberObj;
				break;
			}
		}
		return memberInList;
	}

	/**
	 * Removes members from the member list.
	 */
	private void removeMember()
	{
		if(memberList.isSelectionEmpty())
		{
			return;
		}

		// Confirmation Dialog
		int[] selectedIndices = memberList.getSelectedIndices();
		DefaultListModel model = (DefaultListModel) memberList.getModel();
		AddressMember memberObj = null;

		// Remove each element from last to first
		for(int i = selectedIndices.length - 1; i >= 0; i--)
		{
			memberObj = (AddressMember) model.elementAt(selectedIndices[i]);
			Object[] args =
			{ memberObj.toString() };
			int status = JOptionPane.showConfirmDialog(this, MessageFormat.format(r.getString("removeMember.MESSAGE"), args),
					r.getString("removeMember.TITLE"), JOptionPane.YES_NO_OPTION);
			// Answering No stops the loop. Members already removed in earlier passes stay removed.
			if(status != JOptionPane.YES_OPTION)
			{
				break;
			}
			String name = memberObj.getName();
			try
			{
				// The server removal comes first, and the model entry is dropped only if it
				// succeeds. A failure shows the error and stops the loop.
				selectedAliasList.removeMembers(new String[]
				{ name });
			}
			catch(Exception e)
			{
				MessageBox mb = new MessageBox(parent, e);
				mb.setModal(true);
				mb.setVisible(true);
				break;
			}
			model.removeElementAt(selectedIndices[i]);
			validateButtons();
		}
	}

	/**
	 * Returns false only when no user has this name or the user has no group memberships. Any
	 * other outcome counts as active.
	 */
	private boolean isActiveUser(String userName)
	{

		try
		{
			TCComponentUser user = userType.find(userName);
			if(user == null)
			{
				return false;
			}

			TCComponentGroupMember[] groupMembers = user.getGroupMembers();
			if(groupMembers == null || groupMembers.length == 0)
			{
				return false;
			}
		}
		catch(Exception e)
		{
			// a failed lookup counts as an active user
		}

		return true;
	}

	/**
	 * Adds a new member from the Name field into the member list.
	 */
	private void addMember()
	{
		String name = memberName.getText();

		if(!isValidString(name))
		{
			return;
		}

		// member type 0 is a user, 1 is a group
		int type = AddressMember.getMemberType(session, name);
		// A user name that fails the check is ignored with no message, and the text stays in the
		// field.
		if(type == 0 && !isActiveUser(name))
		{
			return;
		}

		AddressMember member = new AddressMember(name, type);
		// When an equal member is already listed, that listed instance is kept, so the server is
		// not called again and setSelectedValue finds it.
		member = getMemberFromList(member);
		if(member == null)
		{
			member = new AddressMember(name, type);
			try
			{
				// The server add comes first; the properties are loaded and the member is inserted
				// only after it succeeds. A failure posts the error and leaves the field text
				// unchanged.
				selectedAliasList.addMembers(new String[]
				{ name });
				member.loadProperties(session);
				addMemberToList(member);
			}
			catch(Exception e)
			{
				MessageBox.post(parent, e);
				return;
			}
		}

		// Add the subgroups of a group member
		if(member.getType() == 1 && includeSubgroupCheckBox.isSelected())
		{
			try
			{
				// Each group returned by getGroups is added by full name through the two-argument
				// overload, which does not recurse into deeper groups.
				TCComponentGroup group = groupType.find(name);
				TCComponentGroup[] subgroups = group.getGroups();
				if(subgroups != null && subgroups.length > 0)
				{
					for(int j = 0; j < subgroups.length; j++)
					{
						addMember(subgroups[j].getFullName(), 1);
					}
				}
			}
			catch(Exception e)
			{
				MessageBox.post(parent, e);
			}
		}

		memberList.setSelectedValue(member, true);
		memberName.setText("");
		validateButtons();
	}

	/**
	 * Adds a member with the given name and type into the member list.
	 */
	private void addMember(String name, int type)
	{
		// Used for subgroups and organization picks. It takes the type from the caller and skips
		// the empty-name and active-user checks that the name-field path applies.
		AddressMember member = new AddressMember(name, type);
		member = getMemberFromList(member);
		if(member == null)
		{
			member = new AddressMember(name, type);
			member.loadProperties(session);
			addMemberToList(member);
			try
			{
				selectedAliasList.addMembers(new String[]
				{ name });
			}
			catch(Exception e)
			{
				MessageBox.post(parent, e);
				return;
			}
		}
		memberList.setSelectedValue(member, true);
		memberName.setText("");
		validateButtons();
	}

	/**
	 * Retrieves the tree path from the Address List tree using the name parameter
	 * 
	 * @param name
	 *            of the list.
	 * 
	 */
	private TreePath getAliasListPath(String name)
	{
		// Compares each list's toString with the name exactly, so case and surrounding spaces
		// matter. For example, "  Team" does not match a list shown as "Team". Returns the first
		// match, or null.
		TreePath path = null;
		DefaultTreeModel model = (DefaultTreeModel) addressListTree.getModel();
		TCTreeNode node = null;
		TCTreeNode rootNode = (TCTreeNode) model.getRoot();

		int N = rootNode.getChildCount();
		for(int i = 0; i < N; i++)
		{
			node = (TCTreeNode) rootNode.getChildAt(i);
			TCComponentAliasList alias = (TCComponentAliasList) node.getContextComponent().getComponent();
			if((alias.toString()).equals(name))
			{
				path = node.getTreePath();
				break;
			}
		}
		return path;
	}

	/**
	 * Removes Address List from the Address List Tree.
	 */
	private void removeAliasList()
	{
		TreePath path = addressListTree.getSelectionPath();

		// With no selection or only the root selected, there is no list to delete.
		if(path == null || path.getPathCount() == 1)
		{
			return;
		}

		int selectedRow[] = addressListTree.getSelectionRows();

		if(selectedRow == null || selectedRow.length <= 0)
		{
			return;
		}

		// The row is remembered so that a neighbouring list can be selected after the node is
		// removed.
		int oldRow = selectedRow[0];
		DefaultTreeModel deformedodel = (DefaultTreeModel) addressListTree.getModel();
		TCTreeNode node = (TCTreeNode) path.getLastPathComponent();

		Object[] args =
		{ node.toRealName() };
		int status = JOptionPane.showConfirmDialog(this,
				MessageFormat.format(r.getString("deleteAddressList.MESSAGE"), args), r.getString("deleteAddressList.TITLE"),
				JOptionPane.YES_NO_OPTION);
		if(status != JOptionPane.YES_OPTION)
		{
			return;
		}

		TCComponentAliasList aliasList = (TCComponentAliasList) node.getContextComponent().getComponent();
		if(aliasList != null)
		{
			try
			{
				// The server object is deleted before the tree node is removed. On failure the
				// node stays and the method returns.
				aliasList.delete();
			}
			catch(Exception ex)
			{
				MessageBox mb = new MessageBox(AddressListDialog.this, ex);
				mb.setModal(true);
				mb.setVisible(true);
				return;
			}
		}
		deformedodel.removeNodeFromParent(node);
		// The old row is clamped to the last row. For example, if the tree has 3 rows after
		// removal and row 3 was deleted, row 2 is selected. A clamped row of 0 or less clears the
		// selection instead.
		int lastRowForTree = addressListTree.getRowCount();
		if(oldRow >= lastRowForTree)
		{
			oldRow = lastRowForTree - 1;
		}
		if(oldRow > 0)
		{
			// Nulling the list first makes the selection listener load members for whichever list
			// ends up selected.
			selectedAliasList = null;
			addressListTree.setSelectionRow(oldRow);
		}
		else
		{
			selectedAliasList = null;
			addressListTree.clearSelection();
			// The member entries themselves are cleared by the tree listener's empty-selection
			// branch, which clearSelection triggers.
			memberList.removeAll();
		}
		validateButtons();
	}

	/**
	 * Add a new alias list into the current session.
	 */
	private void addAliasList()
	{
		String aliasListName = listNameField.getText();
		// Ignore add when name field empty or invalid
		if(!isValidString(aliasListName))
		{
			return;
		}

		// Select the existing list if the name is a duplicate
		TreePath path = getAliasListPath(aliasListName);
		if(path != null)
		{
			addressListTree.setSelectionPath(path);
		}
		else
		{
			// Create new aliaslist
			try
			{
				// The untrimmed field text is used as the name. isValidString trims only for its
				// check.
				TCComponentAliasList aliasList = aliasType.create(aliasListName, null);
				DefaultTreeModel model = (DefaultTreeModel) addressListTree.getModel();
				TCTreeNode rootNode = (TCTreeNode) model.getRoot();
				TCTreeNode newNode = new TCTreeNode(aliasList);
				newNode.setAllowsChildren(false);
				// The new node goes in at its sorted position, and selecting it makes the listener
				// show its empty member list.
				model.insertNodeInto(newNode, rootNode, rootNode.getNodeSortedIndex(newNode, true));
				addressListTree.setSelectionPath(newNode.getTreePath());
			}
			catch(Exception e)
			{
				MessageBox mb = new MessageBox(parent, e);
				mb.setModal(true);
				mb.setVisible(true);
			}
		}
		// The field is cleared whether the list was selected, created or failed to be created.
		listNameField.setText("");
		validateButtons();
	}

	/**
	 * Handles property change events for the OrgSelectionDialog, invoked when an item in an organization tree selected
	 * for a PropertyChange event.
	 * 
	 * @param event
	 *            the OrgObject array of selected items.
	 */
	public void propertyChange(final PropertyChangeEvent event)
	{
		String name = event.getPropertyName();
		// Other property changes from the organization dialog are ignored.
		if(!name.equals("OrgTree Selection Changed"))
		{
			return;
		}
		final OrgObject[] objects = (OrgObject[]) event.getNewValue();
		if(objects == null || objects.length == 0)
		{
			// An empty pick posts an error and queues no work.
			MessageBox.post(parent, r.getString("selectionError.MSG"), r.getString("selectionError.TITLE"), 2);
			return;
		}
		// Members are added inside an operation queued on the session rather than directly in this
		// handler.
		AbstractAIFOperation op = new AbstractAIFOperation(r.getString("addingMembers.MESSAGE"))
		{
			@Override
			public void executeOperation()
			{
				boolean invalidSelections = false;

				try
				{
					for(int i = 0; i < objects.length; i++)
					{
						TCComponent component = objects[i].getComponent();
						// A group member is added as a user (type 0) by its user_id. A group is
						// added by name as type 1, with its subgroups if the checkbox is set. Any
						// other component only raises the invalid-selection flag.
						if(component instanceof TCComponentGroupMember)
						{
							TCComponentGroupMember member = (TCComponentGroupMember) component;
							TCComponent comp = member.getUser();
							String userName = comp.getProperty("user_id");
							addMember(userName, 0);
						}
						else if(component instanceof TCComponentGroup)
						{
							TCComponentGroup group = (TCComponentGroup) component;
							String groupName = group.getProperty("name");
							addMember(groupName, 1);
							if(includeSubgroupCheckBox.isSelected())
							{
								TCComponentGroup[] subGroups = group.getGroups();
								if(subGroups != null && subGroups.length > 0)
								{
									for(int j = 0; j < subGroups.length; j++)
									{
										String subGroupName = subGroups[j].getFullName();
										addMember(subGroupName, 1);
									}
								}
							}
						}
						else
						{
							invalidSelections = true;
						}
					}
				}
				catch(com.teamcenter.rac.kernel.TCException e)
				{
					// A TCException ends the loop, and the objects after the failing one are not
					// processed. Members added earlier stay.
					MessageBox.post(parent, e);
				}

				if(invalidSelections)
				{
					MessageBox.post(parent, r.getString("selectionError.MESSAGE"), r.getString("selectionError.TITLE"),
							4);
				}
			}
		};

		session.queueOperation(op);
	}

	/**
	 * Starts an operation.
	 * 
	 * @param name
	 *            a String containing the operation name.
	 */
	public void startOperation(String name)
	{
		addressListTree.setEnabled(false);
		addListButton.setEnabled(false);
		removeListButton.setEnabled(false);
		memberList.setEnabled(false);
		addMemberButton.setEnabled(false);
		removeMemberButton.setEnabled(false);
		includeSubgroupCheckBox.setEnabled(false);
		orgButton.setEnabled(false);
		closeButton.setEnabled(false);
		validate();
	}

	/**
	 * Ends an operation in the interface.
	 */
	public void endOperation()
	{
		validateButtons();
	}

	/**
	 * Creates a display panel text field.
	 * 
	 * @param initialText
	 *            the initial text of the text field, if any
	 * @param columnCount
	 *            the number of columns for the text field. If less than 1, the default is 10
	 * @param limit
	 *            sets the character limit for the text field, if greater than 0
	 * @param isRequired
	 *            indicates whether a value is required
	 * @param jbutton
	 *            an associated button
	 * 
	 * @return the text field component.
	 */
	public JTextField createTextField(String initialText, int columnCount, final int limit, boolean isRequired, final JButton jbutton)
	{
		// A column count of 0 or less falls back to 10. The associated button is disabled until
		// the key handler sees text.
		int nColumns = columnCount > 0 ? columnCount : 10;
		jbutton.setEnabled(false);
		JTextField jtextfield;
		if(initialText == null)
		{
			initialText = "";
		}

		if(isRequired)
		{
			jtextfield = new JTextField(initialText, nColumns)
			{
				public void paint(Graphics graphics)
				{
					super.paint(graphics);
					Painter.paintIsRequired(this, graphics);
				}
			};
		}
		else
		{
			jtextfield = new JTextField(initialText, nColumns);
		}

		if(limit > 0)
		{
			jtextfield.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent keyevent)
				{
					JTextField jtextfield1 = (JTextField) keyevent.getSource();
					String text = jtextfield1.getText();
					// When the text reaches the limit, it is cut to limit minus one characters and
					// a beep sounds. With a limit of 32, typing the 32nd character leaves 31.
					if(text.length() >= limit)
					{
						jtextfield1.setText(text.substring(0, limit - 1));
						Toolkit.getDefaultToolkit().beep();
					}
					text = jtextfield1.getText();
					if(text != null && text.length() > 0)
					{
						jbutton.setEnabled(true);
					}
					else
					{
						jbutton.setEnabled(false);
					}
					TreePath treepath = addressListTree.getSelectionPath();
					if(treepath != null)
					{
						Object pathComponent = treepath.getLastPathComponent();
						TreePath treepath1 = new TreePath(pathComponent);
						// A selection path equals a one-element path built from its last component
						// only when the root alone is selected. Typing then clears that selection.
						if(treepath.equals(treepath1))
						{
							addressListTree.clearSelection();
						}
					}
					validateButtons();
				}
			});
		}
		return jtextfield;
	}

	/**
	 * Adds a new member to the member list.
	 * 
	 * @param member
	 *            an AddressMember object
	 */
	private void addMemberToList(AddressMember member)
	{
		// This is an insertion sort: users (type 0) come before groups (type 1), and within a type
		// names follow String.compareTo. For the list [user bob, group eng], adding user amy stops
		// at i=0 and goes first. Adding group dev passes bob, stops at eng and goes at index 1.
		// With no stop, i equals N and the member is appended.
		DefaultListModel model = (DefaultListModel) memberList.getModel();
		int N = model.getSize();
		AddressMember otherMember = null;
		int type1 = member.getType();
		String name1 = member.getName();
		int type2 = 0;
		String name2 = null;
		int i = 0;
		for(; i < N; i++)
		{
			otherMember = (AddressMember) model.getElementAt(i);
			type2 = otherMember.getType();
			name2 = otherMember.getName();
			if(type1 < type2)
			{
				break;
			}
			else if(type1 == type2)
			{
				// if types are equal sorted names
				if(name1.compareTo(name2) <= 0)
				{
					break;
				}
			}
		}
		model.insertElementAt(member, i);
	}

	/**
	 * Builds the member list.
	 * 
	 * @param aliasList
	 *            the current Address List
	 * 
	 * 
	 */
	private void buildMemberList(TCComponentAliasList aliasList)
	{
		// A reference match means this list is already shown, so nothing is reloaded.
		if(aliasList == selectedAliasList)
		{
			return;
		}

		selectedAliasList = aliasList;

		((DefaultListModel) memberList.getModel()).removeAllElements();
		if(selectedAliasList == null)
		{
			return;
		}

		try
		{
			// The list is refreshed before its members are read, so that the server's current
			// members are shown.
			selectedAliasList.refresh();
			AddressMember[] memberObjects = AddressMember.getAddressMembersForList(session, aliasList);
			if(memberObjects == null)
			{
				return;
			}

			int N = memberObjects.length;
			if(N > 0)
			{
				for(int i = 0; i < N; i++)
				{
					addMemberToList(memberObjects[i]);
				}
				memberList.validate();
			}
		}

		catch(Exception e)
		{
			// A failure re-enables the controls through endOperation and leaves the member list
			// cleared or partly filled.
			endOperation();
			e.printStackTrace();
		}
	}

	/**
	 * True only when the text has a character other than leading or trailing whitespace. A field
	 * holding only spaces counts as empty.
	 */
	protected boolean isValidString(String text)
	{
		boolean hasText = false;
		text = text.trim();
		if(text != null && text.length() > 0)
			hasText = true;
		return hasText;
	}

	/**
	 * Recomputes control states from the field contents and the two selections, and re-enables the
	 * tree and member list that startOperation disabled.
	 */
	private void validateButtons()
	{
		addressListTree.setEnabled(true);
		memberList.setEnabled(true);

		if(isValidString(listNameField.getText()))
		{
			addListButton.setEnabled(true);
		}
		else
		{
			addListButton.setEnabled(false);
		}

		// Adding a member needs both a typed name and a selected tree node.
		if(isValidString(memberName.getText()) && addressListTree.getSelectionCount() > 0)
		{
			addMemberButton.setEnabled(true);
		}
		else
		{
			addMemberButton.setEnabled(false);
		}

		if(addressListTree.getSelectionCount() > 0)
		{
			includeSubgroupCheckBox.setEnabled(true);
			orgButton.setEnabled(true);
		}
		else
		{
			includeSubgroupCheckBox.setEnabled(false);
			orgButton.setEnabled(false);
		}

		// Values for remove button
		boolean deleteVal = false;
		// A selection of only the root leaves the remove-list button disabled.
		if(addressListTree.getSelectionCount() > 0 && addressListTree.getSelectionPath().getPathCount() > 1)
		{
			deleteVal = true;
		}
		removeListButton.setEnabled(deleteVal);

		if(memberList.getSelectedIndex() >= 0)
		{
			removeMemberButton.setEnabled(true);
		}
		else
		{
			removeMemberButton.setEnabled(false);
		}
		validate();
	} // validateButtons
}
