/*
 * Wraps the route-location calls of the ICCTRouteLocation stub for the client kernel. Each method
 * gets the stub from getStub(), passes component uids to it, and turns any exception into the one
 * returned by TCComponent.handleException, so callers only see TCException. Single results come
 * back as an object/class-name holder pair that getTCComponent resolves. List results come back as
 * two uid sequences that componentArray resolves, and the method then narrows them element by
 * element. Only creation fires a component-create event, and no state is kept between calls.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTRouteLocation;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentRouteLocationType extends TCComponentItemType {
	/**
	 * Creates a location on the server from the four strings. The stub fills object and
	 * class_name, and together these identify the new object that getTCComponent turns into a
	 * component.
	 */
	public TCComponentRouteLocation create(String f_name, String f_desc, String f_type,
                                             String f_rev) throws TCException {
        StringHolder object = new StringHolder();
        StringHolder class_name = new StringHolder();
        ICCTRouteLocation stub = (ICCTRouteLocation)getStub();
        try
        {
            stub.createRouteLocation(f_name, f_desc, f_type, f_rev, object, class_name);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponentRouteLocation result = (TCComponentRouteLocation)getTCComponent(object, class_name);
        // The event fires only after the component is resolved, so listeners get a usable
        // component. A failed stub call leaves through the catch and never reaches this line.
        result.fireComponentCreateEvent();
        return result;
    }

    /**
     * Looks up the item that defines the given location. It follows the same holder-pair path as
     * create, but fires no event.
     */
    TCComponentItem askDefItem(TCComponentRouteLocation location)
        throws TCException
    {
        StringHolder object = new StringHolder();
        StringHolder class_name = new StringHolder();
        ICCTRouteLocation stub = (ICCTRouteLocation)getStub();
        try
        {
            stub.askDefiningItem(location.getUid(), object, class_name);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponentItem result = (TCComponentItem)getTCComponent(object, class_name);
        return result;
    }

    /**
     * Links a BOM line to a location by uid. The method returns nothing, so a failure shows only
     * as the thrown TCException.
     */
    void setAssignedLocation(TCComponentBOMLine bom_line, TCComponentRouteLocation location)
        throws TCException
    {
        StringHolder object = new StringHolder();
        ICCTRouteLocation stub = (ICCTRouteLocation)getStub();
        try
        {
            stub.setAssignedLocation(bom_line.getUid(), location.getUid(), object);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    void setDefiningItem(TCComponentBOMLine bom_line, TCComponentRouteLocation location)
        throws TCException
    {
        StringHolder object = new StringHolder();
        ICCTRouteLocation stub = (ICCTRouteLocation)getStub();
        try
        {
            // The stub takes the location uid first and the BOM line uid second, the reverse of
            // this method's parameter order.
            stub.setDefiningItem(location.getUid(), bom_line.getUid(), object);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    void unsetAssignedLocation(TCComponentBOMLine bom_line, TCComponentRouteLocation location)
        throws TCException
    {
        ICCTRouteLocation stub = (ICCTRouteLocation)getStub();
        try
        {
            stub.unsetAssignedLocation(bom_line.getUid(), location.getUid());
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Clears the defining item using only the location's uid; the stub needs no BOM line to undo
     * the link.
     */
    void unsetDefiningItem(TCComponentRouteLocation location)
        throws TCException
    {
        ICCTRouteLocation stub = (ICCTRouteLocation)getStub();
        try
        {
            stub.unsetDefiningItem(location.getUid());
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
    }

    /**
     * Asks for the locations assigned within one BOM window, and the window uid scopes the query.
     * componentArray pairs the two uid sequences into components, and the loop narrows each one to
     * a location. An element of another class raises ClassCastException, and an empty reply yields
     * an empty array.
     */
    TCComponentRouteLocation[] askAssignedLocations(TCComponentRouteLocation location, TCComponentBOMWindow bom_window)
        throws TCException
    {
        uidSeq_tHolder objects = new uidSeq_tHolder();
        uidSeq_tHolder class_names = new uidSeq_tHolder();
        ICCTRouteLocation stub = (ICCTRouteLocation)getStub();
        try
        {
            stub.askAssignedLocations(location.getUid(), bom_window.getUid(), objects, class_names);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponent tcobjects[] = componentArray(objects, class_names);
        TCComponentRouteLocation result[] = new TCComponentRouteLocation[tcobjects.length];
        for(int i = 0; i < result.length; i++)
            result[i] = (TCComponentRouteLocation)tcobjects[i];

        return result;
    }

    /**
     * Follows the same list path as askAssignedLocations, but through findAssignedObjects, with no
     * window argument, and each element is cast to an item.
     */
    TCComponentItem[] askAssignedObjects(TCComponentRouteLocation location)
        throws TCException
    {
        uidSeq_tHolder objects = new uidSeq_tHolder();
        uidSeq_tHolder class_names = new uidSeq_tHolder();
        ICCTRouteLocation stub = (ICCTRouteLocation)getStub();
        try
        {
            stub.findAssignedObjects(location.getUid(), objects, class_names);
        }
        catch(Exception E)
        {
            throw TCComponent.handleException(E);
        }
        TCComponent tcobjects[] = componentArray(objects, class_names);
        TCComponentItem result[] = new TCComponentItem[tcobjects.length];
        for(int i = 0; i < result.length; i++)
            result[i] = (TCComponentItem)tcobjects[i];

        return result;
    }
}
