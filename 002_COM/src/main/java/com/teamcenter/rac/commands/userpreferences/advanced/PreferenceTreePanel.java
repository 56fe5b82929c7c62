/*
 * Shows an organization tree limited to the logged-in user's own context, and loads preference
 * lists for a chosen location. getOrgTree picks a group-based or user-based view from the current
 * member's privilege. search then queues an operation that clears the tree and rebuilds it; the
 * role and user builders both feed buildTreeForGroup, which inserts each group's ancestor chain
 * through insertNode so shared ancestors appear once. The selectGroupNode flag and the
 * selectedNode it produces are shared state that makeDefaultSelection later reads. Separately,
 * loadPreferencesForLocation resolves a location label, guards unsaved edits, fetches preferences
 * and refreshes the list and its filter.
 */
package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.organization.OrganizationTree;
import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.administration.PreferenceManagementService;
import com.teamcenter.services.rac.administration._2012_09.PreferenceManagement;

import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class PreferenceTreePanel extends AbstractPreferenceListPanel
{
    /**
     * Search class keys, compared against in search and also passed to the organization registry
     * for the class word in the operation title, so each must stay a valid registry key.
     */
    private static final String GROUP = "Group";
    private static final String ROLE = "Role";
    private static final String USER = "User";
    /**
     * Receives the joined partial-error messages from the preference-at-location service call.
     */
    private static final Logger logger = Logger.getLogger(PreferenceTreePanel.class);
    
    /**
     * Delegates with both flags null, which are handed to the superclass unchanged.
     */
    public PreferenceTreePanel(TCSession session)
    {
        this(session, null, null);
    }
    
    /**
     * initializePanel runs only after the superclass constructor has finished, so it works on the
     * panels and flags the superclass provides.
     */
    public PreferenceTreePanel(TCSession session, Boolean isActiveEnv, Boolean hasPreferenceChanged)
    {
        super(session, isActiveEnv, hasPreferenceChanged);
        
        initializePanel();
    }

    /**
     * Rebuilds the category list after preferences load; makeDefaultSelection also calls it once
     * it has set a selection.
     */
    @Override
    public void afterLoadPreferences()
    {
        loadAllCategories();
    }

    /**
     * Shows the preference objects already stored, without querying again.
     */
    @Override
    protected void loadAllPreferences()
    {
        setData(getPreferenceObjects());
    }

    /**
     * Builds a fresh organization tree and fills it for the current role's context; with the DBA
     * role nothing is searched, so the tree stays as created.
     */
    @Override
    protected void getOrgTree()
    {
        orgTree = new OrganizationTree(getTCSession(), null);
        String searchClass = null;
        TCComponentRole currentRole = null;
        try
        {
            currentRole = getTCSession().getCurrentRole();
            // The role is compared by its display string, so only a role whose toString is exactly
            // "DBA" skips the search.
            if (!currentRole.toString().equals("DBA"))
            {
                TCComponentUser user = null;
                user = getTCSession().getUser();
                TCComponentGroup currentGroup = null;
                currentGroup = getTCSession().getCurrentGroup();
                TCComponentGroupMemberType groupMember = null;
                groupMember = (TCComponentGroupMemberType) getTCSession().getTypeComponent(
                        "GroupMember");
                TCComponentGroupMember[] members = groupMember.getGroupMembers(user, currentGroup,
                        currentRole);
                // Only the first membership returned for this user, group and role is checked. A
                // privileged member gets a group view, searched by group name; everyone else gets
                // a user view, searched by user id. An empty result makes the index throw, which
                // the catch below prints.
                if (members[0].getPriv()) // if Manager
                {
                    selectGroupNode = true;
                    searchClass = GROUP;
                    search(searchClass, currentGroup.getGroupName());
                }
                else
                {
                    selectGroupNode = false;
                    searchClass = USER;
                    search(searchClass, user.getUserId());
                }
            }
        }
        catch (Exception e)
        {
            // Any failure here is only printed; no search is queued after it and the tree keeps
            // whatever it had.
            e.printStackTrace();
        }
    }
    
    /**
     * Called so as to search for a group user or role matching the literal provided
     */
    protected void search(final String searchClass, final String literal)
    {

        // A null or empty literal returns before anything is queued, so the tree is not cleared.
        // The literal is used only in the operation's description; the tree is rebuilt from the
        // session's current group, role or user, as chosen by searchClass.
        if (literal == null || literal.length() == 0)
        {
            return;
        }

        Registry reg = Registry.getRegistry("com.teamcenter.rac.common.organization.organization");

        // The title is the searching-for word, the class word, the literal and the in-tree word,
        // each word looked up in the organization registry and separated by spaces.
        StringBuffer sb = new StringBuffer(reg.getString("searchingFor")).append(" ");
        sb.append(reg.getString(searchClass)).append(" ");
        sb.append(literal).append(" ");
        sb.append(reg.getString("inOrgTree"));

        // run the search in a queued operation
        getTCSession().queueOperation(new AbstractAIFOperation(sb.toString())
        {
            @Override
            public void executeOperation()
            {
                try
                {
                    // Clears earlier results first, because buildTreeForGroup reuses existing
                    // children and would otherwise merge into the old tree.
                    orgTree.removeAllChildren(orgTree.getRootNode());
                    try
                    {
                        // Blocks this worker until the event thread has handled everything queued
                        // before this empty runnable; an interruption or failure of that wait is
                        // ignored and building continues.
                        SwingUtilities.invokeAndWait(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                            }
                        });
                    }
                    catch (Exception ex)
                    {
                    }
                    // Any class other than GROUP or ROLE, USER included, takes the user branch.
                    if (searchClass.equals(GROUP))
                    {
                        TCComponentGroup[] groups = new TCComponentGroup[1];
                        groups[0] = getTCSession().getGroup();
                        buildTreeForGroup(groups, null, null);
                    }
                    else if (searchClass.equals(ROLE))
                    {
                        TCComponentRole[] roles = new TCComponentRole[1];
                        roles[0] = getTCSession().getRole();
                        buildTreeForRole(roles);
                    }
                    else
                    {
                        TCComponentUser[] users = new TCComponentUser[1];
                        users[0] = getTCSession().getUser();
                        buildTreeForUser(users);
                    }
                }
                catch (Exception e)
                {
                    // A failure while building leaves the tree partly filled; it is only printed.
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Build the tree from the list of groups provided.
     * 
     * @param groups
     * @param role
     * @param member
     * @throws TCException	
     */
    protected void buildTreeForGroup(TCComponentGroup[] groups, TCComponentRole role,
            TCComponentGroupMember member) throws TCException
    {

        // Null or empty input adds nothing. For each group, parentArray is filled from the leaf
        // upwards: member, then role, then the group and each ancestor found by following the
        // "parent" reference until it is null.
        if (groups == null || groups.length == 0)
        {
            return;
        }
        TCComponent parentComponent = null;
        TCTreeNode root = (TCTreeNode) orgTree.getRootNode();
        TCTreeNode parent = root;
        TCTreeNode node = null;
        DefaultTreeModel model = null;
        model = (DefaultTreeModel) orgTree.getModel();
        ArrayList<TCComponent> parentArray = new ArrayList<>();
        for (TCComponentGroup group : groups)
        {
            TCComponentGroup currentGroup;
            // Cleared per group so each chain starts from its own leaf, while every chain still
            // hangs from the same root.
            parentArray.clear(); // reset the parent array.
            if (member != null)
            {
                parentArray.add(member);
            }
            if (role != null)
            {
                parentArray.add(role);
            }
            parentArray.add(group);
            currentGroup = group;
            // Walks up the parent references. Example: member M in role R of group Eng, whose
            // parent is Corp, gives [M, R, Eng, Corp]; Corp has no parent, so the loop stops.
            do
            {
                TCProperty prop = currentGroup.getTCProperty("parent");
                parentComponent = prop != null ? (TCComponentGroup) prop
                        .getReferenceValue() : null;
                if (parentComponent != null)
                {
                    TCComponentGroup parentGroup = (TCComponentGroup) parentComponent;
                    currentGroup = parentGroup;
                    parentArray.add(parentGroup);
                }
            }
            while (parentComponent != null);
            parent = root;
            // Walks the list backwards, so the top group goes under the root first and each later
            // entry under the previous one, giving root > Corp > Eng > R > M for the example
            // above.
            for (int inx = parentArray.size() - 1; inx >= 0; inx--)
            {
                node = (TCTreeNode) orgTree.createNode(parentArray.get(inx));
                // Because && binds tighter than ||, there are two alternatives. In the group view
                // it matches a group whose display string equals the session group. In the user
                // view it matches a group member whose user id, group and role all equal the
                // session's. The last match across all chains wins.
                if (selectGroupNode && parentArray.get(inx) instanceof TCComponentGroup
                        && ((TCComponentGroup) parentArray.get(inx)).toString()
                                .equals(getTCSession().getGroup().toString())
                        || !selectGroupNode && parentArray.get(inx) instanceof TCComponentGroupMember
                                && ((TCComponentGroupMember) parentArray.get(inx)).getUserId()
                                        .equals(getTCSession().getUser().getUserId())
                                && ((TCComponentGroupMember) parentArray.get(inx)).getGroup()
                                        .toString()
                                        .equals(getTCSession().getGroup().toString())
                                && ((TCComponentGroupMember) parentArray.get(inx)).getRole()
                                        .toString()
                                        .equals(getTCSession().getRole().toString()))
                {
                    selectedNode = node;
                }
                // insertNode may return an existing node instead of the new one, so the next level
                // attaches under that node and shared ancestors are not duplicated.
                TCTreeNode newParent = insertNode(node, parent, model);
                parent = newParent;
            }
        }
    }

    protected void buildTreeForRole(TCComponentRole[] roles) throws TCException
    {
        // Each role is shown under every group that holds it, as the leaf of that group's chain;
        // no member level is added.
        if (roles == null || roles.length == 0)
        {
            return;
        }
        for (TCComponentRole role : roles)
        {

            TCComponentGroup[] groups = role.getAllGroups();
            buildTreeForGroup(groups, role, null);

        }

    }

    protected void buildTreeForUser(TCComponentUser[] users) throws TCException
    {
        // Null or empty input returns before the group member type is fetched.
        if (users == null || users.length == 0)
        {
            return;
        }

        TCComponentGroupMemberType groupMemberType = (TCComponentGroupMemberType) getTCSession()
                .getTypeComponent("GroupMember");

        ArrayList<TCComponentGroupMember> members = new ArrayList<>();
        for (TCComponentUser user : users)
        {
            // Only users whose status display value is "0" contribute; for other users no
            // memberships are looked up.
            String sValue = user.getTCProperty("status").getUIFValue();
            if (sValue.equals("0")) // user is active
            {
                // All memberships of all users are gathered first. Each one then becomes its own
                // chain of ancestor groups, group, role and member, so a user in two groups
                // appears in two branches.
                TCComponentGroupMember[] groupMembers = groupMemberType.findByUser(user);
                if (groupMembers != null && groupMembers.length > 0)
                {
                	 for( TCComponentGroupMember memBod : groupMembers)
                     {
                 		members.add(memBod);
                     }
                }
            }
        }
        for (TCComponentGroupMember member : members)
        {
            TCComponentGroup[] groups = new TCComponentGroup[]
            { member.getGroup() };
            buildTreeForGroup(groups, member.getRole(), member);
        }

    }
    
    /**
     * Method used to insert into the tree if the node has not been inserted.
     * @param node
     * @param parent
     * @param model
     */
    private TCTreeNode insertNode(TCTreeNode node, TCTreeNode parent, DefaultTreeModel model)
    {
        // Looks among the parent's direct children for one holding the very same component object,
        // compared with == rather than equals. If one is found, that existing node is returned and
        // the new node is dropped; otherwise the new node is appended as the last child and
        // returned.
        boolean isExists = false;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++)
        {
            TCTreeNode tcTreeNode = (TCTreeNode) parent.getChildAt(i);
            if (tcTreeNode.getComponent() == node.getComponent())
            {
                isExists = true;
                node = tcTreeNode;
                break;
            }
        }
        if (!isExists)
        {
            // The insert and the expansion run together under the tree lock, so other holders of
            // that lock do not see the model change without the expanded parent.
            synchronized (orgTree.getTreeLock())
            {
                model.insertNodeInto(node, parent, count);
                orgTree.expandPath(parent.getTreePath());
            }
        }
        return node;
    }
    
    private void initializePanel()
    {
        // Retitles the search panel from the registry and hides the options panel and report
        // button for this tree view.
        searchPanel.setBorder(createTitledOvalBorder(getRegistry().getString(
                "preferenceSearch.TITLE")));

        optionsPanel.setVisible(false);

        setReportButtonVisibility(false);

        // A null flag counts as not SysAdmin here. Page 2 is hidden in both branches. SysAdmin
        // also loses pages 0 and 4 and the protection scope panel, while the location panel is
        // shown.
        if (isSysAdmin != null && isSysAdmin == true)
        {
            // SysAdmin: hide pages 0, 2 and 4
            setPageVisibility(0, false);
            setPageVisibility(2, false);
            setPageVisibility(4, false);

            if (m_protectionScopePanel != null)
            {
                m_protectionScopePanel.setVisible(false);
            }
            if (m_locationPanel != null)
            {
                m_locationPanel.setVisible(true);
            }
        }
        else
        {
            // non-SysAdmin: hide page 2 only
            setPageVisibility(2, false);
        }
    }
    
    /**
     * Method is used to select the searched/default/selected value in JTree.
     */
    public void makeDefaultSelection() throws TCException
    {
        // Does nothing when the tree already has a selection, so an existing choice is kept and
        // categories are not reloaded.
        if (orgTree.getSelectedObjects() == null)
        {
            DefaultTreeModel model = (DefaultTreeModel) orgTree.getModel();
            AIFTreeNode root = orgTree.getRootNode();
            TreePath treePath = null;
            // Non-SysAdmin users get the node recorded by buildTreeForGroup selected, if one
            // matched. SysAdmin gets the root selected and page 1 activated, with 1 also stored as
            // the previous index.
            if (isSysAdmin == false)
            {
                if (selectedNode != null)
                {
                    TreeNode[] nodes = model.getPathToRoot(selectedNode);
                    treePath = new TreePath(nodes);
                    orgTree.setSelectionPath(treePath);
                }
            }
            else
            {
                treePath = new TreePath(root);
                orgTree.setSelectionPath(treePath);
                pageBar.setActivePage(1);
                setPreviousIndex(1);
            }
            afterLoadPreferences();
        }
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.commands.userpreferences.advanced.AbstractPreferenceListPanel#getPreferencesForLocation(com.teamcenter.rac.kernel.TCComponent, boolean)
     */
    @Override
    protected PreferenceObject[] getPreferencesForLocation(TCComponent valueLocation, boolean isCOTSLocation)
    {
        // Requests every preference (name pattern "*") at one location: the COTS location when
        // isCOTSLocation is true, otherwise valueLocation as an object. Returns null on any
        // partial error and null when there are no responses; otherwise one PreferenceObject per
        // response, in response order.
        PreferenceObject[] prefObjArray = null;
        
        // Load preferences at location using SOA method call.
        PreferenceManagement.PreferencesAtLocationIn inData = new PreferenceManagement.PreferencesAtLocationIn();
        PreferenceManagement.PreferenceLocation preferenceLocation = new PreferenceManagement.PreferenceLocation();
        
        if ( isCOTSLocation == true )
        {
            preferenceLocation.location = TCPreferenceService.TCPreferenceLocation.COTS_LOCATION.convertLocation();
        }
        else
        {
            preferenceLocation.object = valueLocation;
        }
        
        inData.location = preferenceLocation;
        inData.preferenceNames = new String[] { "*" };
        
        PreferenceManagementService preferenceManagementService = PreferenceManagementService.getService(getTCSession());
        
        PreferenceManagement.GetPreferencesAtLocationsResponse response = preferenceManagementService.getPreferencesAtLocations(
                                                                    new PreferenceManagement.PreferencesAtLocationIn[] { inData }, true );
        
        // Any partial error discards the whole result. The messages are gathered per error index
        // and logged as one entry, and the caller gets null.
        if ( response.data.sizeOfPartialErrors() > 0 )
        {
            StringBuilder errSb = new StringBuilder();
            
            for ( int index=0; index< response.data.sizeOfPartialErrors(); index++ )
            {
                String[]   errMessages = response.data.getPartialError( index ).getMessages();
                
                // An error without messages adds nothing to the log text but still causes the null
                // return.
                if ( errMessages != null )
                {
                    errSb.append( "Error at index '" ).append( index ).append( "':\n" );
                    
                    for ( String errMsg : errMessages )
                    {
                        errSb.append( errMsg ).append( "\n" );
                    }
                }
            }
            logger.error( errSb.toString() );
            
            return null;
        }
        
        if ( response.responses.length > 0 )
        {
            prefObjArray = new PreferenceObject[response.responses.length];
            
            for ( int index = 0; index < response.responses.length; index++ )
            {
                // Each response is mapped field by field; origin location, protection scope and
                // type are converted from their service forms to the preference service enums.
                String preferenceName = response.responses[index].definition.name.toString();
                String description = response.responses[index].definition.description.toString();
                String category = response.responses[index].definition.category.toString();
                TCPreferenceService.TCPreferenceLocation tcPrefLocation = 
                            TCPreferenceService.TCPreferenceLocation.convertLocation(response.responses[index].values.valueOrigination);
                TCPreferenceService.TCPreferenceProtectionScope protectionScope = 
                        TCPreferenceService.TCPreferenceProtectionScope.convertProtectionScope(
                                        response.responses[index].definition.protectionScope.toString() );
                TCPreferenceService.TCPreferenceType preferenceType = 
                            TCPreferenceService.TCPreferenceType.convertType(response.responses[index].definition.type);
                boolean isArray = response.responses[index].definition.isArray;
                boolean isDisabled = response.responses[index].definition.isDisabled;
                
                // Every object built here carries the same fixed source label.
                String source = "Teamcenter";
                // Sized to the returned value count and copied element by element; with zero
                // values it stays an empty array, not null.
                String[] values = new String[ response.responses[index].values.values.length ];
                
                if ( response.responses[index].values.values.length > 0 )
                {
                    int len = response.responses[index].values.values.length;
                    
                    if ( len > 0 )
                    {
                        values = new String[len];
                        for ( int j = 0; j < len; j++ )
                        {
                            values[j] = response.responses[index].values.values[j];
                        }
                    }
                }
                
                boolean isEnvEnabled = response.responses[index].definition.isEnvEnabled;
                boolean isOOTB       = response.responses[index].definition.isOOTBPreference;
                
                prefObjArray[index] = new PreferenceObject( preferenceName, description, category,
                                                            protectionScope, preferenceType, isArray, isDisabled,
                                                            source, tcPrefLocation, values, isEnvEnabled, isOOTB );
            }
        }
        
        return prefObjArray;
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.commands.userpreferences.advanced.AbstractPreferenceListPanel#loadPreferencesForLocation(java.lang.String)
     */
    @Override
    protected void loadPreferencesForLocation(final String l_tempLocationStr)
    {
        // Resets the caret so the start of a long label is visible, then resolves the label to a
        // location component; null means the label names no object location.
        m_locationComboBox.getTextField().setCaretPosition(0);
        boolean isCOTSLocation = false;
        PreferenceObject[] prefsObj = null;
        TCComponent valueLocation = null;
        Registry registry = Registry.getRegistry(this);
        
        valueLocation = TCPreferenceService.TCPreferenceLocation.convertToTCComponentFromDisplayLabel(getTCSession(), l_tempLocationStr);
        
        //Check if preference is dirty
        AbstractPreferenceOperationsPanel card = (AbstractPreferenceOperationsPanel)pageBar.getCurrentComponent();
        // With unsaved changes on the details page, the save prompt runs first. A return of 1
        // (cancel) restores the previous label and leaves the list untouched; any other answer
        // clears the dirty flag and continues.
        if(isSaveEnable() &&
           card instanceof PreferenceDetailsPanel)
        {
            int retval = getSavePreferenceInstance(((PreferenceBasePanel) card).getPreferenceName(), false);
            if (retval == 1)
            {
                // If the user cancels the save, revert back to the previous selection
                m_locationComboBox.setText(m_previousValueLocationString);
                return;
            }
            setSaveEnable(false);
        }
        // Create and delete are disabled after every location change, and the details page, if
        // showing, is emptied.
        createButton.setEnabled(false);
        deleteButton.setEnabled(false);
        
       if(card instanceof PreferenceDetailsPanel)
       {
           ((PreferenceDetailsPanel)card).clearAll();
       }
        
        String locationStr = "";
        
        // locationStr only marks the COTS and all-of-user cases. For any other label it stays
        // empty, which leads to the empty-list branch unless valueLocation resolved.
        if( l_tempLocationStr.equals(TCPreferenceService.TCPreferenceLocation.COTS_LOCATION.displayName()) )
        {
            isCOTSLocation = true;
            locationStr = TCPreferenceService.TCPreferenceLocation.COTS_LOCATION.convertLocation();
        }
        else
        {
            if( l_tempLocationStr.equals(registry.getString("allOfLoggedInUser.NAME")) )
            {
                locationStr = "*";
            }
        }
        
        // Branches are checked in order. An object location uses getPreferencesForLocation, whose
        // null result is stored and shown as is. The COTS label loads all preferences, then keeps
        // those for COTS and overlay. The all-of-user label shows everything. Anything else shows
        // no data.
        if ( valueLocation != null )
        {
            prefsObj = getPreferencesForLocation(valueLocation, false);
            
            setPreferenceObjects(prefsObj);

            setData(prefsObj);
        }
        else if ( isCOTSLocation == true )
        {
            try
            {
                // On failure the error is posted and the method returns before the
                // previous-location record is updated.
                prefsObj = getPreferenceService().askAllPreferences();
            }
            catch (TCException e)
            {
                MessageBox.post(e);
                return;
            }
            
            // The full set is stored before getPreferencesForGivenLocation is called for the COTS
            // and overlay locations, and its result then replaces the stored set.
            setPreferenceObjects(prefsObj);
            
            prefsObj = getPreferencesForGivenLocation( new TCPreferenceService.TCPreferenceLocation[] { TCPreferenceService.TCPreferenceLocation.COTS_LOCATION, TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION } );
            
            setPreferenceObjects( prefsObj );
            
            setData(prefsObj);
        }
        else
            if(locationStr.equals("*"))
            {
                try{
                    // Reload the preferences once their descriptions are cached
                    prefsObj = getPreferenceService().askAllPreferences();
                    // Asked a second time only when the description cache load reports true, so
                    // the list then carries the cached descriptions.
                    if(getPreferenceService().loadPreferenceDescriptionInCache())
                    {
                        prefsObj = getPreferenceService().askAllPreferences();
                    }
                }
                catch (TCException e)
                {
                    MessageBox.post(e);
                    return;
                }
                
                setPreferenceObjects(prefsObj);
                
                setData(prefsObj);
            }
        else {
            setData(null);
        }
        
        // Reached only on the load paths, so a cancelled save or a failed load keeps the last
        // successfully loaded label for the next revert.
        m_previousValueLocationString = l_tempLocationStr;
        
        // A new location is selected, let remove all filtering.
        performSearch();
    }
}
