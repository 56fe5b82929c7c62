package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

/**
 * Details of a user (or of a group member: the user in a group and role): names, ids, default
 * group, status and license.
 */
public class UserPanel extends OrgDetailsPanel
{
    private static final long serialVersionUID = 1L;

    private static final String[] USER_PROPERTIES = { "user_name", "user_id", "os_username", "person",
            "default_group", "status", "license_level", "last_login_time" };
    private static final String[] MEMBER_PROPERTIES = { "the_user", "the_group", "the_role", "default_role",
            "status" };

    public UserPanel(TCComponent userOrMember) throws TCException
    {
        super(userOrMember);
    }

    @Override
    protected String[] getPropertyNames()
    {
        return "GroupMember".equals(getComponent().getType()) ? MEMBER_PROPERTIES : USER_PROPERTIES;
    }
}
