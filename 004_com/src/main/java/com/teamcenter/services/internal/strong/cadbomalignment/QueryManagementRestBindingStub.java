/*
 * Client stub that sends five internal CadBomAlignment QueryManagement operations, spread over
 * four interface versions, through the connection's sender. Every method follows one sequence:
 * push a request id, mark a Monitor start, then call invoke3 with the port constant for the
 * version, the operation name, the arguments wrapped in an Object array and that version's
 * interface class. It then clears the client data model unless OPT_CACHE_MODEL_OBJECTS is "true",
 * marks the end and returns. popRequestId sits in finally so that every push is matched even on
 * exceptions, while markEnd is skipped when invoke3 throws.
 */
package com.teamcenter.services.internal.strong.cadbomalignment;

import com.teamcenter.services.internal.strong.cadbomalignment._2010_09.QueryManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.Cba0PersistentProxy;
import com.teamcenter.soa.client.model.strong.TcUsageProxy;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * The local stub class for dispatching methods to the appropriate server.
 */
public class QueryManagementRestBindingStub extends QueryManagementService {

    /**
     * Taken from the connection once in the constructor and shared by every call, including the
     * request id push and pop around each one.
     */
    private Sender restSender;
    /**
     * Kept for reading OPT_CACHE_MODEL_OBJECTS and for reaching the client data model after each
     * call.
     */
    private Connection localConnection;
    /**
     * One port per interface version: a method must use the port of the version that declares its
     * operation, because invoke3 receives both the port and the matching interface class.
     */
    static final String QUERYMANAGEMENT_201009_PORT_NAME = "Internal-CadBomAlignment-2010-09-QueryManagement";
    static final String QUERYMANAGEMENT_201202_PORT_NAME = "Internal-CadBomAlignment-2012-02-QueryManagement";
    static final String QUERYMANAGEMENT_201305_PORT_NAME = "Internal-CadBomAlignment-2013-05-QueryManagement";
    static final String QUERYMANAGEMENT_201412_PORT_NAME = "Internal-CadBomAlignment-2014-12-QueryManagement";

    public QueryManagementRestBindingStub(final Connection connection) {
        localConnection = connection;
        restSender = localConnection.getSender();
        // Initialises StrongObjectFactory so it has run before any operation below is invoked.
        StrongObjectFactory.init();
    }

    /**
     * Goes to the 2010-09 port with the 2010-09 interface class.
     */
    @Override
    @Deprecated
    public boolean refreshProxies(final TcUsageProxy[] proxyObjects) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cadbomalignment.QueryManagementRestBindingStub.refreshProxies");

            final Object[] params = { proxyObjects };
            // invoke3 returns Object, and casting to Boolean then unboxing to boolean means a null
            // result would throw NullPointerException here, inside the try, so popRequestId still
            // runs.
            final boolean response = (Boolean) restSender.invoke3(QUERYMANAGEMENT_201009_PORT_NAME, "refreshProxies", params, QueryManagement.class);

            // The option is compared exactly with "true", so any other value, such as "TRUE" or
            // "false", clears every cached model object after the call.
            boolean optCache = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if( optCache == false ) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.strong.cadbomalignment.QueryManagementRestBindingStub.refreshProxies");
            return response;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Unlike the deprecated refreshProxies, this 2012-02 operation takes Cba0PersistentProxy
     * objects and returns ServiceData instead of a boolean.
     */
    @Override
    public ServiceData refreshProxies2(final Cba0PersistentProxy[] aligmtProxyObjs) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cadbomalignment.QueryManagementRestBindingStub.refreshProxies2");

            final Object[] params = { aligmtProxyObjs };
            final ServiceData response = (ServiceData) restSender.invoke3(QUERYMANAGEMENT_201202_PORT_NAME, "refreshProxies2", params,
                    com.teamcenter.services.internal.strong.cadbomalignment._2012_02.QueryManagement.class);

