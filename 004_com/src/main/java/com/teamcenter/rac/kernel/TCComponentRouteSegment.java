/*
 * Instance-side entry points for route segments: each method casts getTypeComponent() to
 * TCComponentRouteSegmentType and passes its call to a package-level method there.
 */
package com.teamcenter.rac.kernel;

public class TCComponentRouteSegment extends TCComponent
{
	/**
	 * Acts on the segment passed as the argument, not on this, because this only supplies the type
	 * component; every setter and asker here except askLength follows the same pattern.
	 */
	public void setRealLength(TCComponentRouteSegment tccomponentroutesegment, double d)
    throws TCException
{
	((TCComponentRouteSegmentType) getTypeComponent()).setRealLength(tccomponentroutesegment, d);
}

public void setRepresentedLength(TCComponentRouteSegment tccomponentroutesegment, double d)
    throws TCException
{
	((TCComponentRouteSegmentType)getTypeComponent()).setRepresentedLength(tccomponentroutesegment, d);
}

public void setCrossSectionalArea(TCComponentRouteSegment tccomponentroutesegment, double d)
    throws TCException
{
	((TCComponentRouteSegmentType)getTypeComponent()).setSegmentCrossSectionalArea(tccomponentroutesegment, d);
}

public void setSegmentStart(TCComponentRouteSegment tccomponentroutesegment, TCComponentRouteNode tccomponentroutenode)
    throws TCException
{
	((TCComponentRouteSegmentType)getTypeComponent()).setSegmentStart(tccomponentroutesegment, tccomponentroutenode);
}

public TCComponentRouteNode askSegmentStart(TCComponentRouteSegment tccomponentroutesegment)
    throws TCException
{
	return ((TCComponentRouteSegmentType)getTypeComponent()).askSegmentStart(tccomponentroutesegment);
}

public TCComponentRoutePath[] findRoutesForSegment(TCComponentRouteSegment tccomponentroutesegment)
    throws TCException
{
	return ((TCComponentRouteSegmentType)getTypeComponent()).findRoutesForSegment(tccomponentroutesegment);
}

/**
 * Passes its call to addSegmentEnd, which sends stub.setSegmentEnd, so this sets the segment's end
 * node.
 */
public void setSegmentEnd(TCComponentRouteSegment tccomponentroutesegment, TCComponentRouteNode tccomponentroutenode)
    throws TCException
{
	((TCComponentRouteSegmentType)getTypeComponent()).addSegmentEnd(tccomponentroutesegment, tccomponentroutenode);
}

public TCComponentRouteNode askSegmentEnd(TCComponentRouteSegment tccomponentroutesegment)
    throws TCException
{
	return ((TCComponentRouteSegmentType)getTypeComponent()).askSegmentEnd(tccomponentroutesegment);
}

/**
 * The only method here that acts on this; it returns the two-value array from the type's
 * askLength.
 */
public double[] askLength()
    throws TCException
{
	return ((TCComponentRouteSegmentType)getTypeComponent()).askLength(this);
}
}
