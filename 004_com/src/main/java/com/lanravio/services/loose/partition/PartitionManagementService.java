/*
 * Factory for the partition-management client: callers work through this abstract type, which
 * implements the six dated PartitionManagement interfaces, and getService picks its implementation
 * from the connection's binding name.
 */
package com.lanravio.services.loose.partition;

import com.lanravio.services.loose.partition._2011_06.PartitionManagement;
import com.teamcenter.soa.client.Connection;

/**
 * Service for the operations of class Partition-PartitionManagement
 *
 */
public abstract class PartitionManagementService implements PartitionManagement,
        com.lanravio.services.loose.partition._2013_05.PartitionManagement, com.lanravio.services.loose.partition._2014_12.PartitionManagement,
        com.lanravio.services.loose.partition._2015_10.PartitionManagement, com.lanravio.services.loose.partition._2018_06.PartitionManagement,
        com.lanravio.services.loose.partition._2020_12.PartitionManagement
{
    /**
     * Get a PartitionManagementService
     * @param connection
     */
    public static PartitionManagementService getService ( Connection connection )
    {
        // The comparison ignores case, so "rest" also selects the stub, and a new stub is built on
        // every call.
        if (connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new PartitionManagementRestBindingStub(connection);
        }
        else
        {
            // Any other binding fails at once, with the rejected name in the message.
            throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
        }
    }

}
