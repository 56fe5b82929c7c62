/*
 * Factory for ConditionEngine clients: a binding equal to "REST" in any case yields a
 * ConditionEngineRestBindingStub, and any other binding throws an IllegalArgumentException with
 * the binding name in its message.
 */
package com.teamcenter.services.loose.businessmodeler;

import com.teamcenter.services.loose.businessmodeler._2008_06.ConditionEngine;
import com.teamcenter.soa.client.Connection;

public abstract class ConditionEngineService implements ConditionEngine
{
  public static ConditionEngineService getService(Connection connection)
  {
    ConditionEngineService stub = null;
    if (connection.getBinding().equalsIgnoreCase("REST"))
    {
      stub = new ConditionEngineRestBindingStub(connection);
    }
    else
    {
      throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    return stub;
  }
}
