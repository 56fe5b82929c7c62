package com.lanravio.services.strong.partition;

import com.lanravio.services.strong.partition._2011_06.PartitionManagement;
import com.teamcenter.soa.client.Connection;

/**
 * Single factory entry point for every PartitionManagement interface version listed here; one stub
 * instance answers all of them, so callers pick the version only by the argument types they pass.
 */
public abstract class PartitionManagementService implements PartitionManagement,
  com.lanravio.services.strong.partition._2013_05.PartitionManagement,
  com.lanravio.services.strong.partition._2014_12.PartitionManagement,
  com.lanravio.services.strong.partition._2015_10.PartitionManagement,
  com.lanravio.services.strong.partition._2018_06.PartitionManagement,
  com.lanravio.services.strong.partition._2020_12.PartitionManagement
{
  /**
   * The getService method is used to instantiate the appropriate binding stub.
   * <P>
   * This method reads the value from the <b> connection.getBinding() </b> method to determine the binding stub
   * that needs to be created.
   * It acts as a Factory method and passes the <b> connection </b> object to the derived class for initialization.
   *
   * @param connection     The Connection object.
   */
  public static PartitionManagementService getService(Connection connection)
  {
    // The binding name is compared case-insensitively, so "rest" and "REST" both select the REST
    // stub.
    if( connection.getBinding().equalsIgnoreCase("REST") )
    {
      return new com.lanravio.services.strong.partition.PartitionManagementRestBindingStub(connection);
    }
    else {
      // Any binding other than REST fails here rather than returning null.
      throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
  }
}
