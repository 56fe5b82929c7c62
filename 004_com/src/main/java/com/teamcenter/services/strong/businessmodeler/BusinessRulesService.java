/*
 * Abstract business-rules client that implements the 2010_04 BusinessRules interface and leaves
 * construction to getService, based on the connection's binding.
 */
package com.teamcenter.services.strong.businessmodeler;

import com.teamcenter.services.strong.businessmodeler._2010_04.BusinessRules;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class BusinessRulesService implements com.teamcenter.services.strong.businessmodeler._2010_04.BusinessRules
{
    /**
     * Only the REST binding is served.
     */
    public static BusinessRulesService getService(Connection connection)
    {
        // The match ignores case, so "rest" works too, and a new stub is made on every call.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new BusinessRulesRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Redeclared abstract here, so a concrete subclass must supply it.
     */
    public abstract BusinessRules.GetVerificationRulesResponse getVerificationRules( BusinessRules.VerificationRuleInput[] verficationRuleElements );
}
