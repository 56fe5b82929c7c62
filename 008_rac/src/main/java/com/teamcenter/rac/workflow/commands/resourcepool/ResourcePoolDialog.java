/*
 * Modal dialog where the session user subscribes to or unsubscribes from resource pools chosen by
 * group and role. The left side is a tree rooted at the user's inbox, and the right side has group
 * and role combo boxes plus add and remove buttons. getGroupNames fills the group combo and the
 * parallel groupComps array, and setRoles fills the role combo and roleComps from the chosen group
 * and the restrictRP flag; the radio buttons switch that flag and a preference can hide them. Add
 * and remove change the user's subscriptions or the inbox contents, then fire a child-count change
 * on the inbox, and dispose unregisters the tree from the session.
 */
package com.teamcenter.rac.workflow.commands.resourcepool;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentResourcePoolType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentRoleType;
import com.teamcenter.rac.kernel.TCComponentTaskInBox;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.scombobox.SearchableComboBox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class ResourcePoolDialog extends AbstractAIFDialog
{
    /**
     * Width forced onto both combo boxes in initializeDialog; only the width is replaced, and the
     * height comes from the group combo's own preferred size.
     */
    private int               PREFERED_COMBO_WIDTH = 180;
    /**
     * Group components behind the group combo entries, rebuilt on every getGroupNames call;
     * lookups match combo text against each element's toString because the combo is sorted after
     * filling, so positions no longer line up.
     */
    private TCComponentGroup[]  groupComps = null;
    /**
     * Roles currently listed in the role combo, rebuilt by setRoles; it is null when a case finds
     * no roles, and CreateListener resolves the selected role text against it.
     */
    private TCComponentRole[]   roleComps = null;
    protected TCSession         session = null;
    protected Frame           parent = null;
    private TCTree            resourcePoolTree;
    private JButton           addButton;
    private JButton           deleteButton;
    private Registry          registry;
    private JRadioButton      loadAllGroupButton;
    private JRadioButton      loadAccessibleGroupButton;
    private SearchableComboBox groupcb;
    private SearchableComboBox rolecb;
    private ButtonGroup       radioGroup;
    /**
     * Inbox of the session user, used as the tree root and as the component whose "contents" are
     * changed and refreshed by both button listeners.
     */
    private TCComponent       userInbox = null;
    /**
     * True limits the group and role lists to the user's own group memberships; it starts true to
     * match the "accessible groups" radio, which is selected by default.
     */
    private boolean           restrictRP = true;

    public ResourcePoolDialog(TCSession session, Frame parent)
    {
        super(parent, true);
        this.session = session;
        this.parent = parent;
        initializeDialog();
    }

    public ResourcePoolDialog(TCSession session)
    {
        super(true);
        this.session = session;
        initializeDialog();
    }

    public void run()
    {
        setVisible(true);
    }

    public void dispose()
    {
        // The tree was registered as a session listener in initializeDialog; removing it here
        // stops the session from keeping a reference to a closed dialog's tree.
        if(resourcePoolTree != null) session.removeAIFComponentEventListener(resourcePoolTree);
        super.dispose();
    }

    private void initializeDialog()
    {
        registry = Registry.getRegistry(this);
        setTitle(registry.getString("command.TITLE"));
        JPanel i_panel = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
        getContentPane().add(i_panel);
        SplitPane splitPane = new SplitPane(0);
        splitPane.setPreferredSize(new Dimension(600, 250));
        // If fetching the inbox fails, the error is posted and the tree is still built, with a
        // null root node, so the dialog opens anyway.
        TCTreeNode userInboxNode = null;
        try {
            userInbox = this.session.getUser().getUserInBox();
            userInboxNode = new TCTreeNode(userInbox);
        }
        catch (Exception e) {
            MessageBox.post(e);
        }
        resourcePoolTree = new TCTree(userInboxNode);
        session.addAIFComponentEventListener(resourcePoolTree);
        // Mode 1 is the Swing single-selection constant, so the listeners only ever read element 0
        // of the selected contexts.
        resourcePoolTree.getSelectionModel().setSelectionMode(1);
        if(userInboxNode != null) resourcePoolTree.expand(userInboxNode.getTreePath());
        JScrollPane scrollPane = new JScrollPane(resourcePoolTree);
        resourcePoolTree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent treeselectioneve)
            {
                // Deselection also fires this event; with no selection path there is no context to
                // read, so it returns early.
                if(resourcePoolTree.getSelectionPath() == null) return;
                TCComponent task = (TCComponent) (resourcePoolTree.getSelectedContexts()[0].getComponent());
                try {
                    TCComponent resourcePool = null;
                    // Only inbox-type nodes carry an owning resource; every other node leaves
                    // resourcePool null and falls through to disabling remove.
                    if(task instanceof TCComponentTaskInBox) {
                        resourcePool = ((TCComponentTaskInBox)task).getOwningResource();
                    }
                    if(resourcePool != null && resourcePool instanceof TCComponentResourcePool)
                    {
                        TCComponentGroup selectedGroup =  (TCComponentGroup) (resourcePool.getReferenceProperty("group"));
                        TCComponentRole selectedRole = (TCComponentRole) (resourcePool.getReferenceProperty("role"));
                        // The group is set before the role because a group-combo action runs
                        // setRoles and rebuilds the role list, which would wipe a role chosen
                        // first.
                        if(selectedGroup != null) groupcb.setSelectedItem(selectedGroup.toString());
                        if(selectedRole != null) rolecb.setSelectedItem(selectedRole.toString());

                        // Remove is enabled only while a resource pool node is selected, so
                        // DeleteListener normally acts on a pool.
                        deleteButton.setEnabled(true);
                    }
                    else
                    {
                        deleteButton.setEnabled(false);
                    }
                } catch (TCException e) {
                    MessageBox.post(e);
                }
            }
        });
        JPanel panel4 = new JPanel(new VerticalLayout());
        panel4.add("unbound.bind", scrollPane);
        JPanel leftPanel = new JPanel(new HorizontalLayout(2, 2, 10, 2, 2));
        leftPanel.add("unbound.bind.left.top", panel4);
        loadAllGroupButton = new JRadioButton(registry.getString("loadAllGroups"), false);
        loadAllGroupButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JRadioButton source = (JRadioButton)e.getSource();
                if(source.isSelected())
                {
                    // Switching to "all groups" clears the restriction, reloads every group into
                    // the combo and resets the role list to every role via setRoles(null).
                    restrictRP = false;
                    groupcb.removeAllItems();
                    String[] groups = getGroupNames(true);
                    for(int index = 0; groups != null && index < groups.length; index++)
                    {
                        groupcb.addItem(groups[index]);
                    }
                    groupcb.sort();
                    setRoles(null);
               }
            }
        });

        loadAccessibleGroupButton = new JRadioButton(registry.getString("loadAccessibleGroups"), true);
        loadAccessibleGroupButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JRadioButton source = (JRadioButton)e.getSource();
                if(source.isSelected())
                {
                    // Switching back restores the restriction, reloads only the user's groups and
                    // resets roles to those the user holds.
                    restrictRP = true;
                    groupcb.removeAllItems();
                    String[] groups = getGroupNames(false);
                    for(int index = 0; groups != null && index < groups.length; index++)
                    {
                        groupcb.addItem(groups[index]);
                    }
                    groupcb.sort();
                    setRoles(null);
                }
            }
        });
        // Runs before the combo boxes exist; this is allowed because it only touches the radio
        // buttons and restrictRP, and the radio handlers read groupcb only when clicked.
        setAvailableAllRadioVisibility();

        JPanel groupsPanel = new JPanel(new FlowLayout());
        groupsPanel.add(loadAccessibleGroupButton);
        groupsPanel.add(loadAllGroupButton);
        radioGroup = new ButtonGroup();
        radioGroup.add(loadAccessibleGroupButton);
        radioGroup.add(loadAllGroupButton);
        JLabel groupLabel = new JLabel(registry.getString("groupLabel"));
        groupcb = new SearchableComboBox();
        // The first list uses accessible groups, matching the default restrictRP of true and the
        // preselected accessible radio.
        String[] groups = getGroupNames(false);
        for(int index = 0; groups != null && index < groups.length; index++)
        {
            groupcb.addItem(groups[index]);
        }
        groupcb.sort();
        JLabel roleLabel = new JLabel(registry.getString("roleLabel"));
        rolecb = new SearchableComboBox();
        setRoles(null);
        groupcb.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Index 0 is treated as the "*" wildcard, and -1 (nothing selected) also lands in
                // the else branch, so both pass a null group and setRoles lists roles without a
                // group filter.
                int idx = ((SearchableComboBox)e.getSource()).getSelectedIndex();
                TCComponentGroup selectedGroup = null;
                if (idx >= 1)
                {
                    String value = (String)groupcb.getSelectedItem();
                    // groupComps comes from the latest getGroupNames call, the same call that
                    // filled the combo, so the text match finds the component behind the chosen
                    // entry.
                    for (int index=0; index<groupComps.length; index++)
                    {
                        if (value.equals(groupComps[index].toString()))
                        {
                            selectedGroup = groupComps[index];
                            break;
                        }
                    }
                }
                else
                {
                    selectedGroup = null;
                }
                setRoles(selectedGroup);
            }
        });

        addButton = new JButton(registry.getString("addButton"));
        addButton.setToolTipText(registry.getString("add.TIP"));
        addButton.addActionListener(new CreateListener());
        deleteButton = new JButton(registry.getString("removeButton"));
        deleteButton.setToolTipText(registry.getString("remove.TIP"));
        deleteButton.addActionListener(new DeleteListener());
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(addButton);
        buttonPanel.add(deleteButton);


        // Both combos share this size, so they keep the same width whatever their contents.
        Dimension dim = new Dimension(groupcb.getPreferredSize());
        dim.width = PREFERED_COMBO_WIDTH;
        groupcb.setPreferredSize(dim);
        rolecb.setPreferredSize(dim);
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new PropertyLayout(10, 10, 5, 5, 5, 5));
        rightPanel.add("1.1.right.center.preferred.preferred", new JLabel(""));
        rightPanel.add("1.2.left.center.preferred.preferred", groupsPanel);
        rightPanel.add("2.1.right.center.preferred.preferred", groupLabel);
        rightPanel.add("2.2.left.center.resizable.preferred", groupcb);
        rightPanel.add("3.1.right.center.preferred.preferred", roleLabel);
        rightPanel.add("3.2.left.center.resizable.preferred", rolecb);
        rightPanel.add("4.1.right.center.preferred.preferred", new JLabel(""));
        rightPanel.add("4.2.center.center.preferred.preferred", buttonPanel);
        splitPane.setLeftComponent(leftPanel);
        splitPane.setRightComponent(rightPanel);
        splitPane.setDividerSize(2);
        splitPane.setDividerLocation(0.50D);
        JPanel buttonPanel2 = new JPanel(new ButtonLayout());
        JButton cancelButton = new JButton(registry.getString("cancelButton"));
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
        buttonPanel2.add(cancelButton);
        i_panel.add("top.nobind.left", new JLabel(registry.getImageIcon("resourcePool.ICON"), 0));
        i_panel.add("top.bind", new Separator());
        i_panel.add("unbound.bind.left", splitPane);
        i_panel.add("bottom.bind", buttonPanel2);
        i_panel.add("bottom.bind", new Separator());
        // pack is queued on the event thread, so it runs after this method returns, while
        // centerToScreen below runs first using the size the dialog has at that moment.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                pack();
            }
        });
        centerToScreen(1.4D, 1.0D, 0.5D, 0.4D);
    }

    private void setAvailableAllRadioVisibility()
    {
        String availableAll = null;
        try
        {
            // Any failure reading the preference is treated as "OFF", which keeps both radio
            // buttons visible; "ON" (any case) hides them and forces the restricted lists.
            availableAll = session.getPreferenceService().getString(4, "EPM_resource_pool_restrict_subscription");
        }
        catch(Exception e)
        {
            availableAll = "OFF";
        }

        if (availableAll.equalsIgnoreCase("ON"))
        {
            loadAllGroupButton.setVisible(false);
            loadAccessibleGroupButton.setVisible(false);
            restrictRP = true;
        }
        else
        {
            loadAllGroupButton.setVisible(true);
            loadAccessibleGroupButton.setVisible(true);
        }
    }

    // get all the groups
    private String[] getGroupNames(boolean loadAllGroups)
    {
        TCComponentGroupType groupType = null;
        try
        {
            TCComponent[] groups = null;
            if (loadAllGroups)
            {
                groupType = (TCComponentGroupType)session.getTypeComponent("Group");
                groups = groupType.extent();
            }
            else
            {
                TCComponentGroupMember gmArray[] = session.getUser().getGroupMembers();
                if ((gmArray != null) && (gmArray.length > 0))
                {
                    Vector gv = new Vector();
                    for (int index = 0; index < gmArray.length; index++)
                    {
                        boolean isExist = false;
                        // Deduplication compares display names, so two memberships in the same
                        // group add that group once.
                        for (int idx = 0; gv.size() > 0 && idx < gv.size(); idx++)
                        {
                            if (((TCComponentGroup)gv.elementAt(idx)).toString().equals(gmArray[index].getGroup().toString()))
                            {
                                isExist = true;
                                break;
                            }
                        }
                        // the "system" group is not offered to infodba
                        if ( !isExist && !( session.getUserName().equals("infodba")
                                && gmArray[index].getGroup().toString().equalsIgnoreCase("system")) )
                        {
                            gv.addElement(gmArray[index].getGroup());
                        }
                    }
                    
                    groups = new TCComponent[gv.size()];
                    gv.toArray(groups);
                }
            }

            if (groups == null)
                return null;

            int numGroups = 0;
            boolean skip = false;
            // Only the full list needs this count; the accessible branch already excluded "system"
            // while building gv.
            if (loadAllGroups)
                for (int index = 0; index < groups.length; index++)
                {
                    // the "system" group is skipped for infodba
                    if ( session.getUserName().equals("infodba") && groups[index].toString().equalsIgnoreCase("system") )
                        skip = true;
                }
            // Example: infodba with groups A, B and system gives numGroups 2, gNameArray of length
            // 3 holding "*", A, B, and groupComps of length 2.
            if (skip)
                numGroups = groups.length-1;
            else
                numGroups = groups.length;

            String[] gNameArray = new String[numGroups+1];
            groupComps = new TCComponentGroup[numGroups];
            gNameArray[0] = "*";

            int pos = 0;
            for (int fillArray=0; fillArray<groups.length; fillArray++)
            {
                // The same test as the count loop, so pos ends at numGroups and the arrays fill
                // exactly.
                if (session.getUserName().equals("infodba") && groups[fillArray].toString().equalsIgnoreCase("system"))
                    continue;
                else 
                    groupComps[pos] = (TCComponentGroup)groups[fillArray];
                gNameArray[pos+1] = groupComps[pos].toString();
                pos++;
            }

            return gNameArray;
        }
        catch (TCException e)
        {
            new MessageBox(e).setVisible(true);
        }
        return null;
    }

   // get all the roles
   private void setRoles(TCComponentGroup group)
   {
    try
    {
        // Cleared first so that a case finding no roles leaves the combo with only the "*" entry.
        roleComps = null;
        if(group == null && !restrictRP)
        {
            TCComponentRoleType roleType = (TCComponentRoleType)session.getTypeComponent("Role");
            TCComponent roles[] = roleType.extent();
            int numRoles = roles.length;
            if(numRoles > 0) roleComps = new TCComponentRole[numRoles];
            for(int index = 0; index < numRoles; index++)
            {
                roleComps[index] = (TCComponentRole)roles[index];
            }
        }
        else if(group == null && restrictRP)
        {
            TCComponentGroupMember members[] = session.getUser().getGroupMembers();
            if(members != null && members.length > 0)
            {
                Vector gv = new Vector();
                for(int index = 0; index < members.length; index++)
                {
                    boolean isExist = false;
                    for(int idx = 0; gv.size() > 0 && idx < gv.size(); idx++)
                    {
                        // Roles are deduplicated by display name; a member without a role is never
                        // matched here.
                        if(members[index].getRole() != null && ((TCComponentRole)gv.elementAt(idx)).toString().equals(members[index].getRole().toString()))
                        {
                            isExist = true;
                            break;
                        }
                    }
                   
                    // don't show 'null' item as a role for infodba
                    if ( !isExist && !( session.getUserName().equals("infodba")
                            && (members[index].getRole() == null)) )
                    {
                        gv.addElement(members[index].getRole());
                    }
                }
    
                int numRoles = gv.size();
                if(numRoles > 0) roleComps = new TCComponentRole[numRoles];
                for(int index = 0; index < numRoles; index++)
                {
                    roleComps[index] = (TCComponentRole)gv.elementAt(index);
                }
            }
        }
        else if(group != null && !restrictRP)
        {
            roleComps = group.getRoles();
        }
        else if(group != null && restrictRP)
        {
            TCComponentGroupMember members[] = session.getUser().getGroupMembers();
            if(members != null && members.length > 0)
            {
                Vector gv = new Vector();
                for(int index = 0; index < members.length; index++)
                {
                    // Memberships are matched to the chosen group by display name, not by
                    // component identity.
                    if(members[index].getGroup().toString().equals(group.toString()))
                    {
                        boolean isExist = false;
                        for(int idx = 0; gv.size() > 0 && idx < gv.size(); idx++)
                        {
                            if(((TCComponentRole)gv.elementAt(idx)).toString().equals(members[index].getRole().toString()))
                            {
                                isExist = true;
                                break;
                            }
                        }
    
                        if(!isExist)
                        {
                            gv.addElement(members[index].getRole());
                        }
                    }
                }
    
                int numRoles = gv.size();
                if(numRoles > 0) roleComps = new TCComponentRole[numRoles];
                for(int index = 0; index < numRoles; index++)
                {
                    roleComps[index] = (TCComponentRole)gv.elementAt(index);
                }
            }
        }
    }catch (TCException e)
    {
        new MessageBox(e).setVisible(true);
        // Returns before the combo is touched, so the role entries shown before the error stay in
        // place.
        return;
    } 
    rolecb.removeAllItems();
    rolecb.addItem("*");
    if (roleComps != null)
    {
        for (int index=0; index<roleComps.length; index++)
            rolecb.addItem(roleComps[index].toString());
    }
    rolecb.sort();
   }

    /**
     * Resolves both combo selections back to components by text, then subscribes the user to the
     * matching pool. Index 0 or "*" leaves that side null; for example, group "A" with role "*"
     * calls get with group A and a null role, while "*" for both does nothing.
     */
    private class CreateListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            String groupName = "";
            String roleName = "";
            TCComponentGroup selectedGroup = null;
            TCComponentRole selectedRole = null;
            if (groupcb.getSelectedIndex() > 0)
            {
                String value = (String)groupcb.getSelectedItem();
                for (int index=0; index<groupComps.length; index++)
                {
                    if (value.equals(groupComps[index].toString()))
                    {
                        selectedGroup = groupComps[index];
                        groupName = selectedGroup.toString();
                        break;
                    }
                }
            }
            else
            {
                groupName = "*";
            }

            if (rolecb.getSelectedIndex() > 0)
            {
                String value = (String)rolecb.getSelectedItem();
                for (int index=0; index<roleComps.length; index++)
                {
                    if (value.equals(roleComps[index].toString()))
                    {
                        selectedRole = roleComps[index];
                        roleName = selectedRole.toString();
                        break;
                    }
                }
            }
            else
            {
                roleName = "*";
            }

            String nullString = "*";
            // At least one of group or role must be concrete before any pool is requested.
            if (groupName.equals(nullString) && roleName.equals(nullString))
            {
                return;
            }
            try
            {
                TCComponentResourcePoolType resourceType = null;
                resourceType = (TCComponentResourcePoolType)session.getTypeComponent("ResourcePool");
                TCComponentResourcePool newPool = null;
                newPool = resourceType.get(selectedGroup, selectedRole, false);
                // The pool is added to the user's "subscribed_resourcepools" property, and the
                // change is then announced on the inbox "contents" so listeners see it.
                session.getUser().add("subscribed_resourcepools", newPool);
                userInbox.fireChildCountChange("contents");
            }
            catch (TCException err)
            {
                MessageBox.post(err);
            }

        }
    }

    /**
     * Removes the selected tree component from the inbox "contents" and announces the change;
     * which node can be removed depends on the tree listener enabling the button only for pools.
     */
    private class DeleteListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // With nothing selected there is no component to remove, so it returns before reading
            // the selection.
            if(resourcePoolTree.getSelectionPath() == null) return;
            TCComponent task = (TCComponent) (resourcePoolTree.getSelectedContexts()[0].getComponent());
            try {
                userInbox.remove("contents", task);
                userInbox.fireChildCountChange("contents");
            }
            catch (TCException err) {
                MessageBox.post(err);
            }
        }
    }
}
