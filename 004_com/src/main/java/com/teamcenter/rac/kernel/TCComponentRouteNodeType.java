package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.DoubleHolder;
import com.teamcenter.soaictstubs.ICCTRouteNode;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

/**
 * Route node server calls go through the ICCTRouteNode stub. It is cast inside each try, so cast
 * failures are also passed through handleException and thrown as TCException.
 */
public class TCComponentRouteNodeType extends TCComponentType
{
    public TCComponentRouteNodeType()
    {
    }

    /**
     * Creates a node from s under the given BOM view revision. The create event fires only after
     * the two holders resolve to a client component.
     */
    public TCComponentRouteNode create(String s, TCComponentBOMViewRevision tccomponentbomviewrevision)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            ICCTRouteNode icctroutenode = (ICCTRouteNode)(Object)getStub();
            icctroutenode.createRouteNode(s, tccomponentbomviewrevision.getUid(), stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentRouteNode tccomponentroutenode = (TCComponentRouteNode)getTCComponent(stringholder, stringholder1);
        tccomponentroutenode.fireComponentCreateEvent();
        return tccomponentroutenode;
    }

    /**
     * Returns whatever the server left in the holder. The value is read only after the call
     * returns normally.
     */
    String nodeName(TCComponentRouteNode tccomponentroutenode)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        try
        {
            ICCTRouteNode icctroutenode = (ICCTRouteNode)(Object)getStub();
            icctroutenode.askNodeName(tccomponentroutenode.getUid(), stringholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return stringholder.value;
    }

    /**
     * Has no output, so a failed update shows up only as a thrown TCException.
     */
    void setNodePosition(TCComponentRouteNode tccomponentroutenode, double d, double d1, 
            double d2)
        throws TCException
    {
        try
        {
            ICCTRouteNode icctroutenode = (ICCTRouteNode)(Object)getStub();
            icctroutenode.setNodePosition(tccomponentroutenode.getUid(), d, d1, d2);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * The three holders map to elements 0, 1 and 2 in order. When the call succeeds, the array
     * always has length 3.
     */
    double[] askNodePosition(TCComponentRouteNode tccomponentroutenode)
        throws TCException
    {
        DoubleHolder doubleholder = new DoubleHolder();
        DoubleHolder doubleholder1 = new DoubleHolder();
        DoubleHolder doubleholder2 = new DoubleHolder();
        try
        {
            ICCTRouteNode icctroutenode = (ICCTRouteNode)(Object)getStub();
            icctroutenode.askNodePosition(tccomponentroutenode.getUid(), doubleholder, doubleholder1, doubleholder2);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (new double[] {
            doubleholder.value, doubleholder1.value, doubleholder2.value
        });
    }

    /**
     * Segments arrive as two parallel UID sequences. Each resolved component is cast to
     * TCComponentRouteSegment, so an unexpected kind throws ClassCastException.
     */
    TCComponentRouteSegment[] findSegmentsForNode(TCComponentRouteNode tccomponentroutenode)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            ICCTRouteNode icctroutenode = (ICCTRouteNode)(Object)getStub();
            icctroutenode.listSegments(tccomponentroutenode.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentRouteSegment atccomponentroutesegment[] = new TCComponentRouteSegment[atccomponent.length];
        for(int i = 0; i < atccomponentroutesegment.length; i++)
            atccomponentroutesegment[i] = (TCComponentRouteSegment)atccomponent[i];

        return atccomponentroutesegment;
    }

    /**
     * Same conversion as findSegmentsForNode, with each element cast to TCComponentRoutePath.
     */
    TCComponentRoutePath[] findRoutesForNode(TCComponentRouteNode tccomponentroutenode)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            ICCTRouteNode icctroutenode = (ICCTRouteNode)(Object)getStub();
            icctroutenode.listRoutes(tccomponentroutenode.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentRoutePath atccomponentroutepath[] = new TCComponentRoutePath[atccomponent.length];
        for(int i = 0; i < atccomponentroutepath.length; i++)
            atccomponentroutepath[i] = (TCComponentRoutePath)atccomponent[i];

        return atccomponentroutepath;
    }
}
