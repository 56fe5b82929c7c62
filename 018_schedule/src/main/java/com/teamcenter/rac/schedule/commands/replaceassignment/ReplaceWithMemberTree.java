/*
 * Builds the single-selection tree of possible replacement resources from the members of the
 * schedule that owns the current view selection. The constructor sets up a hidden root and the
 * selection mode. loadTree then adds one top-level row per member resource and expands
 * disciplines, groups and roles into child rows through addUsers, addGroups and addRoles, which
 * nest ScheduleTreeLine nodes. The dialog reads the chosen node and its parent from this tree.
 */
package com.teamcenter.rac.schedule.commands.replaceassignment;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentScheduleMember;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import java.util.ArrayList;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * The tree will look like the following:<br>
 * Current schedule row:<br>
 * discipline		(if the schedule member's resource is a discipline)<br>
 * -	user 1<br>
 * -	user 2<br>
 * group		(if the schedule member's resource is a group)<br>
 * -	role 1<br>
 * --	user 1<br>
 * --	user 2<br>
 * -	role 2<br>
 * --	user 1<br>
 * --	user 2<br>
 *
 */
public class ReplaceWithMemberTree
    extends TCTree {
	
	private ScheduleViewApplicationPanel	schedulePanel;
	private AIFTreeNode 					root;
	
	/**
	 * Property on the schedule that holds its schedule members.
	 */
	private final String ATTR_MEMBER_TAG   = "fnd0Schedulemember_taglist";
	/**
	 * Property on a schedule member that references the resource it stands for.
	 */
	private final String ATTR_RESOURCE_TAG = "resource_tag";

	public ReplaceWithMemberTree(TCSession session, ScheduleViewApplicationPanel schedulePanel) {
        super(session);
        this.schedulePanel = schedulePanel;
        // The root only groups the member rows, so it is hidden and handles are shown on the
        // top-level rows instead.
        setRootVisible(false);
        root = createNode(r.getString("schedulemember"));
        setShowsRootHandles(true);
        // Single selection, because the dialog replaces with exactly one chosen resource.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);        
        // Loading runs in the constructor, so the tree shows the selection as it was when the
        // dialog was built.
        loadTree();            
        setCellRenderer(new TCTreeCellRenderer());
    }
     
    protected void loadTree(){
        try {
            TCComponent[] tcComponent = null;
            // The schedule is found from the single selected component, not from the whole
            // selection.
            TCComponent schedule = TaskHelper.getScheduleForTask(schedulePanel.getSelectedComponent());
            tcComponent = schedule.getTCProperty(ATTR_MEMBER_TAG).getReferenceValueArray();
            
            for (int i = 0; i < tcComponent.length; i++) {
                TCComponent tmpComp = null;
                TCComponentScheduleMember tmpMember = (TCComponentScheduleMember) tcComponent[i];
                tmpComp = tmpMember.getReferenceProperty(ATTR_RESOURCE_TAG);
                // A member without a resource gets no row.
                if(tmpComp==null){
                	continue;
                }
                // Resources are matched by exact class below, so a subclass of discipline, group
                // or role, or a user resource, gets a row with no children.
                ScheduleTreeLine stl = new ScheduleTreeLine();
                stl.setUserObject(tmpComp);
                root.insert(stl, root.getChildCount());
                
                // its a discipline
                if (tmpComp.getClass() == TCComponentDiscipline.class) {
                    // Only discipline members that are also members of this schedule are listed.
                    // Each one is checked against the full member array.
                    TCComponent[] allDisciplineMembers = tmpComp.getTCProperty("TC_discipline_member").getReferenceValueArray();
                    ArrayList<TCComponent> validDisciplineMembers = new ArrayList<TCComponent>();
                    for(int j=0; j<allDisciplineMembers.length; j++){
                        if(ScheduleHelper.isUserAMember(allDisciplineMembers[j], tcComponent, null)){
                            validDisciplineMembers.add(allDisciplineMembers[j]);
                        }
                    }
                    addUsers(stl, validDisciplineMembers.toArray(new TCComponent[0]));                    
                }
                // its a group
                else if(tmpComp.getClass() == TCComponentGroup.class){
                    // Subgroups are expanded one level: each shows its roles and those roles'
                    // users, but not its own subgroups.
                    TCComponentGroup[] groups = ((TCComponentGroup)tmpComp).getGroups();
                    if(groups.length>0){
                        addGroups(stl, groups, tmpComp);
                    }
                    // The group's own roles come after its subgroups, each with the users who hold
                    // that role in this group.
                    TCComponentRole[] role = ((TCComponentGroup)tmpComp).getRoles();
                    if(role.length>0){
                        addRoles(stl, role, tmpComp);
                    }
                }
                // its a role, add all the users which are in all the groups
                else if(tmpComp.getClass() == TCComponentRole.class){
                    // A role row lists, for each group the role belongs to, that group's users in
                    // the role. A user in several such groups appears once per group.
                    TCComponentRole role = (TCComponentRole) tmpComp;
                    TCComponentGroup[] groups = role.getAllGroups();
                    for(TCComponentGroup iGroup : groups){
                        TCComponent[] users = role.getUsers(iGroup);
                        addUsers(stl, users);
                    }
                }
            }
            ((DefaultTreeModel)this.getModel()).setRoot(root);
        } catch (TCException e) {
            Logger.getLogger(ReplaceWithMemberTree.class).error(e.getLocalizedMessage(),e);
        }
	}
    
	/**
	 * adds users to the tree.
	 * @param stl
	 * @param users
	 */
	private void addUsers( ScheduleTreeLine stl, TCComponent[] users ) {
		// Each user becomes a leaf, appended in array order.
		for (int i = 0; i < users.length; i++) {
			final ScheduleTreeLine stlUser = new ScheduleTreeLine();
			stlUser.setUserObject(users[i]);
			stl.add(stlUser);
		}
    }

	/**
	 * adds Groups to the tree
	 * @param stl
	 * @param groups
	 * @param comp
	 * @throws TCException 
	 */
    private void addGroups(ScheduleTreeLine stl, TCComponentGroup[] groups, TCComponent comp) throws TCException {
        for (int i = 0; i < groups.length; i++) {
            TCComponentGroup group = groups[i];
            final ScheduleTreeLine stlGroup = new ScheduleTreeLine();
            stlGroup.setUserObject(group);
            stl.add(stlGroup);
            TCComponentRole[] roles = group.getRoles();
            if (roles.length > 0) {
                addRoles(stlGroup, roles, group);
            }
        }
	}
    
    /**
     * Add roles to the given tree
     * @param stl
     * @param roles
     * @param comp
     * @throws TCException 
     */
	private void addRoles( ScheduleTreeLine stl, TCComponentRole[] roles , TCComponent comp) throws TCException {
		for (int i = 0; i < roles.length; i++) {
			TCComponentRole role = roles[ i ];
			final ScheduleTreeLine stlRole = new ScheduleTreeLine();
			stlRole.setUserObject(role);
			stl.add(stlRole);
			// comp must be a group, because the users listed are those who hold this role in that
			// group. Both callers pass a group.
			TCComponent[] users = role.getUsers((TCComponentGroup) comp);
			addUsers(stlRole, users );
		}
	}
}
