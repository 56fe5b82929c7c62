/*
 * Client stub that carries StructureManagement calls over the connection's REST sender. Each
 * method runs the same sequence: push a request id, mark a Monitor start, wrap its one argument in
 * an Object array, call invoke3 with a port name and an operation name, cast the reply to the
 * declared response type, possibly empty the client data model, mark the Monitor end, and pop the
 * request id in a finally block. The first three methods use the 2008-06 port and the last two use
 * the 2010-09 port and its types.
 */
package com.teamcenter.services.loose.bom;

import com.teamcenter.services.loose.bom._2008_06.StructureManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class StructureManagementRestBindingStub extends StructureManagementService
{
  /**
   * Taken from the connection once, in the constructor, and shared by every call; all request-id
   * pushes and pops go through it.
   */
  private Sender restSender = null;
  private Connection localConnection = null;
  static final String STRUCTUREMANAGEMENT_200806_PORT_NAME = "Bom-2008-06-StructureManagement";
  static final String STRUCTUREMANAGEMENT_201009_PORT_NAME = "Bom-2010-09-StructureManagement";

  /**
   * Stores the connection and takes its sender at once, so a null connection fails here with a
   * NullPointerException.
   */
  public StructureManagementRestBindingStub(Connection localConnection)
  {
    this.localConnection = localConnection;

    this.restSender = localConnection.getSender();
  }

  public StructureManagement.AddOrUpdateChildrenToParentLineResponse addOrUpdateChildrenToParentLine(StructureManagement.AddOrUpdateChildrenToParentLineInfo[] addOrUpdateChildrenToParentLineInput) {
    try {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.loose.bom.StructureManagementRestBindingStub.addOrUpdateChildrenToParentLine");

      // inputParams has length one: the whole input array is its single element and is not spread
      // out.
      Object[] inputParams = { addOrUpdateChildrenToParentLineInput };

      // The port string equals STRUCTUREMANAGEMENT_200806_PORT_NAME; the reply is cast to the
      // expected response, so a reply of another type fails with ClassCastException.
      StructureManagement.AddOrUpdateChildrenToParentLineResponse result = (StructureManagement.AddOrUpdateChildrenToParentLineResponse)this.restSender.invoke3("Bom-2008-06-StructureManagement", "addOrUpdateChildrenToParentLine", inputParams, StructureManagement.class);

      // Unless the option is exactly the string "true", every cached model object is cleared after
      // the reply arrives; "TRUE" and "false" both clear it, because equals is case-sensitive.
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      // markEnd is reached only when invoke3 and the cache step return normally; on an exception
      // only the finally block runs.
      Monitor.markEnd("com.teamcenter.services.loose.bom.StructureManagementRestBindingStub.addOrUpdateChildrenToParentLine");
      return result; } finally {
      // Runs on success and on any exception, so a pop follows the push on every path.
      this.restSender.popRequestId();
    }
  }

  /**
   * Same sequence as addOrUpdateChildrenToParentLine, for the createBaseline operation on the
   * 2008-06 port.
   */
  public StructureManagement.BaselineResponse createBaseline(StructureManagement.BaselineInput[] baselineinfo) {
    try {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.loose.bom.StructureManagementRestBindingStub.createBaseline");

      Object[] inputParams = { baselineinfo };

      StructureManagement.BaselineResponse result = (StructureManagement.BaselineResponse)this.restSender.invoke3("Bom-2008-06-StructureManagement", "createBaseline", inputParams, StructureManagement.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.teamcenter.services.loose.bom.StructureManagementRestBindingStub.createBaseline");
      return result; } finally {
      this.restSender.popRequestId();
    }
  }

  /**
   * Same sequence, for removeChildrenFromParentLine; here the input is a plain ModelObject array
   * rather than a structure type.
   */
  public StructureManagement.RemoveChildrenFromParentLineResponse removeChildrenFromParentLine(ModelObject[] parentidandbvrs) {
    try {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.loose.bom.StructureManagementRestBindingStub.removeChildrenFromParentLine");

      Object[] inputParams = { parentidandbvrs };

      StructureManagement.RemoveChildrenFromParentLineResponse result = (StructureManagement.RemoveChildrenFromParentLineResponse)this.restSender.invoke3("Bom-2008-06-StructureManagement", "removeChildrenFromParentLine", inputParams, StructureManagement.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.teamcenter.services.loose.bom.StructureManagementRestBindingStub.removeChildrenFromParentLine");
      return result; } finally {
      this.restSender.popRequestId();
    }
  }

  /**
   * Uses fully qualified 2010-09 types because the imported StructureManagement name already
   * refers to the 2008-06 interface.
   */
  public com.teamcenter.services.loose.bom._2010_09.StructureManagement.TraversedObjectsResponse getTraversedObjectsByRule(com.teamcenter.services.loose.bom._2010_09.StructureManagement.TraversedObjectsInput input)
  {
    try {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.loose.bom.StructureManagementRestBindingStub.getTraversedObjectsByRule");

      Object[] inputParams = { input };

      // Sent to the 2010-09 port with the 2010-09 interface class; the port string matches
      // STRUCTUREMANAGEMENT_201009_PORT_NAME.
      com.teamcenter.services.loose.bom._2010_09.StructureManagement.TraversedObjectsResponse result = (com.teamcenter.services.loose.bom._2010_09.StructureManagement.TraversedObjectsResponse)this.restSender.invoke3("Bom-2010-09-StructureManagement", "getTraversedObjectsByRule", inputParams, com.teamcenter.services.loose.bom._2010_09.StructureManagement.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.teamcenter.services.loose.bom.StructureManagementRestBindingStub.getTraversedObjectsByRule");
      return result; } finally {
      this.restSender.popRequestId();
    }
  }

  /**
   * Same shape as getTraversedObjectsByRule, on the same 2010-09 port.
   */
  public com.teamcenter.services.loose.bom._2010_09.StructureManagement.ObjectCoverageResponse verifyObjectCoverageByRule(com.teamcenter.services.loose.bom._2010_09.StructureManagement.ObjectCoverageInput input)
  {
    try {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.loose.bom.StructureManagementRestBindingStub.verifyObjectCoverageByRule");

      Object[] inputParams = { input };

      com.teamcenter.services.loose.bom._2010_09.StructureManagement.ObjectCoverageResponse result = (com.teamcenter.services.loose.bom._2010_09.StructureManagement.ObjectCoverageResponse)this.restSender.invoke3("Bom-2010-09-StructureManagement", "verifyObjectCoverageByRule", inputParams, com.teamcenter.services.loose.bom._2010_09.StructureManagement.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.teamcenter.services.loose.bom.StructureManagementRestBindingStub.verifyObjectCoverageByRule");
      return result; } finally {
      this.restSender.popRequestId();
    }
  }
}
