/*
 * Client-side stub that turns each query operation into a remote call through the connection's
 * sender and returns the typed response. Every method runs the same sequence: push a request id,
 * mark a monitor start, pack the arguments into an Object array, call invoke3 with a port name, an
 * operation name and an interface class, possibly empty the client data model, mark the end, and
 * pop the request id in a finally block. The connection and its sender are captured once in the
 * constructor and shared by all calls. Methods that share a name are told apart by their parameter
 * types, and each goes to a different port name.
 */
package com.velsatec.services.internal.loose.cbaext;

import com.velsatec.services.internal.loose.cbaext._2013_05.QueryManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class QueryManagementRestBindingStub extends QueryManagementService {
    /**
     * Taken from the connection at construction, every method routes its call through this sender
     * and pairs pushRequestId with popRequestId on it.
     */
    private Sender restSender;
    /**
     * Read on every call, both for the OPT_CACHE_MODEL_OBJECTS option and for the client data
     * model that may be cleared.
     */
    private Connection localConnection;
    static final String QUERYMANAGEMENT_201305_PORT_NAME = "Internal-CbaExt-2013-05-QueryManagement";
    static final String QUERYMANAGEMENT_201412_PORT_NAME = "Internal-CbaExt-2014-12-QueryManagement";
    static final String QUERYMANAGEMENT_201510_PORT_NAME = "Internal-CbaExt-2015-10-QueryManagement";
    static final String QUERYMANAGEMENT_201603_PORT_NAME = "Internal-CbaExt-2016-03-QueryManagement";

    /**
     * Fetches the sender at once, so the connection must already be able to supply one. Any sender
     * the connection returns later is not picked up, because the field is set only here.
     */
    public QueryManagementRestBindingStub(Connection connection) {
        this.localConnection = connection;
        this.restSender = this.localConnection.getSender();
    }

    /**
     * Sent to the 2013-05 port with the 2013-05 interface class; it is the only method here that
     * takes two plain model-object arguments.
     */
    public QueryManagement.FindAlignedACTResponse findAlignedACTForCAD(ModelObject[] cadDesigns, ModelObject searchIPSubClass) {
        try {
            // Pushed inside the try, so the pop in the finally block runs whether invoke3 succeeds
            // or throws.
            this.restSender.pushRequestId();
            // The monitor key is the fully qualified method name, and each method passes the same
            // string to markStart and markEnd so the pair can be matched.
            Monitor.markStart("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedACTForCAD");
            // Arguments travel by position in the declared order: cadDesigns at index 0,
            // searchIPSubClass at index 1.
            Object[] params = new Object[]{cadDesigns, searchIPSubClass};
            // invoke3 returns a plain Object that is cast to the response type, so a result of any
            // other type would raise ClassCastException here.
            QueryManagement.FindAlignedACTResponse _result = (QueryManagement.FindAlignedACTResponse)this.restSender.invoke3("Internal-CbaExt-2013-05-QueryManagement", "findAlignedACTForCAD", params, QueryManagement.class);
            // The comparison is exact and case-sensitive. A value of "true" keeps cached model
            // objects, while "TRUE", "false" or any other string empties the client data model
            // after every call.
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            // Reached only when invoke3 and the cache step both return normally.
            Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedACTForCAD");
            // The result is handed back unchanged, so a null from invoke3 reaches the caller as
            // null.
            QueryManagement.FindAlignedACTResponse response = _result;
            return response;
        } finally {
            // Keeps each push matched by a pop even when an exception leaves the method early.
            this.restSender.popRequestId();
        }
    }

    /**
     * The whole ACTLines array is stored as a single element of params, so the server receives one
     * argument, not one per line.
     */
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsForACTResponse findAlignedDesignsForACT(com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.ActLineInput[] ACTLines) {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedDesignsForACT");
            Object[] params = new Object[]{ACTLines};
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsForACTResponse _result = (com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsForACTResponse)this.restSender.invoke3("Internal-CbaExt-2014-12-QueryManagement", "findAlignedDesignsForACT", params, com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.class);
            // Clearing runs before markEnd, so its cost falls inside the measured span.
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedDesignsForACT");
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsForACTResponse response = _result;
            return response;
        } finally {
            // Runs even if invoke3 or the cache clear throws, so the next call starts with push
            // and pop balanced.
            this.restSender.popRequestId();
        }
    }

    /**
     * The compiler picks this overload when the argument is the 2014-12 SpatialSearchInput array.
     * The 2016-03 input type goes to the later overload, which reaches a different port.
     */
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.SpatialSearchResponse executeSpatialSearch(com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.SpatialSearchInput[] searchInput) {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.executeSpatialSearch");
            Object[] params = new Object[]{searchInput};
            // Both port and interface class are the 2014-12 ones here. The later overload swaps
            // both for their 2016-03 counterparts.
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.SpatialSearchResponse _result = (com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.SpatialSearchResponse)this.restSender.invoke3("Internal-CbaExt-2014-12-QueryManagement", "executeSpatialSearch", params, com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.executeSpatialSearch");
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.SpatialSearchResponse response = _result;
            return response;
        } finally {
            // Popped whatever the outcome of the search call.
            this.restSender.popRequestId();
        }
    }

    /**
     * Marked deprecated. The overload taking ModelObject[] and the 2015-10 effectivity details
     * sends the same operation name to the 2015-10 port and returns the same 2014-12 response
     * type.
     */
    @Deprecated
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse findAlignedACTLinesForDesigns(com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.BomLineType[] aligneddesigns, com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.PreciseEffectivityDetails effecitiviyDetails) {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedACTLinesForDesigns");
            Object[] params = new Object[]{aligneddesigns, effecitiviyDetails};
            // Uses the 2014-12 port and interface class, matching the 2014-12 BomLineType and
            // effectivity parameter types.
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse _result = (com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse)this.restSender.invoke3("Internal-CbaExt-2014-12-QueryManagement", "findAlignedACTLinesForDesigns", params, com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedACTLinesForDesigns");
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse response = _result;
            return response;
        } finally {
            this.restSender.popRequestId();
        }
    }

    /**
     * Takes one RowColumn, not an array, and returns FindAlignedDesignsResponse, the same type
     * findAlignedDrawingForPart returns. Only the operation name sent to invoke3 tells the two
     * apart.
     */
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse findAlignedCADForPart(com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.RowColumn searchInfo) {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedCADForPart");
            Object[] params = new Object[]{searchInfo};
            // The same response class is used for the CAD and drawing lookups, so a caller cannot
            // tell the two results apart by type.
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse _result = (com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse)this.restSender.invoke3("Internal-CbaExt-2014-12-QueryManagement", "findAlignedCADForPart", params, com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedCADForPart");
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse response = _result;
            return response;
        } finally {
            this.restSender.popRequestId();
        }
    }

    /**
     * Has the same single-RowColumn input as findAlignedCADForPart but its own response type,
     * which the cast below must match.
     */
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsForSolutionsResponse findAlignedDesignsForSolutions(com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.RowColumn objectTypes) {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedDesignsForSolutions");
            Object[] params = new Object[]{objectTypes};
            // The argument is still wrapped in a one-element array, even though only one RowColumn
            // is passed.
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsForSolutionsResponse _result = (com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsForSolutionsResponse)this.restSender.invoke3("Internal-CbaExt-2014-12-QueryManagement", "findAlignedDesignsForSolutions", params, com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedDesignsForSolutions");
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsForSolutionsResponse response = _result;
            return response;
        } finally {
            this.restSender.popRequestId();
        }
    }

    /**
     * Differs from findAlignedCADForPart only in the operation string passed to invoke3.
     */
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse findAlignedDrawingForPart(com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.RowColumn searchCriteria) {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedDrawingForPart");
            Object[] params = new Object[]{searchCriteria};
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse _result = (com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse)this.restSender.invoke3("Internal-CbaExt-2014-12-QueryManagement", "findAlignedDrawingForPart", params, com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedDrawingForPart");
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse response = _result;
            return response;
        } finally {
            this.restSender.popRequestId();
        }
    }

    /**
     * findAlignedPartForCAD and findAlignedPartForDrawing share both parameter and response types,
     * so the operation string is the only thing that separates them.
     */
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse findAlignedPartForCAD(ModelObject[] cadDesigns) {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedPartForCAD");
            Object[] params = new Object[]{cadDesigns};
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse _result = (com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse)this.restSender.invoke3("Internal-CbaExt-2014-12-QueryManagement", "findAlignedPartForCAD", params, com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.class);
            // The clear follows the same rule as every other method, so with caching off any model
            // objects the caller held from earlier calls are removed here too.
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedPartForCAD");
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse response = _result;
            return response;
        } finally {
            this.restSender.popRequestId();
        }
    }

    /**
     * Sends the same ModelObject array shape as findAlignedPartForCAD, but under a different
     * operation name.
     */
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse findAlignedPartForDrawing(ModelObject[] cadDesigns) {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedPartForDrawing");
            Object[] params = new Object[]{cadDesigns};
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse _result = (com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse)this.restSender.invoke3("Internal-CbaExt-2014-12-QueryManagement", "findAlignedPartForDrawing", params, com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedPartForDrawing");
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse response = _result;
            return response;
        } finally {
            this.restSender.popRequestId();
        }
    }

    /**
     * Has the same input as findAlignedPartForDrawing but returns a proxy-specific response type,
     * so the cast in the invoke3 line must match what the server returns for this operation.
     */
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedPartForProxyResponse findAlignedPartForDrawingProxy(ModelObject[] cadDesigns) {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedPartForDrawingProxy");
            Object[] params = new Object[]{cadDesigns};
            // The operation name and the cast type must agree. Reusing FindAlignedPartsResponse
            // here would fail at the cast.
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedPartForProxyResponse _result = (com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedPartForProxyResponse)this.restSender.invoke3("Internal-CbaExt-2014-12-QueryManagement", "findAlignedPartForDrawingProxy", params, com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedPartForDrawingProxy");
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedPartForProxyResponse response = _result;
            return response;
        } finally {
            this.restSender.popRequestId();
        }
    }

    /**
     * Takes BomLineType entries rather than raw model objects and sends them as a single argument.
     */
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedSolutionsForDesignsResponse findAlignedSolutionsForDesigns(com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.BomLineType[] aligneddesigns) {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedSolutionsForDesigns");
            Object[] params = new Object[]{aligneddesigns};
            // Uses the 2014-12 port, like the deprecated ACT-lines lookup that takes the same
            // BomLineType input.
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedSolutionsForDesignsResponse _result = (com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedSolutionsForDesignsResponse)this.restSender.invoke3("Internal-CbaExt-2014-12-QueryManagement", "findAlignedSolutionsForDesigns", params, com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedSolutionsForDesigns");
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedSolutionsForDesignsResponse response = _result;
            return response;
        } finally {
            this.restSender.popRequestId();
        }
    }

    /**
     * Selected when the first argument is a ModelObject array and the effectivity details are the
     * 2015-10 type. It sends to the 2015-10 port with the 2015-10 interface class, yet casts to
     * the 2014-12 response type.
     */
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse findAlignedACTLinesForDesigns(ModelObject[] aligneddesigns, com.velsatec.services.internal.loose.cbaext._2015_10.QueryManagement.PreciseEffectivityDetails effecitiviyDetails) {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedACTLinesForDesigns");
            Object[] params = new Object[]{aligneddesigns, effecitiviyDetails};
            // The operation name is the same as in the deprecated overload; the port string and
            // interface class are what route the call to the newer version.
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse _result = (com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse)this.restSender.invoke3("Internal-CbaExt-2015-10-QueryManagement", "findAlignedACTLinesForDesigns", params, com.velsatec.services.internal.loose.cbaext._2015_10.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            // Uses the same monitor key as the deprecated overload, so timings for both versions
            // are recorded under one name.
            Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.findAlignedACTLinesForDesigns");
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse response = _result;
            return response;
        } finally {
            this.restSender.popRequestId();
        }
    }

    /**
     * Selected for 2016-03 search inputs. The call goes to the 2016-03 port with the 2016-03
     * interface class, while the result is still cast to the 2014-12 SpatialSearchResponse, so
     * both executeSpatialSearch overloads return the same type.
     */
    public com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.SpatialSearchResponse executeSpatialSearch(com.velsatec.services.internal.loose.cbaext._2016_03.QueryManagement.SpatialSearchInput[] searchInput) {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.executeSpatialSearch");
            Object[] params = new Object[]{searchInput};
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.SpatialSearchResponse _result = (com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.SpatialSearchResponse)this.restSender.invoke3("Internal-CbaExt-2016-03-QueryManagement", "executeSpatialSearch", params, com.velsatec.services.internal.loose.cbaext._2016_03.QueryManagement.class);
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                // With caching off, results from this search are cleared from the client data
                // model before the caller sees the response.
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.loose.cbaext.QueryManagementRestBindingStub.executeSpatialSearch");
            com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement.SpatialSearchResponse response = _result;
            return response;
        } finally {
            // Popped whatever the outcome, as in every other method.
            this.restSender.popRequestId();
        }
    }
}
