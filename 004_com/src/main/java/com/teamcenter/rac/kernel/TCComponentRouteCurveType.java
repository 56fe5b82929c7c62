/*
 * Server-side operations for route curves, each going through the type's stub cast to
 * ICCTRouteCurve. Calls send component UIDs and receive results in holder objects. create gets
 * back a UID and a type UID that getTCComponent turns into a component. The list queries get two
 * parallel UID sequences that componentArray turns into components, and each component is then
 * cast to the wanted class. Any exception from a stub call is converted by
 * TCComponent.handleException and rethrown as a TCException.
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

    public TCComponentRouteCurve create(String s, TCComponentBOMViewRevision bomViewRevision)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        // The cast runs before the try, so only failures of the remote call itself pass through
        // handleException.
        ICCTRouteCurve stub = (ICCTRouteCurve)(Object)getStub();
        try
        {
            stub.createRouteCurve(s, bomViewRevision.getUid(), uid, typeUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentRouteCurve routeCurve = (TCComponentRouteCurve)getTCComponent(uid, typeUid);
        // Listeners are told of the new curve only after the component has been built from the
        // returned UID pair.
        routeCurve.fireComponentCreateEvent();
        return routeCurve;
    }

    /**
     * Package-private and reached through TCComponentRouteCurve.askCurveName. The holder's value
     * is read only after the stub call has filled it.
     */
    String curveName(TCComponentRouteCurve routeCurve)
        throws TCException
    {
        try
        {
            StringHolder curveName = new StringHolder();
            ICCTRouteCurve stub = (ICCTRouteCurve)(Object)getStub();
            stub.askCurveName(routeCurve.getUid(), curveName);
            return curveName.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    TCComponentRoutePath[] findRoutesOfCurve(TCComponentRouteCurve routeCurve)
        throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder typeUids = new uidSeq_tHolder();
        try
        {
            ICCTRouteCurve stub = (ICCTRouteCurve)(Object)getStub();
            stub.listRoutes(routeCurve.getUid(), uids, typeUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // uids and typeUids are matched by position. The result holds as many routes as
        // componentArray returns, and each element is cast to TCComponentRoutePath.
        TCComponent components[] = componentArray(uids, typeUids);
        TCComponentRoutePath routes[] = new TCComponentRoutePath[components.length];
        for(int i = 0; i < routes.length; i++)
            routes[i] = (TCComponentRoutePath)components[i];

        return routes;
    }

    TCComponentRouteSegment[] findSegmentsOfCurve(TCComponentRouteCurve routeCurve)
        throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder typeUids = new uidSeq_tHolder();
        try
        {
            ICCTRouteCurve stub = (ICCTRouteCurve)(Object)getStub();
            stub.listSegments(routeCurve.getUid(), uids, typeUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent components[] = componentArray(uids, typeUids);
        TCComponentRouteSegment segments[] = new TCComponentRouteSegment[components.length];
        for(int i = 0; i < segments.length; i++)
            segments[i] = (TCComponentRouteSegment)components[i];

        return segments;
    }
}
