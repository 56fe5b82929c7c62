/*
 * Server operations for route nodes, each calling the type's stub cast to ICCTRouteNode inside a
 * try. Any exception, including a failed cast, is therefore rethrown as a TCException by
 * TCComponent.handleException. Inputs go to the server as UIDs, and results come back through
 * holders. String holders carry the new node's UID pair and the name. Three double holders carry
 * the position, and two parallel UID sequences carry the segment and route lists. componentArray
 * resolves those lists into components.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.DoubleHolder;
import com.teamcenter.soaictstubs.ICCTRouteNode;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentRouteNodeType extends TCComponentType
{
    public TCComponentRouteNodeType()
    {
    }

    /**
     * The string and the BOM view revision's UID go to createRouteNode. The new node is built from
     * the returned UID pair, and a create event fires before it is returned.
     */
    public TCComponentRouteNode create(String s, TCComponentBOMViewRevision bomViewRevision)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        try
        {
            ICCTRouteNode stub = (ICCTRouteNode)(Object)getStub();
            stub.createRouteNode(s, bomViewRevision.getUid(), uid, typeUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentRouteNode routeNode = (TCComponentRouteNode)getTCComponent(uid, typeUid);
        routeNode.fireComponentCreateEvent();
        return routeNode;
    }

    /**
     * Package-private and reached through TCComponentRouteNode.askNodeName. The holder's value is
     * returned after the call fills it.
     */
    String nodeName(TCComponentRouteNode routeNode)
        throws TCException
    {
        StringHolder nodeName = new StringHolder();
        try
        {
            ICCTRouteNode stub = (ICCTRouteNode)(Object)getStub();
            stub.askNodeName(routeNode.getUid(), nodeName);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return nodeName.value;
    }

    /**
     * The coordinates are passed straight to the stub, with no range check in this method.
     */
    void setNodePosition(TCComponentRouteNode routeNode, double x, double y, 
            double z)
        throws TCException
    {
        try
        {
            ICCTRouteNode stub = (ICCTRouteNode)(Object)getStub();
            stub.setNodePosition(routeNode.getUid(), x, y, z);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    double[] askNodePosition(TCComponentRouteNode routeNode)
        throws TCException
    {
        DoubleHolder x = new DoubleHolder();
        DoubleHolder y = new DoubleHolder();
        DoubleHolder z = new DoubleHolder();
        try
        {
            ICCTRouteNode stub = (ICCTRouteNode)(Object)getStub();
            stub.askNodePosition(routeNode.getUid(), x, y, z);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // For example, a node at (1.0, 2.5, 0.0) yields {1.0, 2.5, 0.0}, with index 0 for x, 1 for
        // y and 2 for z.
        return (new double[] {
            x.value, y.value, z.value
        });
    }

    TCComponentRouteSegment[] findSegmentsForNode(TCComponentRouteNode routeNode)
        throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder typeUids = new uidSeq_tHolder();
        try
        {
            ICCTRouteNode stub = (ICCTRouteNode)(Object)getStub();
            stub.listSegments(routeNode.getUid(), uids, typeUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The two sequences are matched by position. Each resulting component is cast to
        // TCComponentRouteSegment, so the array has as many entries as componentArray returns.
        TCComponent components[] = componentArray(uids, typeUids);
        TCComponentRouteSegment segments[] = new TCComponentRouteSegment[components.length];
        for(int i = 0; i < segments.length; i++)
            segments[i] = (TCComponentRouteSegment)components[i];

        return segments;
    }

    TCComponentRoutePath[] findRoutesForNode(TCComponentRouteNode routeNode)
        throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder typeUids = new uidSeq_tHolder();
        try
        {
            ICCTRouteNode stub = (ICCTRouteNode)(Object)getStub();
            stub.listRoutes(routeNode.getUid(), uids, typeUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // Same conversion for routes, with each component cast to TCComponentRoutePath.
        TCComponent components[] = componentArray(uids, typeUids);
        TCComponentRoutePath routes[] = new TCComponentRoutePath[components.length];
        for(int i = 0; i < routes.length; i++)
            routes[i] = (TCComponentRoutePath)components[i];

        return routes;
    }
}
