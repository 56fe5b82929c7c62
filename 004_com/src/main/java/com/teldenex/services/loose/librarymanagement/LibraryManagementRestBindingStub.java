/*
 * Sends library management calls over REST through the connection's sender, one method per remote
 * operation, each addressed to the same port name. Every method follows one sequence: push a
 * request id, mark a monitor start, wrap the arguments in an Object array, call invoke3 with the
 * operation name and the LibraryManagement interface class, empty the client data model unless
 * caching is turned on, mark the monitor end and return the cast result. The request id is popped
 * in a finally block, so it is removed even when the call throws.
 */
package com.teldenex.services.loose.librarymanagement;

import com.teldenex.services.loose.librarymanagement._2014_10.LibraryManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class LibraryManagementRestBindingStub extends LibraryManagementService {
  /**
   * Taken from the connection once in the constructor and shared by all calls made through this
   * stub.
   */
  private Sender restSender;
  /**
   * Kept to read the OPT_CACHE_MODEL_OBJECTS option and reach the client data model after each
   * call.
   */
  private Connection localConnection;
  static final String LIBRARYMANAGEMENT_201410_PORT_NAME = "LibraryManagement-2014-10-LibraryManagement";

 
  public LibraryManagementRestBindingStub(Connection connection)
  {
    this.localConnection = connection;
    this.restSender = connection.getSender();
  }

  public ServiceData assignOrRemoveContexts(LibraryManagement.AssignOrRemoveContextIn[] parmData)
  {
    try
    {
      // Paired with popRequestId in the finally block below, so pushes and pops stay balanced
      // whether invoke3 returns or throws.
      this.restSender.pushRequestId();

      // markEnd below sits outside the finally block, so a call that throws records a start with
      // no end.
      Monitor.markStart("com.teldenex.services.loose.librarymanagement.LibraryManagementRestBindingStub.assignOrRemoveContexts");

      Object[] arguments = { parmData };

      // invoke3 returns Object; the cast to ServiceData relies on the reply for this operation
      // having that type, otherwise a ClassCastException is thrown.
      ServiceData serviceData = (ServiceData)this.restSender.invoke3("LibraryManagement-2014-10-LibraryManagement", "assignOrRemoveContexts", arguments, LibraryManagement.class);

      // Only the exact string "true" keeps cached objects; any other value, such as "TRUE" or
      // "false", empties the client data model after every call, after the response has already
      // been built.
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teldenex.services.loose.librarymanagement.LibraryManagementRestBindingStub.assignOrRemoveContexts");

      return serviceData;
    }
    finally
    {
      // Runs whether invoke3 succeeds or throws, undoing the push made at the top of the try.
      this.restSender.popRequestId();
    }
  }

  public LibraryManagement.CreateHierarchiesResponse createHierarchies(LibraryManagement.CreateHierarchiesIn[] parmData)
  {
    try
    {
      this.restSender.pushRequestId();

      Monitor.markStart("com.teldenex.services.loose.librarymanagement.LibraryManagementRestBindingStub.createHierarchies");

      Object[] arguments = { parmData };

      // Same steps as assignOrRemoveContexts, but the reply is cast to the typed
      // CreateHierarchiesResponse instead of bare service data.
      LibraryManagement.CreateHierarchiesResponse response = (LibraryManagement.CreateHierarchiesResponse)this.restSender.invoke3("LibraryManagement-2014-10-LibraryManagement", "createHierarchies", arguments, LibraryManagement.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teldenex.services.loose.librarymanagement.LibraryManagementRestBindingStub.createHierarchies");

      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  public LibraryManagement.CreateLibrariesResponse createLibraries(LibraryManagement.CreateLibrariesIn[] parmData)
  {
    try
    {
      this.restSender.pushRequestId();

      Monitor.markStart("com.teldenex.services.loose.librarymanagement.LibraryManagementRestBindingStub.createLibraries");

      Object[] arguments = { parmData };

      // Follows the same sequence; only the operation name and the response class change.
      LibraryManagement.CreateLibrariesResponse response = (LibraryManagement.CreateLibrariesResponse)this.restSender.invoke3("LibraryManagement-2014-10-LibraryManagement", "createLibraries", arguments, LibraryManagement.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teldenex.services.loose.librarymanagement.LibraryManagementRestBindingStub.createLibraries");

      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  public LibraryManagement.CreateNodesResponse createNodes(LibraryManagement.CreateNodesIn[] parmData)
  {
    try
    {
      this.restSender.pushRequestId();

      Monitor.markStart("com.teldenex.services.loose.librarymanagement.LibraryManagementRestBindingStub.createNodes");

      Object[] arguments = { parmData };

      // Same sequence for node creation, cast to CreateNodesResponse.
      LibraryManagement.CreateNodesResponse response = (LibraryManagement.CreateNodesResponse)this.restSender.invoke3("LibraryManagement-2014-10-LibraryManagement", "createNodes", arguments, LibraryManagement.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teldenex.services.loose.librarymanagement.LibraryManagementRestBindingStub.createNodes");

      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  public LibraryManagement.DeleteLibraryContentResponse deleteLibraryContent(LibraryManagement.DeleteLibraryContentIn[] parmData)
  {
    try
    {
      this.restSender.pushRequestId();

      Monitor.markStart("com.teldenex.services.loose.librarymanagement.LibraryManagementRestBindingStub.deleteLibraryContent");

      Object[] arguments = { parmData };

      // Same sequence for deleting library content, cast to DeleteLibraryContentResponse.
      LibraryManagement.DeleteLibraryContentResponse response = (LibraryManagement.DeleteLibraryContentResponse)this.restSender.invoke3("LibraryManagement-2014-10-LibraryManagement", "deleteLibraryContent", arguments, LibraryManagement.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teldenex.services.loose.librarymanagement.LibraryManagementRestBindingStub.deleteLibraryContent");

      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  public LibraryManagement.FindAssignedContextsResponse findAssignedContexts(ModelObject[] inputObjects)
  {
    try
    {
      this.restSender.pushRequestId();

      Monitor.markStart("com.teldenex.services.loose.librarymanagement.LibraryManagementRestBindingStub.findAssignedContexts");

      Object[] arguments = { inputObjects };

      // The only method here that takes plain model objects instead of a struct array; the array
      // is still wrapped as one argument.
      LibraryManagement.FindAssignedContextsResponse response = (LibraryManagement.FindAssignedContextsResponse)this.restSender.invoke3("LibraryManagement-2014-10-LibraryManagement", "findAssignedContexts", arguments, LibraryManagement.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teldenex.services.loose.librarymanagement.LibraryManagementRestBindingStub.findAssignedContexts");

      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
}
