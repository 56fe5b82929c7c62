/*
 * Forwards each MDConnectivity operation to a service through a REST sender taken from a
 * connection. Each public method pushes a request id, marks a monitor start, wraps the caller's
 * array as the single parameter, and calls invoke3 with a versioned port name, an operation name
 * and an interface class. It then casts the result, clears the connection's client data model
 * unless caching is on, marks the monitor end, and pops the request id in a finally block. The
 * sender and connection are set once in the constructor and shared by all calls, and three port
 * constants select the 2014-10, 2016-10 or 2017-11 interface.
 */
package com.obrovia.services.loose.mdconnectivity;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Keeps no state between calls beyond the two fields set in the constructor. The methods differ
 * only in the port constant, operation name, interface class and cast type they pass or use, so
 * adding an operation means copying one method and changing those four together.
 */
public class MDConnectivityRestBindingStub extends MDConnectivityService
{
  /**
   * Obtained once from the connection, this sender carries every invoke3 call and every push and
   * pop of request ids, so a method's push and its matching pop always act on the same sender
   * object.
   */
  private Sender restSender;
  /**
   * Read again on every call, both for the OPT_CACHE_MODEL_OBJECTS option and for the client data
   * model. A change to that option therefore takes effect on the next call without building a new
   * stub.
   */
  private Connection localConnection;
  
  /**
   * Port for the 2014-10 operations, used by the seventeen methods from
   * queryOrderedElementGroupByPartition through splitOrderedElementGroupElements. Each of those
   * calls pairs it with the 2014_10 MDConnectivity class, so the port and the class must change
   * together.
   */
  static final String MDCONNECTIVITY_201410_PORT_NAME = "MDConnectivity-2014-10-MDConnectivity";
  /**
   * Port for the 2016-10 operations, used only by findConnectionsOnPort2 and
   * queryParentElementGroup2, each paired with the 2016_10 MDConnectivity class.
   */
  static final String MDCONNECTIVITY_201610_PORT_NAME = "MDConnectivity-2016-10-MDConnectivity";
  /**
   * Port for the 2017-11 operations, used only by createOrUpdateElementGroups2 and
   * createOrUpdateModelElements2, each paired with the 2017_11 MDConnectivity class.
   */
  static final String MDCONNECTIVITY_201711_PORT_NAME = "MDConnectivity-2017-11-MDConnectivity";
  
  /**
   * The sender is fetched here, not per call, so a connection passed as null fails at once with a
   * NullPointerException from getSender rather than on the first service call.
   */
  public MDConnectivityRestBindingStub(Connection connection)
  {
    this.localConnection = connection;
    this.restSender = connection.getSender();
  }
  
