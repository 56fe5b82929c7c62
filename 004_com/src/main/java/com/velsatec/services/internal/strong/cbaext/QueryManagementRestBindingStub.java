/*
 * Forwards each query operation to the server through the connection's Sender. Each method wraps
 * its inputs in an Object array and sends them with invoke3 under the port name that matches the
 * interface version its signature comes from. It then casts the result to the declared response
 * type. Every method follows the same sequence: push a request id, start a Monitor mark, invoke,
 * clear the client data model unless caching is on, end the mark, and pop the request id in
 * finally. The connection and its sender are fixed at construction and are the only state the
 * calls share.
 */
package com.velsatec.services.internal.strong.cbaext;

import com.velsatec.services.internal.strong.cbaext._2013_05.QueryManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.BOMWindow;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.TcUsageProxy;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Concrete class returned by QueryManagementService.getService for REST connections.
 */
public class QueryManagementRestBindingStub extends QueryManagementService
{
    /**
     * Taken from localConnection once in the constructor; every operation pushes and pops a
     * request id on it and sends through its invoke3.
     */
    private Sender restSender;

    /**
     * Read on each call for the OPT_CACHE_MODEL_OBJECTS option and for its client data model.
     */
    private Connection localConnection;

    /**
     * Port names are passed as the first argument to invoke3; the 2013-05 port serves only
     * findAlignedACTForCAD.
     */
    static final String QUERYMANAGEMENT_201305_PORT_NAME = "Internal-CbaExt-2013-05-QueryManagement";

    /**
     * Used by ten of the thirteen operations, all declared with _2014_12 parameter types.
     */
    static final String QUERYMANAGEMENT_201412_PORT_NAME = "Internal-CbaExt-2014-12-QueryManagement";

    /**
     * Used only by the findAlignedACTLinesForDesigns overload that takes BOMLine[] and _2015_10
     * effectivity details.
     */
    static final String QUERYMANAGEMENT_201510_PORT_NAME = "Internal-CbaExt-2015-10-QueryManagement";

    /**
     * Used only by the executeSpatialSearch overload that takes _2016_03 SpatialSearchInput[].
     */
    static final String QUERYMANAGEMENT_201603_PORT_NAME = "Internal-CbaExt-2016-03-QueryManagement";

    public QueryManagementRestBindingStub(Connection conn)
    {
        // The connection must be stored before the next line, which reads the sender from it; a
        // null conn fails there with NullPointerException.
        localConnection = conn;
        // The sender is cached for the stub's lifetime, so later operations keep using this one
        // Sender even if the connection's sender is asked for again elsewhere.
        restSender = localConnection.getSender();

        // Runs on every construction, before any operation can be called on the new stub.
        StrongObjectFactory.init();
    }

    /**
     * This allows designs to be search to see which are associated with a give ACT
     *
     * @param inputObject
     * @param windowLine
     * @return FindAlignedACTResponse response
     */
    @Override
    public QueryManagement.FindAlignedACTResponse findAlignedACTForCAD(BOMLine[] inputObject,BOMWindow windowLine)
    {
        try
        {
            // Pushed first and popped in the finally block, so each push is matched by exactly one
            // pop even when invoke3 or the cache step throws.
            restSender.pushRequestId();

            // Start and end marks use the fully qualified method name as their label; markEnd is
            // reached only when the call and the cache step both return normally.
            Monitor.markStart("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedACTForCAD");
            // Argument order must match the server operation's parameter order: the BOM lines
            // first, then the window.
            Object[] args = new Object[]
            { inputObject,windowLine };
            // invoke3 gets the port, the operation name as a string, the arguments and the 2013-05
            // interface class; its result is cast to FindAlignedACTResponse, so a result of any
            // other type ends in ClassCastException.
            QueryManagement.FindAlignedACTResponse ret = (QueryManagement.FindAlignedACTResponse) restSender
                    .invoke3(QUERYMANAGEMENT_201305_PORT_NAME, "findAlignedACTForCAD", args,
                            QueryManagement.class);

            // The comparison is exact and case-sensitive: only the option value "true" keeps
            // cached model objects, while "TRUE", "false" or an empty string all lead to the clear
            // below.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                // Runs after the response is received and empties the data model for the whole
                // connection, not just the objects from this response.
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedACTForCAD");

            // The response is returned even when the model was just cleared; the finally block
            // then pops the request id.
            return ret;
        }
        finally
        {
            // Runs on every exit path, including exceptions, keeping the request-id stack balanced
            // for later calls on the same sender.
            restSender.popRequestId();
        }
    }

