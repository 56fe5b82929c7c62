/*
 * Runs an organization search in a background job and shows the matching users, roles and groups
 * as a tree of group, role and user models under one root model. searchOrganization may ask the
 * user to confirm a "*" search, then schedules a job that fills a new root from three sources: a
 * member query, roles found by class lookup, and groups found by class lookup. Each hit is linked
 * upward through its chain of parent groups, and group models are cached by UID in grpDataMap so a
 * group reached from several hits gets one model. When the job ends, the node count is checked
 * against a registry limit on the UI thread before the root is handed to the content provider.
 * That provider must be set through setOrgTreeContentProvider before a search finishes.
 */
package com.teamcenter.rac.schedule.filteredTree;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.organization.GroupDataModel;
import com.teamcenter.rac.schedule.common.organization.OrgTreeContentProvider;
import com.teamcenter.rac.schedule.common.organization.OrganizationRootModel;
import com.teamcenter.rac.schedule.common.organization.RoleDataModel;
import com.teamcenter.rac.schedule.common.organization.TaskActorInterface;
import com.teamcenter.rac.schedule.common.organization.UserDataModel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.administration.OrganizationManagementService;
import com.teamcenter.services.internal.rac.administration._2012_10.OrganizationManagement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class SMOrganizationTree extends FilteredTree {

    /**
     * Stays null when a constructor without a session is used; queries and data models in a search
     * all use this session.
     */
    protected TCSession tcSession = null;
    private OrgTreeContentProvider orgTreeContentProvider = null;
    private static final String ORGANIZATION = "Organization";
    protected static final String EMPTY_STRING = "";
    protected static final String ROLE_CLASS = "Role";
    protected static final String ROLE_NAME = "role_name";
    protected static final String NAME = "name";
    protected static final String GROUP_CLASS = "Group";
    private static final Object ZERO = "0";
    private static final String USER_NAME = "user_name";
    private static final String USER_ID = "user_id";
    private static final Object BEGIN_BRACES = ")";
    private static final Object END_BRACES = " (";
    private static final String PARENT = "parent";
    /**
     * Keyed by group UID, and replaced with a fresh map at the start of each search job, so models
     * never carry over between searches.
     */
    private Map<String, GroupDataModel> grpDataMap;
    private static final Logger logger = Logger.getLogger(SMOrganizationTree.class);
    private Registry appReg = Registry.getRegistry("com.teamcenter.rac.common.organization.organization");
    /**
     * Reset by each job and summed by populateTotalSearchCount; the done listener reads a
     * per-search copy instead of this shared field.
     */
    private int totalResults = 0;
    // Shared by all search jobs of this tree so that they run one at a time.
    private final ISchedulingRule searchRule = new ISchedulingRule() {
        @Override
        public boolean contains(ISchedulingRule rule) {
            // Both methods match only this same instance, so two searches on one tree run one
            // after another, while jobs with other rules are not held back by this one.
            return rule == this;
        }

        @Override
        public boolean isConflicting(ISchedulingRule rule) {
            return rule == this;
        }
    };

    public SMOrganizationTree(Composite parent, boolean showFilterControls) {
        super(parent, showFilterControls);
        // Each constructor hides FilteredTree's own filter area, because searches are started
        // through searchOrganization instead.
        filterComposite.setVisible(false);
    }

    public SMOrganizationTree(Composite parent, boolean showFilterControls, TCSession tcSession) {
        super(parent, showFilterControls);
        filterComposite.setVisible(false);
        this.tcSession = tcSession;
    }

    /**
     * Create a new instance of the receiver.
     * 
     * @param parent
     *            parent <code>Composite</code>
     * @param treeStyle
     *            <code>SWT</code> style bits to be used to create the tree.
     * @param filter
     *            the filter to be used
     * @param useNewLook
     *            passed on to <code>FilteredTree</code>
     */
    public SMOrganizationTree(Composite parent, int treeStyle, PatternFilter filter, boolean useNewLook) {
        super(parent, treeStyle, filter, useNewLook);
        filterComposite.setVisible(false);
    }

    public SMOrganizationTree(Composite parent, int treeStyle, PatternFilter filter, boolean useNewLook,
            TCSession tcSession) {
        super(parent, treeStyle, filter, useNewLook);
        filterComposite.setVisible(false);
        this.tcSession = tcSession;

    }

    @Override
    protected void updateToolbar(boolean visible) {
        super.updateToolbar(visible);
        // A hidden toolbar means there is no filter text, so the whole tree is expanded; -1
        // expands all levels.
        if (!visible) {
            getViewer().expandToLevel(-1);
        }

    }

    /**
     * Returns as soon as the job is scheduled; the tree is replaced later on the UI thread. Only
     * the exact text "*" triggers the confirmation.
     */
    public void searchOrganization(String filterText) {
        //A "*" search needs to be confirmed by the user

        if (filterText != null && filterText.equals("*")) {
            // confirm
            if (!MessageDialog.openConfirm(AIFUtility.getActiveDesktop().getShell(),
                    appReg.getString("search.TITLE"), appReg.getString("confirmSearchWithStar"))) {
                // Declining the prompt schedules no job and leaves the current tree as it is.
                return;
            }
        }

        // The root is created here and filled by the job. It is then handed over by the done
        // listener, so each search gets its own root.
        final OrganizationRootModel orm = new OrganizationRootModel(this.tcSession, ORGANIZATION);
        // The node count of this search, read by the done listener.
        final int[] resultCount = new int[1];

        // The job name is empty.
        final Job job = new Job(EMPTY_STRING) {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                boolean success = true;
                try {
                    totalResults = 0;
                    grpDataMap = new HashMap<String, GroupDataModel>();
                    String userName = EMPTY_STRING;

                    //First find the users that match the criteria
                    Map resultsUserMap = queryOrganizationData(filterText, EMPTY_STRING, EMPTY_STRING, true);
                    // The filter text is sent as both user ID and user name, with no group or role
                    // restriction and subgroups included. A null map means the query failed and
                    // has already been logged.
                    if (resultsUserMap != null) {
                        buildTreeForUsers(resultsUserMap, orm);
                    }

                    //Second find the Roles that match the criteria
                    final TCComponent[] matchingRoles = findComponents(ROLE_CLASS, ROLE_NAME, filterText);
                    // findComponents returns null after a failed lookup, so both null and empty
                    // results skip this step.
                    if (matchingRoles != null && matchingRoles.length > 0) {
                        for (TCComponent role : matchingRoles) {
                            try {
                                TCComponentRole comRole = (TCComponentRole) role;
                                TCComponentGroup[] allCommonGroups = comRole.getAllGroups();
                                String roleName = role.getProperty(ROLE_NAME);
                                RoleDataModel roledm = new RoleDataModel(tcSession, roleName);
                                roledm.setChildrenFetched(true);
                                for (TCComponentGroup group : allCommonGroups) {
                                    // The same role model is given each group that holds the role
                                    // in turn. That group's ancestor chain is then built so the
                                    // group can be reached from the root.
                                    roledm.setParent(getGroupDataModel(group));
                                    buildTreeForGroups(group, orm);
                                }
                            } catch (TCException e) {
                                logger.error("Exception:search", e);
                            }

                        }
                    }
                    //Third find the Groups that match the criteria
                    final TCComponent[] matchingGroups = findComponents(GROUP_CLASS, NAME, filterText);
                    // Groups matched by name are linked to the root through their parent chain
                    // only; their roles and members are not loaded here.
                    if (matchingGroups != null && matchingGroups.length > 0) {
                        for (TCComponent group : matchingGroups) {
                            buildTreeForGroups(group, orm);
                        }
                    }
                    // Set only after all three sources have been added to the root.
                    orm.setChildrenFetched(true);
                    populateTotalSearchCount(orm);
                    // Copied into the one-element array, which the listener's Runnable can read
                    // once the job has written it.
                    resultCount[0] = totalResults;
                    // A search that yields no nodes returns CANCEL_STATUS. The done listener still
                    // runs, so an empty root replaces the tree.
                    success = totalResults > 0;
                } catch (TCException e) {
                    logger.error("Exception:search", e);
                }
                return success ? Status.OK_STATUS : Status.CANCEL_STATUS;
            }

        };
        job.addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(IJobChangeEvent event) {
                // done is called on a job thread, so the viewer work is posted to the display
                // thread.
                Display.getDefault().asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        // The limit comes from the registry with a default of 100. For example,
                        // 150 nodes gives a prompt, and cancelling it keeps the old tree.
                        int maxLoad = appReg.getInt("searchLoadLimit", 100);
                        if (resultCount[0] > maxLoad) {
                            StringBuffer buffer = new StringBuffer(appReg.getString("thereAre")).append(" ")
                                    .append(resultCount[0]).append(" ").append(appReg.getString("confirmLoad"));
                            // confirm
                            if (!MessageDialog.openConfirm(AIFUtility.getActiveDesktop().getShell(),
                                    appReg.getString("search.TITLE"), buffer.toString())) {
                                return;
                            }
                        }

                        // The provider gets the new root before setInput, so that the refresh
                        // triggered by the "Root" input reads this search's root; auto-expand -1
                        // opens every level.
                        getOrgTreeContentProvider().setOrgTreeRoot(orm);
                        getViewer().setAutoExpandLevel(-1);
                        getViewer().setInput("Root");
                        getViewer().getTree().redraw();

                    }
                });
            }
        });
        // Marked as long-running, and bound to searchRule so that it waits for any earlier search
        // on this tree.
        job.setPriority(Job.LONG);
        job.setRule(searchRule);
        job.schedule();
    }

    /**
     * Any exception is logged and gives null, so callers must check for null as well as for an
     * empty array.
     */
    private TCComponent[] findComponents(String className, String propertyName, String searchString) {
        TCComponent[] searchResults = null;
        try {
            searchResults = this.tcSession.getClassService().findByClass(className, propertyName, searchString);
        } catch (Exception e) {
            logger.error("Exception:search", e);
        }
        return searchResults;
    }

    /**
     * @return the orgTreeContentProvider
     */
    public OrgTreeContentProvider getOrgTreeContentProvider() {
        return orgTreeContentProvider;
    }

    /**
     * @param orgTreeContentProvider
     *            the orgTreeContentProvider to set
     */
    public void setOrgTreeContentProvider(OrgTreeContentProvider orgTreeContentProvider) {
        this.orgTreeContentProvider = orgTreeContentProvider;
    }

    /**
     * Returns the service's group element map, or null if any exception occurs; inactive members
     * are left out.
     */
    @SuppressWarnings("rawtypes")
    private Map queryOrganizationData(String searchUser, String searchGroup, String searchRole,
            boolean includeSubGroups) {

        try {
            OrganizationManagement orgMngSvc = OrganizationManagementService.getService(tcSession);
            OrganizationManagement.OrganizationMembersInput input = new OrganizationManagement.OrganizationMembersInput();
            input.userID = searchUser;
            input.userName = searchUser;
            input.groupName = searchGroup;
            input.roleName = searchRole;
            input.includeInactive = false;
            input.includeSubGroups = includeSubGroups;

            return orgMngSvc.getOrganizationGroupMembers(input).groupElementMap;

        } catch (Exception e) {
            logger.error("Exception:search", e);
            return null;
        }
    }

    /**
     * This method is used to re-construct the organizationMap as an organization tree. 
     * @param groupsElement the group elements returned by the organization query
     * @param orgTreeRoot represents object of OrganizationRoot Model
     * @throws TCException 
     */

    @SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
    protected void buildTreeForUsers(
            Map<TCComponentGroup, OrganizationManagement.GroupElement> groupsElement, OrganizationRootModel orgTreeRoot)
                    throws TCException {

        // For each group in the result, gets its cached model and links it to its parent chain. It
        // then adds a role model per role and user models under each role.
        for (Iterator iterator = groupsElement.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<TCComponentGroup, OrganizationManagement.GroupElement> entryElement = (Map.Entry<TCComponentGroup, OrganizationManagement.GroupElement>) iterator
                    .next();
            OrganizationManagement.GroupElement groupElement = entryElement.getValue();
            GroupDataModel grp = getGroupDataModel(groupElement.group);
            // A null model means reading the group name failed in getGroupDataModel, so this group
            // and its roles are skipped.
            if (grp == null) {
                continue;
            }
            grp.setChildrenFetched(true);

            TCComponentRole[] roles = groupElement.roles;
            buildParentGroup(groupElement.parent, grp, orgTreeRoot);
            for (TCComponent roleComp : roles) {
                try {
                    String roleName = roleComp.getProperty(ROLE_NAME);
                    RoleDataModel role = new RoleDataModel(this.tcSession, roleName);
                    role.setChildrenFetched(true);
                    role.setParent(grp);
                    for (com.teamcenter.services.internal.rac.administration._2011_06.OrganizationManagement.RoleUsers roleUsersMap : groupElement.members) {
                        // groupElement.members holds member lists per role, and only the list
                        // whose role equals the current role supplies its users.
                        if (roleComp.equals(roleUsersMap.role)) {
                            TCComponentUser user = null;
                            for (TCComponentGroupMember groupMem : roleUsersMap.members) {
                                user = groupMem.getUser();
                                // A new user model is made per membership, so a user holding two
                                // roles in a group appears under each role.
                                UserDataModel userData = new UserDataModel(tcSession, user.getUserName(),
                                        user.getUserId());
                                userData.setParent(role);
                            }
                        }
                    }
                } catch (TCException e) {
                    logger.error("Exception:search", e);
                }
            }

        }

    }

    /**
     * A null parent marks a top-level group, which is attached straight to the root. Otherwise the
     * group is linked to its parent's model and the walk upward continues.
     */
    private void buildParentGroup(TCComponentGroup parent, GroupDataModel grp, OrganizationRootModel orgTreeRoot) {
        if (parent == null) {
            grp.setParent(orgTreeRoot);
        } else {
            // construct parent for current groupDatamodel
            GroupDataModel dataModel = getGroupDataModel(parent);
            grp.setParent(dataModel);
            buildTreeForGroups(parent, orgTreeRoot);
        }
    }

    /**
     * Follows the "parent" reference up to the top. For example, if C is in B and B is in A, then
     * C is linked to B, B to A, and A to the root. An exception is logged and stops the walk at
     * that level.
     */
    private void buildTreeForGroups(TCComponent leaf, OrganizationRootModel orgTreeRoot) {
        try {
            TCComponent parent = leaf.getReferenceProperty(PARENT);
            if (parent != null) {
                GroupDataModel grp = getGroupDataModel(parent);
                getGroupDataModel(leaf).setParent(grp);
                buildTreeForGroups(parent, orgTreeRoot);
            } else {
                getGroupDataModel(leaf).setParent(orgTreeRoot);
            }
        } catch (Exception e) {
            logger.error("Exception:search", e);
        }
    }

    /**
     * On a cache miss a model is built from the group's name and cached. If the name lookup
     * throws, null is returned and nothing is cached, so the next call for that UID tries again.
     */
    private GroupDataModel getGroupDataModel(TCComponent group) {
        String leafuid = group.getUid();

        GroupDataModel gdm = grpDataMap.get(leafuid);

        if (gdm == null) {
            try {
                String grpName = group.getProperty(NAME);
                gdm = new GroupDataModel(tcSession, grpName);
                gdm.setChildrenFetched(true);
                grpDataMap.put(leafuid, gdm);
            } catch (TCException e) {
                e.printStackTrace();
            }
        }
        return gdm;
    }

    /**
     * Counts every node below the given model, but not the model itself: each level adds the size
     * of its children set and then descends. For example, a root with 2 children that have 3
     * children each gives 2 + 3 + 3 = 8.
     */
    private void populateTotalSearchCount(TaskActorInterface model) {
        Set childrens = model.getChildrens();
        if (childrens == null || childrens.size() <= 0) {
            return;
        }
        totalResults += childrens.size();
        for (Object object : childrens) {
            populateTotalSearchCount((TaskActorInterface) object);
        }
    }

}
