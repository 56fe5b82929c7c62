/*
 * Holds the components behind one choice in the organization tree, with a type code taken from the
 * constants below. Each constructor fills a different set of fields. The first takes group, role,
 * user and type as given. The discipline constructor pairs a group with a discipline. The
 * group-member and resource-pool constructors read their group and role, and for a member also the
 * user, from the server. getComponent then picks the most specific field that is set, and toString
 * shows that component.
 */
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;

/**
 * What is chosen in the organization tree: a group (type 0), a discipline of a group (1), a role
 * of a group (2), a user in a role of a group (3, a group member), or a resource pool (4). The
 * component is the most specific of them.
 */
public class OrgObject
{
    public static final int GROUP = 0;

    public static final int DISCIPLINE = 1;

    public static final int ROLE = 2;

    public static final int USER = 3;

    public static final int RESOURCE_POOL = 4;

    private TCComponentGroup group;

    private TCComponentRole role;

    private TCComponentUser user;

    private TCComponentDiscipline discipline;

    private TCComponentGroupMember groupMember;

    private TCComponentResourcePool resourcePool;

    private final int type;

    /**
     * The type is stored as given and is never checked against which components are non-null;
     * getComponent looks only at the fields.
     */
    public OrgObject(TCComponentGroup group, TCComponentRole role, TCComponentUser user, int type)
    {
        this.group = group;
        this.role = role;
        this.user = user;
        this.type = type;
    }

    public OrgObject(TCComponentGroup group, TCComponentDiscipline discipline)
    {
        this.group = group;
        this.discipline = discipline;
        this.type = DISCIPLINE;
    }

    public OrgObject(TCComponentGroupMember groupMember)
    {
        this.groupMember = groupMember;
        this.type = USER;
        // If reading from the server fails, the error is only logged and any fields not yet read
        // stay null. The object still reports USER, and getComponent still returns the group
        // member.
        try
        {
            group = groupMember.getGroup();
            role = groupMember.getRole();
            user = groupMember.getUser();
        }
        catch (TCException e)
        {
            Logger.getLogger(OrgObject.class).error(e.getLocalizedMessage(), e);
        }
    }

    public OrgObject(TCComponentResourcePool resourcePool)
    {
        this.resourcePool = resourcePool;
        this.type = RESOURCE_POOL;
        // The user is never set here. A failed read is logged and leaves group or role null, while
        // the type stays RESOURCE_POOL.
        try
        {
            group = resourcePool.getGroup();
            role = resourcePool.getRole();
        }
        catch (TCException e)
        {
            Logger.getLogger(OrgObject.class).error(e.getLocalizedMessage(), e);
        }
    }

    public int getType()
    {
        return type;
    }

    public TCComponentGroup getGroup()
    {
        return group;
    }

    public TCComponentRole getRole()
    {
        return role;
    }

    public TCComponentUser getUser()
    {
        return user;
    }

    public TCComponentDiscipline getDiscipline()
    {
        return discipline;
    }

    /**
     * The resource pool, the group member, the user, the discipline, the role or the group, the
     * first of them that is set.
     */
    public TCComponent getComponent()
    {
        // The order decides the result when several fields are set. An object built from a group
        // member has member, user, role and group all set, and it returns the member rather than
        // the user.
        if (resourcePool != null)
        {
            return resourcePool;
        }
        if (groupMember != null)
        {
            return groupMember;
        }
        if (user != null)
        {
            return user;
        }
        if (discipline != null)
        {
            return discipline;
        }
        if (role != null)
        {
            return role;
        }
        return group;
    }

    @Override
    public String toString()
    {
        TCComponent component = getComponent();
        // An object whose fields are all null, as the first constructor allows, shows as an empty
        // string.
        return component != null ? component.toString() : "";
    }
}
