/*
 * Lets the user pick signoff performers from either of two tabs and checks each pick against the
 * current profile and existing assignments. The listeners wired in the constructor turn a
 * selection or tab change into one SELECTION_CHANGED event carrying the active tab's selection.
 * The caller supplies targets, profile group and role, counts and assigned performers through the
 * setters, then calls validateButtons. That call runs checkSignOffsSelectedAreValid and routes the
 * result to enableButtons or disableButtons, which update the message label and fire
 * SELECTION_VALID. The profile group and role must be set before isSubGroupsAllowed, because that
 * method reads them to filter both trees.
 */
package com.teamcenter.rac.common;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.teamcenter.rac.common.organization.OrgObject;
import com.teamcenter.rac.common.organization.OrgUserSelectionPanel;
import com.teamcenter.rac.common.organization.OrganizationPanel;
import com.teamcenter.rac.common.organization.ProjectTeamSelectionPanel;
import com.teamcenter.rac.common.teamroleusertree.TeamRoleUserTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

/**
 * The choice of signoff performers (users, or groups and roles standing for resource pools) in
 * the workflow dialogs: an Organization tab (the organization tree with resource pool options)
 * and a Project Teams tab (the teams of the projects the process targets belong to). For a
 * signoff under a profile the panel knows the profile's group and role (the trees are filtered
 * to them), how many signoffs are required and still pending, and which members are assigned
 * already, and checks a selection against them; the message of a failed check is shown below
 * the tabs. Listeners are told "OrgTree Selection Changed" (the selected OrgObject[]) on every
 * selection change and "SelectionValid" (Boolean) when the check result changes.
 */
