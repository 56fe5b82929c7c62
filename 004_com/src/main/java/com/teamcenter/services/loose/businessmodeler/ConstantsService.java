/*
 * Factory for a single object that serves both the 2007-06 and 2011-06 Constants interfaces. A
 * binding named "REST" in any case gets a ConstantsRestBindingStub, and any other binding throws
 * an IllegalArgumentException.
 */
package com.teamcenter.services.loose.businessmodeler;

import com.teamcenter.services.loose.businessmodeler._2007_06.Constants;
import com.teamcenter.soa.client.Connection;

public abstract class ConstantsService
  implements Constants, com.teamcenter.services.loose.businessmodeler._2011_06.Constants
{
  public static ConstantsService getService(Connection connection)
  {
    ConstantsService stub = null;
    if (connection.getBinding().equalsIgnoreCase("REST"))
    {
      stub = new ConstantsRestBindingStub(connection);
    }
    else
    {
      throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    return stub;
  }
}
