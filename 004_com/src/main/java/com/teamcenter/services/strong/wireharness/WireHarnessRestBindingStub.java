/*
 * Forwards each wire harness operation to the server through the connection's sender and returns
 * the typed response. Every method follows the same steps: push a request id, mark the monitor
 * start, pack the parameters into an Object array in declaration order, and call invoke3 with the
 * shared port name and the operation name. It then casts the result, clears the client data model
 * unless model object caching is "true", marks the end and returns, with the request id popped in
 * a finally block. The connection and its sender are captured once in the constructor and shared
 * by all calls.
 */
package com.teamcenter.services.strong.wireharness;

import com.teamcenter.services.strong.wireharness._2008_06.WireHarness;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST binding for the WireHarness service.
 *
 */

public class WireHarnessRestBindingStub extends WireHarnessService
{
    /**
     * Sender taken from the connection at construction. Every operation pushes and pops its
     * request id on this same object, so the two calls must stay paired.
     */
    private Sender restSender;

    /**
     * Kept to read the caching option and to reach the client data model after each call.
     */
    private Connection localConnection;

    public WireHarnessRestBindingStub( Connection connection)
    {
        this.localConnection = connection;
        this.restSender = connection.getSender();

  
        // Runs once per stub construction, before any operation on this stub can be invoked.
        StrongObjectFactory.init();

    }

    @Override
    public WireHarness.CreateOrUpdateRouteObjectsResponse createOrUpdateRouteObjects(
    WireHarness.RouteInfo[] routeInfos)
    {
        
        try
        {
            // Pushed first inside the try, so the finally block always has a matching pop even if
            // the monitor call or the send throws.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.createOrUpdateRouteObjects");

            // Arguments are positional: the slot order must match the parameter order the server
            // operation expects under this operation name.
            Object args[] = new Object[1];
            args[0] = routeInfos;
            Object response = restSender.invoke3(
                WIREHARNESS_200806_PORT_NAME,
                "createOrUpdateRouteObjects", args, WireHarness.class);

            // Cast without a ServiceException check. Any other response type raises
            // ClassCastException here, which skips the end mark but still pops the request id.
            WireHarness.CreateOrUpdateRouteObjectsResponse returnResponse = 
                (WireHarness.CreateOrUpdateRouteObjectsResponse) response;
        
            // Unless the option reads "true", all cached model objects are removed after each
            // call, so objects returned by earlier operations are no longer held by the client
            // data model.
            if (!localConnection.getOption ("OPT_CACHE_MODEL_OBJECTS").equals ("true"))
                localConnection.getClientDataModel().removeAllObjects();

           // Reached only on success; an exception before this line leaves the start mark without
           // its end mark.
           Monitor.markEnd("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.createOrUpdateRouteObjects");
            
            return returnResponse;        
        }
        finally
        {
            // In finally so the request id stack stays balanced on both normal return and
            // exception.
            restSender.popRequestId();
        }


    }

