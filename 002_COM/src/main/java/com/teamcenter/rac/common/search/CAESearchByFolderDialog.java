/*
 * Shows a modal dialog in which the user picks one folder from a tree loaded from their home
 * folder downward, leaving out the mailbox folder and anything that is not a folder. The
 * constructor fills the tree with populateUnderlyingFolders, finds the node for the given UID with
 * selectTreeItem, and preselects that node, or the home folder when none matches. OK stores the
 * selected folder through setFolderComponent and closes; Cancel only closes, so getFolderComponent
 * stays null. Because the dialog is application-modal, a caller can read getFolderComponent as
 * soon as showing the dialog returns.
 */
package com.teamcenter.rac.common.search;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class CAESearchByFolderDialog extends JDialog 
{
	private final JPanel m_contentPanel = new JPanel();
	private JTree		m_folderTree;
	private JButton		m_okButton;
	private TCComponentFolder m_folderComp;
	private Registry	m_registry;
	private String		m_selectedFolderUid;
	/**
	 * Static, so all instances share one session and each new dialog overwrites it;
	 * populateUnderlyingFolders reads it to look up the mailbox.
	 */
	private static TCSession  m_session;


	public CAESearchByFolderDialog(TCSession session,String selectedFolderUid)
	{
		m_session = session;
		this.m_selectedFolderUid = selectedFolderUid;
		this.m_registry = Registry.getRegistry(this);
		this.setTitle( m_registry.getString("selectFolder.LABEL"));
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setSize(350, 300);
		this.setLocationRelativeTo(null);
		getContentPane().setLayout(new BorderLayout());
		m_contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(m_contentPanel, BorderLayout.CENTER);
		m_contentPanel.setLayout(new GridLayout(1, 0, 0, 0));

		// On a TCException the error is only logged, and the dialog is left without the tree and
		// buttons that would have been added after the failing call.
		try 
		{
			TCComponentFolder homeFolder = m_session.getUser().getHomeFolder();
			DefaultMutableTreeNode   treeNode	= new DefaultMutableTreeNode(homeFolder);
			DefaultTreeModel         treeModel	= new DefaultTreeModel(treeNode);
			TreePath                 treePath	= new TreePath(treeNode);
			m_folderTree = new JTree(treeModel);
			m_folderTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			DefaultTreeCellRenderer  treeRenderer =  (DefaultTreeCellRenderer)m_folderTree.getCellRenderer();
			// Folders with no subfolders are leaves in this tree; giving leaves the closed-folder
			// icon keeps them looking like folders.
			treeRenderer.setLeafIcon(treeRenderer.getClosedIcon());
			m_folderTree.addTreeSelectionListener(new TreeSelectionListener()
			{
				public void valueChanged(TreeSelectionEvent arg0) 
				{
					// OK stays enabled only while exactly one node is selected, so the OK handler
					// always finds a selection path when it runs.
					if(m_folderTree.getSelectionCount() == 1)
						m_okButton.setEnabled(true);
					else 
						m_okButton.setEnabled(false);		
				}

			});

			populateUnderlyingFolders(homeFolder, treeNode);
			m_folderTree.expandPath(treePath);
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_folderTree.getModel().getRoot();
			// Null when no node carries the given UID, including when selectedFolderUid is null;
			// the home folder is then selected at the end.
			DefaultMutableTreeNode selectedNode = selectTreeItem(root, m_selectedFolderUid);
			JScrollPane scrollPane = new JScrollPane(m_folderTree);
			m_contentPanel.add(scrollPane);
			scrollPane.setViewportView(m_folderTree);
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			m_okButton = new JButton(m_registry.getString("OK"));
			m_okButton.setEnabled(false);
			m_okButton.setActionCommand(m_registry.getString("OK"));
			m_okButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					if(m_folderTree != null)
					{
						DefaultMutableTreeNode selectedNode = 
							(DefaultMutableTreeNode)m_folderTree.getSelectionModel().getSelectionPath().getLastPathComponent();
						if(selectedNode != null)
						{
							if(selectedNode.getUserObject() instanceof TCComponentFolder)
							{
								setFolderComponent((TCComponentFolder) selectedNode.getUserObject());
								dispose();
							}
						}
					}

				}
			});
			buttonPane.add(m_okButton);
			getRootPane().setDefaultButton(m_okButton);
			JButton cancelButton = new JButton(m_registry.getString("Cancel"));
			cancelButton.setActionCommand(m_registry.getString("Cancel"));
			cancelButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					dispose();
				}
			});
			buttonPane.add(cancelButton);
			// This selection must come after m_okButton is created, because setting the selection
			// fires the listener that enables the button, and an earlier call would reach a null
			// button.
			if(selectedNode != null)
				m_folderTree.setSelectionPath( new TreePath(treeModel.getPathToRoot(selectedNode)) );
			else
				m_folderTree.setSelectionPath( new TreePath(treeModel.getPathToRoot(treeNode)) );

		} 
		catch (TCException e) 
		{
			Logger.getLogger(CAESearchByFolderDialog.class).error(e.getLocalizedMessage(), e);
		}

	}

	/**
	 * Adds a node for each subfolder of parentFolder and recurses into it depth first, skipping
	 * children that are not folders and skipping the user's mailbox with everything under it. An
	 * exception is logged and stops filling only this node; nodes already added stay, and the
	 * caller's loop goes on with the next sibling.
	 */
	private void populateUnderlyingFolders(TCComponentFolder parentFolder, DefaultMutableTreeNode node)
	{
		try 
		{
			AIFComponentContext[] components = parentFolder.getChildren();
			TCComponentFolder newStuffFolder = m_session.getUser().getMailBox();
			for(AIFComponentContext component : components)
			{
				InterfaceAIFComponent subComponent = component.getComponent();
				if(!subComponent.equals(newStuffFolder))
				{
					if(subComponent instanceof TCComponentFolder)
					{
						DefaultMutableTreeNode  childNode = new DefaultMutableTreeNode(subComponent);
						node.add(childNode);
						populateUnderlyingFolders((TCComponentFolder)subComponent, childNode);
					}	
				}	
			}
		} catch (Exception e) 
		{
			Logger.getLogger(CAESearchByFolderDialog.class).error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Searches depth first in pre-order and returns the first node whose folder UID equals
	 * folderUID, or null. For home → A → B with B holding the UID, it checks home, then A, then
	 * returns B up through both calls. The cast relies on every node holding a folder.
	 */
	private DefaultMutableTreeNode selectTreeItem(DefaultMutableTreeNode parent, String folderUID)
	{		
		if( ((TCComponentFolder)parent.getUserObject()).getUid().equals(folderUID))
			return parent;

		int count = parent.getChildCount();

		for(int i = 0; i < count; i++)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
			DefaultMutableTreeNode node = selectTreeItem(child, folderUID);
			if(node != null)
				return node;
		}

		return null;
	}

	public TCComponentFolder getFolderComponent()
	{
		return m_folderComp;
	}

	public void setFolderComponent(TCComponentFolder folderComp)
	{
		m_folderComp = folderComp;
	}
}
