/*
 * Abstract base that implements the 2009-10, 2012-02 and 2013-12 simulation process interfaces at
 * once, so one object serves all three; getService builds the REST stub.
 */
package com.teamcenter.services.internal.strong.cae;

import com.teamcenter.services.internal.strong.cae._2009_10.SimulationProcessManagement;
import com.teamcenter.soa.client.Connection;

public abstract class SimulationProcessManagementService implements SimulationProcessManagement, com.teamcenter.services.internal.strong.cae._2012_02.SimulationProcessManagement, com.teamcenter.services.internal.strong.cae._2013_12.SimulationProcessManagement
{

    public SimulationProcessManagementService()
    {
    }

    public static SimulationProcessManagementService getService(Connection localConnection)
    {
        // The binding match ignores case; any binding other than REST throws
        // IllegalArgumentException naming it.
        if (localConnection.getBinding().equalsIgnoreCase("REST"))
            return new SimulationProcessManagementRestBindingStub(localConnection);
        else
            throw new IllegalArgumentException((new StringBuilder()).append("The ").append(localConnection.getBinding()).append(" binding is not supported.").toString());
    }
}
