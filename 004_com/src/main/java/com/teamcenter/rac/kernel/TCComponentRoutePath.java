/*
 * Client-side route path used to edit and query lengths, segments, nodes, the curve, BOM line
 * associations and display properties. Each call casts this component's type and passes its
 * arguments on unchanged, and TCComponentRoutePathType does all of the work. No state is kept in
 * this class, and all of its public methods declare TCException. A type component of another class
 * would make the cast fail with ClassCastException.
 */
package com.teamcenter.rac.kernel;

import java.util.Vector;

/**
 * Client-side route path. Every method forwards to the TCComponentRoutePathType from
 * getTypeComponent. Most act on the path passed in, but setRealLength always acts on this.
 */
public class TCComponentRoutePath extends TCComponent
{
    public TCComponentRoutePath()
    {
    }

    /**
     * The length is set on the receiving path, so to change another path, call this method on that
     * path.
     */
    public void setRealLength(double d)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        tccomponentroutepathtype.setRealLength(this, d);
    }

    /**
     * Unlike setRealLength, the length goes to the path argument, which may differ from this.
     */
    public void setRepresentedLength(TCComponentRoutePath tccomponentroutepath, double d)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        tccomponentroutepathtype.setRepresentedLength(tccomponentroutepath, d);
    }

    /**
     * The returned array comes straight from TCComponentRoutePathType.askLength, which sets its
     * size and order.
     */
    public double[] askLength(TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        return tccomponentroutepathtype.askLength(tccomponentroutepath);
    }

    /**
     * The int is forwarded unchanged after the path and the segment, and TCComponentRoutePathType
     * decides what it means.
     */
    public void addSegment(TCComponentRoutePath tccomponentroutepath, TCComponentRouteSegment tccomponentroutesegment, int i)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        tccomponentroutepathtype.addSegment(tccomponentroutepath, tccomponentroutesegment, i);
    }

    public void removeSegment(TCComponentRoutePath tccomponentroutepath, TCComponentRouteSegment tccomponentroutesegment)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        tccomponentroutepathtype.removeSegment(tccomponentroutepath, tccomponentroutesegment);
    }

    /**
     * Uses the same argument order as addSegment: path, then node, then the int passed through as
     * is.
     */
    public void addNode(TCComponentRoutePath tccomponentroutepath, TCComponentRouteNode tccomponentroutenode, int i)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        tccomponentroutepathtype.addNode(tccomponentroutepath, tccomponentroutenode, i);
    }

    public void removeNode(TCComponentRoutePath tccomponentroutepath, TCComponentRouteNode tccomponentroutenode)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        tccomponentroutepathtype.removeNode(tccomponentroutepath, tccomponentroutenode);
    }

    /**
     * The path argument, not this, receives the curve.
     */
    public void setCurve(TCComponentRoutePath tccomponentroutepath, TCComponentRouteCurve tccomponentroutecurve)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        tccomponentroutepathtype.setCurve(tccomponentroutepath, tccomponentroutecurve);
    }

    /**
     * The curve of the path argument is returned.
     */
    public TCComponentRouteCurve askCurve(TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        return tccomponentroutepathtype.askCurve(tccomponentroutepath);
    }

    /**
     * The BOM line comes first and the path second, the reverse of the path-first order used by
     * most other methods here.
     */
    public void associateRoute(TCComponentBOMLine tccomponentbomline, TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        tccomponentroutepathtype.associateRoute(tccomponentbomline, tccomponentroutepath);
    }

    /**
     * Uses the same BOM line then path order as associateRoute.
     */
    public void unassociateRoute(TCComponentBOMLine tccomponentbomline, TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        tccomponentroutepathtype.unassociateRoute(tccomponentbomline, tccomponentroutepath);
    }

    /**
     * Segments, and nodes below, of the path argument come back as typed arrays from the type,
     * unlike askDisplayProps, which returns an untyped Vector.
     */
    public TCComponentRouteSegment[] findSegmentsForRoute(TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        return tccomponentroutepathtype.findSegmentsForRoute(tccomponentroutepath);
    }

    public TCComponentRouteNode[] findNodesForRoute(TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        return tccomponentroutepathtype.findNodesForRoute(tccomponentroutepath);
    }

    /**
     * The int, the double and the double array go to the type in that order, with no checks in
     * this method.
     */
    public void setDisplayProps(TCComponentRoutePath tccomponentroutepath, int i, double d, double ad[])
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        tccomponentroutepathtype.setDisplayProps(tccomponentroutepath, i, d, ad);
    }

    /**
     * Returns a raw Vector from the type. The display properties of the path argument are
     * returned.
     */
    public Vector askDisplayProps(TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        TCComponentRoutePathType tccomponentroutepathtype = (TCComponentRoutePathType)getTypeComponent();
        return tccomponentroutepathtype.askDisplayProps(tccomponentroutepath);
    }
}
