/*
 * Forwards five cad BOM alignment query operations to the server, each through the connection's
 * sender using the port of the interface version that defines it. Every operation follows the same
 * sequence: push a request id, mark a monitoring start, and wrap its argument in a one-element
 * array. It then invokes remotely, casts the reply, clears the client data model unless model
 * caching is enabled, marks the end, and pops the request id in a finally block. The sender and
 * connection are set once in the constructor and shared by all calls.
 */
package com.teamcenter.services.internal.loose.cadbomalignment;

import com.teamcenter.services.internal.loose.cadbomalignment._2010_09.QueryManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

public class QueryManagementRestBindingStub extends QueryManagementService
{
    /**
     * Sender obtained from the connection at construction; every operation uses it for the
     * request-id stack and the remote invoke.
     */
    private Sender restSender;
    private Connection localConnection;
    /**
     * Port names for the four interface versions: refreshProxies uses 2010-09, refreshProxies2
     * uses 2012-02, the engineering breakdown uses 2013-05, and both the PMM proxy lookup and the
     * ACT breakdown use 2014-12.
     */
    static final String QUERYMANAGEMENT_201009_PORT_NAME = "Internal-CadBomAlignment-2010-09-QueryManagement";
    static final String QUERYMANAGEMENT_201202_PORT_NAME = "Internal-CadBomAlignment-2012-02-QueryManagement";
    static final String QUERYMANAGEMENT_201305_PORT_NAME = "Internal-CadBomAlignment-2013-05-QueryManagement";
    static final String QUERYMANAGEMENT_201412_PORT_NAME = "Internal-CadBomAlignment-2014-12-QueryManagement";

    /**
     * The connection is kept for the option lookup and cache clearing done after each reply.
     */
    public QueryManagementRestBindingStub(Connection localConnection)
    {
        this.localConnection = localConnection;
        this.restSender = localConnection.getSender();
    }

