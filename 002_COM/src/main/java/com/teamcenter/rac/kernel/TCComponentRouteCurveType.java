/*
 * Type-side service for route curves. Each method sends a curve's or BOM view revision's UID to
 * the server stub, then turns the values returned through holder objects into client components.
 * create resolves the new curve from a returned UID and type name and fires a create event. The
 * two list methods pair parallel UID and type sequences into components and cast each one to the
 * expected route class. curveName, findRoutesOfCurve and findSegmentsOfCurve are package-private.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTRouteCurve;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentRouteCurveType extends TCComponentType
{

    public TCComponentRouteCurveType()
    {
    }

    public TCComponentRouteCurve create(String s, TCComponentBOMViewRevision tccomponentbomviewrevision)
        throws TCException
    {
        TCComponentRouteCurve routecurve = null;
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        ICCTRouteCurve stub = (ICCTRouteCurve)getStub();
        try
        {
            // The string goes to the server as given. The new object's UID and type name come back
            // through the two holders.
            stub.createRouteCurve(s, tccomponentbomviewrevision.getUid(), uid, typeName);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        // Reached only when the stub call did not throw, because any stub failure has already been
        // rethrown as a TCException.
        routecurve = (TCComponentRouteCurve)getTCComponent(uid, typeName);
        routecurve.fireComponentCreateEvent();
        return routecurve;
    }

    String curveName(TCComponentRouteCurve tccomponentroutecurve)
        throws TCException
    {
        try
        {
            ICCTRouteCurve stub = (ICCTRouteCurve)getStub();
            StringHolder holder = new StringHolder();
            stub.askCurveName(tccomponentroutecurve.getUid(), holder);
            // The name comes back through the holder's value field.
            return holder.value;
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
    }

    TCComponentRoutePath[] findRoutesOfCurve(TCComponentRouteCurve tccomponentroutecurve)
        throws TCException
    {
        uidSeq_tHolder uidSeqTHolder = new uidSeq_tHolder();
        uidSeq_tHolder typeSeqTHolder = new uidSeq_tHolder();
        try
        {
            ICCTRouteCurve stub = (ICCTRouteCurve)getStub();
            stub.listRoutes(tccomponentroutecurve.getUid(), uidSeqTHolder, typeSeqTHolder);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        // componentArray pairs the i-th UID with the i-th type name. Because each result is cast,
        // a component of another class would fail with a ClassCastException.
        TCComponent components[] = componentArray(uidSeqTHolder, typeSeqTHolder);
        TCComponentRoutePath array[] = new TCComponentRoutePath[components.length];
        for(int i = 0; i < array.length; i++)
            array[i] = (TCComponentRoutePath)components[i];

        return array;
    }

    TCComponentRouteSegment[] findSegmentsOfCurve(TCComponentRouteCurve tccomponentroutecurve)
        throws TCException
    {
        uidSeq_tHolder uidSeqTHolder = new uidSeq_tHolder();
        uidSeq_tHolder typeSeqTHolder = new uidSeq_tHolder();
        try
        {
            ICCTRouteCurve stub = (ICCTRouteCurve)getStub();
            stub.listSegments(tccomponentroutecurve.getUid(), uidSeqTHolder, typeSeqTHolder);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        // Uses the same pairing as findRoutesOfCurve, but reads the segment list and casts each
        // result to a segment.
        TCComponent components[] = componentArray(uidSeqTHolder, typeSeqTHolder);
        TCComponentRouteSegment array[] = new TCComponentRouteSegment[components.length];
        for(int i = 0; i < array.length; i++)
            array[i] = (TCComponentRouteSegment)components[i];

        return array;
    }
}
