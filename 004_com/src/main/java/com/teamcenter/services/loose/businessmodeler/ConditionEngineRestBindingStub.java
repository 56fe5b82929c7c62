/*
 * Client stub that forwards evaluateConditions to the 2008-06 ConditionEngine port through the
 * connection's REST sender, with a request-id push and pop and Monitor marks around the call.
 */
package com.teamcenter.services.loose.businessmodeler;

import com.teamcenter.services.loose.businessmodeler._2008_06.ConditionEngine;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ConditionEngineRestBindingStub extends ConditionEngineService
{
  private Sender restSender = null;
  private Connection localConnection = null;
  static final String CONDITIONENGINE_200806_PORT_NAME = "BusinessModeler-2008-06-ConditionEngine";

  public ConditionEngineRestBindingStub(Connection localConnection)
  {
    this.localConnection = localConnection;

    this.restSender = localConnection.getSender();
  }

  public ConditionEngine.EvaluateConditionsResponse evaluateConditions(ConditionEngine.ConditionInput[] cond)
  {
    try
    {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.loose.businessmodeler.ConditionEngineRestBindingStub.evaluateConditions");

      // All conditions travel in one call, because the array is the single element of inputParams.
      Object[] inputParams = { cond };

      ConditionEngine.EvaluateConditionsResponse result = (ConditionEngine.EvaluateConditionsResponse)this.restSender.invoke3("BusinessModeler-2008-06-ConditionEngine", "evaluateConditions", inputParams, ConditionEngine.class);

      // The client data model is emptied after each call unless OPT_CACHE_MODEL_OBJECTS is exactly
      // "true"; "True" still clears it.
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.teamcenter.services.loose.businessmodeler.ConditionEngineRestBindingStub.evaluateConditions");
      return result;
    }
    finally
    {
      // Pops the request id whether the call returns or throws.
      this.restSender.popRequestId();
    }
  }
}
