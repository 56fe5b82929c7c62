/*
 * Entry point for obtaining a requirements management client: getService checks the connection's
 * binding and returns a REST stub, the only binding it accepts.
 */
package com.teamcenter.services.loose.requirementsmanagement;

import com.teamcenter.services.loose.requirementsmanagement._2007_01.RequirementsManagement;
import com.teamcenter.soa.client.Connection;

/**
 * Abstract base that joins the six versioned RequirementsManagement interfaces, so one object
 * answers operations from all six versions.
 */
public abstract class RequirementsManagementService implements RequirementsManagement,
        com.teamcenter.services.loose.requirementsmanagement._2008_06.RequirementsManagement,
        com.teamcenter.services.loose.requirementsmanagement._2009_10.RequirementsManagement,
        com.teamcenter.services.loose.requirementsmanagement._2010_09.RequirementsManagement,
        com.teamcenter.services.loose.requirementsmanagement._2011_06.RequirementsManagement,
        com.teamcenter.services.loose.requirementsmanagement._2012_09.RequirementsManagement
{
    public static RequirementsManagementService getService(Connection conn)
    {
        // The binding name match ignores case, so REST, rest and Rest all select the stub; any
        // other value throws IllegalArgumentException naming that binding.
        if (conn.getBinding().equalsIgnoreCase("REST"))
        {
            return new RequirementsManagementRestBindingStub(conn);
        }
        else
        {
            throw new java.lang.IllegalArgumentException("The " + conn.getBinding() + " binding is not supported.");
        }
    }
}
