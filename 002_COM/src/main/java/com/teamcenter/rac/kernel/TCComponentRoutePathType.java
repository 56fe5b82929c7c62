/*
 * Client wrapper over the ICCTRoutePath stub that builds and queries route paths. It covers
 * creation under a BOM view revision, real and represented lengths, the positioned segments and
 * nodes of a path, its curve, its display settings, and its association with BOM lines. Every
 * method passes uids to the stub and rethrows any exception through TCComponent.handleException.
 * Single objects return as an object/class-name holder pair resolved by getTCComponent, and lists
 * return as two uid sequences resolved by componentArray and narrowed per element. The only state
 * is displayVector, which askDisplayProps overwrites on each successful call.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.DoubleHolder;
import com.teamcenter.soaictstubs.ICCTRoutePath;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.doubleSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.Vector;

public class TCComponentRoutePathType extends TCComponentType
{

    public TCComponentRoutePathType()
    {
    }

    /**
     * Creates a path named f_name with description f_desc inside the given BOM view revision. The
     * create event fires only after the new component is resolved, so a failed stub call fires
     * nothing.
     */
    public TCComponentRoutePath create(String f_name, String f_desc, TCComponentBOMViewRevision f_route_line)
        throws TCException
    {
        StringHolder object = new StringHolder();
        StringHolder class_name = new StringHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.createRoutePath(f_name, f_desc, f_route_line.getUid(), object, class_name);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponentRoutePath result = (TCComponentRoutePath)getTCComponent(object, class_name);
        result.fireComponentCreateEvent();
        return result;
    }

    /**
     * Real and represented lengths are stored separately: this setter changes only the real one,
     * while askLength reads both.
     */
    void setRealLength(TCComponentRoutePath route, double f_length)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.setRealLength(route.getUid(), f_length);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    void setRepresentedLength(TCComponentRoutePath route, double f_length)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.setRepresentedLength(route.getUid(), f_length);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Returns {real, represented}. For example, stub values 12.0 and 10.0 give result[0] == 12.0
     * and result[1] == 10.0.
     */
    double[] askLength(TCComponentRoutePath route)
        throws TCException
    {
        DoubleHolder real_length = new DoubleHolder();
        DoubleHolder rep_length = new DoubleHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.askLength(route.getUid(), real_length, rep_length);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        double result[] = new double[2];
        result[0] = real_length.value;
        result[1] = rep_length.value;
        return result;
    }

    /**
     * Lists the path's segments through listSegments. Elements are narrowed one by one, so a
     * non-segment entry raises ClassCastException, and an empty reply gives an empty array.
     */
    TCComponentRouteSegment[] findSegmentsForRoute(TCComponentRoutePath route)
        throws TCException
    {
        uidSeq_tHolder objects = new uidSeq_tHolder();
        uidSeq_tHolder class_names = new uidSeq_tHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.listSegments(route.getUid(), objects, class_names);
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
     * Follows the same list path as findSegmentsForRoute, but through listNodes, narrowing each
     * entry to a route node.
     */
    TCComponentRouteNode[] findNodesForRoute(TCComponentRoutePath route)
        throws TCException
    {
        uidSeq_tHolder objects = new uidSeq_tHolder();
        uidSeq_tHolder class_names = new uidSeq_tHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.listNodes(route.getUid(), objects, class_names);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponent tcobjects[] = componentArray(objects, class_names);
        TCComponentRouteNode result[] = new TCComponentRouteNode[tcobjects.length];
        for(int i = 0; i < result.length; i++)
            result[i] = (TCComponentRouteNode)tcobjects[i];

        return result;
    }

    /**
     * Resolves the path's curve from the holder pair the stub fills. No create event fires, since
     * nothing new is made.
     */
    TCComponentRouteCurve askCurve(TCComponentRoutePath route)
        throws TCException
    {
        StringHolder object = new StringHolder();
        StringHolder class_name = new StringHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.askCurve(route.getUid(), object, class_name);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponentRouteCurve result = (TCComponentRouteCurve)getTCComponent(object, class_name);
        return result;
    }

    /**
     * Inserts a segment at the given position. This method does no range check on position; the
     * value goes to the stub as given.
     */
    void addSegment(TCComponentRoutePath route, TCComponentRouteSegment segment, int position)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.addSegment(route.getUid(), segment.getUid(), position);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Removal needs only the two uids and no position.
     */
    void removeSegment(TCComponentRoutePath route, TCComponentRouteSegment segment)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.removeSegment(route.getUid(), segment.getUid());
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Node insertion mirrors addSegment: the position goes to the stub without any check here.
     */
    void addNode(TCComponentRoutePath route, TCComponentRouteNode node, int position)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.addNode(route.getUid(), node.getUid(), position);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    void removeNode(TCComponentRoutePath route, TCComponentRouteNode node)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.removeNode(route.getUid(), node.getUid());
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Sets the path's curve by uid, and askCurve reads it back.
     */
    void setCurve(TCComponentRoutePath route, TCComponentRouteCurve curve)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.setCurve(route.getUid(), curve.getUid());
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Sends the display type, tube diameter and color array exactly as given. The array's length
     * is not checked here, and the stub cast sits inside the try, so a failing cast also becomes a
     * TCException.
     */
    void setDisplayProps(TCComponentRoutePath route, int display_type, double tube_dia, double rgb_color[])
        throws TCException
    {
        try
        {
            ICCTRoutePath stub = (ICCTRoutePath)getStub();
            stub.setDisplayProps(route.getUid(), display_type, tube_dia, rgb_color);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Builds a three-element Vector in a fixed order: index 0 holds an Integer display type, index
     * 1 a Double tube diameter, and index 2 a new doubleSeqValue_uHolder around the color
     * sequence. Callers must read it by these indexes and types.
     */
    Vector askDisplayProps(TCComponentRoutePath route)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        IntHolder display_type = new IntHolder();
        DoubleHolder tube_dia = new DoubleHolder();
        doubleSeqValue_uHolder rgb_color = new doubleSeqValue_uHolder();
        Vector result;
        try
        {
            stub.askDisplayProps(route.getUid(), display_type, tube_dia, rgb_color);
            result = new Vector();
            result.addElement(Integer.valueOf(display_type.value));
            result.addElement(Double.valueOf(tube_dia.value));
            // Wrapping the value in a new holder keeps the returned Vector from holding the
            // method's local holder object.
            result.addElement(new doubleSeqValue_uHolder(rgb_color.value));
            // The field is set only after all three elements are added, so a failed call leaves
            // the previous Vector in place.
            displayVector = result;
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        return result;
    }

    /**
     * Associates a path with a BOM line by their uids; unassociateRoute takes the same pair to
     * undo the link.
     */
    void associateRoute(TCComponentBOMLine bom_line, TCComponentRoutePath route)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.associateRoute(bom_line.getUid(), route.getUid());
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    void unassociateRoute(TCComponentBOMLine bom_line, TCComponentRoutePath route)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.unassociateRoute(bom_line.getUid(), route.getUid());
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Returns the path associated with the BOM line, resolved from the holder pair the stub fills.
     */
    TCComponentRoutePath askAssociatedRoute(TCComponentBOMLine bom_line)
        throws TCException
    {
        StringHolder object = new StringHolder();
        StringHolder class_name = new StringHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.askAssociatedRoute(bom_line.getUid(), object, class_name);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponentRoutePath result = (TCComponentRoutePath)getTCComponent(object, class_name);
        return result;
    }

    /**
     * Lists the BOM lines tied to a path within one BOM window, using the same resolve-and-narrow
     * loop as the other list queries here.
     */
    TCComponentBOMLine[] askAssociatedBOMLines(TCComponentRoutePath route, TCComponentBOMWindow bom_window)
        throws TCException
    {
        uidSeq_tHolder objects = new uidSeq_tHolder();
        uidSeq_tHolder class_names = new uidSeq_tHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.askAssociatedBomLines(route.getUid(), bom_window.getUid(), objects, class_names);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponent tcobjects[] = componentArray(objects, class_names);
        TCComponentBOMLine result[] = new TCComponentBOMLine[tcobjects.length];
        for(int i = 0; i < result.length; i++)
            result[i] = (TCComponentBOMLine)tcobjects[i];

        return result;
    }

    /**
     * Holds the last Vector built by askDisplayProps, and is written only there.
     */
    private Vector displayVector;
}
