/*
 * Factory that returns a REST stub for the BusinessRules calls. The binding name is compared
 * ignoring case, so "rest" works, and any other binding, such as "SOAP", throws an
 * IllegalArgumentException that names it.
 */
package com.teamcenter.services.loose.businessmodeler;

import com.teamcenter.services.loose.businessmodeler._2010_04.BusinessRules;
import com.teamcenter.soa.client.Connection;

public abstract class BusinessRulesService implements BusinessRules
{
  public static BusinessRulesService getService(Connection connection)
  {
    BusinessRulesService stub = null;
    if (connection.getBinding().equalsIgnoreCase("REST"))
    {
      stub = new BusinessRulesRestBindingStub(connection);
    }
    else
    {
      throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    return stub;
  }
}
