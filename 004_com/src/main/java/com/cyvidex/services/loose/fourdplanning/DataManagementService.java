/*
 * Abstract base for the loose 2013-05 data management interface. Its getService returns a REST
 * stub when the connection binding equals "REST" ignoring case, such as "rest", and otherwise
 * throws IllegalArgumentException naming that binding.
 */
package com.cyvidex.services.loose.fourdplanning;

import com.cyvidex.services.loose.fourdplanning._2013_05.DataManagement;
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
