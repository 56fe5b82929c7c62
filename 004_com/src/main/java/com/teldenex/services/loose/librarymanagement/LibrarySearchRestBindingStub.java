/*
 * Sends library search calls over REST, each addressed to the same port name and to the
 * LibrarySearch interface class. Each method pushes a request id, marks a monitor start, passes
 * its arguments to invoke3 as an Object array, empties the client data model unless
 * OPT_CACHE_MODEL_OBJECTS is "true", marks the end and returns the cast reply, popping the request
 * id in a finally block.
 */
package com.teldenex.services.loose.librarymanagement;

import com.teldenex.services.loose.librarymanagement._2014_10.LibrarySearch;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class LibrarySearchRestBindingStub extends LibrarySearchService {
  private Sender restSender;
  private Connection localConnection;
  static final String LIBRARYSEARCH_201410_PORT_NAME = "LibraryManagement-2014-10-LibrarySearch";

  public LibrarySearchRestBindingStub(Connection connection)
  {
    this.localConnection = connection;
    // The sender comes from the connection once; every call through this stub reuses it.
    this.restSender = connection.getSender();
  }

  /**
   * Sends only the search strategy id string and returns bare service data.
   */
  public ServiceData discardSearchResults(String searchStrategyId) {
    try {
      this.restSender.pushRequestId();

      Monitor.markStart("com.teldenex.services.loose.librarymanagement.LibrarySearchRestBindingStub.discardSearchResults");

      Object[] arguments = { searchStrategyId };

      ServiceData serviceData = (ServiceData)this.restSender.invoke3("LibraryManagement-2014-10-LibrarySearch", "discardSearchResults", arguments, LibrarySearch.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teldenex.services.loose.librarymanagement.LibrarySearchRestBindingStub.discardSearchResults");

      return serviceData;
    }
    finally {
      this.restSender.popRequestId();
    }
  }

  public ServiceData searchLibraries(ModelObject[] contexts, LibrarySearch.FilterExpression[] groupByClause)
  {
    try
    {
      this.restSender.pushRequestId();

      Monitor.markStart("com.teldenex.services.loose.librarymanagement.LibrarySearchRestBindingStub.searchLibraries");

      // Two arguments go in one array, in the same order as the method's parameters: contexts
      // first, then the group-by filter expressions.
      Object[] arguments = { contexts, groupByClause };

      // Like discardSearchResults, the reply is taken as plain service data rather than a typed
      // response.
      ServiceData serviceData = (ServiceData)this.restSender.invoke3("LibraryManagement-2014-10-LibrarySearch", "searchLibraries", arguments, LibrarySearch.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teldenex.services.loose.librarymanagement.LibrarySearchRestBindingStub.searchLibraries");

      return serviceData;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  /**
   * The only search call with a typed reply, cast to LibrarySearch.SearchResponse.
   */
  public LibrarySearch.SearchResponse searchLibraryElements(LibrarySearch.SearchLibraryElementsIn input)
  {
    try
    {
      this.restSender.pushRequestId();

      Monitor.markStart("com.teldenex.services.loose.librarymanagement.LibrarySearchRestBindingStub.searchLibraryElements");

      Object[] arguments = { input };

      LibrarySearch.SearchResponse obj = (LibrarySearch.SearchResponse)this.restSender.invoke3("LibraryManagement-2014-10-LibrarySearch", "searchLibraryElements", arguments, LibrarySearch.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
        // Clearing happens after the reply is deserialized, so the returned response is already
        // built when the model is emptied.
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teldenex.services.loose.librarymanagement.LibrarySearchRestBindingStub.searchLibraryElements");

      return obj;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
}
