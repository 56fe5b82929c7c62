/*
 * Client stub that sends getDeepCopyInfo to the 2008-06 DeepCopyRules port through the
 * connection's REST sender, with request-id and Monitor bracketing around the call.
 */
package com.teamcenter.services.loose.businessmodeler;

import com.teamcenter.services.loose.businessmodeler._2008_06.DeepCopyRules;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class DeepCopyRulesRestBindingStub extends DeepCopyRulesService
{
  private Sender restSender = null;
  private Connection localConnection = null;
  static final String DEEPCOPYRULES_200806_PORT_NAME = "BusinessModeler-2008-06-DeepCopyRules";

  public DeepCopyRulesRestBindingStub(Connection localConnection)
  {
    this.localConnection = localConnection;

    this.restSender = localConnection.getSender();
  }

  public DeepCopyRules.DeepCopyInfoResponse getDeepCopyInfo(DeepCopyRules.DeepCopyInfoKey[] deepCopyInfoKeys) {
    try {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.loose.businessmodeler.DeepCopyRulesRestBindingStub.getDeepCopyInfo");

      // All keys go in one request, as the single element of inputParams.
      Object[] inputParams = { deepCopyInfoKeys };

      DeepCopyRules.DeepCopyInfoResponse result = (DeepCopyRules.DeepCopyInfoResponse)this.restSender.invoke3("BusinessModeler-2008-06-DeepCopyRules", "getDeepCopyInfo", inputParams, DeepCopyRules.class);

      // Unless OPT_CACHE_MODEL_OBJECTS is exactly "true", every object in the client data model is
      // removed after the reply arrives.
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.teamcenter.services.loose.businessmodeler.DeepCopyRulesRestBindingStub.getDeepCopyInfo");
      return result; } finally {
      // Runs on both the return path and the exception path, so a pop follows the push on every
      // path.
      this.restSender.popRequestId();
    }
  }
}
