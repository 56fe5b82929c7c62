/*
 * Implements the alignment service over a REST sender taken from a client Connection. Each public
 * method runs the same sequence: push a request id, mark a monitor start, pack the arguments into
 * an Object array, call invoke3 with a port name, operation name and interface class, optionally
 * clear the client data model, mark the monitor end, and return the cast result. The request id is
 * popped in a finally block, so each push is matched by a pop on every path. The sender and
 * connection are shared by all four methods.
 */
package com.velsatec.services.internal.loose.cbaext;

import com.velsatec.services.internal.loose.cbaext._2012_02.AlignmentManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class AlignmentManagementRestBindingStub extends AlignmentManagementService
{
  /**
   * Taken from the connection once in the constructor and used for every request.
   */
  private Sender restSender;
  private Connection localConnection;
  /**
   * These port names match the literal strings passed as the first argument to invoke3 in the
   * methods below.
   */
  static final String ALIGNMENTMANAGEMENT_201202_PORT_NAME = "Internal-CbaExt-2012-02-AlignmentManagement";
  static final String ALIGNMENTMANAGEMENT_201305_PORT_NAME = "Internal-CbaExt-2013-05-AlignmentManagement";
  static final String ALIGNMENTMANAGEMENT_201412_PORT_NAME = "Internal-CbaExt-2014-12-AlignmentManagement";

  public AlignmentManagementRestBindingStub(Connection connection)
  {
    this.localConnection = connection;
    this.restSender = connection.getSender();
  }

  public ServiceData linkDesignOccToACTLine(ModelObject[] inObjs, ModelObject[] parents)
  {
    try
    {
      // Pushed before any other work so that the finally block's pop always has a matching entry,
      // even if the monitor or invoke3 throws.
      this.restSender.pushRequestId();
      Monitor.markStart("com.velsatec.services.internal.loose.cbaext.AlignmentManagementRestBindingStub.linkDesignOccToACTLine");

      Object[] args = { inObjs, parents };

      // The target is the 2012-02 port, and the 2012_02 interface class is passed with the
      // arguments, while the result is cast to ServiceData.
      ServiceData data = 
        (ServiceData)this.restSender.invoke3("Internal-CbaExt-2012-02-AlignmentManagement", "linkDesignOccToACTLine", args, AlignmentManagement.class);

      // The comparison is an exact, case-sensitive equals, so any value other than the string
      // "true" (for example "TRUE") removes all objects from the client data model after the call.
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      // markEnd sits inside the try, not in the finally block, so if invoke3 throws, only the
      // request-id pop runs.
      Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.AlignmentManagementRestBindingStub.linkDesignOccToACTLine");
      return data;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  public ServiceData unalignDesignOccsToACTLines(ModelObject[] inputOccs, ModelObject[] inputLines)
  {
    try
    {
      this.restSender.pushRequestId();
      Monitor.markStart("com.velsatec.services.internal.loose.cbaext.AlignmentManagementRestBindingStub.unalignDesignOccsToACTLines");

      Object[] args = { inputOccs, inputLines };

      // The same sequence as linkDesignOccToACTLine, but sent to the 2013-05 port with the 2013_05
      // interface class.
      ServiceData data = 
        (ServiceData)this.restSender.invoke3("Internal-CbaExt-2013-05-AlignmentManagement", "unalignDesignOccsToACTLines", args, com.velsatec.services.internal.loose.cbaext._2013_05.AlignmentManagement.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.AlignmentManagementRestBindingStub.unalignDesignOccsToACTLines");
      return data;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  public com.velsatec.services.internal.loose.cbaext._2014_12.AlignmentManagement.AlignmentResponse alignCadOccsWithSolutions(com.velsatec.services.internal.loose.cbaext._2014_12.AlignmentManagement.SolutionAlignmentInputType input)
  {
    try
    {
      this.restSender.pushRequestId();
      Monitor.markStart("com.velsatec.services.internal.loose.cbaext.AlignmentManagementRestBindingStub.alignCadOccsWithSolutions");

      Object[] args = { input };

      // The 2014-12 operations return an AlignmentResponse rather than plain ServiceData, so the
      // cast and the interface class both use the 2014_12 types.
      com.velsatec.services.internal.loose.cbaext._2014_12.AlignmentManagement.AlignmentResponse response = 
        (com.velsatec.services.internal.loose.cbaext._2014_12.AlignmentManagement.AlignmentResponse)this.restSender.invoke3("Internal-CbaExt-2014-12-AlignmentManagement", "alignCadOccsWithSolutions", args, com.velsatec.services.internal.loose.cbaext._2014_12.AlignmentManagement.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.AlignmentManagementRestBindingStub.alignCadOccsWithSolutions");
      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }

  public com.velsatec.services.internal.loose.cbaext._2014_12.AlignmentManagement.AlignmentResponse alignDesignsWithParts(com.velsatec.services.internal.loose.cbaext._2014_12.AlignmentManagement.PartAlignmentInputType input)
  {
    try
    {
      this.restSender.pushRequestId();
      Monitor.markStart("com.velsatec.services.internal.loose.cbaext.AlignmentManagementRestBindingStub.alignDesignsWithParts");

      Object[] args = { input };

      // Same port and response type as alignCadOccsWithSolutions; only the operation name and the
      // input type differ.
      com.velsatec.services.internal.loose.cbaext._2014_12.AlignmentManagement.AlignmentResponse response = 
        (com.velsatec.services.internal.loose.cbaext._2014_12.AlignmentManagement.AlignmentResponse)this.restSender.invoke3("Internal-CbaExt-2014-12-AlignmentManagement", "alignDesignsWithParts", args, com.velsatec.services.internal.loose.cbaext._2014_12.AlignmentManagement.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.AlignmentManagementRestBindingStub.alignDesignsWithParts");
      return response;
    }
    finally
    {
      this.restSender.popRequestId();
    }
  }
}