    @Override
    @Deprecated
    public boolean refreshProxies(com.teamcenter.soa.client.model.ModelObject[] inObjects)
    {
        try
        {
            // Pushed before any other step so the id spans the whole call; the finally block pops
            // it whether or not invoke3 succeeds.
            this.restSender.pushRequestId();
            com.teamcenter.soa.internal.common.Monitor.markStart("com.teamcenter.services.internal.loose.cadbomalignment.QueryManagementRestBindingStub.refreshProxies");
            // The operation's single argument is wrapped in a one-element array as the invoke3
            // input.
            Object[] invokeInput = new Object[] { inObjects };
            // The reply is cast to Boolean and unboxed to the primitive result.
            boolean result = ((Boolean)this.restSender.invoke3("Internal-CadBomAlignment-2010-09-QueryManagement", "refreshProxies", invokeInput, QueryManagement.class))
                    .booleanValue();
            // The check uses equals, so only the exact value "true" keeps the cached model
            // objects; with "false" or "TRUE", every cached object is removed once the reply is in
            // hand, before returning.
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            com.teamcenter.soa.internal.common.Monitor.markEnd("com.teamcenter.services.internal.loose.cadbomalignment.QueryManagementRestBindingStub.refreshProxies");

            return result;
        } finally {
            // Runs on both normal return and exception; if invoke3 throws, markEnd is not reached
            // but the request id is still popped.
            this.restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.soa.client.model.ServiceData refreshProxies2(com.teamcenter.soa.client.model.ModelObject[] inObjects)
    {
        try
        {
            this.restSender.pushRequestId();
            com.teamcenter.soa.internal.common.Monitor.markStart("com.teamcenter.services.internal.loose.cadbomalignment.QueryManagementRestBindingStub.refreshProxies2");
            Object[] invokeInput = new Object[] { inObjects };
            // Uses the 2012-02 port and interface class and returns the ServiceData itself rather
            // than a boolean.
            com.teamcenter.soa.client.model.ServiceData result = (com.teamcenter.soa.client.model.ServiceData)this.restSender.invoke3("Internal-CadBomAlignment-2012-02-QueryManagement", "refreshProxies2",
                    invokeInput,
                    com.teamcenter.services.internal.loose.cadbomalignment._2012_02.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            com.teamcenter.soa.internal.common.Monitor.markEnd("com.teamcenter.services.internal.loose.cadbomalignment.QueryManagementRestBindingStub.refreshProxies2");

            return result;
        } finally {
            this.restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.internal.loose.cadbomalignment._2013_05.QueryManagement.MultilevelEngineeringBreakdownResponse performMultilevelEngineeringBreakdown(com.teamcenter.services.internal.loose.cadbomalignment._2013_05.QueryManagement.BreakDownCriteria criteria)
    {
        try
        {
            this.restSender.pushRequestId();
            com.teamcenter.soa.internal.common.Monitor.markStart("com.teamcenter.services.internal.loose.cadbomalignment.QueryManagementRestBindingStub.performMultilevelEngineeringBreakdown");
            Object[] invokeInput = new Object[] { criteria };
            // Sent to the 2013-05 port with the 2013-05 interface class; the breakdown criteria
            // object goes as the only input.
            com.teamcenter.services.internal.loose.cadbomalignment._2013_05.QueryManagement.MultilevelEngineeringBreakdownResponse result = (com.teamcenter.services.internal.loose.cadbomalignment._2013_05.QueryManagement.MultilevelEngineeringBreakdownResponse)this.restSender.invoke3("Internal-CadBomAlignment-2013-05-QueryManagement", "performMultilevelEngineeringBreakdown",
                    invokeInput, com.teamcenter.services.internal.loose.cadbomalignment._2013_05.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            com.teamcenter.soa.internal.common.Monitor.markEnd("com.teamcenter.services.internal.loose.cadbomalignment.QueryManagementRestBindingStub.performMultilevelEngineeringBreakdown");

            return result;
        } finally {
            this.restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.internal.loose.cadbomalignment._2014_12.QueryManagement.PMMProxyObjectResponse getPMMProxyObjectFromPMMComponent(com.teamcenter.services.internal.loose.cadbomalignment._2014_12.QueryManagement.PMMComponentInfo[] inputPmmComps)
    {
        try
        {
            this.restSender.pushRequestId();
            com.teamcenter.soa.internal.common.Monitor.markStart("com.teamcenter.services.internal.loose.cadbomalignment.QueryManagementRestBindingStub.getPMMProxyObjectFromPMMComponent");
            Object[] invokeInput = new Object[] { inputPmmComps };
            // The whole array of PMM component records goes as a single argument to one invoke3
            // call, whatever its length.
            com.teamcenter.services.internal.loose.cadbomalignment._2014_12.QueryManagement.PMMProxyObjectResponse result = (com.teamcenter.services.internal.loose.cadbomalignment._2014_12.QueryManagement.PMMProxyObjectResponse)this.restSender.invoke3("Internal-CadBomAlignment-2014-12-QueryManagement", "getPMMProxyObjectFromPMMComponent", invokeInput,
                    com.teamcenter.services.internal.loose.cadbomalignment._2014_12.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            com.teamcenter.soa.internal.common.Monitor.markEnd("com.teamcenter.services.internal.loose.cadbomalignment.QueryManagementRestBindingStub.getPMMProxyObjectFromPMMComponent");

            return result;
        } finally {
            this.restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.internal.loose.cadbomalignment._2014_12.QueryManagement.MultilevelACTBreakdownResponse performMultilevelACTBreakdown(com.teamcenter.services.internal.loose.cadbomalignment._2013_05.QueryManagement.BreakDownCriteria criteria)
    {
        try
        {
            this.restSender.pushRequestId();
            com.teamcenter.soa.internal.common.Monitor.markStart("com.teamcenter.services.internal.loose.cadbomalignment.QueryManagementRestBindingStub.performMultilevelACTBreakdown");
            Object[] invokeInput = new Object[] { criteria };
            // The criteria type comes from the 2013-05 interface, while the call goes to the
            // 2014-12 port and is typed against the 2014-12 interface and response.
            com.teamcenter.services.internal.loose.cadbomalignment._2014_12.QueryManagement.MultilevelACTBreakdownResponse result = (com.teamcenter.services.internal.loose.cadbomalignment._2014_12.QueryManagement.MultilevelACTBreakdownResponse)this.restSender.invoke3("Internal-CadBomAlignment-2014-12-QueryManagement", "performMultilevelACTBreakdown", invokeInput,
                    com.teamcenter.services.internal.loose.cadbomalignment._2014_12.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                // Same cache rule as the other operations: unless caching is set to exactly
                // "true", the client data model is emptied before the breakdown response is
                // returned.
                this.localConnection.getClientDataModel().removeAllObjects();
            }
            com.teamcenter.soa.internal.common.Monitor.markEnd("com.teamcenter.services.internal.loose.cadbomalignment.QueryManagementRestBindingStub.performMultilevelACTBreakdown");

            return result;
        } finally {
            this.restSender.popRequestId();
        }
    }
}
