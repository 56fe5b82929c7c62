/*
 * Client wrapper over the ICCTRouteSegment stub for route segments. It creates a segment under a
 * BOM view revision and sets and reads its real and represented lengths, its start and end nodes,
 * its cross-sectional area and its center curve. It also lists the paths that contain a segment.
 * Each method gets the stub, passes uids and values to it, and rethrows failures through
 * TCComponent.handleException. Node and curve answers come back as an object/class-name holder
 * pair resolved by getTCComponent, the path list comes back as two uid sequences resolved by
 * componentArray, and the class keeps no state of its own.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.DoubleHolder;
import com.teamcenter.soaictstubs.ICCTRouteSegment;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentRouteSegmentType extends TCComponentType
{

    public TCComponentRouteSegmentType()
    {
    }

    /**
     * Creates a segment from only a description, inside the given BOM view revision. The create
     * event fires after resolution, so a failed stub call fires nothing.
     */
    public TCComponentRouteSegment create(String f_desc, TCComponentBOMViewRevision f_route_line)
        throws TCException
    {
        StringHolder object = new StringHolder();
        StringHolder class_name = new StringHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.createRouteSegment(f_desc, f_route_line.getUid(), object, class_name);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponentRouteSegment result = (TCComponentRouteSegment)getTCComponent(object, class_name);
        result.fireComponentCreateEvent();
        return result;
    }

    /**
     * Sets only the real length; the represented length is left alone and is changed by
     * setRepresentedLength.
     */
    void setRealLength(TCComponentRouteSegment segment, double f_length)
        throws TCException
    {
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.setRealLength(segment.getUid(), f_length);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    void setRepresentedLength(TCComponentRouteSegment segment, double f_length)
        throws TCException
    {
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.setRepresentedLength(segment.getUid(), f_length);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Returns {real, represented}, the same order as TCComponentRoutePathType.askLength. For
     * example, stub values 5.0 and 4.0 give {5.0, 4.0}.
     */
    double[] askLength(TCComponentRouteSegment segment)
        throws TCException
    {
        DoubleHolder real_length = new DoubleHolder();
        DoubleHolder rep_length = new DoubleHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.askLength(segment.getUid(), real_length, rep_length);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        double[] result = new double[2];
        result[0] = real_length.value;
        result[1] = rep_length.value;
        return result;
    }

    /**
     * Start and end nodes are set by separate calls, and this one sets only the start.
     */
    void setSegmentStart(TCComponentRouteSegment segment, TCComponentRouteNode node)
        throws TCException
    {
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.setSegmentStart(segment.getUid(), node.getUid());
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Reads the start node back as a holder pair and resolves it, then casts it to a route node.
     */
    TCComponentRouteNode askSegmentStart(TCComponentRouteSegment segment)
        throws TCException
    {
        StringHolder object = new StringHolder();
        StringHolder class_name = new StringHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.askSegmentStart(segment.getUid(), object, class_name);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponentRouteNode result = (TCComponentRouteNode)getTCComponent(object, class_name);
        return result;
    }

    /**
     * Sends the area as a plain double with no check here, so zero or negative values reach the
     * stub unchanged.
     */
    void setSegmentCrossSectionalArea(TCComponentRouteSegment segment, double area)
        throws TCException
    {
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.setCrossSectionalArea(segment.getUid(), area);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Returns the value the stub left in the holder as it is.
     */
    double askCrossSectionalArea(TCComponentRouteSegment segment)
        throws TCException
    {
        DoubleHolder area = new DoubleHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.askCrossSectionalArea(segment.getUid(), area);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        return area.value;
    }

    /**
     * Links the segment to a curve by uid, and askSegmentCenterCurve resolves it back.
     */
    void setSegmentCenterCurve(TCComponentRouteSegment segment, TCComponentRouteCurve curve)
        throws TCException
    {
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.setSegmentCenterCurve(segment.getUid(), curve.getUid());
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    TCComponentRouteCurve askSegmentCenterCurve(TCComponentRouteSegment segment)
        throws TCException
    {
        StringHolder object = new StringHolder();
        StringHolder class_name = new StringHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.askSegmentCenterCurve(segment.getUid(), object, class_name);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponentRouteCurve result = (TCComponentRouteCurve)getTCComponent(object, class_name);
        return result;
    }

    /**
     * Sets the end node through the stub's setSegmentEnd, the counterpart of setSegmentStart.
     */
    void addSegmentEnd(TCComponentRouteSegment segment, TCComponentRouteNode node)
        throws TCException
    {
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.setSegmentEnd(segment.getUid(), node.getUid());
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Resolves the end node the same way askSegmentStart resolves the start, casting the result to
     * a route node.
     */
    TCComponentRouteNode askSegmentEnd(TCComponentRouteSegment segment)
        throws TCException
    {
        StringHolder object = new StringHolder();
        StringHolder class_name = new StringHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.askSegmentEnd(segment.getUid(), object, class_name);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponentRouteNode result = (TCComponentRouteNode)getTCComponent(object, class_name);
        return result;
    }

    /**
     * Lists the paths containing the segment through listRoutes. Each entry is narrowed to a route
     * path, so an entry of another class raises ClassCastException, and an empty reply gives a
     * zero-length array.
     */
    TCComponentRoutePath[] findRoutesForSegment(TCComponentRouteSegment segment)
        throws TCException
    {
        uidSeq_tHolder objects = new uidSeq_tHolder();
        uidSeq_tHolder class_names = new uidSeq_tHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.listRoutes(segment.getUid(), objects, class_names);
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
