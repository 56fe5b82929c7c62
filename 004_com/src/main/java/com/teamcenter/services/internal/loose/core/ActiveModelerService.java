/*
 * Chooses the client implementation of the ActiveModeler operations from the connection's binding
 * name.
 */
package com.teamcenter.services.internal.loose.core;

import com.teamcenter.soa.client.Connection;

public abstract class ActiveModelerService implements com.teamcenter.services.internal.loose.core._2020_01.ActiveModeler
{
  public static ActiveModelerService getService(Connection connection)
  {
     // The binding name is compared ignoring case, so "rest" also matches.
     if(connection.getBinding().equalsIgnoreCase("REST"))
     {
        return new ActiveModelerRestBindingStub(connection);
     }
     // Any other binding fails here.
     throw new IllegalArgumentException("The "+connection.getBinding()+" binding is not supported.");
  }
}