public class GenericUserSelectionPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public static final int ORGANIZATION_TAB = 0;
    public static final int PROJECT_TEAM_TAB = 1;
    public static final String SELECTION_VALID = "SelectionValid";

    private static final String PROFILE_TYPE = "TCComponentProfile";
    private static final String SIGNOFF_TYPE = "TCComponentSignoff";

    private final TCSession session;
    private final Registry registry = Registry.getRegistry(GenericUserSelectionPanel.class);
    private final JTabbedPane tabs = new JTabbedPane();
    private final OrgUserSelectionPanel orgUserSelectionPanel;
    private final ProjectTeamSelectionPanel projectTeamSelectionPanel;
    private final JLabel messageLabel = new JLabel();

    private TCComponentRole profileRole;
    private TCComponentGroup profileGroup;
    private boolean subGroupsAllowed = true;
    private String signOffType;
    /**
     * Integer.MAX_VALUE means the pending count was never set, and checkSignOffsSelectedAreValid
     * then skips the too-many-performers check.
     */
    private int numSignOffsPending = Integer.MAX_VALUE;
    private int signoffRequired = Integer.MAX_VALUE;
    /**
     * Counted by the caller through the add and remove methods; this class itself never reads it.
     */
    private int selectedProfileChildCount;
    private Set<?> assignedUserSignOffs;
    private TCComponentGroupMember selectedSignoffGroupMember;
    private final List<TCComponent> targetObjects = new ArrayList<TCComponent>();
    private boolean buttonsEnabled = true;

    public GenericUserSelectionPanel(TCSession session)
    {
        // The 4-pixel vertical gap separates the tabs from the warning label in the SOUTH slot.
        super(new BorderLayout(0, 4));
        this.session = session;
        orgUserSelectionPanel = new OrgUserSelectionPanel(session);
        projectTeamSelectionPanel = new ProjectTeamSelectionPanel(session);
        tabs.addTab(registry.getString("organization.TAB", "Organization"), orgUserSelectionPanel);
        tabs.addTab(registry.getString("projectTeams.TAB", "Project Teams"), projectTeamSelectionPanel);
        add(tabs, BorderLayout.CENTER);
        messageLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
        messageLabel.setVisible(false);
        add(messageLabel, BorderLayout.SOUTH);

        orgUserSelectionPanel.addPropertyChangeListener(OrganizationPanel.SELECTION_CHANGED, new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Events from a tab's tree count only while that tab is active, so a change in the
                // hidden tab never reaches listeners.
                if (getActiveTabIndex() == ORGANIZATION_TAB)
                    selectionChanged();
            }
        });
        projectTeamSelectionPanel.getTeamRoleUserTree().addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                if (getActiveTabIndex() == PROJECT_TEAM_TAB)
                    selectionChanged();
            }
        });
        // A tab switch always fires, because the active selection then comes from the other tree
        // even though neither tree changed.
        tabs.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                selectionChanged();
            }
        });
    }

    private void selectionChanged()
    {
        // The old value is null, so the event is fired on every call, even when the selection did
        // not change.
        firePropertyChange(OrganizationPanel.SELECTION_CHANGED, null, getSelectedObjects());
    }

    public TCSession getSession()
    {
        return session;
    }

    public OrgUserSelectionPanel getOrgUserSelectionPanel()
    {
        return orgUserSelectionPanel;
    }

    public ProjectTeamSelectionPanel getProjectTeamSelectionPanel()
    {
        return projectTeamSelectionPanel;
    }

    /** ORGANIZATION_TAB (0) or PROJECT_TEAM_TAB (1). */
    public int getActiveTabIndex()
    {
        return tabs.getSelectedIndex();
    }

    /** The objects selected in the tree of the active tab (empty when none). */
    public OrgObject[] getSelectedObjects()
    {
        // Any index other than PROJECT_TEAM_TAB falls back to the organization tree, including -1
        // when no tab is selected.
        if (getActiveTabIndex() == PROJECT_TEAM_TAB)
            return getProjectTeamSelection();
        OrgObject[] selected = orgUserSelectionPanel.getOrgTreePanel().getSelectedObjects();
        return selected == null ? new OrgObject[0] : selected;
    }

    private OrgObject[] getProjectTeamSelection()
    {
        // Each selected tree node is mapped to an OrgObject by the kind of component it holds. For
        // example, selecting Role R under Group G gives OrgObject(G, R, null, ROLE).
        JTree tree = projectTeamSelectionPanel.getTeamRoleUserTree();
        TreePath[] paths = tree.getSelectionPaths();
        List<OrgObject> objects = new ArrayList<OrgObject>();
        for (int i = 0; paths != null && i < paths.length; i++)
        {
            Object last = paths[i].getLastPathComponent();
            // Nodes of other types, and components that are none of the four handled kinds, add
            // nothing, so the result can be shorter than the selection.
            if (!(last instanceof TeamRoleUserTreeNode))
                continue;
            TeamRoleUserTreeNode node = (TeamRoleUserTreeNode) last;
            TCComponent component = node.getComponent();
            if (component instanceof TCComponentGroupMember)
                objects.add(new OrgObject((TCComponentGroupMember) component));
            else if (component instanceof TCComponentRole)
                objects.add(new OrgObject(groupAbove(node), (TCComponentRole) component, null, OrgObject.ROLE));
            else if (component instanceof TCComponentGroup)
                objects.add(new OrgObject((TCComponentGroup) component, null, null, OrgObject.GROUP));
            else if (component instanceof TCComponentUser)
                objects.add(new OrgObject(groupAbove(node), null, (TCComponentUser) component, OrgObject.USER));
        }
        return objects.toArray(new OrgObject[objects.size()]);
    }

    private static TCComponentGroup groupAbove(TreeNode node)
    {
        // The walk starts at the parent, so the node itself is never returned, and it stops at the
        // first group found going up.
        for (TreeNode n = node.getParent(); n != null; n = n.getParent())
            if (n instanceof TeamRoleUserTreeNode && ((TeamRoleUserTreeNode) n).getComponent() instanceof TCComponentGroup)
                return (TCComponentGroup) ((TeamRoleUserTreeNode) n).getComponent();
        return null;
    }

    /** The objects of the process; the project teams tab offers the teams of their projects. */
    public void setTargetObjects(ArrayList<TCComponent> targets)
    {
        // The list is copied, so later changes to the caller's list do not reach the panel.
        targetObjects.clear();
        if (targets != null)
            targetObjects.addAll(targets);
        // The LinkedHashSet drops a project shared by several targets and keeps the order in which
        // projects were first seen. For example, targets on {P1, P2} and {P2} give P1, P2.
        Set<TCComponentProject> projects = new LinkedHashSet<TCComponentProject>();
        for (TCComponent target : targetObjects)
        {
            try
            {
                TCComponent[] assigned = target.getReferenceListProperty("project_list");
                for (int i = 0; assigned != null && i < assigned.length; i++)
                    if (assigned[i] instanceof TCComponentProject)
                        projects.add((TCComponentProject) assigned[i]);
            }
            catch (TCException e)
            {
                // an object without project assignments adds no project
                continue;
            }
        }
        // The combo is emptied first, so projects from earlier targets do not stay listed.
        projectTeamSelectionPanel.getProjectsListCombo().removeAllItems();
        for (TCComponentProject project : projects)
            projectTeamSelectionPanel.getProjectsListCombo().addItem(project);
        // With no project the teams tab is disabled. If it was active the panel moves to the
        // organization tab, and the tab listener then fires a selection event.
        tabs.setEnabledAt(PROJECT_TEAM_TAB, !projects.isEmpty());
        if (projects.isEmpty() && getActiveTabIndex() == PROJECT_TEAM_TAB)
            tabs.setSelectedIndex(ORGANIZATION_TAB);
    }

    public List<TCComponent> getTargetObjects()
    {
        // A copy is returned, so callers cannot change the stored targets.
        return new ArrayList<TCComponent>(targetObjects);
    }

    public void setProfileRoleComp(TCComponentRole role)
    {
        profileRole = role;
    }

    public void setProfileGroupComp(TCComponentGroup group)
    {
        profileGroup = group;
    }

    /**
     * Whether subgroups of the profile's group are allowed; this completes the profile set before,
     * and both trees are filtered to the profile's group and role.
     */
    public void isSubGroupsAllowed(boolean allowed)
    {
        subGroupsAllowed = allowed;
        // The organization tree is filtered again only when its panel reports that the profile
        // differs from the last one it filtered for. The project teams tree is filtered every
        // time.
        if (orgUserSelectionPanel.getOrgTreePanel().checkIfReloadTree(profileGroup, profileRole))
            orgUserSelectionPanel.getOrgTreePanel().filterOrgTreeForProfile(profileGroup, profileRole, null, allowed,
                    null, null, null, false);
        projectTeamSelectionPanel.setProfile(profileGroup, profileRole, allowed);
        projectTeamSelectionPanel.initiateProfileFilter();
    }

    public boolean getSubGroupsAllowed()
    {
        return subGroupsAllowed;
    }

    public void selectAnyGrpRadio(boolean select)
    {
        // Passing false does nothing; a button is never cleared here. The same button is selected
        // in both tabs so they stay in step. This also holds for the three methods below.
        if (select)
        {
            orgUserSelectionPanel.getOrgTreePanel().getAnyGrpResourcePoolButton().setSelected(true);
            projectTeamSelectionPanel.getAnyGrpResourcePoolButton().setSelected(true);
        }
    }

    public void selectSpecificGrpRadio(boolean select)
    {
        if (select)
        {
            orgUserSelectionPanel.getOrgTreePanel().getSpecificGrpResourcePoolButton().setSelected(true);
            projectTeamSelectionPanel.getSpecificGrpResourcePoolButton().setSelected(true);
        }
    }

    public void selectAllmemberResPoolRadio(boolean select)
    {
        if (select)
        {
            orgUserSelectionPanel.getOrgTreePanel().getAllMemberResPoolRadio().setSelected(true);
            projectTeamSelectionPanel.getAllMemberResPoolRadio().setSelected(true);
        }
    }

    public void selectAnyMemberResPoolRadio(boolean select)
    {
        if (select)
        {
            orgUserSelectionPanel.getOrgTreePanel().getAnyMemberResPoolRadio().setSelected(true);
            projectTeamSelectionPanel.getAnyMemberResPoolRadio().setSelected(true);
        }
    }

    /** "TCComponentSignoff", "TCComponentProfile", "AliasList", "TCComponentAliasList" or null. */
    public void setSignOffType(String type)
    {
        signOffType = type;
    }

    public String getSignOffType()
    {
        return signOffType;
    }

    public void setNumSignOffsPending(int pending)
    {
        numSignOffsPending = pending;
    }

    public int getSelectedProfilePendingSignoffcount()
    {
        return numSignOffsPending;
    }

    public void setSignoffRequired(int required)
    {
        signoffRequired = required;
    }

    public int getSignoffRequired()
    {
        return signoffRequired;
    }

    public void setSelectedProfileChildCount(int count)
    {
        selectedProfileChildCount = count;
    }

    public int getSelectedProfileChildCount()
    {
        return selectedProfileChildCount;
    }

    public void addToSelectedProfileChildCount(int count)
    {
        selectedProfileChildCount += count;
    }

    public void removeFromSelectedProfileChildCount(int count)
    {
        // Clamped at zero. For example, a count of 2 minus 5 gives 0 rather than -3. Adding has no
        // upper bound.
        selectedProfileChildCount = Math.max(0, selectedProfileChildCount - count);
    }

    /** The members and resource pools already assigned to signoffs of the task. */
    public void setAssignedUserSignOffs(Set<?> assigned)
    {
        assignedUserSignOffs = assigned;
    }

    /** The member of the signoff being replaced (null when a new signoff is added). */
    public void setSelectedSignoffGroupMember(TCComponentGroupMember member)
    {
        selectedSignoffGroupMember = member;
    }

    /**
     * Checks the selection against the profile and the assigned signoffs; returns the reason it
     * cannot be used, or "" when it can.
     */
    public String checkSignOffsSelectedAreValid()
    {
        OrgObject[] selected = getSelectedObjects();
        // The checks run in a fixed order and the first failing one gives the message, so an empty
        // selection is reported before any profile rule.
        if (selected.length == 0)
            return registry.getString("selectPerformer.MSG", "Select a user, or a group and role.");
        // Alias-list signoffs skip every further check once something is selected.
        if ("AliasList".equals(signOffType) || "TCComponentAliasList".equals(signOffType))
            return "";
        // A signoff counts as under a profile only when its type is the profile type, or it is a
        // plain signoff with a profile group or role set.
        boolean underProfile = PROFILE_TYPE.equals(signOffType)
                || (SIGNOFF_TYPE.equals(signOffType) && (profileGroup != null || profileRole != null));
        // Pending counts below zero are treated as zero. For example, 3 selected with 2 pending
        // fails, and any selection fails with -1 pending. The check is skipped while replacing a
        // signoff's member.
        if (underProfile && numSignOffsPending != Integer.MAX_VALUE && selected.length > Math.max(0, numSignOffsPending)
                && selectedSignoffGroupMember == null)
            return registry.getString("tooManySignoffs.MSG", "More performers are selected than signoffs are pending.");
        for (OrgObject object : selected)
        {
            if (underProfile)
            {
                // The role must equal the profile role exactly, so a user object with no role
                // fails whenever the profile has a role.
                if (profileRole != null && (object.getRole() == null || !profileRole.equals(object.getRole())))
                    return registry.getString("roleMismatch.MSG", "The performer must have the role of the profile:")
                            + " " + profileRole;
                // Reached only with a non-null profileGroup, which inProfileGroup relies on when
                // it calls equals.
                if (profileGroup != null && !inProfileGroup(object.getGroup()))
                    return registry.getString("groupMismatch.MSG", "The performer must belong to the group of the profile:")
                            + " " + profileGroup;
            }
            TCComponent component = object.getComponent();
            // The member being replaced is still in the assigned set; the identity comparison
            // keeps it from being reported as already assigned.
            if (assignedUserSignOffs != null && component != null && assignedUserSignOffs.contains(component)
                    && component != selectedSignoffGroupMember)
                return registry.getString("alreadyAssigned.MSG", "A signoff is already assigned to") + " " + component;
            // Choosing the same member as the one being replaced is rejected, because the
            // replacement would change nothing.
            if (selectedSignoffGroupMember != null && selectedSignoffGroupMember.equals(component))
                return registry.getString("samePerformer.MSG", "The signoff is already assigned to this performer.");
        }
        return "";
    }

    private boolean inProfileGroup(TCComponentGroup group)
    {
        // A user object whose tree has no group above it has a null group and never matches.
        if (group == null)
            return false;
        if (profileGroup.equals(group))
            return true;
        // Without subgroups only an exact group match passes. With subgroups the parent chain is
        // climbed, so a grandchild group of the profile group passes.
        if (!subGroupsAllowed)
            return false;
        try
        {
            for (TCComponent parent = group.getReferenceProperty("parent"); parent != null;
                    parent = parent.getReferenceProperty("parent"))
                if (profileGroup.equals(parent))
                    return true;
        }
        catch (TCException e)
        {
            // A failure while reading the parent chain rejects the group rather than letting it
            // through.
            return false;
        }
        return false;
    }

    /** The selection can be used: no message, listeners told. */
    public void enableButtons()
    {
        messageLabel.setText("");
        messageLabel.setVisible(false);
        setButtonsEnabled(true);
    }

    /** The selection cannot be used: the reason is shown, listeners told. */
    public void disableButtons(String message)
    {
        messageLabel.setText(message == null ? "" : message);
        // The label shows only for a non-empty message. An empty or null message leaves the
        // buttons disabled with nothing shown.
        messageLabel.setVisible(message != null && message.length() > 0);
        setButtonsEnabled(false);
    }

    /** Checks the selection again and shows the result. */
    public void validateButtons()
    {
        String message = checkSignOffsSelectedAreValid();
        // A null or empty result from the check counts as valid.
        if (message == null || message.length() == 0)
            enableButtons();
        else
            disableButtons(message);
    }

    public boolean areButtonsEnabled()
    {
        return buttonsEnabled;
    }

    private void setButtonsEnabled(boolean enabled)
    {
        boolean old = buttonsEnabled;
        buttonsEnabled = enabled;
        // Boolean old and new values that are equal fire no event, so listeners hear
        // SELECTION_VALID only when validity actually changes.
        firePropertyChange(SELECTION_VALID, Boolean.valueOf(old), Boolean.valueOf(enabled));
        // The label may have been shown or hidden, so the panel is laid out again.
        revalidate();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // The panel's own enabled state does not reach its children in Swing, so the tabs and both
        // trees are switched as well.
        super.setEnabled(enabled);
        tabs.setEnabled(enabled);
        orgUserSelectionPanel.getOrgTreePanel().getOrgTree().setEnabled(enabled);
        projectTeamSelectionPanel.getTeamRoleUserTree().setEnabled(enabled);
    }

    /** The members and pools assigned so far (null when not set). */
    public Collection<?> getAssignedUserSignOffs()
    {
        // Returns the set that was passed to setAssignedUserSignOffs.
        return assignedUserSignOffs;
    }
}
