/*
 * Factory that returns a DeepCopyRulesRestBindingStub when the connection's binding matches "REST"
 * ignoring case, for example "Rest"; any other binding throws an IllegalArgumentException whose
 * message names that binding.
 */
package com.teamcenter.services.loose.businessmodeler;

import com.teamcenter.services.loose.businessmodeler._2008_06.DeepCopyRules;
import com.teamcenter.soa.client.Connection;

public abstract class DeepCopyRulesService implements DeepCopyRules
{
  public static DeepCopyRulesService getService(Connection connection)
  {
    DeepCopyRulesService stub = null;
    if (connection.getBinding().equalsIgnoreCase("REST"))
    {
      stub = new DeepCopyRulesRestBindingStub(connection);
    }
    else
    {
      throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    return stub;
  }
}
