/*
 * Client stub that sends the getVerificationRules request over the connection's REST sender to the
 * 2010-04 BusinessRules port. A request-id push and pop and Monitor start and end marks bracket
 * the call, and it may clear the client data model afterwards.
 */
package com.teamcenter.services.loose.businessmodeler;

import com.teamcenter.services.loose.businessmodeler._2010_04.BusinessRules;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class BusinessRulesRestBindingStub extends BusinessRulesService
{
  private Sender restSender = null;
  private Connection localConnection = null;
  static final String BUSINESSRULES_201004_PORT_NAME = "BusinessModeler-2010-04-BusinessRules";

  public BusinessRulesRestBindingStub(Connection localConnection)
  {
    this.localConnection = localConnection;

    this.restSender = localConnection.getSender();
  }

  public BusinessRules.GetVerificationRulesResponse getVerificationRules(BusinessRules.VerificationRuleInput[] ruleInputs) {
    try {
      this.restSender.pushRequestId();
      Monitor.markStart("com.teamcenter.services.loose.businessmodeler.BusinessRulesRestBindingStub.getVerificationRules");

      Object[] inputParams = { ruleInputs };

      // The reply is cast to GetVerificationRulesResponse, so a reply of any other type throws
      // ClassCastException before the cache step.
      BusinessRules.GetVerificationRulesResponse result = (BusinessRules.GetVerificationRulesResponse)this.restSender.invoke3("BusinessModeler-2010-04-BusinessRules", "getVerificationRules", inputParams, BusinessRules.class);

      // Only the exact value "true" keeps cached objects; "True" or any other value empties the
      // client data model.
      if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
      {
        this.localConnection.getClientDataModel().removeAllObjects();
      }
      Monitor.markEnd("com.teamcenter.services.loose.businessmodeler.BusinessRulesRestBindingStub.getVerificationRules");
      return result; } finally {
      // Runs even if invoke3 throws, so a pop follows the push on every path.
      this.restSender.popRequestId();
    }
  }
}