  /**
   * Sends the whole infos array as the one argument of queryOrderedElementGroupByPartition on the
   * 2014-10 port and returns the reply cast to the 2014_10 response type; the steps below are the
   * same in every method of this class.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.QueryOrderedElementGroupByPartitionResponse queryOrderedElementGroupByPartition(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.QueryOrderedElementGroupByPartitionListInputInfo[] infos)
  {
    try
    {
      // The push sits inside the try, so the finally block's pop runs for every outcome after it,
      // including an exception from invoke3, from the cast or from the cache step.
      this.restSender.pushRequestId();
      
      // The start mark is keyed by the fully qualified method name, and markEnd below uses the
      // identical string, so renaming the method means changing both literals. Only a normal
      // return reaches markEnd; an exception leaves this start without its end.
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.queryOrderedElementGroupByPartition");
      


      // The braces build a one-element Object array whose single element is the infos array, so
      // the call carries one array argument. Assigning infos itself to params would make each info
      // a separate element instead. A null infos still gives a one-element array holding null.
      Object[] params = { infos };
      // invoke3 receives the port name, the operation name, the params and the interface class;
      // the operation string matches this Java method's name. The cast throws ClassCastException
      // if the returned object is not this response type.
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.QueryOrderedElementGroupByPartitionResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.QueryOrderedElementGroupByPartitionResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "queryOrderedElementGroupByPartition", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      // The ternary is a negation, so the model is cleared unless the option string equals "true"
      // exactly. For example "true" keeps cached objects, while "false" or "TRUE" both lead to
      // clearing, because String.equals is case-sensitive.
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        // Runs after invoke3 has returned and before the response goes back to the caller; the
        // response stays referenced by the local variable while the model is cleared.
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      // Closes the timing opened by markStart with the same key; it is reached only when the call
      // and the cache step both complete without throwing.
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.queryOrderedElementGroupByPartition");
      


      return response;
    }
    finally
    {
      // Pops the id pushed at the start of the try, on a normal return and on any exception alike,
      // which keeps pushes and pops on restSender paired one for one.
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Sends infos to createOrUpdateElementGroups on the 2014-10 port and returns an
   * ElementGroupResponse from the 2014_10 package. createOrUpdateElementGroups2 returns this same
   * response type from a different port.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ElementGroupResponse createOrUpdateElementGroups(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ElementGroupInputInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.createOrUpdateElementGroups");
      


      // One-element wrapper again: the array travels as a single argument, not spread into params.
      Object[] params = { infos };
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ElementGroupResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ElementGroupResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "createOrUpdateElementGroups", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.createOrUpdateElementGroups");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Forwards infos to createOrUpdateModelElements on the 2014-10 port and returns the 2014_10
   * CreateOrUpdateModelElementsResponse. createOrUpdateModelElements2 also yields this type.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.CreateOrUpdateModelElementsResponse createOrUpdateModelElements(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.CreateOrUpdateModelElementsInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.createOrUpdateModelElements");
      


      Object[] params = { infos };
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.CreateOrUpdateModelElementsResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.CreateOrUpdateModelElementsResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "createOrUpdateModelElements", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      // Same cache rule as every method here: any option value other than exactly "true" empties
      // the client data model after the reply arrives.
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.createOrUpdateModelElements");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Calls findConnectionsOnPort on the 2014-10 port and returns the 2014_10
   * FindConnectionsOnPortResponse. findConnectionsOnPort2 takes the same input type but goes to
   * the 2016-10 port.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindConnectionsOnPortResponse findConnectionsOnPort(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindConnectionsOnPortInputInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.findConnectionsOnPort");
      


      Object[] params = { infos };
      // The operation name, the port constant and the interface class all belong to the 2014-10
      // set; mixing a constant from one version with a class from another would break the pairing
      // every other method keeps.
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindConnectionsOnPortResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindConnectionsOnPortResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "findConnectionsOnPort", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.findConnectionsOnPort");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Calls findPorts on the 2014-10 port with the whole infos array and returns the reply cast to
   * FindPortsResponse.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindPortsResponse findPorts(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindPortsInputInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.findPorts");
      


      Object[] params = { infos };
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindPortsResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindPortsResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "findPorts", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      // Marks the end only after the cache step, so the timed span covers both the remote call and
      // any clearing of the client data model.
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.findPorts");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Calls findPortsGroups on the 2014-10 port and returns the reply cast to
   * FindPortsGroupsResponse.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindPortsGroupsResponse findPortsGroups(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindPortsGroupsInputInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.findPortsGroups");
      


      Object[] params = { infos };
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindPortsGroupsResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindPortsGroupsResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "findPortsGroups", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.findPortsGroups");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Calls getConditionalElemGroups on the 2014-10 port. The input type is named
   * GetConditionalElementGroupInfo, while the operation and response use the shorter ElemGroups
   * form.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConditionalElemGroupsResponse getConditionalElemGroups(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConditionalElementGroupInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.getConditionalElemGroups");
      


      Object[] params = { infos };
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConditionalElemGroupsResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConditionalElemGroupsResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "getConditionalElemGroups", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.getConditionalElemGroups");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Calls getIdentity on the 2014-10 port with the infos array and returns the 2014_10
   * GetIdentityResponse.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetIdentityResponse getIdentity(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetIdentityInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.getIdentity");
      


      Object[] params = { infos };
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetIdentityResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetIdentityResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "getIdentity", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.getIdentity");
      


      return response;
    }
    finally
    {
      // The pop here balances the push at the start of the try even when getOption or the client
      // data model throws during the cache step.
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Calls getOrderedElementGroups on the 2014-10 port and returns the 2014_10
   * GetOrderedElementGroupsResponse.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetOrderedElementGroupsResponse getOrderedElementGroups(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetOrderedElementGroupsInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.getOrderedElementGroups");
      


      Object[] params = { infos };
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetOrderedElementGroupsResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetOrderedElementGroupsResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "getOrderedElementGroups", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.getOrderedElementGroups");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Calls getRealizedLogicalElements on the 2014-10 port and returns the 2014_10
   * GetRealizedLogicalElementsResponse.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetRealizedLogicalElementsResponse getRealizedLogicalElements(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetRealizedLogicalElementsInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.getRealizedLogicalElements");
      


      Object[] params = { infos };
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetRealizedLogicalElementsResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetRealizedLogicalElementsResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "getRealizedLogicalElements", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.getRealizedLogicalElements");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Sends the inputs array to insertConnectionElement on the 2014-10 port. Unlike the methods
   * above, the reply is cast straight to ServiceData, with no operation-specific response type.
   */
  public ServiceData insertConnectionElement(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ConnectionElementInsertInput[] inputs)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.insertConnectionElement");
      


