/*
 * Builds the team page of the project definition view as an SWT composite, with the organisation
 * tree on the left, add and remove buttons in the middle and the project team tree on the right.
 * The team lives in a ProjectTeamStatus held as the object of the team root m_root, which
 * ProjectTeamNodeCache is also given. The calls must run in order: setProject, then a team from
 * setProjectTeamMembers, and only then loadProjectTeamData, which builds the status and its nodes.
 * reloadProjectTeam fetches the team in a background Job under a per-thread property policy and
 * passes the result back to the display thread. The add, remove and status actions change the
 * status and the nodes together, then call teamChanged, which marks the team modified, refreshes
 * the tree and asks the view to check its buttons.
 */
package com.teamcenter.rac.project.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.project.filter.OrgTreeFilter;
import com.teamcenter.rac.project.filter.OrgTreeFindFilter;
import com.teamcenter.rac.project.filter.ProjectTeamFindFilter;
import com.teamcenter.rac.project.nodes.OrgTreeContentNode;
import com.teamcenter.rac.project.nodes.ProjectTeamContentNode;
import com.teamcenter.rac.project.nodes.ProjectTeamNodeCache;
import com.teamcenter.rac.project.nodes.ProjectTeamUserNode;
import com.teamcenter.rac.project.providers.OrgNodeContentProvider;
import com.teamcenter.rac.project.providers.OrgNodeLabelProvider;
import com.teamcenter.rac.project.providers.ProjectTeamContentProvider;
import com.teamcenter.rac.project.views.ProjectDefinitionView;
import com.teamcenter.rac.ui.views.providers.GroupRole;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectClientId;
import com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectTeamData;
import com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectTeamsResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * The team part of the project definition view: on the left the organisation (groups, roles and
 * users, searchable), on the right the team of the project; members are added from the left and
 * removed on the right, and a team user is made a regular member, a privileged member or a team
 * administrator. The team is held in a ProjectTeamStatus, the object of the team tree's root,
 * which the view reads when it saves the project.
 */
public class ProjectTeamTreeManager extends Composite
{
    private static final Logger logger = Logger.getLogger(ProjectTeamTreeManager.class);
    /**
     * Items of both search type combos; the selected index is also the index into FILTER_TYPES.
     */
    private static final String[] SEARCH_TYPES = { ProjectConstants.FIND_GROUP_BUTTON_TIP, ProjectConstants.FIND_ROLE_BUTTON_TIP,
            ProjectConstants.FIND_USER_BUTTON_TIP };
    /** The filter types of the find filters, in the order of SEARCH_TYPES: group, role, user. */
    private static final int[] FILTER_TYPES = { 0, 2, 3 };

    /**
     * May be null; every call on the view is guarded for that.
     */
    private final ProjectDefinitionView m_view;
    private TreeViewer m_availableTreeViewer;
    private TreeViewer m_teamTreeViewer;
    private Text m_orgSearchText;
    private Combo m_orgSearchType;
    private Text m_teamSearchText;
    private Combo m_teamSearchType;
    private Combo m_statusCombo;

    /**
     * Null for a project not yet created; the team load then takes the first team entry it gets.
     */
    private TCComponentProject m_project;
    private TCComponentProject m_parentProject;
    private ProjectTeamData[] m_projectTeamMembers;
    /** The team as the server had it when it was loaded, before the user changed anything. */
    public ProjectTeamData[] projectTeamMembers_preModify;
    /**
     * Root of the team tree, whose object is the ProjectTeamStatus; null until a team is loaded,
     * or after setRoot(null).
     */
    private ProjectTeamContentNode m_root;
    /**
     * Set only by teamChanged; cleared by loadProjectTeamData and setRoot.
     */
    private boolean m_teamModified;

    public ProjectTeamTreeManager(Composite parent, ProjectDefinitionView view)
    {
        // The GridLayout with three columns places the children in creation order, so the three
        // create calls below decide the left, middle and right columns.
        super(parent, SWT.NONE);
        m_view = view;
        // Stores this instance in a static field of the node cache, replacing any manager stored
        // there before.
        ProjectTeamNodeCache.projectManager = this;
        setLayout(new GridLayout(3, false));
        createOrganizationArea(this);
        createAddRemoveButtons(this);
        createTeamArea(this);
        // Only the organisation tree is filled here; the team tree stays empty until
        // loadProjectTeamData or setRoot.
        reloadOrganizationTree();
    }

