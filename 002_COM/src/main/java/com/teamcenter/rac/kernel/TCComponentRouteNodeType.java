/*
 * Client wrapper over the ICCTRouteNode stub for route nodes. It creates a node under a BOM view
 * revision, reads its name, sets and reads its 3D position, and lists the segments and routes that
 * reference it. Each method casts getStub() inside its try block, so a failing cast also passes
 * through TCComponent.handleException and leaves as the resulting TCException. List results are
 * converted by componentArray and narrowed per element, and the class keeps no state.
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
     * Creates a node named f_name in the given BOM view revision. The create event fires only
     * after the returned uid and class name resolve to a component, so a failed stub call fires
     * nothing.
     */
    public TCComponentRouteNode create(String f_name, TCComponentBOMViewRevision f_view)
        throws TCException
    {
        StringHolder object = new StringHolder();
        StringHolder class_name = new StringHolder();
        try
        {
            ICCTRouteNode tmpStub = (ICCTRouteNode)getStub();
            tmpStub.createRouteNode(f_name, f_view.getUid(), object, class_name);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponentRouteNode result = (TCComponentRouteNode)getTCComponent(object, class_name);
        result.fireComponentCreateEvent();
        return result;
    }

    /**
     * Returns from inside the try, so the caller gets only a name the stub has filled, and any
     * failure is rethrown instead.
     */
    String nodeName(TCComponentRouteNode node)
        throws TCException
    {
        StringHolder name = new StringHolder();
        try
        {
            ICCTRouteNode tmpStub = (ICCTRouteNode)getStub();
            tmpStub.askNodeName(node.getUid(), name);
            return name.value;
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Sends the coordinates in x, y, z order, which is the same order askNodePosition uses to read
     * them back.
     */
    void setNodePosition(TCComponentRouteNode node, double x, double y, double z)
        throws TCException
    {
        try
        {
            ICCTRouteNode tmpStub = (ICCTRouteNode)getStub();
            tmpStub.setNodePosition(node.getUid(), x, y, z);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    double[] askNodePosition(TCComponentRouteNode node)
        throws TCException
    {
        DoubleHolder x = new DoubleHolder();
        DoubleHolder y = new DoubleHolder();
        DoubleHolder z = new DoubleHolder();
        try
        {
            ICCTRouteNode tmpStub = (ICCTRouteNode)getStub();
            tmpStub.askNodePosition(node.getUid(), x, y, z);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        // Packs the coordinates as {x, y, z}. For example, stub values x=1.0, y=2.5, z=0.0 give
        // {1.0, 2.5, 0.0}, so result[1] is 2.5.
        double result[] = new double[3];
        result[0] = x.value;
        result[1] = y.value;
        result[2] = z.value;
        return result;
    }

    /**
     * Lists the segments attached to the node. componentArray resolves the parallel uid and
     * class-name sequences, and the loop narrows each entry, so a non-segment entry raises
     * ClassCastException.
     */
    TCComponentRouteSegment[] findSegmentsForNode(TCComponentRouteNode node)
        throws TCException
    {
        uidSeq_tHolder objects = new uidSeq_tHolder();
        uidSeq_tHolder class_names = new uidSeq_tHolder();
        try
        {
            ICCTRouteNode tmpStub = (ICCTRouteNode)getStub();
            tmpStub.listSegments(node.getUid(), objects, class_names);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponent tcobjects[] = componentArray(objects, class_names);
        TCComponentRouteSegment result[] = new TCComponentRouteSegment[tcobjects.length];
        for(int i = 0; i < result.length; i++)
            result[i] = (TCComponentRouteSegment)tcobjects[i];

        return result;
    }

    /**
     * Follows the same path as findSegmentsForNode, but through listRoutes, narrowing each entry
     * to a route path. An empty reply gives a zero-length array.
     */
    TCComponentRoutePath[] findRoutesForNode(TCComponentRouteNode node)
        throws TCException
    {
        uidSeq_tHolder objects = new uidSeq_tHolder();
        uidSeq_tHolder class_names = new uidSeq_tHolder();
        try
        {
            ICCTRouteNode tmpStub = (ICCTRouteNode)getStub();
            tmpStub.listRoutes(node.getUid(), objects, class_names);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponent tcobjects[] = componentArray(objects, class_names);
        TCComponentRoutePath result[] = new TCComponentRoutePath[tcobjects.length];
        for(int i = 0; i < result.length; i++)
            result[i] = (TCComponentRoutePath)tcobjects[i];

        return result;
    }
}
