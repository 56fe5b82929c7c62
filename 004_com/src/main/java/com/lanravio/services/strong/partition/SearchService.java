package com.lanravio.services.strong.partition;

import com.lanravio.services.strong.partition._2011_06.Search;
import com.teamcenter.soa.client.Connection;

/**
 * Single factory entry point for every Search interface version listed here; overloads are told
 * apart only by their argument types.
 */
public abstract class SearchService implements Search,
  com.lanravio.services.strong.partition._2012_09.Search,
  com.lanravio.services.strong.partition._2018_11.Search,
  com.lanravio.services.strong.partition._2019_06.Search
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
  public static SearchService getService(Connection connection)
  {
    // Case-insensitive match, so any capitalisation of REST selects the REST stub.
    if( connection.getBinding().equalsIgnoreCase("REST") )
    {
      return new com.lanravio.services.strong.partition.SearchRestBindingStub(connection);
    }
    else {
      // Every other binding throws instead of returning null.
      throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
  }
}