    /**
     * This is used to find designs that can be aligned against the top designs of one or more BOM Lines of ACT data
     *
     * @param inputObject
     * @return com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedDesignsForACTResponse response
     */
    @Override
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedDesignsForACTResponse findAlignedDesignsForACT(
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.ActLineInput[] inputObject)
    {
        try
        {
            // Same push, mark, invoke, cache, mark and pop sequence as findAlignedACTForCAD; only
            // the port, operation name, interface class and response type change.
            restSender.pushRequestId();

            Monitor.markStart("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedDesignsForACT");
            // The single input array is wrapped as the sole argument.
            Object[] args = new Object[]
            { inputObject };
            // Sent on the 2014-12 port with the _2014_12 interface class, matching the parameter
            // and return types of this signature.
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedDesignsForACTResponse ret = (com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedDesignsForACTResponse) restSender
                    .invoke3(QUERYMANAGEMENT_201412_PORT_NAME, "findAlignedDesignsForACT", args,
                            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedDesignsForACT");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Run a spatial search
     *
     * @param inputObject
     * @return com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.SpatialSearchResponse response
     */
    @Override
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.SpatialSearchResponse executeSpatialSearch(
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.SpatialSearchInput[] inputObject)
    {
        try
        {
            restSender.pushRequestId();

            // This overload and the one taking _2016_03 input record under the same Monitor label,
            // so their timings cannot be told apart by label.
            Monitor.markStart("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.executeSpatialSearch");
            Object[] args = new Object[]
            { inputObject };
            // The overload is chosen at compile time by the input array type: a _2014_12
            // SpatialSearchInput[] routes here and goes to the 2014-12 port.
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.SpatialSearchResponse ret = (com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.SpatialSearchResponse) restSender
                    .invoke3(QUERYMANAGEMENT_201412_PORT_NAME, "executeSpatialSearch", args,
                            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.executeSpatialSearch");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * This will retrieve [re]usage ACT lines whose design is found in the listing of this operation.
     *
     * @param inputObject
     * @param inputObject2
     * @return com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse response
     */
    @Override
    @Deprecated
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse findAlignedACTLinesForDesigns(
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.BomLineType[] inputObject,
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.PreciseEffectivityDetails inputObject2)
    {
        try
        {
            // Kept alongside the BOMLine[] overload; both send the operation name
            // "findAlignedACTLinesForDesigns", but on different ports.
            restSender.pushRequestId();

            Monitor.markStart("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedACTLinesForDesigns");
            // Two arguments in the order the server expects: the BomLineType array, then the
            // 2014-12 effectivity details.
            Object[] args = new Object[]
            { inputObject, inputObject2 };
            // Uses the 2014-12 port and interface; the response type is the same _2014_12 class
            // that the 2015-10 overload returns.
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse ret = (com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse) restSender
                    .invoke3(QUERYMANAGEMENT_201412_PORT_NAME, "findAlignedACTLinesForDesigns", args,
                            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedACTLinesForDesigns");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Find aligned CAD item revisions to the given part revisions
     *
     * @param inputObject
     * @return FindAlignedDesignsResponse response
     */
    @Override
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse findAlignedCADForPart(
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.RowColumn inputObject)
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedCADForPart");
            // Takes a single RowColumn, not an array, wrapped as the one argument.
            Object[] args = new Object[]
            { inputObject };
            // findAlignedDrawingForPart sends the same RowColumn input and expects the same
            // FindAlignedDesignsResponse, so the operation name string is the only argument that
            // differs between the two.
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse ret = (com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse) restSender
                    .invoke3(QUERYMANAGEMENT_201412_PORT_NAME, "findAlignedCADForPart", args,
                            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedCADForPart");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Find aligned design item revisions to the given solution revisions
     *
     * @param inputObject
     * @return FindAlignedDesignsForSolutionsResponse response
     */
    @Override
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedDesignsForSolutionsResponse findAlignedDesignsForSolutions(
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.RowColumn inputObject)
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedDesignsForSolutions");
            Object[] args = new Object[]
            { inputObject };
            // Also takes a RowColumn, but the result is cast to
            // FindAlignedDesignsForSolutionsResponse instead of FindAlignedDesignsResponse.
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedDesignsForSolutionsResponse ret = (com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedDesignsForSolutionsResponse) restSender
                    .invoke3(QUERYMANAGEMENT_201412_PORT_NAME, "findAlignedDesignsForSolutions", args,
                            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedDesignsForSolutions");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Find aligned drawing revisions to the given part revisions
     *
     * @param inputObject
     * @return FindAlignedDesignsResponse response
     */
    @Override
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse findAlignedDrawingForPart(
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.RowColumn inputObject)
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedDrawingForPart");
            Object[] args = new Object[]
            { inputObject };
            // The operation name is the only argument that differs from findAlignedCADForPart, so
            // the compiler cannot catch a mix-up between the two strings.
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse ret = (com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedDesignsResponse) restSender
                    .invoke3(QUERYMANAGEMENT_201412_PORT_NAME, "findAlignedDrawingForPart", args,
                            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedDrawingForPart");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Find aligned/related Part Revisions based on CAD input itemrevisions.
     *
     * @param inputObject
     * @return FindAlignedPartsResponse response
     */
    @Override
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse findAlignedPartForCAD(
            ItemRevision[] inputObject)
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedPartForCAD");
            // The ItemRevision array is passed as one argument; an empty array is sent as it is,
            // with no local check.
            Object[] args = new Object[]
            { inputObject };
            // Pairs with findAlignedPartForDrawing: same input type and same
            // FindAlignedPartsResponse, with a different operation name.
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse ret = (com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse) restSender
                    .invoke3(QUERYMANAGEMENT_201412_PORT_NAME, "findAlignedPartForCAD", args,
                            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedPartForCAD");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Find aligned/related Part Revisions for Input Drawings.
     *
     * @param inputObject
     * @return FindAlignedPartsResponse response
     */
    @Override
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse findAlignedPartForDrawing(
            ItemRevision[] inputObject)
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedPartForDrawing");
            Object[] args = new Object[]
            { inputObject };
            // Only the operation name separates this call from findAlignedPartForCAD, so a wrong
            // string here would still compile.
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse ret = (com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedPartsResponse) restSender
                    .invoke3(QUERYMANAGEMENT_201412_PORT_NAME, "findAlignedPartForDrawing", args,
                            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedPartForDrawing");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * This gets Aligned Part for Proxy
     *
     * @param inputObject
     * @return com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedPartForProxyResponse response
     */
    @Override
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedPartForProxyResponse findAlignedPartForDrawingProxy(
            TcUsageProxy[] inputObject)
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedPartForDrawingProxy");
            // The input is TcUsageProxy objects rather than item revisions.
            Object[] args = new Object[]
            { inputObject };
            // The result is cast to FindAlignedPartForProxyResponse, not the
            // FindAlignedPartsResponse used by the other two part lookups.
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedPartForProxyResponse ret = (com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedPartForProxyResponse) restSender
                    .invoke3(QUERYMANAGEMENT_201412_PORT_NAME, "findAlignedPartForDrawingProxy", args,
                            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedPartForDrawingProxy");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * This gets aligned solution design items to the given design item
     *
     * @param inputObject
     * @return com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedSolutionsForDesignsResponse response
     */
    @Override
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedSolutionsForDesignsResponse findAlignedSolutionsForDesigns(
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.BomLineType[] inputObject)
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedSolutionsForDesigns");
            // Same BomLineType[] input as the deprecated findAlignedACTLinesForDesigns, but with
            // no effectivity argument.
            Object[] args = new Object[]
            { inputObject };
            // Goes to the 2014-12 port; the result is cast to
            // FindAlignedSolutionsForDesignsResponse.
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedSolutionsForDesignsResponse ret = (com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedSolutionsForDesignsResponse) restSender
                    .invoke3(QUERYMANAGEMENT_201412_PORT_NAME, "findAlignedSolutionsForDesigns", args,
                            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedSolutionsForDesigns");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * This will retrieve [re]usage ACT lines whose design is found in the listing of this operation.
     *
     * @param inputObject
     * @param inputObject2
     * @return com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse response
     */
    @Override
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse findAlignedACTLinesForDesigns(
            BOMLine[] inputObject, com.velsatec.services.internal.strong.cbaext._2015_10.QueryManagement.PreciseEffectivityDetails inputObject2)
    {
        try
        {
            restSender.pushRequestId();

            // Shares its Monitor label with the deprecated overload that takes BomLineType[].
            Monitor.markStart("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedACTLinesForDesigns");
            // Strong BOMLine objects go first, then the 2015-10 effectivity details.
            Object[] args = new Object[]
            { inputObject, inputObject2 };
            // The port and interface class are 2015-10, while the cast target is still the
            // _2014_12 response class, so both overloads hand back the same response type.
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse ret = (com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.FindAlignedACTLinesForDesignsResponse) restSender
                    .invoke3(QUERYMANAGEMENT_201510_PORT_NAME, "findAlignedACTLinesForDesigns", args,
                            com.velsatec.services.internal.strong.cbaext._2015_10.QueryManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.findAlignedACTLinesForDesigns");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Run a spatial search
     *
     * @param inputObject
     * @return com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.SpatialSearchResponse response
     */
    @Override
    public com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.SpatialSearchResponse executeSpatialSearch(
            com.velsatec.services.internal.strong.cbaext._2016_03.QueryManagement.SpatialSearchInput[] inputObject)
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.executeSpatialSearch");
            Object[] args = new Object[]
            { inputObject };
            // The port and interface class come from 2016-03, yet the result is cast to the
            // _2014_12 SpatialSearchResponse, the same type the older overload returns.
            com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.SpatialSearchResponse ret = (com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement.SpatialSearchResponse) restSender
                    .invoke3(QUERYMANAGEMENT_201603_PORT_NAME, "executeSpatialSearch", args,
                            com.velsatec.services.internal.strong.cbaext._2016_03.QueryManagement.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.velsatec.services.internal.strong.cbaext.QueryManagementRestBindingStub.executeSpatialSearch");

            // Returned after the mark ends; the finally block still pops the request id before
            // control leaves.
            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
