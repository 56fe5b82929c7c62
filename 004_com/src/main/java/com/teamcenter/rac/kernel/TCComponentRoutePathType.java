package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.DoubleHolder;
import com.teamcenter.soaictstubs.ICCTRoutePath;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.doubleSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.Vector;

/**
 * Type-level wrapper around the ICCTRoutePath stub. Every call sends component UIDs to the server
 * and turns any failure into TCException through TCComponent.handleException.
 */
public class TCComponentRoutePathType extends TCComponentType
{
	/**
	 * Holds the Vector last built by askDisplayProps. Each call replaces it with a new instance
	 * instead of clearing the old one, so earlier results are not changed.
	 */
	private Vector displayVector;
	
	/**
	 * Creates a route path under the given BOM view revision. The stub returns the new object's
	 * UID and type in the two holders, and getTCComponent builds the client component from them.
	 */
	public TCComponentRoutePath create(String s, String s1, TCComponentBOMViewRevision tccomponentbomviewrevision)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.createRoutePath(s, s1, tccomponentbomviewrevision.getUid(), stringholder, stringholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        TCComponentRoutePath tccomponentroutepath = (TCComponentRoutePath)getTCComponent(stringholder, stringholder1);
        // Create listeners are told only after the component exists on the client. A stub failure
        // throws before this line, so no event fires.
        tccomponentroutepath.fireComponentCreateEvent();
        return tccomponentroutepath;
    }

    void setRealLength(TCComponentRoutePath tccomponentroutepath, double d)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.setRealLength(tccomponentroutepath.getUid(), d);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    void setRepresentedLength(TCComponentRoutePath tccomponentroutepath, double d)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.setRepresentedLength(tccomponentroutepath.getUid(), d);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * Returns two lengths. Index 0 comes from the first holder and index 1 from the second, in the
     * order the stub fills them.
     */
    double[] askLength(TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        DoubleHolder doubleholder = new DoubleHolder();
        DoubleHolder doubleholder1 = new DoubleHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.askLength(tccomponentroutepath.getUid(), doubleholder, doubleholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        double lengths[] = {
            doubleholder.value, doubleholder1.value
        };
        return lengths;
    }

    /**
     * The two sequences hold matching UIDs and types. A route with no segments gives an empty
     * array. Any element that is not a TCComponentRouteSegment makes the cast throw
     * ClassCastException.
     */
    TCComponentRouteSegment[] findSegmentsForRoute(TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.listSegments(tccomponentroutepath.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        TCComponent components[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentRouteSegment segments[] = new TCComponentRouteSegment[components.length];
        for(int i = 0; i < segments.length; i++)
            segments[i] = (TCComponentRouteSegment)components[i];

        return segments;
    }

    /**
     * Converts the result the same way as findSegmentsForRoute, but casts every element to
     * TCComponentRouteNode.
     */
    TCComponentRouteNode[] findNodesForRoute(TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.listNodes(tccomponentroutepath.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        TCComponent components[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentRouteNode nodes[] = new TCComponentRouteNode[components.length];
        for(int i = 0; i < nodes.length; i++)
            nodes[i] = (TCComponentRouteNode)components[i];

        return nodes;
    }

    TCComponentRouteCurve askCurve(TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.askCurve(tccomponentroutepath.getUid(), stringholder, stringholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentRouteCurve)getTCComponent(stringholder, stringholder1);
    }

    /**
     * The integer is passed to the server unchanged as the position, with no range check here.
     */
    void addSegment(TCComponentRoutePath tccomponentroutepath, TCComponentRouteSegment tccomponentroutesegment, int i)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.addSegment(tccomponentroutepath.getUid(), tccomponentroutesegment.getUid(), i);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    void removeSegment(TCComponentRoutePath tccomponentroutepath, TCComponentRouteSegment tccomponentroutesegment)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.removeSegment(tccomponentroutepath.getUid(), tccomponentroutesegment.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * As in addSegment, the position is forwarded without a check.
     */
    void addNode(TCComponentRoutePath tccomponentroutepath, TCComponentRouteNode tccomponentroutenode, int i)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.addNode(tccomponentroutepath.getUid(), tccomponentroutenode.getUid(), i);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    void removeNode(TCComponentRoutePath tccomponentroutepath, TCComponentRouteNode tccomponentroutenode)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.removeNode(tccomponentroutepath.getUid(), tccomponentroutenode.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    void setCurve(TCComponentRoutePath tccomponentroutepath, TCComponentRouteCurve tccomponentroutecurve)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.setCurve(tccomponentroutepath.getUid(), tccomponentroutecurve.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * The three values are forwarded as given. askDisplayProps reads back an integer, a double and
     * a sequence, in that order.
     */
    void setDisplayProps(TCComponentRoutePath tccomponentroutepath, int i, double d, double values[])
        throws TCException
    {
        try
        {
            ICCTRoutePath stub = (ICCTRoutePath)getStub();
            stub.setDisplayProps(tccomponentroutepath.getUid(), i, d, values);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * Element order is fixed: index 0 is an Integer, index 1 a Double, and index 2 a
     * doubleSeqValue_uHolder wrapping the sequence. Callers read by position, so reordering breaks
     * them. The returned Vector is also kept in displayVector.
     */
    Vector askDisplayProps(TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        IntHolder intholder = new IntHolder();
        DoubleHolder doubleholder = new DoubleHolder();
        doubleSeqValue_uHolder doubleseqvalue_uholder = new doubleSeqValue_uHolder();
        try
        {
            stub.askDisplayProps(tccomponentroutepath.getUid(), intholder, doubleholder, doubleseqvalue_uholder);
            Vector vector = new Vector();
            // Autoboxing stores the primitive holder values as Integer and Double objects.
            vector.addElement(intholder.value);
            vector.addElement(doubleholder.value);
            vector.addElement(new doubleSeqValue_uHolder(doubleseqvalue_uholder.value));
            displayVector = vector;
            return vector;
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    void associateRoute(TCComponentBOMLine tccomponentbomline, TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.associateRoute(tccomponentbomline.getUid(), tccomponentroutepath.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    void unassociateRoute(TCComponentBOMLine tccomponentbomline, TCComponentRoutePath tccomponentroutepath)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.unassociateRoute(tccomponentbomline.getUid(), tccomponentroutepath.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * Builds the associated route from the UID and type the stub returns.
     */
    TCComponentRoutePath askAssociatedRoute(TCComponentBOMLine tccomponentbomline)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.askAssociatedRoute(tccomponentbomline.getUid(), stringholder, stringholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentRoutePath)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Sends the window's UID along with the route's. Each result is cast to TCComponentBOMLine,
     * and an empty result gives an empty array.
     */
    TCComponentBOMLine[] askAssociatedBOMLines(TCComponentRoutePath tccomponentroutepath, TCComponentBOMWindow tccomponentbomwindow)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.askAssociatedBomLines(tccomponentroutepath.getUid(), tccomponentbomwindow.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        TCComponent components[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentBOMLine lines[] = new TCComponentBOMLine[components.length];
        for(int i = 0; i < lines.length; i++)
            lines[i] = (TCComponentBOMLine)components[i];

        return lines;
    }
}
