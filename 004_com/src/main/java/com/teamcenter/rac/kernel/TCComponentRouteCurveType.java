package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTRouteCurve;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

/**
 * Route curve server calls go through the ICCTRouteCurve stub. Exceptions from the stub are
 * converted by TCComponent.handleException and thrown as TCException.
 */
public class TCComponentRouteCurveType extends TCComponentType
{
    public TCComponentRouteCurveType()
    {
    }

    /**
     * Creates a curve under the given BOM view revision. The two holders receive the new object's
     * identity, which getTCComponent resolves to a client component. The create event fires only
     * after that succeeds.
     */
    public TCComponentRouteCurve create(String s, TCComponentBOMViewRevision tccomponentbomviewrevision)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        // The stub cast sits outside the try, so a failed cast is not passed through
        // handleException.
        ICCTRouteCurve icctroutecurve = (ICCTRouteCurve)(Object)getStub();
        try
        {
            icctroutecurve.createRouteCurve(s, tccomponentbomviewrevision.getUid(), stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentRouteCurve tccomponentroutecurve = (TCComponentRouteCurve)getTCComponent(stringholder, stringholder1);
        tccomponentroutecurve.fireComponentCreateEvent();
        return tccomponentroutecurve;
    }

    String curveName(TCComponentRouteCurve tccomponentroutecurve)
        throws TCException
    {
        try
        {
            StringHolder stringholder = new StringHolder();
            ICCTRouteCurve icctroutecurve = (ICCTRouteCurve)(Object)getStub();
            icctroutecurve.askCurveName(tccomponentroutecurve.getUid(), stringholder);
            return stringholder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * The two holders receive parallel UID sequences that componentArray turns into components.
     * Each component is cast to TCComponentRoutePath, so any other kind throws ClassCastException.
     * A zero-length component array gives a zero-length result.
     */
    TCComponentRoutePath[] findRoutesOfCurve(TCComponentRouteCurve tccomponentroutecurve)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            ICCTRouteCurve icctroutecurve = (ICCTRouteCurve)(Object)getStub();
            icctroutecurve.listRoutes(tccomponentroutecurve.getUid(), uidseq_tholder, uidseq_tholder1);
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

    /**
     * Same conversion as findRoutesOfCurve, with each element cast to TCComponentRouteSegment.
     */
    TCComponentRouteSegment[] findSegmentsOfCurve(TCComponentRouteCurve tccomponentroutecurve)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            ICCTRouteCurve icctroutecurve = (ICCTRouteCurve)(Object)getStub();
            icctroutecurve.listSegments(tccomponentroutecurve.getUid(), uidseq_tholder, uidseq_tholder1);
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
}
