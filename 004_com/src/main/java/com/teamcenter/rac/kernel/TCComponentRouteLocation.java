/*
 * Route location item whose package-private operations each delegate to the
 * TCComponentRouteLocationType returned by the covariant getTypeComponent. Every delegating method
 * passes this as the location. The operations take BOM lines and BOM windows alongside the
 * location and return locations, items or nothing. No state is kept here, so the type does all of
 * the work through its stub.
 */
package com.teamcenter.rac.kernel;

public class TCComponentRouteLocation extends TCComponentItem
{
    public TCComponentRouteLocation()
    {
    }

    /**
     * Narrows the return type by casting the inherited type component, so it throws
     * ClassCastException if that type is not a TCComponentRouteLocationType.
     */
    public TCComponentRouteLocationType getTypeComponent()
    {
        return (TCComponentRouteLocationType)super.getTypeComponent();
    }

    /**
     * Sends the BOM line and this location to the type's setAssignedLocation, which passes their
     * UIDs to the server.
     */
    void setAssignedLocation(TCComponentBOMLine tccomponentbomline, TCComponentRouteLocation tccomponentraroutelocation)
        throws TCException
    {
        TCComponentRouteLocationType tccomponentroutelocationtype = getTypeComponent();
        tccomponentroutelocationtype.setAssignedLocation(tccomponentbomline, this);
    }

    void setDefiningItem(TCComponentBOMLine tccomponentbomline, TCComponentRouteLocation tccomponentraroutelocation)
        throws TCException
    {
        TCComponentRouteLocationType tccomponentroutelocationtype = getTypeComponent();
        tccomponentroutelocationtype.setDefiningItem(tccomponentbomline, this);
    }

    void unsetAssignedLocation(TCComponentBOMLine tccomponentbomline, TCComponentRouteLocation tccomponentraroutelocation)
        throws TCException
    {
        TCComponentRouteLocationType tccomponentroutelocationtype = getTypeComponent();
        tccomponentroutelocationtype.unsetAssignedLocation(tccomponentbomline, this);
    }

    void unsetDefiningItem(TCComponentRouteLocation tccomponentraroutelocation)
        throws TCException
    {
        TCComponentRouteLocationType tccomponentroutelocationtype = getTypeComponent();
        tccomponentroutelocationtype.unsetDefiningItem(this);
    }

    /**
     * The BOM window is forwarded together with this location, so the query runs against that
     * window.
     */
    TCComponentRouteLocation[] askAssignedLocations(TCComponentRouteLocation tccomponentraroutelocation, TCComponentBOMWindow tccomponentbomwindow)
        throws TCException
    {
        TCComponentRouteLocationType tccomponentroutelocationtype = getTypeComponent();
        return tccomponentroutelocationtype.askAssignedLocations(this, tccomponentbomwindow);
    }

    TCComponentItem[] askAssignedObjects(TCComponentRouteLocation tccomponentraroutelocation)
        throws TCException
    {
        TCComponentRouteLocationType tccomponentroutelocationtype = getTypeComponent();
        return tccomponentroutelocationtype.askAssignedObjects(this);
    }

    TCComponentItem askDefItem(TCComponentRouteLocation tccomponentraroutelocation)
        throws TCException
    {
        TCComponentRouteLocationType tccomponentroutelocationtype = getTypeComponent();
        return tccomponentroutelocationtype.askDefItem(this);
    }
}
