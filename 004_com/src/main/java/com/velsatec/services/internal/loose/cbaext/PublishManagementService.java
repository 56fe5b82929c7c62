/*
 * Gives callers a PublishManagement implementation chosen by the connection's binding.
 */
package com.velsatec.services.internal.loose.cbaext;

import com.velsatec.services.internal.loose.cbaext._2013_05.PublishManagement;
import com.teamcenter.soa.client.Connection;

public abstract class PublishManagementService
  implements PublishManagement
{
  /**
   * The match on "REST" ignores case, and every other binding throws IllegalArgumentException.
   */
  public static PublishManagementService getService(Connection connection)
  {
    if (connection.getBinding().equalsIgnoreCase("REST"))
    {
      return new PublishManagementRestBindingStub(connection);
    }
    throw new IllegalArgumentException("The " + connection.getBinding() + 
      " binding is not supported.");
  }
}