            boolean optCache = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if( optCache == false ) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.strong.cadbomalignment.QueryManagementRestBindingStub.refreshProxies2");
            return response;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sent to the 2013-05 port with the 2013-05 interface class, which matches the version of both
     * the criteria type and the response type.
     */
    @Override
    public com.teamcenter.services.internal.strong.cadbomalignment._2013_05.QueryManagement.MultilevelEngineeringBreakdownResponse performMultilevelEngineeringBreakdown(final com.teamcenter.services.internal.strong.cadbomalignment._2013_05.QueryManagement.BreakDownCriteria bdCriteria) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cadbomalignment.QueryManagementRestBindingStub.performMultilevelEngineeringBreakdown");

            final Object[] params = { bdCriteria };
            final com.teamcenter.services.internal.strong.cadbomalignment._2013_05.QueryManagement.MultilevelEngineeringBreakdownResponse response = (com.teamcenter.services.internal.strong.cadbomalignment._2013_05.QueryManagement.MultilevelEngineeringBreakdownResponse) restSender.invoke3(QUERYMANAGEMENT_201305_PORT_NAME,
                    "performMultilevelEngineeringBreakdown", params, com.teamcenter.services.internal.strong.cadbomalignment._2013_05.QueryManagement.class);

            boolean optCache = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if( optCache == false ) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.strong.cadbomalignment.QueryManagementRestBindingStub.performMultilevelEngineeringBreakdown");
            return response;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Takes an array of PMMComponentInfo and returns a single PMMProxyObjectResponse for all of
     * them, through the 2014-12 port.
     */
    @Override
    public com.teamcenter.services.internal.strong.cadbomalignment._2014_12.QueryManagement.PMMProxyObjectResponse getPMMProxyObjectFromPMMComponent(final com.teamcenter.services.internal.strong.cadbomalignment._2014_12.QueryManagement.PMMComponentInfo[] pmmCompInfo) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cadbomalignment.QueryManagementRestBindingStub.getPMMProxyObjectFromPMMComponent");

            final Object[] params = { pmmCompInfo };
            final com.teamcenter.services.internal.strong.cadbomalignment._2014_12.QueryManagement.PMMProxyObjectResponse response = (com.teamcenter.services.internal.strong.cadbomalignment._2014_12.QueryManagement.PMMProxyObjectResponse) restSender.invoke3(QUERYMANAGEMENT_201412_PORT_NAME,
                    "getPMMProxyObjectFromPMMComponent", params, com.teamcenter.services.internal.strong.cadbomalignment._2014_12.QueryManagement.class);

            boolean optCache = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if( optCache == false ) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.strong.cadbomalignment.QueryManagementRestBindingStub.getPMMProxyObjectFromPMMComponent");
            return response;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * The criteria type comes from 2013-05 while the response type and port are 2014-12, so the
     * call is routed to the 2014-12 port with the 2014-12 interface class.
     */
    @Override
    public com.teamcenter.services.internal.strong.cadbomalignment._2014_12.QueryManagement.MultilevelACTBreakdownResponse performMultilevelACTBreakdown(final com.teamcenter.services.internal.strong.cadbomalignment._2013_05.QueryManagement.BreakDownCriteria bdCriteria) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.cadbomalignment.QueryManagementRestBindingStub.performMultilevelACTBreakdown");

            final Object[] params = { bdCriteria };
            final com.teamcenter.services.internal.strong.cadbomalignment._2014_12.QueryManagement.MultilevelACTBreakdownResponse response = (com.teamcenter.services.internal.strong.cadbomalignment._2014_12.QueryManagement.MultilevelACTBreakdownResponse) restSender.invoke3(QUERYMANAGEMENT_201412_PORT_NAME,
                    "performMultilevelACTBreakdown", params, com.teamcenter.services.internal.strong.cadbomalignment._2014_12.QueryManagement.class);

            // Same cache rule as the other operations: the clear happens after the response object
            // is built and before markEnd.
            boolean optCache = localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if( optCache == false ) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.internal.strong.cadbomalignment.QueryManagementRestBindingStub.performMultilevelACTBreakdown");
            return response;
        } finally {
            // The finally block pops the request id after a normal return and after any exception
            // from invoke3 or the cache clearing.
            restSender.popRequestId();
        }
    }

}
