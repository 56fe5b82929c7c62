/*
 * Shows the organization as a lazily loaded Swing tree of groups and roles. The root holds a
 * registry label; expanding a node, or calling loadRoot, queues a LoadNodesOperation on the
 * session. That operation asks getChildren for the node's children (root groups for the root,
 * roles and subgroups for a group) and inserts them under the node once. Role nodes are leaves and
 * never expand. A custom renderer sets the icon and text by node type, and the getSelected methods
 * read the single selected node.
 */
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class GroupRoleTree extends javax.swing.JTree
{
    protected TCSession session;
    protected Registry appReg;

    /**
     * showInternalString is captured by the renderer and fixes, for the life of this tree, whether
     * groups and roles show their internal or display string.
     */
    public GroupRoleTree(TCSession session, final boolean showInternalString)
    {
        super();
        this.session = session;
        appReg = Registry.getRegistry(this);

        // The base renderer first sets the default text and icon; this then replaces them by user
        // object type. A String user object, such as the root label, keeps its default text and
        // only gets the organization icon, while any other type keeps both defaults.
        final javax.swing.tree.DefaultTreeCellRenderer renderer =
            new javax.swing.tree.DefaultTreeCellRenderer() {
                   public java.awt.Component getTreeCellRendererComponent(
                    javax.swing.JTree tree,
                    Object value,
                    boolean sel,
                    boolean expanded,
                    boolean leaf,
                    int row,
                    boolean hasFocus ) 
                {
                    super.getTreeCellRendererComponent(tree, value, sel,expanded, leaf, row, hasFocus);
                    if(value instanceof DefaultMutableTreeNode)
                    {
                        Object o = ((DefaultMutableTreeNode)value).getUserObject();
                        if(o instanceof TCComponentGroup)
                        {
                            setIcon(appReg.getImageIcon("group.ICON"));
                            if(showInternalString)
                                setText(((TCComponentGroup)o).toInternalString());
                            else
                                setText(((TCComponentGroup)o).toDisplayString());
                        }
                        else if(o instanceof TCComponentRole)
                        {
                            setIcon(appReg.getImageIcon("role.ICON"));
                            if(showInternalString)
                                setText(((TCComponentRole)o).toInternalString());
                            else
                                setText(((TCComponentRole)o).toDisplayString());
                        }
                        else if(o instanceof String)
                            setIcon(appReg.getImageIcon("organization.ICON"));
                    }
                    return this;
                    }
                };
        setCellRenderer(renderer);

        initializeTree();
    }

    /**
     * Each call wraps the tree in a new scroll pane, and a Swing component has only one parent, so
     * a second call moves the tree into the newer pane.
     */
    public JScrollPane getScrollPane()
    {
        return new JScrollPane(this);
    }

    /**
     * Until this runs, or the root is expanded, the tree shows only the root label; it queues
     * loading of the top-level groups under the root.
     */
    public void loadRoot()
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)getModel().getRoot();
        LoadNodesOperation operation = new LoadNodesOperation(node);
        session.queueOperation(operation);
    }

    private void initializeTree()
    {
        String rootLabel = appReg.getString("organization.TITLE");

        javax.swing.tree.DefaultMutableTreeNode top =
            getNewTreeNode(rootLabel);
        top.setAllowsChildren(true);
        setModel(new javax.swing.tree.DefaultTreeModel(top));
        // Single selection guarantees the getSelected methods have at most one path to inspect.
        getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The listener never vetoes, so the node expands at once and its children appear when the
        // queued operation inserts them.
        addTreeWillExpandListener( new javax.swing.event.TreeWillExpandListener() {
                public void treeWillExpand(javax.swing.event.TreeExpansionEvent event) throws javax.swing.tree.ExpandVetoException
                {
                    javax.swing.tree.TreePath path = event.getPath();
                    javax.swing.tree.DefaultMutableTreeNode node =
                        (javax.swing.tree.DefaultMutableTreeNode)path.getLastPathComponent();
                    LoadNodesOperation operation = new LoadNodesOperation(node);
                    session.queueOperation(operation);
                }
                // Collapsing keeps loaded children, and LoadNodesOperation skips nodes that
                // already have children, so expanding again does not fetch again.
                public void treeWillCollapse(javax.swing.event.TreeExpansionEvent event) throws javax.swing.tree.ExpandVetoException {}
            }
        );
        setVisibleRowCount(8);
    }

    /**
     * Any target that is neither a group nor a role, such as the root label string, gets the
     * session's root groups; a role gets null. A thrown exception is printed and also leaves null.
     */
    public TCComponent[] getChildren(Object target)
    {
        TCComponent children[] = null;
        if(target instanceof TCComponentGroup)
        {
            try
            {
                children = ((TCComponentGroup)target).getRolesAndGroups();
            }
            catch(Exception e) { e.printStackTrace(); }
        }
        else
        if(!(target instanceof TCComponentRole))
        {
            try
            {
                children = ((TCComponentGroupType)session.getTypeComponent("Group")).getRootGroups();
            }
            catch(Exception e) { e.printStackTrace(); }
        }
        return children;
    }

    /**
     * Leaf status comes only from the user object type: roles are leaves, while groups and the
     * root always show as expandable, even before loading or when they turn out to have no
     * children.
     */
    protected DefaultMutableTreeNode getNewTreeNode(Object userObject)
    {
        return new DefaultMutableTreeNode(userObject) {
            public boolean isLeaf()
            {
                return getUserObject() instanceof TCComponentRole;
            }
    
        };
    }

    /**
     * Returns null when nothing is selected or the selected node is not a role.
     */
    public TCComponentRole getSelectedRole()
    {
        TCComponentRole role = null;
        javax.swing.tree.TreePath selectionPath = getSelectionPath();
        if(selectionPath != null)
        {
            javax.swing.tree.DefaultMutableTreeNode selectedNode =
                (javax.swing.tree.DefaultMutableTreeNode)selectionPath.getLastPathComponent();
            if(selectedNode.getUserObject() instanceof TCComponentRole)
                role = (TCComponentRole)selectedNode.getUserObject();
        }
        return role;
    }

    /**
     * For a selected role whose parent node is a group, builds text of the form role + " in " +
     * the group's object_name; for any other selection it returns null.
     */
    public String getSelectedGroupInRole()
    {
        String s = null;
        TCComponentGroup group = null;
        javax.swing.tree.TreePath selectionPath = getSelectionPath();
        if(selectionPath != null)
        {
            javax.swing.tree.DefaultMutableTreeNode selectedNode =
                (javax.swing.tree.DefaultMutableTreeNode)selectionPath.getLastPathComponent();
            if(selectedNode.getUserObject() instanceof TCComponentRole)
            {
                TCComponentRole role = (TCComponentRole)selectedNode.getUserObject();
                javax.swing.tree.DefaultMutableTreeNode parent =
                    (javax.swing.tree.DefaultMutableTreeNode)selectedNode.getParent();
                if(parent.getUserObject() instanceof TCComponentGroup)
                {
                    group = (TCComponentGroup)parent.getUserObject();
                    try
                    {
                        s = role + " in " + group.getProperty("object_name");
                    }
                    catch(Exception e) { }
                }
            }
        }
        return s;
    }

    public TCComponentGroup getSelectedGroup()
    {
        TCComponentGroup group = null;
        javax.swing.tree.TreePath selectionPath = getSelectionPath();
        if(selectionPath != null)
        {
            javax.swing.tree.DefaultMutableTreeNode selectedNode =
                (javax.swing.tree.DefaultMutableTreeNode)selectionPath.getLastPathComponent();
            if(selectedNode.getUserObject() instanceof TCComponentGroup)
                group = (TCComponentGroup)selectedNode.getUserObject();
        }
        return group;
    }
    

    /**
     * Runs on the session's operation queue and fills one node's children a single time.
     */
    private class LoadNodesOperation extends AbstractAIFOperation
    {
        private DefaultMutableTreeNode parentNode;
        
        public LoadNodesOperation(DefaultMutableTreeNode node)
        {
            parentNode = node;
        }

        @Override
        public void executeOperation()
        {
                        
			// Returns early for a node that already has children or is a role leaf, so repeated
			// expansion events leave the tree as it is.
			if(parentNode == null || parentNode.getChildCount() > 0 || parentNode.isLeaf())
				return;

            // The status line shows the loading message from the registry, then a space, then the
            // node's text.
            session.setStatus(new StringBuilder(String.valueOf(appReg.getString("loadingGroupTree.MESSAGE"))).append(" ").append(parentNode).toString());
            
            DefaultTreeModel model = (DefaultTreeModel)getModel();
            TCComponent children[] = getChildren(parentNode.getUserObject());
            
			if(children != null)
			{
				// Children are added only to a node that had none, so their indices are 0 to n-1;
				// three children report {0,1,2}. nodesWereInserted lets the model's listeners,
				// including the view, show them, and an empty result sends no notice.
				int indices[] = new int[children.length];
				for(int i = 0; i < children.length; i++)
				{
					DefaultMutableTreeNode node = getNewTreeNode(children[i]);
					parentNode.add(node);
					indices[i] = i;
				}

				if(children.length > 0)
					model.nodesWereInserted(parentNode, indices);
			}
            // The ready status is restored even when no children were found.
            session.setReadyStatus();
        }
    }
}
