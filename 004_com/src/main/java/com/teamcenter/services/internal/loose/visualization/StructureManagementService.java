/*
 * Acts as the common type for all five visualization structure management interface versions. It
 * also serves as the factory that picks a concrete implementation from the connection's binding.
 */
package com.teamcenter.services.internal.loose.visualization;

import com.teamcenter.services.internal.loose.visualization._2008_06.StructureManagement;
import com.teamcenter.soa.client.Connection;

public abstract class StructureManagementService
  implements StructureManagement,
    com.teamcenter.services.internal.loose.visualization._2010_09.StructureManagement,
    com.teamcenter.services.internal.loose.visualization._2011_12.StructureManagement,
    com.teamcenter.services.internal.loose.visualization._2018_11.StructureManagement,
    com.teamcenter.services.internal.loose.visualization._2020_12.StructureManagement
{
  public static StructureManagementService getService(Connection connection)
  {
    // The binding name is compared ignoring case, so "rest" or "Rest" also selects the REST stub.
    // Each call creates a new stub.
    if (connection.getBinding().equalsIgnoreCase("REST"))
    {
      return new StructureManagementRestBindingStub(connection);
    }
    // Any other binding fails here with a message that names it.
    throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
  }
}
