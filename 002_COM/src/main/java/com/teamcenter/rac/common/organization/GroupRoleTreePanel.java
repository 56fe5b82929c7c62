/*
 * Builds a panel with an organization tree and a search bar for finding groups or roles by name. A
 * search queues a session operation that queries by class and attribute, empties the tree on the
 * event thread and rebuilds only the branches leading to the hits. For a group this is its chain
 * of parent groups; for a role it is that chain for each of its groups, ending in the role.
 * insertNode reuses a child that holds the same component, so shared ancestors appear once. The
 * refresh button calls OrganizationTree.refresh, and the tree's getChildren override decides which
 * nodes expand.
 */
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSiteType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

public class GroupRoleTreePanel extends JPanel
{
    private Registry appReg;
    private OrganizationTree orgTree;
    private TCSession session;
    private JTextField searchText;
    private static final String GROUP = "Group";
    private static final String ROLE = "Role";
    /**
     * Stays null when the panel is built with the session-only constructor, and is passed as it is
     * to MessageBox.post in search.
     */
    private Frame parentFrame;
    
    public GroupRoleTreePanel(Frame f, TCSession session)
    {
        super(true);
        parentFrame = f;
        appReg = Registry.getRegistry(this);
        this.session = session;
        initialize();
    }
    
    public GroupRoleTreePanel(TCSession session)
    {
        super(true);
        appReg = Registry.getRegistry(this);
        this.session = session;
        initialize();
    }
    
