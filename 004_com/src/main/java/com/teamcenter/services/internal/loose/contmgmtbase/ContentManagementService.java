/*
 * Chooses the client implementation of the content management operations from the connection's
 * binding name.
 */
package com.teamcenter.services.internal.loose.contmgmtbase;

import com.teamcenter.soa.client.Connection;

public abstract class ContentManagementService implements com.teamcenter.services.internal.loose.contmgmtbase._2020_01.ContentManagement
{
  public static ContentManagementService getService(Connection connection)
  {
     // The binding name is compared ignoring case, so "REST" and "rest" both match.
     if(connection.getBinding().equalsIgnoreCase("REST"))
     {
        return new ContentManagementRestBindingStub(connection);
     }
     // Any other binding fails here.
     throw new IllegalArgumentException("The "+connection.getBinding()+" binding is not supported.");
  }
}
