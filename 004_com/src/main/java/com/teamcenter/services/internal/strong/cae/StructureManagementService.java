/*
 * Abstract base that implements all six CAE structure interface versions from 2011-06 to 2014-06,
 * so one object offers every operation; callers get an instance from getService rather than
 * building a stub themselves.
 */
package com.teamcenter.services.internal.strong.cae;

import com.teamcenter.services.internal.strong.cae._2011_06.StructureManagement;
import com.teamcenter.soa.client.Connection;

public abstract class StructureManagementService implements StructureManagement, com.teamcenter.services.internal.strong.cae._2012_02.StructureManagement, com.teamcenter.services.internal.strong.cae._2012_09.StructureManagement, com.teamcenter.services.internal.strong.cae._2013_05.StructureManagement, com.teamcenter.services.internal.strong.cae._2013_12.StructureManagement, com.teamcenter.services.internal.strong.cae._2014_06.StructureManagement
{

    public StructureManagementService()
    {
    }

    public static StructureManagementService getService(Connection localConnection)
    {
        // The binding is matched ignoring case; for any value other than REST the exception
        // message names it, as in The SOAP binding is not supported.
        if (localConnection.getBinding().equalsIgnoreCase("REST"))
            return new StructureManagementRestBindingStub(localConnection);
        else
            throw new IllegalArgumentException((new StringBuilder()).append("The ").append(localConnection.getBinding()).append(" binding is not supported.").toString());
    }
}
