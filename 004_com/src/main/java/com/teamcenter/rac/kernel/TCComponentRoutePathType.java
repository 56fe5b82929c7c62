/*
 * Client-side access to route path objects on the server. Each method fetches the ICCTRoutePath
 * stub from getStub and sends the server uids of its arguments. Results come back in holder
 * out-parameters, which getTCComponent or componentArray turn into components. A route path is
 * created against a BOM view revision, then edited by adding or removing segments and nodes at
 * positions and by setting its curve, lengths and display properties; it can also be linked to BOM
 * lines. Every stub failure goes through TCComponent.handleException and that result is thrown, so
 * no value is returned after a failed call, and the only state kept is displayVector, replaced by
 * each askDisplayProps call.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.DoubleHolder;
import com.teamcenter.soaictstubs.ICCTRoutePath;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.doubleSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.Vector;

/**
 * Every method except create has package access, so code outside com.teamcenter.rac.kernel reaches
 * them only through other classes of this package.
 */
public class TCComponentRoutePathType extends TCComponentType
{
	/**
	 * Holds the Vector last built by askDisplayProps; it is the very object returned to that
	 * caller, so changes the caller makes to it show up here, and each successful call replaces
	 * it.
	 */
	private Vector displayVector;
	
	/**
	 * The server reports the new object's uid and type uid through the two StringHolders, and the
	 * method resolves the component from that pair after the call.
	 */
	public TCComponentRoutePath create(String s, String s1, TCComponentBOMViewRevision bomViewRevision)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.createRoutePath(s, s1, bomViewRevision.getUid(), uid, typeUid);
        }
        catch(Exception ex)
        {
            // Any exception from the stub, checked or unchecked, is caught here and replaced by
            // the value handleException returns, so callers only deal with TCException.
            throw TCComponent.handleException(ex);
        }
        // The component is resolved only after the stub call has succeeded, and the create event
        // is fired after that, so listeners are told of an already resolved component.
        TCComponentRoutePath routePath = (TCComponentRoutePath)getTCComponent(uid, typeUid);
        routePath.fireComponentCreateEvent();
        return routePath;
    }

    void setRealLength(TCComponentRoutePath routePath, double realLength)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.setRealLength(routePath.getUid(), realLength);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    void setRepresentedLength(TCComponentRoutePath routePath, double representedLength)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.setRepresentedLength(routePath.getUid(), representedLength);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * Builds a two-element array from the stub's two out-values, in the order the stub fills them;
     * for example, if the server writes 12.0 and then 10.0, the result is {12.0, 10.0}.
     */
    double[] askLength(TCComponentRoutePath routePath)
        throws TCException
    {
        DoubleHolder doubleholder = new DoubleHolder();
        DoubleHolder doubleholder1 = new DoubleHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.askLength(routePath.getUid(), doubleholder, doubleholder1);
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

    TCComponentRouteSegment[] findSegmentsForRoute(TCComponentRoutePath routePath)
        throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder typeUids = new uidSeq_tHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.listSegments(routePath.getUid(), uids, typeUids);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        // componentArray pairs the two parallel sequences, uid with type uid, into one TCComponent
        // array.
        TCComponent components[] = componentArray(uids, typeUids);
        TCComponentRouteSegment segments[] = new TCComponentRouteSegment[components.length];
        // Each element is cast down, and an element of another class would raise
        // ClassCastException; an empty listing gives an empty array because the loop runs zero
        // times.
        for(int i = 0; i < segments.length; i++)
            segments[i] = (TCComponentRouteSegment)components[i];

        return segments;
    }

    /**
     * Same steps as findSegmentsForRoute, but it uses listNodes and casts each element to
     * TCComponentRouteNode.
     */
    TCComponentRouteNode[] findNodesForRoute(TCComponentRoutePath routePath)
        throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder typeUids = new uidSeq_tHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.listNodes(routePath.getUid(), uids, typeUids);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        TCComponent components[] = componentArray(uids, typeUids);
        TCComponentRouteNode nodes[] = new TCComponentRouteNode[components.length];
        for(int i = 0; i < nodes.length; i++)
            nodes[i] = (TCComponentRouteNode)components[i];

        return nodes;
    }

    /**
     * Resolves the curve the server reports for the route from the uid and type uid it writes
     * back.
     */
    TCComponentRouteCurve askCurve(TCComponentRoutePath routePath)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.askCurve(routePath.getUid(), uid, typeUid);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentRouteCurve)getTCComponent(uid, typeUid);
    }

    /**
     * The position goes to the server unchanged, because this method checks neither its range nor
     * its sign.
     */
    void addSegment(TCComponentRoutePath routePath, TCComponentRouteSegment segment, int position)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.addSegment(routePath.getUid(), segment.getUid(), position);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * Takes no position; the segment is identified by its uid alone.
     */
    void removeSegment(TCComponentRoutePath routePath, TCComponentRouteSegment segment)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.removeSegment(routePath.getUid(), segment.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * Node counterpart of addSegment; the position is likewise passed on as given.
     */
    void addNode(TCComponentRoutePath routePath, TCComponentRouteNode node, int position)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.addNode(routePath.getUid(), node.getUid(), position);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    void removeNode(TCComponentRoutePath routePath, TCComponentRouteNode node)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.removeNode(routePath.getUid(), node.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    void setCurve(TCComponentRoutePath routePath, TCComponentRouteCurve curve)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.setCurve(routePath.getUid(), curve.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * Sends an int, a double and an array, in that order, which askDisplayProps later returns in
     * the same order. Unlike its neighbours, this method calls getStub inside the try, so a
     * failure to get the stub also goes through handleException.
     */
    void setDisplayProps(TCComponentRoutePath routePath, int i, double d, double values[])
        throws TCException
    {
        try
        {
            ICCTRoutePath stub = (ICCTRoutePath)getStub();
            stub.setDisplayProps(routePath.getUid(), i, d, values);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * Reads the three display values into a new Vector: index 0 holds the int boxed to Integer,
     * index 1 the double boxed to Double, and index 2 a fresh doubleSeqValue_uHolder wrapping the
     * returned sequence. For example, if the server reports 2 and 1.5, the vector begins [2, 1.5,
     * holder].
     */
    Vector askDisplayProps(TCComponentRoutePath routePath)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        IntHolder intholder = new IntHolder();
        DoubleHolder doubleholder = new DoubleHolder();
        doubleSeqValue_uHolder doubleseqvalue_uholder = new doubleSeqValue_uHolder();
        try
        {
            stub.askDisplayProps(routePath.getUid(), intholder, doubleholder, doubleseqvalue_uholder);
            Vector vector = new Vector();
            vector.addElement(intholder.value);
            vector.addElement(doubleholder.value);
            vector.addElement(new doubleSeqValue_uHolder(doubleseqvalue_uholder.value));
            // Assigned only after the vector is complete, so a failed call leaves the previous
            // displayVector in place.
            displayVector = vector;
            return vector;
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * Links the route path to the BOM line on the server; unassociateRoute sends the same two uids
     * in the same order.
     */
    void associateRoute(TCComponentBOMLine bomLine, TCComponentRoutePath routePath)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.associateRoute(bomLine.getUid(), routePath.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    void unassociateRoute(TCComponentBOMLine bomLine, TCComponentRoutePath routePath)
        throws TCException
    {
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.unassociateRoute(bomLine.getUid(), routePath.getUid());
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    /**
     * Reverse lookup of associateRoute: resolves the route linked to the BOM line from the
     * returned uid pair.
     */
    TCComponentRoutePath askAssociatedRoute(TCComponentBOMLine bomLine)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.askAssociatedRoute(bomLine.getUid(), uid, typeUid);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentRoutePath)getTCComponent(uid, typeUid);
    }

    /**
     * Sends the BOM window's uid along with the route's uid, then casts each resolved component to
     * TCComponentBOMLine, as findSegmentsForRoute does with segments.
     */
    TCComponentBOMLine[] askAssociatedBOMLines(TCComponentRoutePath routePath, TCComponentBOMWindow bomWindow)
        throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder typeUids = new uidSeq_tHolder();
        ICCTRoutePath stub = (ICCTRoutePath)getStub();
        try
        {
            stub.askAssociatedBomLines(routePath.getUid(), bomWindow.getUid(), uids, typeUids);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        TCComponent components[] = componentArray(uids, typeUids);
        TCComponentBOMLine lines[] = new TCComponentBOMLine[components.length];
        for(int i = 0; i < lines.length; i++)
            lines[i] = (TCComponentBOMLine)components[i];

        return lines;
    }
}
