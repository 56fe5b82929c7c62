/*
 * Maps a connection to the REST stub and declares ten abstract wire harness operations. They cover
 * route object create/update and delete, route location creation, harness create/update, wire data
 * create/update, read and delete, and wire protection association, lookup and removal.
 */
package com.teamcenter.services.strong.wireharness;

import com.teamcenter.services.strong.wireharness._2008_06.WireHarness;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class WireHarnessService implements com.teamcenter.services.strong.wireharness._2008_06.WireHarness
{
    /**
     * Only the REST binding is served.
     */
    public static WireHarnessService getService(Connection connection)
    {
        // Case-insensitive match; each call builds a new stub, and any other binding throws
        // IllegalArgumentException.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new WireHarnessRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract WireHarness.CreateOrUpdateRouteObjectsResponse createOrUpdateRouteObjects( WireHarness.RouteInfo[] routeInfos);

    /**
     * Besides the location array, takes one isocurve object and one type string that apply to the
     * whole call.
     */
    public abstract WireHarness.CreateRouteLocationsResponse createRouteLocations( WireHarness.RouteLocationProperties[] routeLocations, ModelObject inputIsocurveObj, String isocurveType);

    public abstract WireHarness.DeleteRouteObjectsResponse deleteRouteObjects( WireHarness.DeleteRouteObjectsInfo[] deleteRouteObjsInfo);

    public abstract WireHarness.AssociateWireProtectionToSegmentsResponse associateWireProtectionToSegments( WireHarness.WireProtectionData[] inputProtectionData);

    /**
     * The revision ID and revise flag are single values, so they apply to every harness in the
     * array.
     */
    public abstract WireHarness.CreateOrUpdateHarnessResponse createOrUpdateHarness( WireHarness.HarnessInfo[] harnessInfos, String revisionId, boolean revise);

    public abstract WireHarness.CreateOrUpdateWireDataResponse createOrUpdateWireData( WireHarness.WireData[] wireDataInfo);

    public abstract WireHarness.DeleteWireDataResponse deleteWireData(ModelObject[] wireData);

    public abstract WireHarness.GetWireDataResponse getWireData(ModelObject[] harnessRevisions);

    /**
     * This and removeWireProtectionAssociation take BOM lines, while the wire data calls take
     * plain model objects.
     */
    public abstract WireHarness.GetWireProtectionSegmentResponse getWireProtectionSegments(BOMLine[] inputBOML);

    public abstract WireHarness.RemoveWireProtectionAssociationResponse removeWireProtectionAssociation( BOMLine[] inputBOMLs);
}
