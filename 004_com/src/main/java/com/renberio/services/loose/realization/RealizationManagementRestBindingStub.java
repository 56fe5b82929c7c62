/*
 * Forwards realization-management calls to the server through the connection's sender, covering
 * operations from four interface versions. Every method follows the same sequence: push a request
 * id, mark the start with Monitor, wrap the single input in a one-element argument array, call
 * invoke3 with a port name, an operation name and that version's interface class, cast the result,
 * clear the client data model unless caching is on, mark the end and return. The two fields are
 * set once in the constructor and shared by all calls.
 */
package com.renberio.services.loose.realization;

import com.renberio.services.loose.realization._2014_10.RealizationManagement;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class RealizationManagementRestBindingStub extends RealizationManagementService {
    /**
     * Every call pushes its request id on this sender and pops it in the same method's finally
     * block, so pushes and pops pair up.
     */
    private Sender restSender;
    private Connection localConnection;

    /**
     * Each equals the first argument of invoke3 in the methods for that version; for example, the
     * 2018-06 name is used by getSourceItemConfigInfo.
     */
    static final String REALIZATIONMANAGEMENT_201410_PORT_NAME = "Realization-2014-10-RealizationManagement";
    static final String REALIZATIONMANAGEMENT_201507_PORT_NAME = "Realization-2015-07-RealizationManagement";
    static final String REALIZATIONMANAGEMENT_201605_PORT_NAME = "Realization-2016-05-RealizationManagement";
    static final String REALIZATIONMANAGEMENT_201806_PORT_NAME = "Realization-2018-06-RealizationManagement";

    /**
     * Keeps the connection for option lookups and the client data model, and its sender for all
     * requests; neither field is replaced later.
     */
    public RealizationManagementRestBindingStub(Connection connection) {
        this.localConnection = connection;
        this.restSender = connection.getSender();
    }

    public RealizationManagement.ModelToModelRealizationContentResponse createOrUpdateModelToModelRealization(RealizationManagement.RealizeModelContentInfo realizeContentInfo) throws ServiceException {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.renberio.services.loose.realization.RealizationManagementRestBindingStub.createOrUpdateModelToModelRealization");
            Object[] args = new Object[1];
            args[0] = realizeContentInfo;
            // The result is held as a plain Object because it may be a ServiceException rather
            // than the response type, which a direct cast would reject with ClassCastException.
            Object response = restSender.invoke3("Realization-2014-10-RealizationManagement", "createOrUpdateModelToModelRealization", args, RealizationManagement.class);
            // Rethrowing here skips the cache clearing and markEnd, but the finally block still
            // pops the request id.
            if (response instanceof ServiceException) throw (ServiceException) response;
            RealizationManagement.ModelToModelRealizationContentResponse aggrResponse = (RealizationManagement.ModelToModelRealizationContentResponse) response;
            // Any option value other than the exact string "true" drops every object from the
            // client data model; the response has already been cast and is held in aggrResponse.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            // Reached only on a normal return; an exception from invoke3 or the cast leaves the
            // start mark without an end mark.
            Monitor.markEnd("com.renberio.services.loose.realization.RealizationManagementRestBindingStub.createOrUpdateModelToModelRealization");
            return aggrResponse;
        } finally {
            // Runs on every exit path, including the ServiceException rethrow, so request ids stay
            // balanced on the sender.
            restSender.popRequestId();
        }
    }

    /**
     * Sends the target objects to the 2014-10 port; the cast assumes the reply is a
     * SourceModelConfigResponse, so any other result type raises ClassCastException.
     */
    public RealizationManagement.SourceModelConfigResponse getSourceModelConfigInfo(ModelObject[] targetModelObjects) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.renberio.services.loose.realization.RealizationManagementRestBindingStub.getSourceModelConfigInfo");
            Object[] args = new Object[1];
            args[0] = targetModelObjects;
            RealizationManagement.SourceModelConfigResponse aggrResponse = (RealizationManagement.SourceModelConfigResponse) restSender.invoke3("Realization-2014-10-RealizationManagement", "getSourceModelConfigInfo", args, RealizationManagement.class);
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.renberio.services.loose.realization.RealizationManagementRestBindingStub.getSourceModelConfigInfo");
            return aggrResponse;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Takes the 2015-07 input type; the overload below takes the 2016-05 input type, Java picks
     * between them by the argument's declared class, and both return the 2015-07 response type.
     */
    public com.renberio.services.loose.realization._2015_07.RealizationManagement.M2MCompositionSubsetContentResponse createOrUpdateCompositionSubset(com.renberio.services.loose.realization._2015_07.RealizationManagement.CompositionSubsetModelContentInfo compSubsetModelContentInfo) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.renberio.services.loose.realization.RealizationManagementRestBindingStub.createOrUpdateCompositionSubset");
            Object[] args = new Object[1];
            args[0] = compSubsetModelContentInfo;
            com.renberio.services.loose.realization._2015_07.RealizationManagement.M2MCompositionSubsetContentResponse aggrResponse = (com.renberio.services.loose.realization._2015_07.RealizationManagement.M2MCompositionSubsetContentResponse) restSender.invoke3("Realization-2015-07-RealizationManagement", "createOrUpdateCompositionSubset", args, com.renberio.services.loose.realization._2015_07.RealizationManagement.class);
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.renberio.services.loose.realization.RealizationManagementRestBindingStub.createOrUpdateCompositionSubset");
            return aggrResponse;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Returns the bare ServiceData rather than a wrapper response, so the reply is cast straight
     * to ServiceData.
     */
    public ServiceData uncoupleModelRealization(com.renberio.services.loose.realization._2015_07.RealizationManagement.UncoupleModelRealizationInputInfo[] uncoupleModelRealizationInputInfo) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.renberio.services.loose.realization.RealizationManagementRestBindingStub.uncoupleModelRealization");
            Object[] args = new Object[1];
            args[0] = uncoupleModelRealizationInputInfo;
            ServiceData aggrResponse = (ServiceData) restSender.invoke3("Realization-2015-07-RealizationManagement", "uncoupleModelRealization", args, com.renberio.services.loose.realization._2015_07.RealizationManagement.class);
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.renberio.services.loose.realization.RealizationManagementRestBindingStub.uncoupleModelRealization");
            return aggrResponse;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Uses the same operation name and Monitor mark as the 2015-07 overload but calls the 2016-05
     * port with the 2016-05 interface class, so timings for both overloads are recorded under one
     * mark name.
     */
    public com.renberio.services.loose.realization._2015_07.RealizationManagement.M2MCompositionSubsetContentResponse createOrUpdateCompositionSubset(com.renberio.services.loose.realization._2016_05.RealizationManagement.CompositionSubsetModelContentInfo compSubsetModelContentInfo) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.renberio.services.loose.realization.RealizationManagementRestBindingStub.createOrUpdateCompositionSubset");
            Object[] args = new Object[1];
            args[0] = compSubsetModelContentInfo;
            com.renberio.services.loose.realization._2015_07.RealizationManagement.M2MCompositionSubsetContentResponse aggrResponse = (com.renberio.services.loose.realization._2015_07.RealizationManagement.M2MCompositionSubsetContentResponse) restSender.invoke3("Realization-2016-05-RealizationManagement", "createOrUpdateCompositionSubset", args, com.renberio.services.loose.realization._2016_05.RealizationManagement.class);
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.renberio.services.loose.realization.RealizationManagementRestBindingStub.createOrUpdateCompositionSubset");
            return aggrResponse;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sends model element descriptions to the 2018-06 port and returns that version's
     * SourceItemConfigResponse.
     */
    public com.renberio.services.loose.realization._2018_06.RealizationManagement.SourceItemConfigResponse getSourceItemConfigInfo(com.renberio.services.loose.realization._2018_06.RealizationManagement.ModelElementInfo[] targetModelElementInfo) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.renberio.services.loose.realization.RealizationManagementRestBindingStub.getSourceItemConfigInfo");
            Object[] args = new Object[1];
            args[0] = targetModelElementInfo;
            com.renberio.services.loose.realization._2018_06.RealizationManagement.SourceItemConfigResponse aggrResponse = (com.renberio.services.loose.realization._2018_06.RealizationManagement.SourceItemConfigResponse) restSender.invoke3("Realization-2018-06-RealizationManagement", "getSourceItemConfigInfo", args, com.renberio.services.loose.realization._2018_06.RealizationManagement.class);
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.renberio.services.loose.realization.RealizationManagementRestBindingStub.getSourceItemConfigInfo");
            return aggrResponse;
        } finally {
            restSender.popRequestId();
        }
    }
}
