/*
 * Keeps the client-side team state of one project: its group-member and group memberships, its
 * project team administrators (PTAs), its privileged users and its project administrator. Each
 * instance registers itself in a static map keyed by its project, or by the NEW_PROJECT key when
 * built without one, and getInstance finds it again from the selected object. PTAs and privileged
 * users are held twice: in lists per (group, role) pair, and in flat lists with one entry per
 * user. The add, switch and remove methods update both. The flat lists answer every is-a query,
 * while the per-pair lists decide when removing a membership also ends a user's flat entry.
 */
package com.teamcenter.rac.project.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.ui.views.providers.GroupRole;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class ProjectTeamStatus {
    
    /**
     * This key stores the instance made for a project not yet saved, and getInstance also falls
     * back to it for a null selection or any selection that is not a project.
     */
    public static final String NEW_PROJECT = "CONSTANT_NEW_PROJECT";
    /**
     * Holds one instance per key; constructing another instance for the same key replaces the
     * earlier one.
     */
    private static ConcurrentHashMap<Object, ProjectTeamStatus> multitonInstances = 
            new ConcurrentHashMap<Object, ProjectTeamStatus>();
    
    /**
     * These lists are kept per (group, role) pair, and the add methods key them by
     * IC_GroupRoleHashable, whose value equality lets separately built pairs with the same group
     * and role reach the same list.
     */
    private ConcurrentHashMap<GroupRole, CopyOnWriteArrayList<TCComponentUser>> projectTeamAdmins = 
            new ConcurrentHashMap<GroupRole, CopyOnWriteArrayList<TCComponentUser>>();
    private ConcurrentHashMap<GroupRole, CopyOnWriteArrayList<TCComponentUser>> privilegedMembers = 
            new ConcurrentHashMap<GroupRole, CopyOnWriteArrayList<TCComponentUser>>();
    /**
     * These memberships are what getProjectMembers returns; the add methods reject null and
     * duplicates.
     */
    private CopyOnWriteArrayList<TCComponentGroupMember> groupMembers = 
            new CopyOnWriteArrayList<TCComponentGroupMember>();    
    private CopyOnWriteArrayList<TCComponentGroup> groups = new CopyOnWriteArrayList<TCComponentGroup>();

    /**
     * The flat lists hold one entry per user however many pairs list them, and the getters return
     * them live, so changes made through a returned list change this state.
     */
    private CopyOnWriteArrayList<TCComponentUser> flatPTAs = new CopyOnWriteArrayList<TCComponentUser>();
    private CopyOnWriteArrayList<TCComponentUser> flatPrivMembers = new CopyOnWriteArrayList<TCComponentUser>();
    
    /**
     * This single user is what isAProjectAdministrator compares against, and it is set apart from
     * the PTA and privileged lists.
     */
    private TCComponentUser projAdministrator;
    
    private TCComponentProject project = null;
    private static final Logger logger = Logger.getLogger(ProjectTeamStatus.class);

    /**
     * A null project registers under NEW_PROJECT and leaves project null, which the log messages
     * then show as that key.
     */
    public ProjectTeamStatus(final TCComponentProject myProject){
        if (myProject == null){
            //new project 
            multitonInstances.put(NEW_PROJECT, this);
        }else {
            project = myProject;
            multitonInstances.put(project,this);
        }
    }
    
    public static ProjectTeamStatus getInstance(final Object selectProject)
    {
        ProjectTeamStatus pmInstance = null;
        
        // Returns null when no instance has been built for the key; for example, a string
        // selection maps to NEW_PROJECT and yields null until an instance has been built with a
        // null project.
        if (selectProject == null || !(selectProject instanceof TCComponentProject))
            pmInstance = multitonInstances.get(ProjectTeamStatus.NEW_PROJECT);
        else {
            pmInstance = multitonInstances.get(selectProject);
        }
        
        return pmInstance;
    }

    /**
     * @return the project
     */
    public TCComponentProject getProject() {
        return project;
    }

    /**
     * @return the project members excluding projectTeamAdmins and privilegedMembers.
     */
    public CopyOnWriteArrayList<TCComponent> getProjectMembers() {
        // Builds a fresh list, group members first and then groups, so callers may change it
        // without touching the stored lists; remove(null) drops a single null entry.
        CopyOnWriteArrayList<TCComponent> myMembers = new CopyOnWriteArrayList<TCComponent>();
        logger.info("gether client side project member information: " + groupMembers.size() + " groupMembers and "
                + groups.size() + " groups are in the project "
                + (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));
        myMembers.addAll(groupMembers);
        myMembers.addAll(groups);
        myMembers.remove(null);
        return myMembers;
    }

    /**
     * @return the projectTeamAdmins
     */
    public CopyOnWriteArrayList<TCComponentUser> getProjectTeamAdmins() {
        return flatPTAs;
    }

    /**
     * @return the privilegedMembers
     */
    public CopyOnWriteArrayList<TCComponentUser> getPrivilegedMembers() {
        return flatPrivMembers;
    }

    /**
     * @return the projAdministrator
     */
    public TCComponentUser getProjAdministrator() {
        return projAdministrator;
    }

    /**
     * @param projAdministrator the projAdministrator to set
     */
    public void setProjAdministrator(TCComponentUser projAdministrator) {
        this.projAdministrator = projAdministrator;
    }

    /**
     * Replaces only the flat PTA list and leaves the per-pair lists as they were, so the
     * last-instance checks in removeMembership still see earlier per-pair entries.
     */
    public void setPTAs(final Collection<TCComponentUser> ptas){
        flatPTAs.clear();
        flatPTAs.addAll(ptas);
        logger.info(""+ptas.size()+" PTAs loaded in the project " + (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));
    }
    
    /**
     * As in setPTAs, only the flat list is replaced.
     */
    public void setPrivMembers(final Collection<TCComponentUser> privMembers){
        flatPrivMembers.clear();
        flatPrivMembers.addAll(privMembers);
        logger.info(""+privMembers.size()+" privileged users loaded in the project " + (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));
    }

    /**
     * Demotes the user in every (group, role) pair, not only the proxy's own, and in both flat
     * lists; the memberships themselves stay.
     */
    public void setUserToRegularMember(IC_UserProxy user) {
        TCComponentUser assginedUser = user.getUser();
        
        for(CopyOnWriteArrayList<TCComponentUser> myPTAList : projectTeamAdmins.values()){
            myPTAList.remove(assginedUser);
        }
        
        flatPTAs.remove(assginedUser);
        
        for(CopyOnWriteArrayList<TCComponentUser> myPrivList : privilegedMembers.values()){
            myPrivList.remove(assginedUser);
        }
        
        flatPrivMembers.remove(assginedUser);
    }
    

    public void setUserToPrivilegedUser(IC_UserProxy user) {
        TCComponentUser assignedUser = user.getUser();
        
        // The per-pair cleanup runs only when the flat PTA list holds the user, so a user left
        // only in a per-pair list after setPTAs keeps that entry.
        if (isAProjectTeamAdminMember(assignedUser)) {
            //Remove user from ptaList if switching to PRIVILEGED
            for(GroupRole grouprole :projectTeamAdmins.keySet()){
                if (projectTeamAdmins.get(grouprole).contains(assignedUser)) {
                    projectTeamAdmins.get(grouprole).remove(assignedUser);
                }
            }
            flatPTAs.remove(assignedUser);
        }
        
        // The user is then added as privileged under the proxy's own pair, and to the flat list if
        // absent.
        this.addPrivilegedMembers(user);
    }

    public void setUserToPTA(IC_UserProxy user) {
        TCComponentUser assignedUser = user.getUser();
        
        // Mirrors setUserToPrivilegedUser: privileged entries in all pairs are cleared before the
        // user is added as a PTA under the proxy's pair.
        if (isAPrivilegedMember(assignedUser)) {
            //Remove user from privUsersList if switching to PTA
            for(GroupRole grouprole :privilegedMembers.keySet()){
                if (privilegedMembers.get(grouprole).contains(assignedUser)) {
                    privilegedMembers.get(grouprole).remove(assignedUser);
                }
            }
            flatPrivMembers.remove(assignedUser);
        }
        
        this.addProjectTeamAdmin(user);
    }

    
    /**
     * Dispatches on the runtime type; null and components that are neither a group member nor a
     * group are ignored.
     */
    public void addToProjectMembers(final TCComponent projectMember){
        if (projectMember != null){
            if (projectMember instanceof TCComponentGroupMember){
                this.addToProjectMembers((TCComponentGroupMember)projectMember);
            }else if (projectMember instanceof TCComponentGroup){
                this.addGroupToProjectTeam((TCComponentGroup)projectMember);
            }
        }
    }
    
    public void addToProjectMembers(final TCComponentGroupMember newGroupMember){
        // contains uses equals, so adding the same member twice only logs a message.
        if ((newGroupMember != null) && !groupMembers.contains(newGroupMember)){
            groupMembers.add(newGroupMember);
        }else if (newGroupMember != null)
            logger.info("Group member " + newGroupMember.toDisplayString() + " is already a member of the project " + (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));
                
    }
    
    public void addGroupToProjectTeam(final TCComponentGroup newGroup){
        if ((newGroup != null) && !groups.contains(newGroup)){
            groups.add(newGroup);
        }else if (newGroup != null)
            logger.info("Group " + newGroup.toDisplayString() + " is already a member of the project " + (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));

    }
    
    /**
     * Removal goes by equals, so a component that is not in its list leaves the state unchanged.
     */
    public void removeMember(final TCComponent member){
        if (member != null){
            //member is a group member
            if (member instanceof TCComponentGroupMember){
                groupMembers.remove(member);
                logger.info("Removing group member " + member.toDisplayString() + " from the project members of the project " + (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));
            }else if (member instanceof TCComponentGroup){
                groups.remove(member);
                logger.info("Removing group " + member.toDisplayString() + " from the project members of the project " + (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));

            }
        }
    }    
    
    /**
     * Drops one membership, then the user's privileged and PTA entries for that membership's
     * (group, role) pair only; the flat entry goes only when no other pair still lists the user.
     * For example, a PTA under (G1,R1) and (G2,R2) who loses the G1 membership stays in flatPTAs.
     */
    public void removeMembership(IC_UserProxy ic_user) {
        TCComponentUser assignedUser = ic_user.getUser();
        //Remove group member
        TCComponentGroupMember gm = ic_user.getGroupMember();
        // The proxy must carry a group member, as one built from a TCComponentGroupMember does,
        // because that member's display string is logged next.
        groupMembers.remove(gm);
        logger.info("Removing group member " + gm.toDisplayString() + " from the project team of the project " + 
                (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));

        IC_GroupRoleHashable igr = ic_user.getGrouprole();
        
        //Remove user from privUsersList 
        CopyOnWriteArrayList<TCComponentUser> priv = privilegedMembers.get(igr);
        if (priv != null){
            priv.remove(assignedUser);
        }
        //if the user is still in another privUsersList then don't remove him from the flatPrivMembers
        if (isTheLastPrivilegedMemberInstance(assignedUser)){
            flatPrivMembers.remove(assignedUser);
            logger.info("Removing user " + assignedUser.toDisplayString() +" from the privileged users of the project " + 
                    (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));
        }

        //Remove user from ptaList 
        CopyOnWriteArrayList<TCComponentUser> pta = projectTeamAdmins.get(igr);
        if (pta != null){
            pta.remove(assignedUser);
        }
        //if the user is still in another ptaList then don't remove him from the flatPTAs
        if (isTheLastPTAInstance(assignedUser)){
            flatPTAs.remove(assignedUser);
            logger.info("Removing user " + assignedUser.toDisplayString() +" from the PTA users of the project " + 
                    (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));
        }
    }
    
    /**
     * Scans every privileged per-pair list and returns true only when none holds an equal user;
     * with no lists at all it returns true.
     */
    private boolean isTheLastPrivilegedMemberInstance(TCComponentUser component) {
    	// check privUsersList
    	boolean temp = true;
    	
    	for(CopyOnWriteArrayList<TCComponentUser> myPrivMemList : privilegedMembers.values()){
    	    for(TCComponentUser myPrivMem : myPrivMemList){
    	        if (myPrivMem.equals(component)) {
    	            temp =  false;
    	        }
    	    }
        }
        
        return temp;
	}
    
    private boolean isUnderAProjectMemberGroup(TCComponentUser component) {
        return false;
    }
    
    /**
     * Runs the same scan over the PTA lists.
     */
    private boolean isTheLastPTAInstance(TCComponentUser component) {
        // check ptaList
        boolean temp = true;
        for(CopyOnWriteArrayList<TCComponentUser> myPTAList : projectTeamAdmins.values()){
            for(TCComponentUser pta : myPTAList){
                if (pta.equals(component)) {
                    temp =  false;
                }
            }
        }
        
        return temp;
    }

    /**
     * Creates the pair's list on first use, then adds the user to it and to the flat list, each
     * only when absent, so repeated calls leave one entry per list.
     */
    public void addPrivilegedMembers(final IC_UserProxy privMember){
        TCComponentUser newPrivMember = privMember.getUser();

        if (privilegedMembers.get(privMember.getGrouprole()) == null)
            privilegedMembers.put(privMember.getGrouprole(), 
                    new CopyOnWriteArrayList<TCComponentUser>()); 
                
        if (!privilegedMembers.get(privMember.getGrouprole()).contains(newPrivMember))
            privilegedMembers.get(privMember.getGrouprole()).add(newPrivMember);
        
        if (!flatPrivMembers.contains(newPrivMember)){
            logger.info("Adding user " + newPrivMember.toDisplayString() +" to the privileged users of the project " + 
                           (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));
            flatPrivMembers.add(newPrivMember);
        }else
            logger.info("User " + newPrivMember.toDisplayString() + " is already a privileged user of the project " + 
                    (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));
    }
    
    public boolean isAPrivilegedMember(TCComponentUser user) {
        return flatPrivMembers.contains(user);
    }

    public boolean isAPrivilegedMember(IC_UserProxy user) {
        return isAPrivilegedMember(user.getUser());
    }
    
    /**
     * Accepts a user or a user proxy; any other object, including null, is not privileged.
     */
    public boolean isAPrivilegedMember(Object object) {
        if (object instanceof TCComponentUser)
            return isAPrivilegedMember((TCComponentUser)object);
        else if (object instanceof IC_UserProxy)
            return isAPrivilegedMember((IC_UserProxy)object);

        return false;
    }
    
    public boolean isAProjectTeamAdminMember(TCComponentUser user) {
        return flatPTAs.contains(user);
    }

    public boolean isAProjectTeamAdminMember(IC_UserProxy user) {
        return isAProjectTeamAdminMember(user.getUser());
    }
    
    public boolean isAProjectTeamAdminMember(Object object) {
        if (object instanceof TCComponentUser)
            return isAProjectTeamAdminMember((TCComponentUser)object);
        else if (object instanceof IC_UserProxy)
            return isAProjectTeamAdminMember((IC_UserProxy)object);

        return false;
    }
    /**
     * Follows the same steps as addPrivilegedMembers for the PTA lists, but does not remove a
     * privileged entry; setUserToPTA does that first.
     */
    public void addProjectTeamAdmin(final IC_UserProxy ptaUser){
        TCComponentUser newPTAMember = ptaUser.getUser();

        if (projectTeamAdmins.get(ptaUser.getGrouprole()) == null)
            projectTeamAdmins.put(ptaUser.getGrouprole(), 
                    new CopyOnWriteArrayList<TCComponentUser>()); 
            
        if (!projectTeamAdmins.get(ptaUser.getGrouprole()).contains(newPTAMember))
            projectTeamAdmins.get(ptaUser.getGrouprole()).add(newPTAMember);
        
        if (!flatPTAs.contains(newPTAMember)) {
            logger.info("Adding user " + newPTAMember.toDisplayString() + " to the PTA users of the project " + 
                           (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));
            flatPTAs.add(newPTAMember);
        }else
            logger.info("User " + newPTAMember.toDisplayString() + " is already a PTA user of the project " + (project == null ? ProjectTeamStatus.NEW_PROJECT : project.toDisplayString()));
        
    }
    
    /**
     * While no project administrator is set, no user matches, null included.
     */
    public boolean isAProjectAdministrator(final TCComponentUser user){
        if (projAdministrator != null)
            return projAdministrator.equals(user);
        
        return false;
    }
    
    public boolean isAProjectAdministrator(IC_UserProxy user) {
        return isAProjectAdministrator(user.getUser());
    }

    /**
     * Dispatches as isAPrivilegedMember(Object) does; other types return false.
     */
    public boolean isAProjectAdministrator(Object object) {
        if (object instanceof TCComponentUser)
            return isAProjectAdministrator((TCComponentUser)object);
        else if (object instanceof IC_UserProxy)
            return isAProjectAdministrator((IC_UserProxy)object);

        return false;
    }
}
