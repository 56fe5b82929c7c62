/*
 * Client stub for the Constants calls over the connection's REST sender, serving two service
 * versions from one object. The three 2007-06 lookups, for global, property and type constants, go
 * to the 2007-06 port, and getGlobalConstantValues2 goes to the 2011-06 port with its own response
 * type. Each call pushes a request id, marks a Monitor start, invokes, may empty the client data
 * model, marks the end and pops the id in a finally block.
 */
package com.teamcenter.services.loose.businessmodeler;

import com.teamcenter.services.loose.businessmodeler._2007_06.Constants;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ConstantsRestBindingStub extends ConstantsService
{
  /**
   * Obtained from the connection in the constructor; each method pushes and pops its request id on
   * this one sender.
   */
  private Sender restSender = null;
  private Connection localConnection = null;
  static final String CONSTANTS_200706_PORT_NAME = "BusinessModeler-2007-06-Constants";
  static final String CONSTANTS_201106_PORT_NAME = "BusinessModeler-2011-06-Constants";

  public ConstantsRestBindingStub(Connection localConnection)
  {
    this.localConnection = localConnection;

    this.restSender = localConnection.getSender();
  }

  /**
   * Deprecated, yet it still performs the full call: it takes the same constant names as
   * getGlobalConstantValues2 but sends them to the 2007-06 port and returns the older response
   * type.
   */
  @Deprecated
  public Constants.GlobalConstantValueResponse getGlobalConstantValues(String[] constantValueNames) {
    try {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.loose.businessmodeler.ConstantsRestBindingStub.getGlobalConstantValues");

      Object[] inputParams = { constantValueNames };

      // The port string equals CONSTANTS_200706_PORT_NAME, and the cast throws ClassCastException
      // if the reply is another type.
      Constants.GlobalConstantValueResponse result = (Constants.GlobalConstantValueResponse)this.restSender.invoke3("BusinessModeler-2007-06-Constants", "getGlobalConstantValues", inputParams, Constants.class);

      // The check is case-sensitive: only the exact value "true" keeps cached model objects, so
      // "TRUE" or any other value empties the client data model after this call.
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      // Skipped when invoke3 throws, because it sits inside the try before the return; the finally
      // block still runs.
      Monitor.markEnd("com.teamcenter.services.loose.businessmodeler.ConstantsRestBindingStub.getGlobalConstantValues");
      return result; } finally {
      this.restSender.popRequestId();
    }
  }

  /**
   * Same sequence as the global lookup, with PropertyConstantKey inputs.
   */
  public Constants.PropertyConstantValueResponse getPropertyConstantValues(Constants.PropertyConstantKey[] keys) {
    try {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.loose.businessmodeler.ConstantsRestBindingStub.getPropertyConstantValues");

      Object[] inputParams = { keys };

      Constants.PropertyConstantValueResponse result = (Constants.PropertyConstantValueResponse)this.restSender.invoke3("BusinessModeler-2007-06-Constants", "getPropertyConstantValues", inputParams, Constants.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.teamcenter.services.loose.businessmodeler.ConstantsRestBindingStub.getPropertyConstantValues");
      return result; } finally {
      this.restSender.popRequestId();
    }
  }

  /**
   * Same sequence again, with TypeConstantKey inputs.
   */
  public Constants.TypeConstantValueResponse getTypeConstantValues(Constants.TypeConstantKey[] keys) {
    try {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.loose.businessmodeler.ConstantsRestBindingStub.getTypeConstantValues");

      Object[] inputParams = { keys };

      Constants.TypeConstantValueResponse result = (Constants.TypeConstantValueResponse)this.restSender.invoke3("BusinessModeler-2007-06-Constants", "getTypeConstantValues", inputParams, Constants.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.teamcenter.services.loose.businessmodeler.ConstantsRestBindingStub.getTypeConstantValues");
      return result; } finally {
      this.restSender.popRequestId();
    }
  }

  /**
   * Fully qualified because Constants is imported as the 2007-06 interface, and this class
   * implements both.
   */
  public com.teamcenter.services.loose.businessmodeler._2011_06.Constants.GlobalConstantValueResponse2 getGlobalConstantValues2(String[] constantValueNames)
  {
    try {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.loose.businessmodeler.ConstantsRestBindingStub.getGlobalConstantValues2");

      Object[] inputParams = { constantValueNames };

      // Uses the 2011-06 port string and interface class, matching CONSTANTS_201106_PORT_NAME.
      com.teamcenter.services.loose.businessmodeler._2011_06.Constants.GlobalConstantValueResponse2 result = (com.teamcenter.services.loose.businessmodeler._2011_06.Constants.GlobalConstantValueResponse2)this.restSender.invoke3("BusinessModeler-2011-06-Constants", "getGlobalConstantValues2", inputParams, com.teamcenter.services.loose.businessmodeler._2011_06.Constants.class);

      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.teamcenter.services.loose.businessmodeler.ConstantsRestBindingStub.getGlobalConstantValues2");
      return result; } finally {
      this.restSender.popRequestId();
    }
  }
}
