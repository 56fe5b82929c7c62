/*
 * Gives OrgDetailsPanel the group properties to show, so a group's details appear as one labelled,
 * read-only row for each property the group yields.
 */
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCException;

/**
 * Details of a group: name, full name, description, parent, privilege and default role.
 */
public class GroupPanel extends OrgDetailsPanel
{
    private static final long serialVersionUID = 1L;

    public GroupPanel(TCComponentGroup group) throws TCException
    {
        super(group);
    }

    @Override
    protected String[] getPropertyNames()
    {
        // Rows follow this array's order; any name for which the server returns no property comes
        // back as a null entry and is skipped, so no row appears for it.
        return new String[] { TCComponentGroup.PROP_GROUP_NAME, "full_name", TCComponentGroup.PROP_GROUP_DESCRIPTION,
                "parent", TCComponentGroup.PROP_GROUP_PRIV, "default_role", TCComponentGroup.PROP_GROUP_VOLUME };
    }
}
