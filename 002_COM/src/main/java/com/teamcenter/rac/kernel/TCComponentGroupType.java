/*
 * Group administration on the client: each method forwards a group or role request to the server
 * through the ICCTGroup stub. It then turns the returned uid and type holders, string sequences or
 * icon-id sequences into component objects, name arrays or NameIconIdStruct arrays. Nearly every
 * method checks its arguments first, throwing IllegalArgumentException with a message from the
 * session registry, and passes any exception from the stub call through
 * TCComponent.handleException before rethrowing it. Methods that change a group call the server
 * first and only afterwards adjust the group's cached properties and fire component or property
 * change events, so a failed call fires no event. The one mutable field is the mapped-attribute
 * map, filled on the first lookup and reused afterwards.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTGroup;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TCComponentGroupType extends TCComponentType {

    private static final Logger logger = Logger.getLogger(TCComponentGroupType.class);
    public static final short GROUP_SECURITY_FIELD_SIZE = 64;
    /**
     * Maps a property index to whether the server lists that group attribute as mapped;
     * getMappedGroupAttrList fills indices 0 through 6 in one pass and answers later lookups from
     * here without calling the server.
     */
    private final Map<Integer, Boolean> localGroupMappedAttrList;

    /**
     * Narrows the stub held by the parent type to ICCTGroup; every server call in this class goes
     * through it, so a stub of another kind fails here with ClassCastException.
     */
    protected ICCTGroup getStub() {
        return (ICCTGroup) super.getStub();
    }

    public TCComponentGroupType() {
        localGroupMappedAttrList = new HashMap<>();
    }

    /**
     * Delegates to the full overload, passing null as the additional security value.
     */
    public TCComponentGroup create(String groupName, String description, boolean privilege, String security, TCComponentGroup parent, String volumeName)
            throws TCException {
        return create(groupName, description, privilege, security, null, parent, volumeName);
    }

    /**
     * Creates the group on the server and wraps the returned uid and type into a component. A null
     * parent is sent as a null parent uid rather than rejected. The create event is fired only
     * after both the server call and the wrapping succeed.
     */
    public TCComponentGroup create(String groupName, String description, boolean privilege, String security, String additionalSecurity,
                                   TCComponentGroup parent, String volumeName) throws TCException {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try {
            String parentString = null;
            if (parent != null) {
                parentString = parent.getUid();
            }
            getStub().create(groupName, description, privilege, security, additionalSecurity, parentString, volumeName, uidHolder, typeHolder);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        // This cast sits outside the try, so a returned type that is not a group raises
        // ClassCastException instead of going through handleException.
        TCComponentGroup tcComponentGroup = (TCComponentGroup)getTCComponent(uidHolder, typeHolder);
        tcComponentGroup.fireComponentCreateEvent();
        return tcComponentGroup;
    }

    /**
     * A null name raises IllegalArgumentException, while an empty name returns null without any
     * server call, so callers must handle a null result at least for the empty string. Otherwise
     * the server lookup fills the uid and type holders, which getTCComponent turns into the group.
     */
    public TCComponentGroup find(String groupName) throws TCException {
        if (groupName == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupNameParameter"));
        }
        if (groupName.length() == 0) {
            return null;
        }
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try {
            Debug.printlnUp("sa,signoff", (new StringBuilder()).append("Getting group [").append(groupName).append("]").toString());
            getStub().find(groupName, uidHolder, typeHolder);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentGroup)getTCComponent(uidHolder, typeHolder);
    }

    /**
     * Builds one NameIconIdStruct per root group from three parallel sequences returned by a
     * single call. Only names and icon ids are compared in length; descriptions are read at the
     * same index without a check, so a shorter description sequence surfaces as an index exception
     * routed through the catch. For example, three names with two icon ids fail before any struct
     * is built.
     */
    public NameIconIdStruct[] getRootGroupAndIconIdList() throws TCException {
        try {
            stringSeqValue_uHolder groupNames = new stringSeqValue_uHolder();
            stringSeqValue_uHolder groupDescriptions = new stringSeqValue_uHolder();
            longSeqValue_uHolder groupIconIds = new longSeqValue_uHolder();
            getStub().getRootGroupAndIconIdList(groupNames, groupDescriptions, groupIconIds);
            String names[] = groupNames.value.seqValue();
            String descriptions[] = groupDescriptions.value.seqValue();
            // The long-sequence holder yields an int array here, and each entry becomes the icon
            // id of the struct at the same position.
            int iconIds[] = groupIconIds.value.seqValue();
            int i = names.length;
            if (i != iconIds.length) {
                // This exception is thrown inside the try, so the catch below passes it through
                // handleException a second time.
                throw TCComponent.handleException("Root group names and Icon id array lengths are not the same");
            }
            NameIconIdStruct nameIconIds[] = new NameIconIdStruct[i];
            for (int j = 0; j < i; j++) {
                nameIconIds[j] = new NameIconIdStruct(names[j], descriptions[j], iconIds[j]);
            }
            return nameIconIds;
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Root groups come back as parallel uid and type sequences; componentVector pairs them into
     * components and the list is copied into a typed array, which raises ArrayStoreException if an
     * element is not a group.
     */
    public TCComponentGroup[] getRootGroups() throws TCException {
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder types = new uidSeqValue_uHolder();
        try {
            getStub().getRootGroups(uids, types);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        List groups = componentVector(uids, types);
        return (TCComponentGroup[])groups.toArray(new TCComponentGroup[groups.size()]);
    }

    /**
     * Asks the server for the group's full name by uid; a null group is rejected before any call
     * is made.
     */
    String getFullName(TCComponentGroup group) throws TCException {
        if (group == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        StringHolder fullNameHolder = new StringHolder();
        try {
            getStub().getFullName(group.getUid(), fullNameHolder);
            return fullNameHolder.value;
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Single-role add and remove pass only the two uids; unlike addRoles and removeRoles they
     * clear no cache and fire no change event.
     */
    void addRole(TCComponentGroup group, TCComponentRole role) throws TCException {
        if (group == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        if (role == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullRoleParameter"));
        }
        try {
            getStub().addRole(group.getUid(), role.getUid());
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    void removeRole(TCComponentGroup group, TCComponentRole role) throws TCException {
        if (group == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        if (role == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullRoleParameter"));
        }
        try {
            getStub().removeRole(group.getUid(), role.getUid());
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    TCComponentRole[] getRoles(TCComponentGroup group) throws TCException {
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder types = new uidSeqValue_uHolder();
        if (group == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        try {
            getStub().getRoles(group.getUid(), uids, types);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        // componentArray pairs the uid and type sequences into components, and each is then cast
        // to a role outside the try, so a non-role entry raises ClassCastException.
        TCComponent roles[] = componentArray(uids, types);
        TCComponentRole typedRoles[] = new TCComponentRole[roles.length];
        for (int i = 0; i < roles.length; i++) {
            typedRoles[i] = (TCComponentRole)roles[i];
        }
        return typedRoles;
    }

    /**
     * Same assembly as getRootGroupAndIconIdList but over all groups; here a length mismatch
     * raises IllegalArgumentException with the registry message GroupAndIconMismatch, which the
     * catch then passes through handleException.
     */
    public NameIconIdStruct[] getGroupAndIconIdList() throws TCException {
        try {
            stringSeqValue_uHolder groupNames = new stringSeqValue_uHolder();
            stringSeqValue_uHolder groupDescriptions = new stringSeqValue_uHolder();
            longSeqValue_uHolder groupIconIds = new longSeqValue_uHolder();
            getStub().getGroupAndIconIdList(groupNames, groupDescriptions, groupIconIds);
            String names[] = groupNames.value.seqValue();
            String descriptions[] = groupDescriptions.value.seqValue();
            int iconIds[] = groupIconIds.value.seqValue();
            int i = names.length;
            if (i != iconIds.length) {
                throw new IllegalArgumentException(getSession().getRegistry().getString("GroupAndIconMismatch"));
            }
            NameIconIdStruct nameIconIds[] = new NameIconIdStruct[i];
            for (int j = 0; j < i; j++) {
                nameIconIds[j] = new NameIconIdStruct(names[j], descriptions[j], iconIds[j]);
            }
            return nameIconIds;
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Direct children of the group from getChildGroups, turned into a typed group array the same
     * way as in getRootGroups.
     */
    TCComponentGroup[] getGroups(TCComponentGroup group) throws TCException {
        if (group == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder types = new uidSeqValue_uHolder();
        try {
            getStub().getChildGroups(group.getUid(), uids, types);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        List vRoles = componentVector(uids, types);
        return (TCComponentGroup[])vRoles.toArray(new TCComponentGroup[vRoles.size()]);
    }

    /**
     * Roles and child groups come from one request and are returned together as plain components,
     * so callers must test each element's type.
     */
    TCComponent[] getRolesAndGroups(TCComponentGroup group) throws TCException {
        if (group == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder types = new uidSeqValue_uHolder();
        try {
            getStub().getRolesAndChildGroups(group.getUid(), uids, types);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return componentArray(uids, types);
    }

    /**
     * Unlike getRootGroupNames, this runs ArraySorter.sort over the sequence value before
     * returning it.
     */
    public String[] getGroupNames() throws TCException {
        try {
            stringSeqValue_uHolder groupNames = new stringSeqValue_uHolder();
            getStub().getGroupNames(groupNames);
            ArraySorter.sort(groupNames.value.seqValue());
            return groupNames.value.seqValue();
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    public String[] getRootGroupNames() throws TCException {
        try {
            stringSeqValue_uHolder groupNames = new stringSeqValue_uHolder();
            getStub().getRootGroupNames(groupNames);
            return groupNames.value.seqValue();
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Role names are looked up by group name, not by uid; a null name is rejected before the call.
     */
    public String[] getRoleNames(String groupName) throws TCException {
        if (groupName == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupNameParameter"));
        }
        try {
            stringSeqValue_uHolder roleNames = new stringSeqValue_uHolder();
            getStub().getRoleNames(groupName, roleNames);
            return roleNames.value.seqValue();
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Same three-sequence assembly for the children of the named group; this is the only method
     * here that also logs the exception, with its class name as the message, before converting it.
     */
    public NameIconIdStruct[] getChildGroupAndIconIdList(String name) throws TCException {
        if (name == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupNameParameter"));
        }
        try {
            stringSeqValue_uHolder names = new stringSeqValue_uHolder();
            stringSeqValue_uHolder descriptions = new stringSeqValue_uHolder();
            longSeqValue_uHolder iconIds = new longSeqValue_uHolder();
            getStub().getChildGroupAndIconIdList(name, names, descriptions, iconIds);
            String Names[] = names.value.seqValue();
            String Descriptions[] = descriptions.value.seqValue();
            int Ids[] = iconIds.value.seqValue();
            int k = Names.length;
            if (k != Ids.length) {
                throw TCComponent.handleException("Child group names and Icon id array lengths are not the same");
            }
            NameIconIdStruct nameIconIds[] = new NameIconIdStruct[k];
            for (int i = 0; i < k; i++) {
                nameIconIds[i] = new NameIconIdStruct(Names[i], Descriptions[i], Ids[i]);
            }
            return nameIconIds;
        } catch (Exception exception) {
            logger.error(exception.getClass().getName(), exception);
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Child group names are looked up by the parent's name and returned as the server gives them.
     */
    public String[] getChildGroupNames(String parentGroupName) throws TCException {
        if (parentGroupName == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupNameParameter"));
        }
        try {
            stringSeqValue_uHolder names = new stringSeqValue_uHolder();
            getStub().getChildGroupNames(parentGroupName, names);
            return names.value.seqValue();
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Answers whether the attribute at propertyIndex is mapped. On a miss it fetches the mapped
     * attribute names and records membership for seven fixed names at indices 0 to 6, then answers
     * from the map. Example: if the server returns name and security, index 0 and index 2 give
     * true and index 3 gives false, and later calls for any index from 0 to 6 skip the server.
     */
    public boolean getMappedGroupAttrList(int propertyIndex) throws TCException {
        if (localGroupMappedAttrList.containsKey(propertyIndex)) {
            return localGroupMappedAttrList.get(propertyIndex);
        }
        stringSeqValue_uHolder mappedAttrsHolder = new stringSeqValue_uHolder();
        try {
            getStub().getMappedGroupAttrList(mappedAttrsHolder);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        String mappedAttrs[] = mappedAttrsHolder.value.seqValue();
        // Each index stands for the attribute name stored at it, so changing this order changes
        // what every propertyIndex means.
        localGroupMappedAttrList.put(0, Utilities.contains("name", mappedAttrs));
        localGroupMappedAttrList.put(1, Utilities.contains("description", mappedAttrs));
        localGroupMappedAttrList.put(2, Utilities.contains("security", mappedAttrs));
        localGroupMappedAttrList.put(3, Utilities.contains("parent", mappedAttrs));
        localGroupMappedAttrList.put(4, Utilities.contains("privilege", mappedAttrs));
        localGroupMappedAttrList.put(5, Utilities.contains("volume_name", mappedAttrs));
        localGroupMappedAttrList.put(6, Utilities.contains("local_volume_name", mappedAttrs));
        // An index outside 0 to 6 is never stored, so each such call fetches the list again, and
        // this get returns null, whose unboxing throws NullPointerException.
        return localGroupMappedAttrList.get(propertyIndex);
    }

    /**
     * Same assembly for the roles of the named group; the length check covers names and icon ids
     * only.
     */
    public NameIconIdStruct[] getRoleAndIconIdListForGroup(String name) throws TCException {
        if (name == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupNameParameter"));
        }
        try {
            stringSeqValue_uHolder roleNames = new stringSeqValue_uHolder();
            stringSeqValue_uHolder roleDescriptions = new stringSeqValue_uHolder();
            longSeqValue_uHolder roleIconIds = new longSeqValue_uHolder();
            getStub().getRoleAndIconIdListForGroup(name, roleNames, roleDescriptions, roleIconIds);
            String names[] = roleNames.value.seqValue();
            String descriptions[] = roleDescriptions.value.seqValue();
            int iconIds[] = roleIconIds.value.seqValue();
            int i = names.length;
            if (i != iconIds.length) {
                throw TCComponent.handleException("Role group names and Icon id array lengths are not the same");
            }
            NameIconIdStruct nameIconIds[] = new NameIconIdStruct[i];
            for (int j = 0; j < i; j++) {
                nameIconIds[j] = new NameIconIdStruct(names[j], descriptions[j], iconIds[j]);
            }
            return nameIconIds;
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Role names and child group names of the named group arrive in a single flat array from one
     * server call.
     */
    public String[] getRoleNamesAndChildGroupNames(String groupName) throws TCException {
        if (groupName == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupNameParameter"));
        }
        try {
            stringSeqValue_uHolder names = new stringSeqValue_uHolder();
            getStub().getRoleNamesAndChildGroupNames(groupName, names);
            return names.value.seqValue();
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Collects role uids in input order, so a null element fails with NullPointerException at
     * getUid before anything reaches the server. The per-role debug lines print only when the
     * roles,organization channel is on.
     */
    void addRoles(TCComponentRole roles[], TCComponentGroup group) throws TCException {
        if (roles == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullRoleParameter"));
        }
        if (group == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        int roleCount = roles.length;
        String roleUids[] = new String[roleCount];
        Debug.println("group,organization", (new StringBuilder()).append("Adding ").append(roleCount).append(" roles:").toString());
        for (int i = 0; i < roleCount; i++) {
            roleUids[i] = roles[i].getUid();
            if (Debug.isOn("roles,organization")) {
                Debug.println((new StringBuilder()).append("    [").append(i).append("] role uid ").append(roleUids[i]).append(", name [")
                        .append(roles[i].toString()).append("], TC Type [").append(roles[i].getType()).append("]").toString());
            }
        }

        // The group's cached role list is cleared before the server call, so the cached entry is
        // gone even if the call fails, while the change event on the group fires only after
        // success.
        group.clearCache("list_of_role");
        try {
            Debug.printlnUp("group,organization", "adding roles");
            getStub().addRoles(roleUids, group.getUid());
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        getComponentManager().fireAIFComponentChangeEvent(group);
    }

    /**
     * Mirror of addRoles for removal; here the per-role detail prints when the group,organization
     * channel is on.
     */
    void removeRoles(TCComponentRole roles[], TCComponentGroup group) throws TCException {
        if (roles == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullRoleParameter"));
        }
        if (group == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        int roleCount = roles.length;
        String roleUids[] = new String[roleCount];
        Debug.println("group,organization", (new StringBuilder()).append("Removing ").append(roleCount).append(" roles:").toString());
        for (int i = 0; i < roleCount; i++) {
            roleUids[i] = roles[i].getUid();
            if (Debug.isOn("group,organization")) {
                Debug.println((new StringBuilder()).append("    [").append(i).append("] role uid ").append(roleUids[i]).append(", name [")
                        .append(roles[i].toString()).append("], TC Type [").append(roles[i].getType()).append("]").toString());
            }
        }

        // Same ordering as in addRoles: the cache is cleared first and the event fires only after
        // the server call returns.
        group.clearCache("list_of_role");
        try {
            Debug.printlnUp("group,organization", "removing roles");
            getStub().removeRoles(roleUids, group.getUid());
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        getComponentManager().fireAIFComponentChangeEvent(group);
    }

    /**
     * Wraps the single child in a one-element array so that it follows the same path as
     * removeChildGroups, events included.
     */
    void removeChildGroup(TCComponentGroup parentGroup, TCComponentGroup childGroup) throws TCException {
        TCComponentGroup tcComponentGroups[] = {
            childGroup
        };
        removeChildGroups(parentGroup, tcComponentGroups);
    }

    /**
     * Detaches the children from their parent on the server. A null parent or a null array is
     * rejected with the nullGroupParameter message. The server call takes only the child uids;
     * parentGroup is used only for the change event.
     */
    void removeChildGroups(TCComponentGroup parentGroup, TCComponentGroup childGroups[]) throws TCException {
        if (parentGroup == null || childGroups == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        String childGroupUids[] = componentToUids(childGroups);
        if (Debug.isOn("group,organization")) {
            Debug.println((new StringBuilder()).append("Removing ").append(childGroups.length).append(" groups from the hierarchical group structures:").toString());
            for (int i = 0; i < childGroups.length; i++) {
                Debug.println((new StringBuilder()).append("    [").append(i).append("] group uid ").append(childGroupUids[i]).append(", name [")
                        .append(childGroups[i].toString()).append("], TC Type [").append(childGroups[i].getType()).append("]").toString());
            }
        }
        int i = childGroups.length;
        // Each child's parent property is captured before its cache entry is cleared, so the
        // property change event can report the value from before the removal.
        TCProperty oldProps[] = new TCProperty[i];
        for (int j = 0; j < childGroups.length; j++) {
            oldProps[j] = childGroups[j].getTCProperty("parent");
            childGroups[j].clearCache("parent");
        }

        try {
            Debug.printlnUp("group,organization", "removing parent");
            // If this call fails, the children's parent cache entries are already cleared and no
            // event is fired.
            getStub().removeParent(childGroupUids);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        // The parent property is read again after the server call, and pairing it by index with
        // oldProps gives each child a before and an after value.
        TCProperty newProps[] = new TCProperty[i];
        for (int k = 0; k < childGroups.length; k++) {
            newProps[k] = childGroups[k].getTCProperty("parent");
        }

        // The parent group is notified once, then each child gets its own parent property event in
        // array order.
        getComponentManager().fireAIFComponentChangeEvent(parentGroup);
        for (int l = 0; l < childGroups.length; l++) {
            childGroups[l].firePropertyChangeEvent("parent", oldProps[l].getUIFValue(), newProps[l].getUIFValue());
        }

    }

    /**
     * Same sequence as removeChildGroups, but the server call receives the child uids together
     * with the new parent's uid. Example: adding two groups under P captures both old parents,
     * clears both caches, calls addChildGroups, reads both parents again, then fires one component
     * event on P and two parent property events.
     */
    void addChildGroups(TCComponentGroup childGroups[], TCComponentGroup parentGroup) throws TCException {
        if (parentGroup == null || childGroups == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        String gUids[] = componentToUids(childGroups);
        if (Debug.isOn("group,organization")) {
            Debug.println((new StringBuilder()).append("adding ").append(childGroups.length).append(" groups to the parent group:").toString());
            for (int i = 0; i < childGroups.length; i++) {
                Debug.println((new StringBuilder()).append("    [").append(i).append("] group uid ").append(gUids[i]).append(", name [")
                        .append(childGroups[i].toString()).append("], TC Type [").append(childGroups[i].getType()).append("]").toString());
            }
        }
        int i = childGroups.length;
        TCProperty oldProps[] = new TCProperty[i];
        for (int k = 0; k < childGroups.length; k++) {
            oldProps[k] = childGroups[k].getTCProperty("parent");
            childGroups[k].clearCache("parent");
        }

        try {
            Debug.printlnUp("group,organization", "adding groups to the parent group");
            getStub().addChildGroups(gUids, parentGroup.getUid());
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        TCProperty newProps[] = new TCProperty[i];
        for (int l = 0; l < childGroups.length; l++) {
            newProps[l] = childGroups[l].getTCProperty("parent");
        }

        getComponentManager().fireAIFComponentChangeEvent(parentGroup);
        for (int j = 0; j < childGroups.length; j++) {
            childGroups[j].firePropertyChangeEvent("parent", oldProps[j].getUIFValue(), newProps[j].getUIFValue());
        }

    }

    /**
     * Returns a three-element list in fixed order: the name at position 0, the description at 1
     * and the privilege as a Boolean at 2.
     */
    List getGroupInfo(TCComponentGroup group) throws TCException {
        StringHolder name = new StringHolder();
        StringHolder description = new StringHolder();
        BooleanHolder privilege = new BooleanHolder();
        if (group == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        try {
            Debug.printlnUp("group,organization", "adding groups to the parent group");
            getStub().getGroupInfo(group.getUid(), name, description, privilege);
            List groupInfo = new ArrayList(3);
            groupInfo.add(name.value);
            groupInfo.add(description.value);
            groupInfo.add(Boolean.valueOf(privilege.value));
            return groupInfo;
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Sends all three values in one server call, then writes them into the group's properties
     * through updateProperties with matching key and value arrays. Privilege is stored as the text
     * from String.valueOf, so true becomes "true", whereas setGroupPrivilege stores "1" or "0". No
     * property change event is fired here.
     */
    void setGroupInfo(TCComponentGroup group, String name, String description, boolean privilege) throws TCException {
        if (group == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        if (name == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupNameParameter"));
        }
        try {
            Debug.printlnUp("group,organization", "setting group information");
            getStub().setGroupInfo(group.getUid(), name, description, privilege);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        String keys[] = new String[3];
        String values[] = new String[3];
        keys[0] = "name";
        values[0] = name;
        keys[1] = "description";
        values[1] = description;
        keys[2] = "privilege";
        values[2] = String.valueOf(privilege);
        group.updateProperties(keys, values);
    }

    /**
     * The old name is read before the server call so the event can carry it. A failure from
     * updateProperty after a successful server call is also converted through handleException,
     * leaving the server renamed but no event fired.
     */
    void setGroupName(TCComponentGroup group, String gName) throws TCException {
        if (group == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        if (gName == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupNameParameter"));
        }
        String oldName = group.getProperty("name");
        String oldVal = oldName;
        try {
            Debug.printlnUp("group,organization", "setting group name");
            getStub().setGroupName(group.getUid(), gName);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        try {
            group.updateProperty("name", gName);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        group.firePropertyChangeEvent("name", oldVal, gName);
    }

    /**
     * The description is not checked and is passed as given; the event uses the single-argument
     * form, with no old or new value.
     */
    void setGroupDesc(TCComponentGroup group, String description) throws TCException {
        if (group == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        try {
            Debug.printlnUp("group,organization", "setting group description");
            getStub().setGroupDesc(group.getUid(), description);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        group.updateProperty("description", description);
        group.firePropertyChangeEvent("description");
    }

    /**
     * Updates the server, then stores the flag locally in its numeric text form and fires a
     * privilege event without old or new values.
     */
    void setGroupPrivilege(TCComponentGroup group, boolean privilege) throws TCException {
        if (group == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        try {
            Debug.printlnUp("group,organization", "setting group privilege");
            getStub().setGroupPrivilege(group.getUid(), privilege);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        Object oldValue = null;
        String newValue;
        // For true, String.valueOf gives "true", which matches, so "1" is stored; false gives
        // "false" and stores "0".
        if (String.valueOf(privilege).equalsIgnoreCase("true")) {
            newValue = "1";
        } else {
            newValue = "0";
        }
        group.updateProperty("privilege", newValue);
        group.firePropertyChangeEvent("privilege");
    }

    /**
     * There is no null check: a null group fails at getUid inside the try, so the
     * NullPointerException goes through handleException like a server error. After success the
     * volume property is updated and then its cache entry cleared, in that order, before the
     * event.
     */
    void setGroupDefaultVolume(TCComponentGroup group, String defaultVolume) throws TCException {
        try {
            Debug.printlnUp("group,organization", "setting group default volume");
            getStub().setGroupDefaultVolume(group.getUid(), defaultVolume);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        group.updateProperty("volume", defaultVolume);
        group.clearCache("volume");
        group.firePropertyChangeEvent("volume");
    }

    /**
     * Same steps as setGroupDefaultVolume, applied to the local_volume property.
     */
    void setGroupDefaultLocalVolume(TCComponentGroup group, String defaultVolume) throws TCException {
        try {
            Debug.printlnUp("group,organization", "setting group default local volume");
            getStub().setGroupDefaultLocalVolume(group.getUid(), defaultVolume);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        group.updateProperty("local_volume", defaultVolume);
        group.clearCache("local_volume");
        group.firePropertyChangeEvent("local_volume");
    }

    /**
     * Returns the group's default role as the server reports it; as with the volume setters, a
     * null group fails inside the try and is converted by handleException, and a non-role result
     * raises ClassCastException from the cast.
     */
    TCComponentRole getDefaultRole(TCComponentGroup group) throws TCException {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try {
            getStub().getDefaultRole(group.getUid(), uidHolder, typeHolder);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentRole)getTCComponent(uidHolder, typeHolder);
    }

}