      Object[] params = { inputs };
      // A ClassCastException is thrown here if the object invoke3 returns is not a ServiceData.
      ServiceData data = (ServiceData)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "insertConnectionElement", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.insertConnectionElement");
      


      // The ServiceData is returned as received; clearing the model just before does not replace
      // this local reference.
      return data;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Sends the inputs array to insertOrderedElementGroupElements on the 2014-10 port and returns
   * the reply as plain ServiceData.
   */
  public ServiceData insertOrderedElementGroupElements(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.OrderedElementGroupInput[] inputs)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.insertOrderedElementGroupElements");
      


      Object[] params = { inputs };
      ServiceData data = (ServiceData)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "insertOrderedElementGroupElements", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.insertOrderedElementGroupElements");
      


      return data;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * The Java name queryConnectionModelElements is also the operation string, while the input and
   * response types use the GetConnectionModelElements names. The call goes to the 2014-10 port.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConnectionModelElementsResponse queryConnectionModelElements(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConnectionModelElementsInputInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.queryConnectionModelElements");
      


      Object[] params = { infos };
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConnectionModelElementsResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConnectionModelElementsResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "queryConnectionModelElements", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.queryConnectionModelElements");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Calls queryModelElementsOfElementGroup on the 2014-10 port, with
   * GetElementsOfConditionalElementGroupInfo input and GetElementsOfConditionalElemGroupResponse
   * output.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetElementsOfConditionalElemGroupResponse queryModelElementsOfElementGroup(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetElementsOfConditionalElementGroupInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.queryModelElementsOfElementGroup");
      


      Object[] params = { infos };
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetElementsOfConditionalElemGroupResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetElementsOfConditionalElemGroupResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "queryModelElementsOfElementGroup", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.queryModelElementsOfElementGroup");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Calls queryParentElementGroup on the 2014-10 port and returns the combined
   * conditional-and-ordered group response. queryParentElementGroup2 is a separate operation with
   * its own 2016_10 input and response types.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConditionalElemGroupAndOrderedElemGroupResponse queryParentElementGroup(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConditionalElemGroupAndOrderedElemGroupInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.queryParentElementGroup");
      


      Object[] params = { infos };
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConditionalElemGroupAndOrderedElemGroupResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConditionalElemGroupAndOrderedElemGroupResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "queryParentElementGroup", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.queryParentElementGroup");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Sends infos to reverseOrderedElementGroupElements on the 2014-10 port and returns the reply as
   * plain ServiceData.
   */
  public ServiceData reverseOrderedElementGroupElements(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ReverseOrderedElementGroupInputInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.reverseOrderedElementGroupElements");
      


      Object[] params = { infos };
      ServiceData data = (ServiceData)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "reverseOrderedElementGroupElements", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.reverseOrderedElementGroupElements");
      


      return data;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Calls splitOrderedElementGroupElements on the 2014-10 port and returns the 2014_10
   * SplitOrderedElementGroupResponse; it is the last method here that uses the 2014-10 port.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.SplitOrderedElementGroupResponse splitOrderedElementGroupElements(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.SplitOrderedElementGroupInputInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.splitOrderedElementGroupElements");
      


      Object[] params = { infos };
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.SplitOrderedElementGroupResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.SplitOrderedElementGroupResponse)this.restSender.invoke3(MDCONNECTIVITY_201410_PORT_NAME, "splitOrderedElementGroupElements", params, com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.splitOrderedElementGroupElements");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Takes the 2014_10 FindConnectionsOnPortInputInfo array but calls findConnectionsOnPort2 on the
   * 2016-10 port with the 2016_10 interface class. It returns FindConnectionsOnPortResponse2 from
   * the 2016_10 package.
   */
  public com.obrovia.services.loose.mdconnectivity._2016_10.MDConnectivity.FindConnectionsOnPortResponse2 findConnectionsOnPort2(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindConnectionsOnPortInputInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.findConnectionsOnPort2");
      


      Object[] params = { infos };
      // The port constant and the interface class are both 2016-10 here, even though the input
      // array's element type comes from the 2014_10 package.
      com.obrovia.services.loose.mdconnectivity._2016_10.MDConnectivity.FindConnectionsOnPortResponse2 response = (com.obrovia.services.loose.mdconnectivity._2016_10.MDConnectivity.FindConnectionsOnPortResponse2)this.restSender.invoke3(MDCONNECTIVITY_201610_PORT_NAME, "findConnectionsOnPort2", params, com.obrovia.services.loose.mdconnectivity._2016_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.findConnectionsOnPort2");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Calls queryParentElementGroup2 on the 2016-10 port, using 2016_10 types for the input, the
   * interface class and the response alike.
   */
  public com.obrovia.services.loose.mdconnectivity._2016_10.MDConnectivity.GetParentElementGroupResponse queryParentElementGroup2(com.obrovia.services.loose.mdconnectivity._2016_10.MDConnectivity.GetParentElementGroupInfo[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.queryParentElementGroup2");
      


      Object[] params = { infos };
      com.obrovia.services.loose.mdconnectivity._2016_10.MDConnectivity.GetParentElementGroupResponse response = (com.obrovia.services.loose.mdconnectivity._2016_10.MDConnectivity.GetParentElementGroupResponse)this.restSender.invoke3(MDCONNECTIVITY_201610_PORT_NAME, "queryParentElementGroup2", params, com.obrovia.services.loose.mdconnectivity._2016_10.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.queryParentElementGroup2");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Takes 2017_11 ElementGroupInputInfo2 items and calls createOrUpdateElementGroups2 on the
   * 2017-11 port with the 2017_11 interface class. It casts the reply to the 2014_10
   * ElementGroupResponse that createOrUpdateElementGroups also returns.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ElementGroupResponse createOrUpdateElementGroups2(com.obrovia.services.loose.mdconnectivity._2017_11.MDConnectivity.ElementGroupInputInfo2[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.createOrUpdateElementGroups2");
      


      Object[] params = { infos };
      // The port and the interface class are both 2017-11, while the cast target stays the 2014_10
      // response type, so callers of either version handle one result class.
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ElementGroupResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ElementGroupResponse)this.restSender.invoke3(MDCONNECTIVITY_201711_PORT_NAME, "createOrUpdateElementGroups2", params, com.obrovia.services.loose.mdconnectivity._2017_11.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.createOrUpdateElementGroups2");
      


      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
  

  /**
   * Takes 2017_11 CreateOrUpdateModelElementsInfo2 items, calls createOrUpdateModelElements2 on
   * the 2017-11 port, and returns the 2014_10 CreateOrUpdateModelElementsResponse shared with
   * createOrUpdateModelElements.
   */
  public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.CreateOrUpdateModelElementsResponse createOrUpdateModelElements2(com.obrovia.services.loose.mdconnectivity._2017_11.MDConnectivity.CreateOrUpdateModelElementsInfo2[] infos)
  {
    try
    {
      this.restSender.pushRequestId();
      
      Monitor.markStart("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.createOrUpdateModelElements2");
      


      Object[] params = { infos };
      // The 2017_11 interface class goes with the 2017-11 port constant, and the result is cast to
      // the older 2014_10 response type.
      com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.CreateOrUpdateModelElementsResponse response = (com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.CreateOrUpdateModelElementsResponse)this.restSender.invoke3(MDCONNECTIVITY_201711_PORT_NAME, "createOrUpdateModelElements2", params, com.obrovia.services.loose.mdconnectivity._2017_11.MDConnectivity.class);
      if ((this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") ? false : true))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.obrovia.services.loose.mdconnectivity.MDConnectivityRestBindingStub.createOrUpdateModelElements2");
      


      return response;
    }
    finally
    {
      // As in every method here, this pop runs on success and on failure, so the request-id stack
      // on the shared sender is left as it was before the call.
      this.restSender.popRequestId();
    }
  }
}
