/*
 * Narrows OrgDetailsPanel to a role component, whose getPropertyNames returns the two properties
 * shown for it: role_name and description.
 */
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCException;

/**
 * Details of a role: name and description.
 */
public class RolePanel extends OrgDetailsPanel
{
    private static final long serialVersionUID = 1L;

    public RolePanel(TCComponentRole role) throws TCException
    {
        super(role);
    }

    @Override
    protected String[] getPropertyNames()
    {
        return new String[] { "role_name", "description" };
    }
}