    protected void initialize()
    {
        JPanel searchPanel = new JPanel(new HorizontalLayout(1));
        JPanel parentPanel = new JPanel(new VerticalLayout());
        setLayout(new VerticalLayout(2, 2, 2, 2, 2));
        JButton groupButton = new JButton(appReg.getImageIcon("group.ICON"));
        groupButton.setMargin(new Insets(0, 0, 0, 0));
        groupButton.setFocusPainted(false);
        
        groupButton.setToolTipText(appReg.getString("groupButton.TIP"));
        groupButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Empty text starts no search; search itself also returns on empty text.
                if(searchText.getText().length()>0)
                    search("Group", "name", searchText.getText());
            }
            
        });
        
        // Declared final so the search field's Enter handler can click it.
        final JButton roleButton = new JButton(appReg.getImageIcon("role.ICON"));
        roleButton.setMargin(new Insets(0, 0, 0, 0));
        roleButton.setFocusPainted(false);
        roleButton.setToolTipText(appReg.getString("roleButton.TIP"));
        roleButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                if(searchText.getText().length()>0)
                    search("Role", "role_name", searchText.getText());
            }
            
        });
        
        searchText = new JTextField(10);
        searchText.setToolTipText(appReg.getString("searchGroupRole.TIP"));
        searchText.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                
                // Pressing Enter in the search field runs a role search, never a group search.
                roleButton.doClick();
                
            }
            
        });
        
        JButton refreshButton = new JButton(appReg.getImageIcon("refresh.ICON"));
        refreshButton.setMargin(new Insets(0, 0, 0, 0));
        refreshButton.setFocusPainted(false);
        refreshButton.setToolTipText(appReg.getString("refreshButton.TIP"));
        refreshButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                reloadOrgTree();
            }
            
        });
        searchPanel.add("left.top.center.center", searchText);
        searchPanel.add("center.nobind", groupButton);
        searchPanel.add("center.nobind", roleButton);
        searchPanel.add("right.nobind", refreshButton);
        
        parentPanel.add("top.bind.center.center", searchPanel);
        
        // The override limits expansion: groups list their roles and subgroups, roles and site
        // types have none, and OrgNodeInfo nodes follow the type check below. Everything else
        // falls back to the base tree, and a thrown exception is printed and counts as no
        // children.
        orgTree = new OrganizationTree(session)
        {
            public Object[] getChildren(AIFTreeNode node)
            {
                
                TCComponent[]  rcd2ReturnArray = null;
                try
                {
                    if(node.getComponent() instanceof TCComponentGroup)
                    {
                        TCComponentGroup tcComponentGroup =  (TCComponentGroup)node.getComponent();
                        rcd2ReturnArray = tcComponentGroup.getRolesAndGroups();
                        return rcd2ReturnArray;
                    }
                    
                    else if(node.getComponent() instanceof TCComponentRole)
                    {
                        return null;
                    }
                    else if(node.getComponent() instanceof TCComponentSiteType)
                    {
                        return null;
                    }
                    
                    else if(node.getUserObject() instanceof OrgNodeInfo)
                    {
                        OrgNodeInfo infoObj =	(OrgNodeInfo)node.getUserObject();
                        // type 0 is a group node; other info nodes have no children here
                        if(infoObj.getType() == 0)
                        {
                            return getChildrenForGroup(node);
                        }
                        return null;
                    }
                    return super.getChildren(node);
                    
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                return null;
            }
            
        };
        
        add("unbound", new JScrollPane(orgTree));
        add("bottom.bind.center.center", parentPanel);
        validate();
        repaint();
    }
    
    public OrgObject getSelectedObject()
    {
        return orgTree.getSelectedObject();
    }
    
    public OrgObject[] getSelectedObjects()
    {
        return orgTree.getSelectedObjects();
    }
    
    public void reloadOrgTree()
    {
        orgTree.refresh();
    }
    
    public void setOrgTreeSelectionMode(int mode)
    {
        orgTree.getSelectionModel().setSelectionMode(mode);
    }
    
    public OrganizationTree getOrgTree()
    {
        return orgTree;
    }
    
    /**
     * searchClass serves twice, as the registry key for the class label in the status message
     * (searchingFor, label, text, inOrgTree) and as the class name given to findByClass.
     */
    protected void search(String searchClass, String searchAttr, String searchTxt)
    {
        if(searchTxt == null || searchTxt.length() == 0)
            return;
        StringBuffer msg = new StringBuffer(appReg.getString("searchingFor"));
        msg.append(" ").append(appReg.getString(searchClass));
        msg.append(" ").append(searchTxt).append(" ");
        msg.append(appReg.getString("inOrgTree"));
        final String searchType = searchClass;
        final String searchClassInput= searchClass;
        final String searchAttrInput = searchAttr;
        final String searchTxtInput = searchTxt;
        session.queueOperation(new AbstractAIFOperation(msg.toString())
        {
            public void executeOperation()
            {
                TCComponent components[] = null;
                try
                {
                    // The group button queries "Group" by "name", and the role button queries
                    // "Role" by "role_name".
                    components = session.getClassService().findByClass(searchClassInput, searchAttrInput, searchTxtInput);
                    if(components == null || components.length == 0)
                    {
                        // The registry key is built as "no" + class + "Found", so it is
                        // noGroupFound or noRoleFound, and the tree is left untouched.
                        String msg = appReg.getString(new StringBuilder("no").append(searchType).append("Found").toString());
                        MessageBox.post(parentFrame, msg, appReg.getString("search.TITLE"), 2);
                        return;
                    }
                    try
                    {
                        // invokeAndWait makes this operation wait until the event thread has
                        // emptied the root, so the rebuild below starts from a bare root; the
                        // rebuild itself runs on the operation's thread.
                        SwingUtilities.invokeAndWait(new Runnable(){
                                public void run()
                                {
                                    orgTree.removeAllChildren(orgTree.getRootNode());
                                    
                                    
                                }
                            });
                    }
                    catch(Exception e) { }
                    if(searchType.equals("Group"))
                    {
                        // The results are copied into a typed array for the build methods; any
                        // exception here or in the build reaches the outer catch and is shown in a
                        // message box.
                        TCComponentGroup groups[] = new TCComponentGroup[components.length];
                        System.arraycopy(components, 0, groups, 0, groups.length);
                        buildTreeForGroup(groups, null);
                    }
                    else
                    {
                        TCComponentRole roles[] = new TCComponentRole[components.length];
                        System.arraycopy(components, 0, roles, 0, roles.length);
                        buildTreeForRole(roles);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    MessageBox.post(e);
                }
            }
        });
    }

    /**
     * Each path list starts with the role, if one is given, then the group and its ancestors. For
     * role R in group C, whose parent is B, whose parent is A, the list is [R, C, B, A] and the
     * tree gains root>A>B>C>R.
     */
    protected void buildTreeForGroup(TCComponentGroup groups[], TCComponentRole role) throws TCException
    {
        if(groups == null || groups.length == 0)
            return;
        TCTreeNode rootNode = (TCTreeNode)orgTree.getRootNode();
        DefaultTreeModel treeModel = (DefaultTreeModel)orgTree.getModel();
        TCComponentGroup groupArray[] = groups;
        int count = groups.length;
        for(int index = 0; index < count; index++)
        {
            TCComponentGroup group = groupArray[index];
            ArrayList groupPath = new ArrayList();
            if(role != null)
                groupPath.add(role);
            groupPath.add(group);
            // Climbs through "parent" references and stops at a group whose parent property is
            // missing or references nothing.
            do
            {
                TCProperty tcProperty = group.getTCProperty("parent");
                TCComponentGroup parent = null;
                if(tcProperty != null)
                    parent = (TCComponentGroup)tcProperty.getReferenceValue();
                if(parent == null)
                    break;
                groupPath.add(parent);
                group = parent;
            } while(true);
            // Walking the list backwards places the topmost group first; insertNode returns either
            // the existing or the new node, and each step descends into it.
            TCTreeNode currNode = rootNode;
            for(int i = groupPath.size() - 1; i >= 0; i--)
            {
                TCTreeNode node = new TCTreeNode(groupPath.get(i));
                currNode = insertNode(node, currNode, treeModel);
            }

        }

    }

    /**
     * Each role is placed under every group getAllGroups returns, so one role can appear in
     * several branches; a role with no groups adds nothing, because buildTreeForGroup returns on
     * null or empty input.
     */
    protected void buildTreeForRole(TCComponentRole roles[]) throws TCException
    {
        if(roles == null || roles.length == 0)
            return;
        TCComponentRole roleArray[] = roles;
        int count = roles.length;
        for(int index = 0; index < count; index++)
        {
            TCComponentRole role = roleArray[index];
            TCComponentGroup groups[] = role.getAllGroups();
            buildTreeForGroup(groups, role);
        }
    }

    /**
     * Scans the children in order and matches on the same component object (==), not equals; on a
     * match the existing child is returned and the new node is dropped. Otherwise the node is
     * appended as the last child and the parent path is expanded so it shows.
     */
    private TCTreeNode insertNode(TCTreeNode node, TCTreeNode parent, DefaultTreeModel treeModel)
    {
        boolean found = false;
        int nbrOfChildren = parent.getChildCount();
        int i = 0;
        do
        {
            if(i >= nbrOfChildren)
                break;
            TCTreeNode child = (TCTreeNode)parent.getChildAt(i);
            if(child.getComponent() == node.getComponent())
            {
                node = child;
                found = true;
                break;
            }
            i++;
        } while(true);
        if(!found)
        {
            treeModel.insertNodeInto(node, parent, nbrOfChildren);
            orgTree.expandPath(parent.getTreePath());
        }
        return node;
    }
    
}
