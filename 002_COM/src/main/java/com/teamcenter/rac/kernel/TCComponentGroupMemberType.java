/*
 * Creates, queries and updates group members through the ICCTGroupMember stub. Every method sends
 * component UIDs rather than objects and converts any stub exception with
 * TCComponent.handleException. Most methods reject null required arguments with an
 * IllegalArgumentException whose message comes from the session registry. Results returned as UID
 * and class-name holders are turned back into components with getTCComponent or componentArray.
 * After some mutations the code fires component change events or updates cached properties so that
 * open views and getters stay current; other mutations do neither.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTGroupMember;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

public class TCComponentGroupMemberType extends TCComponentType
{
    public static String TYPE_NAME = "GroupMember";

    public TCComponentGroupMemberType()
    {
    }

    /**
     * User and group are required; role is optional and is sent as a null UID when absent.
     */
    public TCComponentGroupMember create(TCComponentUser user,
            TCComponentGroup group, TCComponentRole role, boolean priv)
                    throws TCException
    {
        if (user == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }
        if (group == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }

        // Output holders that the stub fills with the new member's UID and class name.
        StringHolder uid = new StringHolder();
        StringHolder cname = new StringHolder();
        try
        {
            String ruid = (role == null) ? null : role.getUid();
            ((ICCTGroupMember) getStub()).create(group.getUid(), user.getUid(),
                    ruid, priv, uid, cname);
        }
        catch (Exception err)
        {
            // Any failure inside the try, including the UID lookups, is converted and rethrown, so
            // no events fire after a failed create.
            throw TCComponent.handleException(err);
        }
        // Rebuilds the created member from the returned UID and class name; the cast assumes the
        // server created a GroupMember.
        TCComponentGroupMember member = (TCComponentGroupMember) getTCComponent(uid,
                cname);

        member.fireComponentCreateEvent();
        // Only the role receives a change event; the user and group are not notified here.
        if (role != null)
        {
            role.fireComponentChangeEvent();
        }
        return member;
    }

    public TCComponentGroupMember[] find(TCComponentUser user,
            TCComponentGroup group) throws TCException
    {
        // The find variants all route to getGroupMembers and pass null for each criterion they
        // omit; for example, findByUser(u) equals getGroupMembers(u, null, null).
        return getGroupMembers(user, group, null);
    }

    public TCComponentGroupMember[] findByRole(TCComponentRole role,
            TCComponentGroup group) throws TCException
    {
        return getGroupMembers(null, group, role);
    }

    public TCComponentGroupMember[] findByGroup(TCComponentGroup group)
            throws TCException
    {
        return getGroupMembers(null, group, null);
    }

    public TCComponentGroupMember[] findByUser(TCComponentUser user)
            throws TCException
    {
        return getGroupMembers(user, null, null);
    }

    public TCComponentGroupMember[] getGroupMembers(TCComponentUser user,
            TCComponentGroup group, TCComponentRole role) throws TCException
    {
        uidSeqValue_uHolder tmpUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder tmpCnames = new uidSeqValue_uHolder();
        // Each null argument is sent as a null UID.
        try
        {
            ((ICCTGroupMember) getStub()).getGroupMembers(user != null ? user
                    .getUid() : null, group != null ? group.getUid() : null,
                    role != null ? role.getUid() : null, tmpUids, tmpCnames);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // componentArray pairs the returned UIDs with their class names; the loop casts each
        // element so that the returned array is typed as TCComponentGroupMember[].
        TCComponent[] comps = componentArray(tmpUids, tmpCnames);
        TCComponentGroupMember[] grpMembers = new TCComponentGroupMember[comps.length];
        for (int i = 0; i < comps.length; i++)
        {
            grpMembers[i] = (TCComponentGroupMember) comps[i];
        }
        return grpMembers;
    }

    /**
     * Fetches four parallel arrays (ids, names, descriptions and icon ids) and zips them into one
     * struct per entry.
     */
    public NameIconIdStruct[] getGroupMemberAndIconIdList(String typeName,
            String select) throws TCException
    {
        try
        {
            stringSeqValue_uHolder ids = new stringSeqValue_uHolder();
            stringSeqValue_uHolder names = new stringSeqValue_uHolder();
            stringSeqValue_uHolder desc = new stringSeqValue_uHolder();
            longSeqValue_uHolder iconIds = new longSeqValue_uHolder();

            ((ICCTGroupMember) getStub()).getGroupMemberAndIconIdList(typeName,
                    select, ids, names, desc, iconIds);

            String[] _ids = ids.value.seqValue();
            String[] _names = names.value.seqValue();
            String[] _desc = desc.value.seqValue();
            int[] _iconIds = iconIds.value.seqValue();
            int N = _ids.length;
            // Lengths are checked against ids for names and icon ids only. A shorter description
            // array fails inside the loop instead, and the catch below converts that failure like
            // any other.
            if ((N != _iconIds.length) || (N != _names.length))
            {
                // Because this throw is inside the try, the mismatch also passes through
                // handleException rather than reaching the caller unchanged.
                throw new IllegalArgumentException(getSession().getRegistry().getString("GroupMemberAndIconMismatch"));
            }
            NameIconIdStruct[] structs = new NameIconIdStruct[N];

            for (int i = 0; i < N; i++)
            {
                // Each entry is a UserNameIconIdStruct stored in the NameIconIdStruct array; index
                // i of every array describes the same member.
                structs[i] = new UserNameIconIdStruct(_ids[i], _names[i],
                        _desc[i], _iconIds[i]);
            }
            return structs;
        }
        catch (Exception err)
        {
            throw TCComponent.handleException(err);
        }
    }

    public UserList getGroupMemberNames(String typeName, String select)
            throws TCException
    {
        try
        {
            stringSeqValue_uHolder ids = new stringSeqValue_uHolder();
            stringSeqValue_uHolder names = new stringSeqValue_uHolder();

            ((ICCTGroupMember) getStub()).getGroupMemberNames(typeName, select,
                    ids, names);
            // The ids and names arrays are handed to UserList as parallel arrays, together with
            // the session.
            return new UserList(getSession(), ids.value.seqValue(),
                    names.value.seqValue());
        }
        catch (Exception err)
        {
            throw TCComponent.handleException(err);
        }
    }

    /**
     * Both arguments are required; the group is checked first, so a call with both null reports
     * the null group.
     */
    public void setGroup(TCComponentGroupMember member, TCComponentGroup group)
            throws TCException
    {
        if (group == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        if (member == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupMemberParameter"));
        }
        try
        {
            ((ICCTGroupMember) getStub()).setGroup(member.getUid(),
                    group.getUid());
        }
        catch (Exception err)
        {
            throw TCComponent.handleException(err);
        }
        // The change event goes to the new group, not to the member.
        getComponentManager().fireAIFComponentChangeEvent(group);
    }

    /**
     * A null role is allowed: it is sent as a null UID, and the change event is then fired with
     * null.
     */
    public void setRole(TCComponentGroupMember member, TCComponentRole role)
            throws TCException
    {
        if (member == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupMemberParameter"));
        }
        try
        {
            String ruid = (role == null) ? null : role.getUid();
            ((ICCTGroupMember) getStub()).setRole(member.getUid(), ruid);
        }
        catch (Exception err)
        {
            throw TCComponent.handleException(err);
        }
        getComponentManager().fireAIFComponentChangeEvent(role);
    }

    public void setUser(TCComponentGroupMember member, TCComponentUser user)
            throws TCException
    {
        if (member == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupMemberParameter"));
        }
        if (user == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }
        try
        {
            ((ICCTGroupMember) getStub()).setUser(member.getUid(),
                    user.getUid());
        }
        catch (Exception err)
        {
            throw TCComponent.handleException(err);
        }
        // Only the user receives a change event, after a successful server call.
        getComponentManager().fireAIFComponentChangeEvent(user);
    }

    public void setPriv(TCComponentGroupMember member, boolean priv)
            throws TCException
    {
        if (member == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupMemberParameter"));
        }
        try
        {
            ((ICCTGroupMember) getStub()).setPrivilege(member.getUid(), priv);
        }
        catch (Exception err)
        {
            throw TCComponent.handleException(err);
        }
        // Updates the cached "ga" value to "true" or "false" and announces it, so getPriv reflects
        // the change without a reload; if the server call fails, the cache is left as it was.
        member.updateProperty("ga", String.valueOf(priv));
        member.firePropertyChangeEvent("ga");
    }

    public boolean hasReleaseObject(TCComponentGroupMember member)
            throws TCException
    {
        if (member == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupMemberParameter"));
        }

        // The stub writes the answer into this holder; its value is returned as is.
        BooleanHolder flag = new BooleanHolder();
        try
        {
            ((ICCTGroupMember) getStub()).hasReleaseObject(member.getUid(),
                    flag);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return flag.value;
    }

    public boolean getMemberInactive(TCComponentGroupMember member)
            throws TCException
    {
        if (member == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupMemberParameter"));
        }

        BooleanHolder flag = new BooleanHolder();
        try
        {
            ((ICCTGroupMember) getStub()).askMemberStatus(member.getUid(), flag);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return flag.value;
    }

    /**
     * Fires no event and updates no cached property, unlike setPriv.
     */
    public void setMemberInactive(TCComponentGroupMember member,
            boolean memberInactive) throws TCException
    {
        if (member == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupMemberParameter"));
        }
        try
        {
            ((ICCTGroupMember) getStub()).setMemberStatus(member.getUid(),
                    memberInactive);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public boolean isDefaultRole(TCComponentGroupMember member)
            throws TCException
    {
        if (member == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupMemberParameter"));
        }

        BooleanHolder flag = new BooleanHolder();
        try
        {
            ((ICCTGroupMember) getStub()).isDefaultRole(member.getUid(), flag);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return flag.value;
    }

    /**
     * User and group are required and the role may be null, which is sent as a null UID; no change
     * event is fired.
     */
    public void setDefaultRole(TCComponentUser user, TCComponentGroup group,
            TCComponentRole role) throws TCException
    {
        if (user == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }
        if (group == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }
        try
        {
            String ruid = (role == null) ? null : role.getUid();
            ((ICCTGroupMember) getStub()).setDefaultRole(user.getUid(),
                    group.getUid(), ruid);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * The server returns the default role as a UID and class-name pair, which getTCComponent turns
     * into a component cast to TCComponentRole.
     */
    public TCComponentRole askDefaultRole(TCComponentUser user,
            TCComponentGroup group) throws TCException
    {
        if (user == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullUserParameter"));
        }
        if (group == null)
        {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullGroupParameter"));
        }

        StringHolder uid = new StringHolder();
        StringHolder cname = new StringHolder();
        try
        {
            ((ICCTGroupMember) getStub()).askDefaultRole(user.getUid(),
                    group.getUid(), uid, cname);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentRole) getTCComponent(uid, cname);
    }
}
