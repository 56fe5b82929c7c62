/*
 * Represents the link between one user, one group and an optional role. The getters read the
 * related component under each property name and return the first entry, or null when there is
 * none. The privilege flag is read from the "ga" property, and activity is read from the "status"
 * property. Privilege changes, status queries and default-role checks are passed to
 * TCComponentGroupMemberType with this member as the argument. dump prints the links only when the
 * matching debug key is on.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import org.apache.log4j.Logger;

public class TCComponentGroupMember extends TCComponent
{
    /**
     * Property names for the member's links; the getters below use the same literal strings.
     */
    public static final String PROP_GROUP = "the_group";
    public static final String PROP_USER = "the_user";
    public static final String PROP_ROLE = "the_role";
    public static final String PROP_ID = "user_name";
    public static final String PROP_NAME = "object_name";
    public static final String PROP_PRIV = "ga";
    public static final String PROP_STATUS = "status";

    public TCComponentGroupMember()
    {
    }

    public TCComponentGroup getGroup() throws TCException
    {
        // Only the first related component is used; an empty array makes the getter return null.
        TCComponent[] relList = getRelatedComponents("the_group");

        return relList.length > 0 ? (TCComponentGroup) relList[0] : null;
    }

    public TCComponentRole getRole() throws TCException
    {
        TCComponent[] relList = getRelatedComponents("the_role");

        return relList.length > 0 ? (TCComponentRole) relList[0] : null;
    }

    public String getUserId() throws TCException
    {
        return getProperty("user_name");
    }

    public TCComponentUser getUser() throws TCException
    {
        TCComponent[] relList = getRelatedComponents("the_user");

        return relList.length > 0 ? (TCComponentUser) relList[0] : null;
    }

    public boolean getPriv() throws TCException
    {
        // Reads the cached "ga" flag; setPriv in the type component refreshes this property after
        // a successful server call, so later reads see the new value.
        return getLogicalProperty("ga");
    }

    public void setPriv(boolean priv) throws TCException
    {
        ((TCComponentGroupMemberType) getTypeComponent()).setPriv(this, priv);
    }

    public void dump()
    {
        try
        {
            // Each getter runs twice per line (null test, then uid), so each related component may
            // be fetched twice while debugging.
            if (Debug.isOn("SA,GroupMember"))
            {
                Debug.println("------------------------------------------------");
                Debug.println("====> Info. on  GroupMember component [" + toString() + "], uid " + getUid());
                Debug.println("    getGroup(): uid " + (getGroup() == null ? "null" : getGroup().getUid()) + ", [" + String.valueOf(getGroup()) + "]");
                Debug.println("    getRole(): uid " + (getRole() == null ? "null" : getRole().getUid()) + ", [" + String.valueOf(getRole()) + "]");
                Debug.println("    getUser(): uid " + (getUser() == null ? "null" : getUser().getUid()) + ", [" + String.valueOf(getUser()) + "]");
            }
        }
        catch (TCException e)
        {
            // A failure is always logged through log4j and is not rethrown; the extra debug line
            // is printed only when the debug key is on.
            if (Debug.isOn("SA,GroupMember"))
            {
                Debug.println("*** caught exception [" + e.toString() + "] in SelectSignoff task definition dump();");
            }
            Logger logger = Logger.getLogger(TCComponentGroupMember.class);
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    public boolean hasReleaseObject() throws TCException
    {
        return ((TCComponentGroupMemberType) getTypeComponent()).hasReleaseObject(this);
    }

    public boolean getMemberInactive() throws TCException
    {
        // Queries the server through askMemberStatus, whereas isActive reads the cached "status"
        // property instead.
        return ((TCComponentGroupMemberType) getTypeComponent()).getMemberInactive(this);
    }

    public void setMemberInactive(boolean memberInactive) throws TCException
    {
        ((TCComponentGroupMemberType) getTypeComponent()).setMemberInactive(this, memberInactive);
    }

    public boolean isDefaultRole() throws TCException
    {
        return ((TCComponentGroupMemberType) getTypeComponent()).isDefaultRole(this);
    }

    public boolean isActive() throws TCException
    {
        // A true "status" value means inactive, so it is negated; for example, status true gives
        // isActive false.
        boolean isMemberInactive = getTCProperty("status").getBoolValue();

        return !isMemberInactive;
    }
}
