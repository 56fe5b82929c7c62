/*
 * Server access for route segments, built like the route path type: each method gets the
 * ICCTRouteSegment stub, sends uids and values, and turns the returned uid and type uid holders
 * into components. A segment is created against a BOM view revision and then given lengths, a
 * cross-sectional area, start and end nodes and a centre curve; it can also be asked which route
 * paths contain it. Stub failures are thrown as the result of TCComponent.handleException. The
 * class keeps no fields, so calls share no client state.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.DoubleHolder;
import com.teamcenter.soaictstubs.ICCTRouteSegment;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentRouteSegmentType extends TCComponentType
{
	
	/**
	 * create is the only public method here, while the rest have package access; the create event
	 * fires only after the server has answered and the component has been resolved.
	 */
	public TCComponentRouteSegment create(String s, TCComponentBOMViewRevision tccomponentbomviewrevision)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.createRouteSegment(s, tccomponentbomviewrevision.getUid(), stringholder, stringholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        TCComponentRouteSegment tccomponentroutesegment = (TCComponentRouteSegment)getTCComponent(stringholder, stringholder1);
        tccomponentroutesegment.fireComponentCreateEvent();
        return tccomponentroutesegment;
    }

    void setRealLength(TCComponentRouteSegment tccomponentroutesegment, double d)
        throws TCException
    {
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.setRealLength(tccomponentroutesegment.getUid(), d);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    void setRepresentedLength(TCComponentRouteSegment tccomponentroutesegment, double d)
        throws TCException
    {
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.setRepresentedLength(tccomponentroutesegment.getUid(), d);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * The result array exists before the call and is filled inside the try, so if the stub throws,
     * the array is dropped and nothing is returned. Element 0 is the stub's first out-value and
     * element 1 its second; for example, if the server writes 5.0 and then 4.0, the result is
     * {5.0, 4.0}.
     */
    double[] askLength(TCComponentRouteSegment tccomponentroutesegment)
        throws TCException
    {
        DoubleHolder doubleholder = new DoubleHolder();
        DoubleHolder doubleholder1 = new DoubleHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        double lengths[] = new double[2];
        try
        {
            stub.askLength(tccomponentroutesegment.getUid(), doubleholder, doubleholder1);
            lengths[0] = doubleholder.value;
            lengths[1] = doubleholder1.value;
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return lengths;
    }

    /**
     * Stores the node's uid as the segment start, and askSegmentStart resolves it back into a
     * TCComponentRouteNode.
     */
    void setSegmentStart(TCComponentRouteSegment tccomponentroutesegment, TCComponentRouteNode tccomponentroutenode)
        throws TCException
    {
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.setSegmentStart(tccomponentroutesegment.getUid(), tccomponentroutenode.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    TCComponentRouteNode askSegmentStart(TCComponentRouteSegment tccomponentroutesegment)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.askSegmentStart(tccomponentroutesegment.getUid(), stringholder, stringholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentRouteNode)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Sends stub.setCrossSectionalArea, and TCComponentRouteSegment.setCrossSectionalArea reaches
     * the server through this method.
     */
    void setSegmentCrossSectionalArea(TCComponentRouteSegment tccomponentroutesegment, double d)
        throws TCException
    {
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.setCrossSectionalArea(tccomponentroutesegment.getUid(), d);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * Returns the single double that the stub writes into the holder, and only after the call has
     * succeeded.
     */
    double askCrossSectionalArea(TCComponentRouteSegment tccomponentroutesegment)
        throws TCException
    {
        DoubleHolder doubleholder = new DoubleHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.askCrossSectionalArea(tccomponentroutesegment.getUid(), doubleholder);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return doubleholder.value;
    }

    /**
     * Stores the curve's uid as the segment's centre curve, and askSegmentCenterCurve resolves it
     * back into a TCComponentRouteCurve.
     */
    void setSegmentCenterCurve(TCComponentRouteSegment tccomponentroutesegment, TCComponentRouteCurve tccomponentroutecurve)
        throws TCException
    {
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.setSegmentCenterCurve(tccomponentroutesegment.getUid(), tccomponentroutecurve.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    TCComponentRouteCurve askSegmentCenterCurve(TCComponentRouteSegment tccomponentroutesegment)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.askSegmentCenterCurve(tccomponentroutesegment.getUid(), stringholder, stringholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentRouteCurve)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Despite its name, this sends stub.setSegmentEnd; TCComponentRouteSegment.setSegmentEnd
     * reaches the server through this method.
     */
    void addSegmentEnd(TCComponentRouteSegment tccomponentroutesegment, TCComponentRouteNode tccomponentroutenode)
        throws TCException
    {
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.setSegmentEnd(tccomponentroutesegment.getUid(), tccomponentroutenode.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    TCComponentRouteNode askSegmentEnd(TCComponentRouteSegment tccomponentroutesegment)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.askSegmentEnd(tccomponentroutesegment.getUid(), stringholder, stringholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentRouteNode)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Reverse of findSegmentsForRoute: lists the route paths holding the segment and casts each
     * resolved component to TCComponentRoutePath, and an empty listing gives an empty array.
     */
    TCComponentRoutePath[] findRoutesForSegment(TCComponentRouteSegment tccomponentroutesegment)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        ICCTRouteSegment stub = (ICCTRouteSegment)getStub();
        try
        {
            stub.listRoutes(tccomponentroutesegment.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        TCComponent components[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentRoutePath paths[] = new TCComponentRoutePath[components.length];
        for(int i = 0; i < paths.length; i++)
            paths[i] = (TCComponentRoutePath)components[i];

        return paths;
    }
}
