/*
 * Serves as the entry point for getting an alignment service. It implements the 2012_02, 2013_05
 * and 2014_12 interfaces, so one returned object answers all of their operations.
 */
package com.velsatec.services.internal.loose.cbaext;

import com.velsatec.services.internal.loose.cbaext._2012_02.AlignmentManagement;
import com.teamcenter.soa.client.Connection;

public abstract class AlignmentManagementService
  implements AlignmentManagement, com.velsatec.services.internal.loose.cbaext._2013_05.AlignmentManagement, com.velsatec.services.internal.loose.cbaext._2014_12.AlignmentManagement
{
  /**
   * The binding name is compared case-insensitively, so "REST" and "rest" both produce a REST
   * stub, and any other binding throws IllegalArgumentException with that binding in the message.
   */
  public static AlignmentManagementService getService(Connection connection)
  {
    if (connection.getBinding().equalsIgnoreCase("REST"))
    {
      return new AlignmentManagementRestBindingStub(connection);
    }
    throw new IllegalArgumentException("The " + connection.getBinding() + 
      " binding is not supported.");
  }
}
