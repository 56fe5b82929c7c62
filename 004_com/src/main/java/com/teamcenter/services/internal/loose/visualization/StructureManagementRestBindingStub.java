/*
 * Sends the visualization structure management operations of five interface versions through the
 * connection's sender. Every public method runs the same sequence: push a request id, start a
 * timing mark, pack its arguments into an Object array, and call invoke3 with a versioned port
 * name and an operation name. It then casts the result to that version's response type, may clear
 * the client data model, ends the timing mark and returns. A finally block pops the request id
 * whether the call returns or throws, which keeps pushes and pops paired on the one shared sender.
 */
package com.teamcenter.services.internal.loose.visualization;

import com.teamcenter.services.internal.loose.visualization._2008_06.StructureManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class StructureManagementRestBindingStub extends StructureManagementService
{
  /**
   * Read on every call for its OPT_CACHE_MODEL_OBJECTS option and its client data model.
   */
  private Connection localConnection;
  /**
   * Fetched once in the constructor; every method pushes and pops request ids on this same
   * instance.
   */
  private Sender restSender;
  /**
   * Each port name constant equals the literal that the methods of that interface version pass to
   * invoke3. The version in the name selects which server interface handles the call.
   */
  static final String STRUCTUREMANAGEMENT_200806_PORT_NAME = "Internal-Visualization-2008-06-StructureManagement";
  static final String STRUCTUREMANAGEMENT_201009_PORT_NAME = "Internal-Visualization-2010-09-StructureManagement";
  static final String STRUCTUREMANAGEMENT_201112_PORT_NAME = "Internal-Visualization-2011-12-StructureManagement";
  static final String STRUCTUREMANAGEMENT_201811_PORT_NAME = "Internal-Visualization-2018-11-StructureManagement";
  static final String STRUCTUREMANAGEMENT_202012_PORT_NAME = "Internal-Visualization-2020-12-StructureManagement";

  /**
   * The sender is read from the connection only here, and the methods always use this stored
   * instance.
   */
  public StructureManagementRestBindingStub(Connection connection)
  {
    this.localConnection = connection;
    this.restSender = this.localConnection.getSender();
  }

  public StructureManagement.AreRecipesMergableResponse areRecipesMergable(StructureManagement.AreRecipesMergableInfo[] infos)
  {
    try
    {
      // The matching pop sits in the finally block, so it runs even when invoke3 or the model
      // cleanup throws.
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.areRecipesMergable");
      StructureManagement.AreRecipesMergableResponse response = null;
      // Arguments go into the array in the same order as the method's parameters.
      Object[] args = { infos };
      // invoke3 receives the port name, the operation name, the argument array and that version's
      // interface class. Its Object result is cast to the declared response type, which throws
      // ClassCastException if the result has any other type.
      response = (StructureManagement.AreRecipesMergableResponse)this.restSender.invoke3("Internal-Visualization-2008-06-StructureManagement", "areRecipesMergable", args, StructureManagement.class);
      // The comparison is case-sensitive, so any option value other than exactly "true", for
      // example "TRUE" or "false", removes every object from the client data model after the call.
      // The response already obtained from invoke3 is still returned.
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      // This line is reached only on normal completion; the finally block pops the request id but
      // does not end the timing mark.
      Monitor.markEnd("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.areRecipesMergable");
      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  /**
   * Follows the same sequence as areRecipesMergable, sent to the 2008-06 port as the
   * createBOMsFromRecipes operation.
   */
  public StructureManagement.CreateBOMsFromRecipesResponse createBOMsFromRecipes(StructureManagement.CreateBOMsFromRecipesInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.createBOMsFromRecipes");
      StructureManagement.CreateBOMsFromRecipesResponse response = null;
      Object[] args = { infos };
      response = (StructureManagement.CreateBOMsFromRecipesResponse)this.restSender.invoke3("Internal-Visualization-2008-06-StructureManagement", "createBOMsFromRecipes", args, StructureManagement.class);
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.createBOMsFromRecipes");
      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  /**
   * Follows the same sequence, sent to the 2008-06 port as the createVisSCsFromBOMs operation.
   */
  public StructureManagement.CreateVisSCsFromBOMsResponse createVisSCsFromBOMs(StructureManagement.CreateVisSCsFromBOMsInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.createVisSCsFromBOMs");
      StructureManagement.CreateVisSCsFromBOMsResponse response = null;
      Object[] args = { infos };
      response = (StructureManagement.CreateVisSCsFromBOMsResponse)this.restSender.invoke3("Internal-Visualization-2008-06-StructureManagement", "createVisSCsFromBOMs", args, StructureManagement.class);
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.createVisSCsFromBOMs");
      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  /**
   * Sends two arguments, the info array followed by a single preference object, to the 2008-06
   * port.
   */
  public StructureManagement.ExpandPSFromOccurrenceListResponse expandPSFromOccurrenceList(StructureManagement.ExpandPSFromOccurrenceListInfo[] infos, StructureManagement.ExpandPSFromOccurrenceListPref pref)
  {
    try
    {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.expandPSFromOccurrenceList");
      StructureManagement.ExpandPSFromOccurrenceListResponse response = null;
      Object[] args = { infos, pref };
      response = (StructureManagement.ExpandPSFromOccurrenceListResponse)this.restSender.invoke3("Internal-Visualization-2008-06-StructureManagement", "expandPSFromOccurrenceList", args, StructureManagement.class);
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.expandPSFromOccurrenceList");
      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  /**
   * Uses the 2010-09 port and interface class, and takes its input and response types from that
   * version.
   */
  public com.teamcenter.services.internal.loose.visualization._2010_09.StructureManagement.CreateVisSCResponse createVisSC(com.teamcenter.services.internal.loose.visualization._2010_09.StructureManagement.CreateVisSCInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.createVisSC");
      com.teamcenter.services.internal.loose.visualization._2010_09.StructureManagement.CreateVisSCResponse response = null;
      Object[] args = { infos };
      response = (com.teamcenter.services.internal.loose.visualization._2010_09.StructureManagement.CreateVisSCResponse)this.restSender.invoke3("Internal-Visualization-2010-09-StructureManagement", "createVisSC", args, com.teamcenter.services.internal.loose.visualization._2010_09.StructureManagement.class);
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.createVisSC");
      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  /**
   * Overloads the 2008-06 method of the same name with 2011-12 types. Java picks the overload from
   * the argument types, and this one goes to the 2011-12 port.
   */
  public com.teamcenter.services.internal.loose.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListResponse expandPSFromOccurrenceList(com.teamcenter.services.internal.loose.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo[] infos, com.teamcenter.services.internal.loose.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref pref)
  {
    try
    {
      this.restSender.pushRequestId();
      // Both expandPSFromOccurrenceList overloads use this same marker name, so their timings
      // cannot be told apart by name.
      Monitor.markStart("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.expandPSFromOccurrenceList");
      com.teamcenter.services.internal.loose.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListResponse response = null;
      Object[] args = { infos, pref };
      response = (com.teamcenter.services.internal.loose.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListResponse)this.restSender.invoke3("Internal-Visualization-2011-12-StructureManagement", "expandPSFromOccurrenceList", args, com.teamcenter.services.internal.loose.visualization._2011_12.StructureManagement.class);
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.expandPSFromOccurrenceList");
      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  /**
   * A single-argument call to the 2018-11 port; the Java method name and the operation name it
   * sends are both getStructureIdFromRecipe.
   */
  public com.teamcenter.services.internal.loose.visualization._2018_11.StructureManagement.GetProductStructureIdResponse getStructureIdFromRecipe(com.teamcenter.services.internal.loose.visualization._2018_11.StructureManagement.ProductStructureIdInput[] inputs)
  {
    try
    {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.getStructureIdFromRecipe");
      com.teamcenter.services.internal.loose.visualization._2018_11.StructureManagement.GetProductStructureIdResponse response = null;
      Object[] args = { inputs };
      response = (com.teamcenter.services.internal.loose.visualization._2018_11.StructureManagement.GetProductStructureIdResponse)this.restSender.invoke3("Internal-Visualization-2018-11-StructureManagement", "getStructureIdFromRecipe", args, com.teamcenter.services.internal.loose.visualization._2018_11.StructureManagement.class);
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.getStructureIdFromRecipe");
      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  /**
   * Mixes versions: infos and pref are 2011-12 types, while the extra AdditionalInfo and the
   * response are 2020-12 types, and the call goes to the 2020-12 port.
   */
  public com.teamcenter.services.internal.loose.visualization._2020_12.StructureManagement.ExpandPSFromOccurrenceListResponse expandPSFromOccurrenceList2(com.teamcenter.services.internal.loose.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo[] infos, com.teamcenter.services.internal.loose.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref pref, com.teamcenter.services.internal.loose.visualization._2020_12.StructureManagement.AdditionalInfo info)
  {
    try
    {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.expandPSFromOccurrenceList2");
      com.teamcenter.services.internal.loose.visualization._2020_12.StructureManagement.ExpandPSFromOccurrenceListResponse response = null;
      // The three arguments are sent in parameter order.
      Object[] args = { infos, pref, info };
      response = (com.teamcenter.services.internal.loose.visualization._2020_12.StructureManagement.ExpandPSFromOccurrenceListResponse)this.restSender.invoke3("Internal-Visualization-2020-12-StructureManagement", "expandPSFromOccurrenceList2", args, com.teamcenter.services.internal.loose.visualization._2020_12.StructureManagement.class);
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }

      Monitor.markEnd("com.teamcenter.services.internal.loose.visualization.StructureManagementRestBindingStub.expandPSFromOccurrenceList2");
      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
}