    private void createOrganizationArea(Composite parent)
    {
        Group group = new Group(parent, SWT.NONE);
        group.setText(ProjectConstants.projectReg.getString("organization.TITLE", "Organization"));
        // Four columns: search type, search text, find and clear on the first row, with the tree
        // spanning all four below.
        group.setLayout(new GridLayout(4, false));
        group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        m_orgSearchType = createSearchType(group);
        m_orgSearchText = createSearchText(group);
        Button find = createButton(group, ProjectConstants.FIND_BUTTON_ICON, ProjectConstants.FIND_BUTTON_TIP);
        find.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                searchOrganization();
            }
        });
        Button clear = createButton(group, ProjectConstants.CLEAR_BUTTON_IMAGE, ProjectConstants.CLEAR_BUTTON_TEXT);
        clear.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                resetOrgTree();
            }
        });
        m_availableTreeViewer = new TreeViewer(group, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        m_availableTreeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
        m_availableTreeViewer.setContentProvider(new OrgNodeContentProvider(m_availableTreeViewer));
        m_availableTreeViewer.setLabelProvider(new OrgNodeLabelProvider());
        // This filter stays in place: searchOrganization and resetOrgTree remove only
        // OrgTreeFindFilter instances.
        m_availableTreeViewer.addFilter(new OrgTreeFilter(ProjectManager.getInstance().getTCSession()));
    }

    private void createAddRemoveButtons(Composite parent)
    {
        Composite buttons = new Composite(parent, SWT.NONE);
        buttons.setLayout(new GridLayout(1, false));
        // Centered vertically and not grabbing horizontal space, so the two trees share the width.
        buttons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true));
        Button add = createButton(buttons, ProjectConstants.ADD_TEAM_BUTTON_IMAGE,
                ProjectConstants.projectReg.getString("addMemberButton.TIP", "Add to project team"));
        add.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                addSelectedMembers();
            }
        });
        Button remove = createButton(buttons, ProjectConstants.REMOVE_TEAM_BUTTON_IMAGE,
                ProjectConstants.projectReg.getString("removeMemberButton.TIP", "Remove from project team"));
        remove.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                removeSelectedMembers();
            }
        });
    }

    private void createTeamArea(Composite parent)
    {
        Group group = new Group(parent, SWT.NONE);
        group.setText(ProjectConstants.projectReg.getString("projectTeam.TITLE", "Project Team"));
        // Same four-column layout as the organisation area; the status combo and the Set button
        // make a third row.
        group.setLayout(new GridLayout(4, false));
        group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        m_teamSearchType = createSearchType(group);
        m_teamSearchText = createSearchText(group);
        Button find = createButton(group, ProjectConstants.FIND_BUTTON_ICON, ProjectConstants.FIND_BUTTON_TIP);
        find.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                searchProjectTeam();
            }
        });
        Button clear = createButton(group, ProjectConstants.CLEAR_BUTTON_IMAGE, ProjectConstants.CLEAR_BUTTON_TEXT);
        clear.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                clearProjectTeamSearch(true);
            }
        });
        m_teamTreeViewer = new TreeViewer(group, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        m_teamTreeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
        m_teamTreeViewer.setContentProvider(new ProjectTeamContentProvider(m_teamTreeViewer));
        m_teamTreeViewer.setLabelProvider(new TeamLabelProvider());

        m_statusCombo = new Combo(group, SWT.READ_ONLY);
        // The combo index is used directly as the team status, so the order of
        // PROJECT_TEAM_STATUS_TEXT must match the values of UNPRIVILEGED, PRIVILEGED and
        // TEAMADMIN.
        m_statusCombo.setItems(ProjectConstants.PROJECT_TEAM_STATUS_TEXT);
        m_statusCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        m_statusCombo.select(ProjectConstants.UNPRIVILEGED);
        Button setStatus = new Button(group, SWT.PUSH);
        setStatus.setText(ProjectConstants.projectReg.getString("setStatusButton.LABEL", "Set"));
        setStatus.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // With nothing selected getSelectionIndex returns -1, and setStatusOfSelectedUsers
                // then does nothing.
                setStatusOfSelectedUsers(m_statusCombo.getSelectionIndex());
            }
        });
    }

    private static Combo createSearchType(Composite parent)
    {
        Combo combo = new Combo(parent, SWT.READ_ONLY);
        combo.setItems(SEARCH_TYPES);
        // Index 2 is the third item of SEARCH_TYPES, the user search.
        combo.select(2);
        return combo;
    }

    private static Text createSearchText(Composite parent)
    {
        Text text = new Text(parent, SWT.BORDER);
        text.setToolTipText(ProjectConstants.FIND_TEXT_TIP);
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        return text;
    }

    private static Button createButton(Composite parent, Image image, String tip)
    {
        Button button = new Button(parent, SWT.PUSH);
        // Without an image the tip also serves as the button text, so the button is never blank.
        if (image != null)
            button.setImage(image);
        else
            button.setText(tip);
        button.setToolTipText(tip);
        return button;
    }

    public TreeViewer getAvailableTreeViewer()
    {
        return m_availableTreeViewer;
    }

    public void setProject(TCComponentProject project)
    {
        // Only stores the project; the team tree changes when reloadProjectTeam or
        // loadProjectTeamData runs.
        m_project = project;
    }

    /**
     * The program a new child project is made under; only its team's members are offered (the
     * caller narrows the organisation tree with a filter).
     */
    public void setParentProject(TCComponentProject parentProject)
    {
        m_parentProject = parentProject;
    }

    public TCComponentProject getParentProject()
    {
        return m_parentProject;
    }

    /**
     * The team as read from the server; loadProjectTeamData shows it.
     */
    public void setProjectTeamMembers(ProjectTeamData[] projectTeamMembers)
    {
        // Also clears the team when passed null, which is how a new, empty team is started.
        m_projectTeamMembers = projectTeamMembers;
        // Both fields refer to the same array, the team as it was last loaded.
        projectTeamMembers_preModify = projectTeamMembers;
    }

    /**
     * Builds the team tree of the current project from the team set last: its members (groups and
     * group members), privileged members and team administrators. With no team (a new project) the
     * tree starts empty. Off the display thread (the end of the team's fetch) it runs on it. It ends
     * the view's loading.
     */
    public void loadProjectTeamData()
    {
        // Off the display thread it re-runs itself through syncExec, so the caller waits until the
        // tree is built.
        if (Display.getCurrent() == null)
        {
            getDisplay().syncExec(new Runnable()
            {
                public void run()
                {
                    loadProjectTeamData();
                }
            });
            return;
        }
        // A new status each time, so any unsaved changes to the previous team are dropped.
        ProjectTeamStatus status = new ProjectTeamStatus(m_project);
        ProjectTeamContentNode root = new ProjectTeamContentNode(status, 0);
        // The root is registered and stored before member nodes are made, because addMemberNode
        // adds them under m_root.
        ProjectTeamNodeCache.setRootNode(root);
        m_root = root;
        ProjectTeamData team = null;
        if (m_projectTeamMembers != null)
        {
            for (ProjectTeamData data : m_projectTeamMembers)
            {
                // Takes the first entry for this project; a null project on either side also
                // matches, so with m_project null the first non-null entry is used.
                if (data != null && (m_project == null || data.project == null || m_project.equals(data.project)))
                {
                    team = data;
                    break;
                }
            }
        }
        try
        {
            if (team != null)
            {
                // Team administrators and privileged members go straight into the status; only
                // regular members get nodes here.
                status.setPTAs(Arrays.asList(team.projectTeamAdmins));
                status.setPrivMembers(Arrays.asList(team.privMembers));
                for (TCComponent member : team.regularMembers)
                {
                    status.addToProjectMembers(member);
                    addMemberNode(member);
                }
            }
            // The project administrator is set even when no team data was found.
            if (m_project != null)
                status.setProjAdministrator(m_project.getPAUser());
        }
        catch (TCException e)
        {
            // A failure is only logged; the tree still shows the members added before it.
            logger.error(e.getLocalizedMessage(), e);
        }
        root.setLoaded(true);
        ProjectTeamNodeCache.registerViewer(this);
        // Loading is not a user change, so the view must not see the team as modified.
        m_teamModified = false;
        if (!m_teamTreeViewer.getControl().isDisposed())
        {
            m_teamTreeViewer.setInput(root);
            // Level 2 shows the root and its direct children.
            m_teamTreeViewer.expandToLevel(2);
        }
        // the project and its team are loaded: the view's buttons follow its data again
        if (m_view != null)
        {
            m_view.setLoading(false);
            m_view.enableButtons();
        }
    }

    /**
     * Reads the team of the current project from the server again and shows it.
     */
    public void reloadProjectTeam()
    {
        // Captured so that a result arriving after the user switched projects can be recognised
        // and dropped.
        final TCComponentProject project = m_project;
        if (project == null)
        {
            // Without a project there is nothing to fetch: the tree is built empty on the spot and
            // no Job runs.
            setProjectTeamMembers(null);
            loadProjectTeamData();
            return;
        }
        Job job = new Job(ProjectConstants.projectReg.getString("Loading.teamMessage", "Loading the project team"))
        {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                // The policy is per thread, so it is set here on the job's thread and cleared in
                // the finally block, leaving the worker thread with the session's policy again.
                ProjectManager.setProjectTeamMembersPropertyPolicy();
                try
                {
                    ProjectClientId clientId = new ProjectClientId();
                    // The client id tags the single request; the result is read from
                    // response.projectTeams and not matched back by this id.
                    clientId.clientId = "PLS-RAC-SESSION";
                    clientId.tcProject = project;
                    final ProjectTeamsResponse response = ProjectManager.getInstance().getProjectTeamMembers(
                            new ProjectClientId[] { clientId });
                    // The tree may only be changed on the display thread, so the result is handed
                    // there asynchronously.
                    getDisplay().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            // Checks identity with the captured project; a disposed page or
                            // another current project discards the response.
                            if (isDisposed() || project != m_project)
                                return;
                            setProjectTeamMembers(response != null ? response.projectTeams : null);
                            loadProjectTeamData();
                        }
                    });
                }
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                    // On failure the team tree is emptied and the view's loading state ended, so
                    // the view's buttons don't stay in their loading state.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            if (isDisposed() || project != m_project)
                                return;
                            setRoot(null);
                            if (m_view != null)
                            {
                                m_view.setLoading(false);
                                m_view.enableButtons();
                            }
                        }
                    });
                    // Hands the error to the job framework; the finally block still restores the
                    // policy before the method returns.
                    return new Status(IStatus.ERROR, ProjectTeamTreeManager.class.getPackage().getName(),
                            e.getLocalizedMessage(), e);
                }
                finally
                {
                    ProjectManager.restorePropertyPolicy();
                }
                return Status.OK_STATUS;
            }
        };
        job.schedule();
    }

    public ProjectTeamContentNode getRoot()
    {
        return m_root;
    }

    /**
     * Shows the given team root; null empties the team tree.
     */
    public void setRoot(ProjectTeamContentNode root)
    {
        m_root = root;
        ProjectTeamNodeCache.setRootNode(root);
        // A shown root starts unmodified, the same as after loadProjectTeamData.
        m_teamModified = false;
        if (!m_teamTreeViewer.getControl().isDisposed())
            m_teamTreeViewer.setInput(root);
    }

    /**
     * Whether the user changed the team since it was loaded.
     */
    public boolean teamModified()
    {
        return m_teamModified;
    }

    /**
     * Adds the user in the group and role to the team as team administrator.
     */
    public void addAsAdmin(TCComponentGroup group, TCComponentRole role, TCComponentUser user) throws TCException
    {
        // Does nothing when no team is loaded or when the user has no membership in the group with
        // that role.
        ProjectTeamStatus status = getStatus();
        if (status == null)
            return;
        TCComponentGroupMember member = findGroupMember(group, role, user);
        if (member == null)
            return;
        status.addToProjectMembers(member);
        // Unlike addSelectedMembers, this does not check whether the member is already in the
        // team.
        addMemberNode(member);
        // The membership is wrapped in a user proxy, the form the status uses for its team
        // administrators.
        status.setUserToPTA(new IC_UserProxy(member));
        teamChanged();
    }

    private static TCComponentGroupMember findGroupMember(TCComponentGroup group, TCComponentRole role, TCComponentUser user)
            throws TCException
    {
        // Reads the user's memberships in the group from the server, then picks one by role.
        TCComponentGroupMemberType type = (TCComponentGroupMemberType) user.getSession().getTypeComponent(
                TCComponentGroupMemberType.TYPE_NAME);
        for (TCComponentGroupMember member : type.find(user, group))
        {
            // A null role accepts the first membership found; with none matching the method
            // returns null.
            if (role == null || role.equals(member.getRole()))
                return member;
        }
        return null;
    }

    private ProjectTeamStatus getStatus()
    {
        // Null when no team is loaded or when the root holds something other than a status.
        return m_root != null && m_root.getObject() instanceof ProjectTeamStatus ? (ProjectTeamStatus) m_root.getObject() : null;
    }

    /**
     * Puts a node for a team member (a group, or a group member under its group and role) under the
     * team root.
     */
    private void addMemberNode(TCComponent member) throws TCException
    {
        // Groups get a node from the node cache; group members go under their group and role; any
        // other type is skipped.
        if (member instanceof TCComponentGroup)
            m_root.addChild(ProjectTeamNodeCache.createOrFindNode((TCComponentGroup) member));
        else if (member instanceof TCComponentGroupMember)
            m_root.addGroupMember((TCComponentGroupMember) member);
    }

    /**
     * Adds what is selected in the organisation tree to the team: a group, all members of a role in
     * a group, or a user in a group and role.
     */
    private void addSelectedMembers()
    {
        ProjectTeamStatus status = getStatus();
        if (status == null)
        {
            // With no team loaded yet, an empty team is started first (as for a new project) so
            // the selection has a status to go into.
            setProjectTeamMembers(null);
            loadProjectTeamData();
            status = getStatus();
        }
        try
        {
            for (Object selected : ((IStructuredSelection) m_availableTreeViewer.getSelection()).toList())
            {
                // Organisation nodes are unwrapped to their objects; other selections are used as
                // they are.
                Object object = selected instanceof OrgTreeContentNode ? ((OrgTreeContentNode) selected).getObject() : selected;
                List<TCComponent> members = new ArrayList<TCComponent>();
                if (object instanceof TCComponentGroup)
                    members.add((TCComponent) object);
                else if (object instanceof GroupRole)
                    members.addAll(Arrays.asList(ProjectManager.getInstance().getGroupMembers(((GroupRole) object).getGroup(),
                            ((GroupRole) object).getRole())));
                else if (object instanceof IC_UserProxy && ((IC_UserProxy) object).getGroupMember() != null)
                    members.add(((IC_UserProxy) object).getGroupMember());
                for (TCComponent member : members)
                {
                    // Members already in the team are skipped, so adding the same selection twice
                    // changes nothing.
                    if (!status.getProjectMembers().contains(member))
                    {
                        status.addToProjectMembers(member);
                        addMemberNode(member);
                    }
                }
            }
        }
        catch (TCException e)
        {
            // Members added before the error stay in the team, and teamChanged below still runs.
            MessageBox.post(getShell(), e, true);
        }
        teamChanged();
    }

    /**
     * Removes what is selected in the team tree from the team: a user's membership, or a group.
     */
    private void removeSelectedMembers()
    {
        // With no team loaded there is nothing to remove.
        ProjectTeamStatus status = getStatus();
        if (status == null)
            return;
        for (Object selected : ((IStructuredSelection) m_teamTreeViewer.getSelection()).toList())
        {
            // The root is never removed, nor anything that is not a team node.
            if (!(selected instanceof ProjectTeamContentNode) || selected == m_root)
                continue;
            ProjectTeamContentNode node = (ProjectTeamContentNode) selected;
            Object object = node.getObject();
            if (object instanceof IC_UserProxy)
                status.removeMembership((IC_UserProxy) object);
            else if (object instanceof TCComponentGroup)
                status.removeMember((TCComponentGroup) object);
            else if (object instanceof GroupRole)
            {
                // A role node stands for its users: each user child's membership is removed from
                // the status; the loop runs over an array made from the children.
                for (ProjectTeamContentNode child : node.getChildNodes() != null ? node.getChildNodes().toArray(
                        new ProjectTeamContentNode[0]) : new ProjectTeamContentNode[0])
                    if (child.getObject() instanceof IC_UserProxy)
                        status.removeMembership((IC_UserProxy) child.getObject());
            }
            else
                continue;
            // The node is detached only after the status was updated; nodes of other kinds were
            // skipped by the continue above.
            node.removeFromParent();
        }
        teamChanged();
    }

    /**
     * Makes the selected team users regular members, privileged members or team administrators
     * (ProjectConstants.UNPRIVILEGED, PRIVILEGED, TEAMADMIN).
     */
    private void setStatusOfSelectedUsers(int teamStatus)
    {
        ProjectTeamStatus status = getStatus();
        // A negative status is the -1 of an empty combo selection.
        if (status == null || teamStatus < 0)
            return;
        for (Object selected : ((IStructuredSelection) m_teamTreeViewer.getSelection()).toList())
        {
            // Only user nodes carry a team status; groups and roles in the selection are skipped.
            if (!(selected instanceof ProjectTeamUserNode))
                continue;
            ProjectTeamUserNode node = (ProjectTeamUserNode) selected;
            IC_UserProxy user = (IC_UserProxy) node.getObject();
            // Any value other than TEAMADMIN or PRIVILEGED makes the user a regular member.
            if (teamStatus == ProjectConstants.TEAMADMIN)
                status.setUserToPTA(user);
            else if (teamStatus == ProjectConstants.PRIVILEGED)
                status.setUserToPrivilegedUser(user);
            else
                status.setUserToRegularMember(user);
            // The node keeps its own copy of the status for the label, which shows it next to the
            // user's name.
            node.setPrivilege(teamStatus);
        }
        teamChanged();
    }

    private void teamChanged()
    {
        // Set before the refresh so the view's validateButtons sees the change.
        m_teamModified = true;
        if (!m_teamTreeViewer.getControl().isDisposed())
        {
            m_teamTreeViewer.refresh();
            m_teamTreeViewer.expandToLevel(2);
        }
        if (m_view != null)
            m_view.validateButtons();
    }

    private void searchOrganization()
    {
        // The previous find filter is removed first so searches don't stack; empty text just
        // expands the unfiltered tree.
        removeFilters(m_availableTreeViewer, OrgTreeFindFilter.class);
        String text = m_orgSearchText.getText().trim();
        if (text.length() > 0)
            m_availableTreeViewer.addFilter(new OrgTreeFindFilter(text, FILTER_TYPES[Math.max(0, m_orgSearchType.getSelectionIndex())]));
        m_availableTreeViewer.expandAll();
    }

    private void searchProjectTeam()
    {
        removeFilters(m_teamTreeViewer, ProjectTeamFindFilter.class);
        String text = m_teamSearchText.getText().trim();
        if (text.length() > 0)
            m_teamTreeViewer.addFilter(new ProjectTeamFindFilter(text, FILTER_TYPES[Math.max(0, m_teamSearchType.getSelectionIndex())]));
        m_teamTreeViewer.expandAll();
    }

    /**
     * Removes every filter of the given class from the viewer and leaves all other filters in
     * place.
     */
    private static void removeFilters(TreeViewer viewer, Class<?> filterClass)
    {
        for (ViewerFilter filter : viewer.getFilters())
            if (filterClass.isInstance(filter))
                viewer.removeFilter(filter);
    }

    /**
     * Drops the find filter of the team tree, and with clearText also the search text.
     */
    public void clearProjectTeamSearch(boolean clearText)
    {
        // Also called from outside, so it returns quietly once the page is disposed.
        if (m_teamTreeViewer.getControl().isDisposed())
            return;
        removeFilters(m_teamTreeViewer, ProjectTeamFindFilter.class);
        if (clearText)
            m_teamSearchText.setText("");
    }

    /**
     * Empties the selection of both trees; a disposed tree is skipped.
     */
    public void clearSelectedMembers()
    {
        if (!m_availableTreeViewer.getControl().isDisposed())
            m_availableTreeViewer.setSelection(StructuredSelection.EMPTY);
        if (!m_teamTreeViewer.getControl().isDisposed())
            m_teamTreeViewer.setSelection(StructuredSelection.EMPTY);
    }

    /**
     * Takes the organisation tree back to its start: no search, nothing selected, collapsed.
     */
    public void resetOrgTree()
    {
        if (m_availableTreeViewer.getControl().isDisposed())
            return;
        removeFilters(m_availableTreeViewer, OrgTreeFindFilter.class);
        m_orgSearchText.setText("");
        m_availableTreeViewer.setSelection(StructuredSelection.EMPTY);
        m_availableTreeViewer.collapseAll();
    }

    /**
     * Shows the organisation from its (cached) root.
     */
    public void reloadOrganizationTree()
    {
        if (m_availableTreeViewer.getControl().isDisposed())
            return;
        // The input is replaced, and the refresh makes the tree read the organisation again.
        m_availableTreeViewer.setInput(OrgTreeContentNode.getRootNode(this));
        m_availableTreeViewer.refresh();
    }

    /**
     * Refreshes the node in the tree that shows it (the organisation or the team), and expands it
     * fully when asked.
     */
    public void refreshViewer(Object node, boolean expandAll)
    {
        // The tree is chosen by node type: team nodes go to the team tree; anything else, null
        // included, to the organisation tree.
        TreeViewer viewer = node instanceof ProjectTeamContentNode ? m_teamTreeViewer : m_availableTreeViewer;
        if (viewer.getControl().isDisposed())
            return;
        // A null node or the tree's input node refreshes the whole tree; any other node refreshes
        // only its subtree.
        if (node == null || node == viewer.getInput())
            viewer.refresh();
        else
            viewer.refresh(node);
        // A null node is never expanded, even when expandAll is set.
        if (expandAll && node != null)
            viewer.expandToLevel(node, TreeViewer.ALL_LEVELS);
    }

    /**
     * Labels of the team tree: the group, the role in its group, or the user with its team status.
     */
    private static class TeamLabelProvider extends LabelProvider
    {
        /**
         * Groups and roles are labelled as in the organisation tree; this provider only adds the
         * user's team status.
         */
        private final OrgNodeLabelProvider orgLabels = new OrgNodeLabelProvider();

        @Override
        public String getText(Object element)
        {
            if (element instanceof ProjectTeamUserNode)
            {
                ProjectTeamUserNode node = (ProjectTeamUserNode) element;
                int privilege = node.getPrivilege();
                String text = node.getObject().toString();
                // Status 0 adds nothing. Example: status 2 in a three-item list gives "name (" +
                // PROJECT_TEAM_STATUS_TEXT[2] + ")"; a status past the end of the list adds
                // nothing.
                if (privilege > 0 && privilege < ProjectConstants.PROJECT_TEAM_STATUS_TEXT.length)
                    text = text + " (" + ProjectConstants.PROJECT_TEAM_STATUS_TEXT[privilege] + ")";
                return text;
            }
            if (element instanceof ProjectTeamContentNode)
                return orgLabels.getText(((ProjectTeamContentNode) element).getObject());
            return orgLabels.getText(element);
        }

        @Override
        public Image getImage(Object element)
        {
            // Every team user shows the same user image, whatever its status.
            if (element instanceof ProjectTeamUserNode)
                return ProjectConstants.USER_BUTTON_IMAGE;
            if (element instanceof ProjectTeamContentNode)
                return orgLabels.getImage(((ProjectTeamContentNode) element).getObject());
            return orgLabels.getImage(element);
        }

        @Override
        public void dispose()
        {
            // The inner provider is owned by this one, so it is disposed along with it.
            orgLabels.dispose();
            super.dispose();
        }
    }
}
