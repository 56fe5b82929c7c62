/*
 * Abstract base for the strong 2013-05 data management interface. Its getService builds a REST
 * stub when the binding equals "REST" in any letter case, and otherwise throws
 * IllegalArgumentException quoting the unsupported binding.
 */
package com.cyvidex.services.strong.fourdplanning;

import com.cyvidex.services.strong.fourdplanning._2013_05.DataManagement;
import com.teamcenter.soa.client.Connection;

public abstract class DataManagementService
    implements DataManagement
{
    public static DataManagementService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new DataManagementRestBindingStub(connection);
        }

        else
        {
            throw new IllegalArgumentException("The " + connection.getBinding()
                + " binding is not supported.");
        }
    }
}
