/*
 * Implements the publish service over a REST sender taken from a client Connection. Both methods
 * push a request id, mark a monitor start, send their single array argument through invoke3 to the
 * 2013-05 port, clear the client data model unless object caching is enabled, mark the end, and
 * return the ServiceData. The finally block pops the request id, so the push and pop stay paired
 * even when the call throws.
 */
package com.velsatec.services.internal.loose.cbaext;

import com.velsatec.services.internal.loose.cbaext._2013_05.PublishManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class PublishManagementRestBindingStub extends PublishManagementService
{
  private Sender restSender;
  private Connection localConnection;
  static final String PUBLISHMANAGEMENT_201305_PORT_NAME = "Internal-CbaExt-2013-05-PublishManagement";

  public PublishManagementRestBindingStub(Connection connection)
  {
    this.localConnection = connection;
    this.restSender = connection.getSender();
  }

  public ServiceData publishCadOccurrences(PublishManagement.CADOccPublishInfo[] cadOccToPublish)
  {
    try
    {
      // The request id is pushed first so the pop in the finally block always has an entry to
      // remove.
      this.restSender.pushRequestId();
      Monitor.markStart("com.velsatec.services.internal.loose.cbaext.PublishManagementRestBindingStub.publishCadOccurrences");

      Object[] args = { cadOccToPublish };

      // The array goes in as the only element of args, and the PublishManagement class passed with
      // it identifies the interface the operation belongs to.
      ServiceData data = 
        (ServiceData)this.restSender.invoke3("Internal-CbaExt-2013-05-PublishManagement", "publishCadOccurrences", args, PublishManagement.class);

      // Only the exact string "true" keeps cached objects; any other value clears the whole client
      // data model after each publish.
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.PublishManagementRestBindingStub.publishCadOccurrences");
      return data;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  public ServiceData publishItems(PublishManagement.ItemRevPublishInfo[] itemsToPublish)
  {
    try
    {
      this.restSender.pushRequestId();
      Monitor.markStart("com.velsatec.services.internal.loose.cbaext.PublishManagementRestBindingStub.publishItems");

      Object[] args = { itemsToPublish };

      ServiceData data = 
        (ServiceData)this.restSender.invoke3("Internal-CbaExt-2013-05-PublishManagement", "publishItems", args, PublishManagement.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.PublishManagementRestBindingStub.publishItems");
      return data;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
}