    /**
     * The isocurve object and type travel as separate slots beside the location array; a null
     * isocurve object is placed in its slot unchanged.
     */
    @Override
    public WireHarness.CreateRouteLocationsResponse createRouteLocations(
    WireHarness.RouteLocationProperties[] routeLocations, ModelObject inputIsocurveObj, 
    String isocurveType)
    {
        
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.createRouteLocations");

            // Three slots in parameter order. They are matched by position, so reordering the
            // method parameters requires reordering these assignments too.
            Object args[] = new Object[3];
            args[0] = routeLocations;
            args[1] = inputIsocurveObj;
            args[2] = isocurveType;
            Object response = restSender.invoke3(
                WIREHARNESS_200806_PORT_NAME,
                "createRouteLocations", args, WireHarness.class);

            WireHarness.CreateRouteLocationsResponse returnResponse = 
                (WireHarness.CreateRouteLocationsResponse) response;
        
            if (!localConnection.getOption ("OPT_CACHE_MODEL_OBJECTS").equals ("true"))
                localConnection.getClientDataModel().removeAllObjects();

           Monitor.markEnd("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.createRouteLocations");
            
            return returnResponse;        
        }
        finally
        {
            restSender.popRequestId();
        }


    }

    @Override
    public WireHarness.DeleteRouteObjectsResponse deleteRouteObjects(
    WireHarness.DeleteRouteObjectsInfo[] deleteRouteObjsInfo)
    {
        
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.deleteRouteObjects");

            // Same single-argument shape as createOrUpdateRouteObjects; only the operation name
            // and response type differ.
            Object args[] = new Object[1];
            args[0] = deleteRouteObjsInfo;
            Object response = restSender.invoke3(
                WIREHARNESS_200806_PORT_NAME,
                "deleteRouteObjects", args, WireHarness.class);

            WireHarness.DeleteRouteObjectsResponse returnResponse = 
                (WireHarness.DeleteRouteObjectsResponse) response;
        
            if (!localConnection.getOption ("OPT_CACHE_MODEL_OBJECTS").equals ("true"))
                localConnection.getClientDataModel().removeAllObjects();

           Monitor.markEnd("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.deleteRouteObjects");
            
            return returnResponse;        
        }
        finally
        {
            restSender.popRequestId();
        }


    }

    @Override
    public WireHarness.AssociateWireProtectionToSegmentsResponse associateWireProtectionToSegments(
    WireHarness.WireProtectionData[] inputProtectionData)
    {
        
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.associateWireProtectionToSegments");

            Object args[] = new Object[1];
            args[0] = inputProtectionData;
            Object response = restSender.invoke3(
                WIREHARNESS_200806_PORT_NAME,
                "associateWireProtectionToSegments", args, WireHarness.class);

            WireHarness.AssociateWireProtectionToSegmentsResponse returnResponse = 
                (WireHarness.AssociateWireProtectionToSegmentsResponse) response;
        
            if (!localConnection.getOption ("OPT_CACHE_MODEL_OBJECTS").equals ("true"))
                localConnection.getClientDataModel().removeAllObjects();

           Monitor.markEnd("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.associateWireProtectionToSegments");
            
            return returnResponse;        
        }
        finally
        {
            restSender.popRequestId();
        }


    }

    @Override
    public WireHarness.CreateOrUpdateHarnessResponse createOrUpdateHarness(
    WireHarness.HarnessInfo[] harnessInfos, String revisionId, boolean revise)
    {
        
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.createOrUpdateHarness");

            Object args[] = new Object[3];
            args[0] = harnessInfos;
            args[1] = revisionId;
            // The primitive boolean is boxed because the array holds Objects; for revise = true
            // the slot holds Boolean.TRUE.
            args[2] = Boolean.valueOf (revise);
            // The operation name string must match the server operation exactly. Besides the
            // arguments and the response cast, it is the only thing that differs between these
            // methods.
            Object response = restSender.invoke3(
                WIREHARNESS_200806_PORT_NAME,
                "createOrUpdateHarness", args, WireHarness.class);

            WireHarness.CreateOrUpdateHarnessResponse returnResponse = 
                (WireHarness.CreateOrUpdateHarnessResponse) response;
        
            if (!localConnection.getOption ("OPT_CACHE_MODEL_OBJECTS").equals ("true"))
                localConnection.getClientDataModel().removeAllObjects();

           Monitor.markEnd("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.createOrUpdateHarness");
            
            return returnResponse;        
        }
        finally
        {
            restSender.popRequestId();
        }


    }

    @Override
    public WireHarness.CreateOrUpdateWireDataResponse createOrUpdateWireData(
    WireHarness.WireData[] wireDataInfo)
    {
        
        try
        {
            restSender.pushRequestId();
            // Each method uses its own fully qualified name as the monitor label, so entries for
            // different operations stay distinct.
            Monitor.markStart("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.createOrUpdateWireData");

            Object args[] = new Object[1];
            args[0] = wireDataInfo;
            Object response = restSender.invoke3(
                WIREHARNESS_200806_PORT_NAME,
                "createOrUpdateWireData", args, WireHarness.class);

            WireHarness.CreateOrUpdateWireDataResponse returnResponse = 
                (WireHarness.CreateOrUpdateWireDataResponse) response;
        
            if (!localConnection.getOption ("OPT_CACHE_MODEL_OBJECTS").equals ("true"))
                localConnection.getClientDataModel().removeAllObjects();

           Monitor.markEnd("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.createOrUpdateWireData");
            
            return returnResponse;        
        }
        finally
        {
            restSender.popRequestId();
        }


    }

    @Override
    public WireHarness.DeleteWireDataResponse deleteWireData(ModelObject[] wireData)
    {
        
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.deleteWireData");

            // The wire data objects are passed as one array in a single slot, not spread across
            // slots, so args has length 1 whatever the number of objects.
            Object args[] = new Object[1];
            args[0] = wireData;
            Object response = restSender.invoke3(
                WIREHARNESS_200806_PORT_NAME,
                "deleteWireData", args, WireHarness.class);

            WireHarness.DeleteWireDataResponse returnResponse = 
                (WireHarness.DeleteWireDataResponse) response;
        
            if (!localConnection.getOption ("OPT_CACHE_MODEL_OBJECTS").equals ("true"))
                localConnection.getClientDataModel().removeAllObjects();

           Monitor.markEnd("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.deleteWireData");
            
            return returnResponse;        
        }
        finally
        {
            restSender.popRequestId();
        }


    }

    @Override
    public WireHarness.GetWireDataResponse getWireData(ModelObject[] harnessRevisions)
    {
        
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.getWireData");

            // An empty harnessRevisions array still occupies slot zero; the call is made
            // regardless of input size.
            Object args[] = new Object[1];
            args[0] = harnessRevisions;
            Object response = restSender.invoke3(
                WIREHARNESS_200806_PORT_NAME,
                "getWireData", args, WireHarness.class);

            WireHarness.GetWireDataResponse returnResponse = 
                (WireHarness.GetWireDataResponse) response;
        
            if (!localConnection.getOption ("OPT_CACHE_MODEL_OBJECTS").equals ("true"))
                localConnection.getClientDataModel().removeAllObjects();

           Monitor.markEnd("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.getWireData");
            
            return returnResponse;        
        }
        finally
        {
            restSender.popRequestId();
        }


    }

    @Override
    public WireHarness.GetWireProtectionSegmentResponse getWireProtectionSegments(BOMLine[] inputBOML)
    {
        
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.getWireProtectionSegments");

            // BOMLine inputs are sent as one array argument, as with
            // removeWireProtectionAssociation below.
            Object args[] = new Object[1];
            args[0] = inputBOML;
            Object response = restSender.invoke3(
                WIREHARNESS_200806_PORT_NAME,
                "getWireProtectionSegments", args, WireHarness.class);

            WireHarness.GetWireProtectionSegmentResponse returnResponse = 
                (WireHarness.GetWireProtectionSegmentResponse) response;
        
            // Clearing runs after the cast and before the return, so the response object itself is
            // still returned to the caller.
            if (!localConnection.getOption ("OPT_CACHE_MODEL_OBJECTS").equals ("true"))
                localConnection.getClientDataModel().removeAllObjects();

           Monitor.markEnd("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.getWireProtectionSegments");
            
            return returnResponse;        
        }
        finally
        {
            restSender.popRequestId();
        }


    }

    @Override
    public WireHarness.RemoveWireProtectionAssociationResponse removeWireProtectionAssociation(
    BOMLine[] inputBOMLs)
    {
        
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.removeWireProtectionAssociation");

            // Same one-slot packing as getWireProtectionSegments; the BOMLine array is the only
            // argument.
            Object args[] = new Object[1];
            args[0] = inputBOMLs;
            Object response = restSender.invoke3(
                WIREHARNESS_200806_PORT_NAME,
                "removeWireProtectionAssociation", args, WireHarness.class);

            WireHarness.RemoveWireProtectionAssociationResponse returnResponse = 
                (WireHarness.RemoveWireProtectionAssociationResponse) response;
        
            if (!localConnection.getOption ("OPT_CACHE_MODEL_OBJECTS").equals ("true"))
                localConnection.getClientDataModel().removeAllObjects();

           Monitor.markEnd("com.teamcenter.services.strong.wireharness.WireHarnessRestBindingStub.removeWireProtectionAssociation");
            
            return returnResponse;        
        }
        finally
        {
            restSender.popRequestId();
        }


    }
    /**
     * Port name shared by every operation in this stub; each invoke3 call pairs it with the
     * operation name string.
     */
    static final String WIREHARNESS_200806_PORT_NAME = "WireHarness-2008-06-WireHarness";
}
