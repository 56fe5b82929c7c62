package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTRouteLocation;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

/**
 * Route location server calls go through the ICCTRouteLocation stub. The stub is cast outside each
 * try, so only failures of the remote call itself go through handleException.
 */
public class TCComponentRouteLocationType extends TCComponentItemType
{
    public TCComponentRouteLocationType()
    {
    }

    /**
     * The four strings reach the server in the order given. The new location is resolved from the
     * two holders before the create event fires.
     */
    public TCComponentRouteLocation create(String s, String s1, String s2, String s3)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTRouteLocation icctroutelocation = (ICCTRouteLocation)(Object)getStub();
        try
        {
            icctroutelocation.createRouteLocation(s, s1, s2, s3, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentRouteLocation tccomponentraroutelocation = (TCComponentRouteLocation)getTCComponent(stringholder, stringholder1);
        tccomponentraroutelocation.fireComponentCreateEvent();
        return tccomponentraroutelocation;
    }

    /**
     * Returns the defining item resolved from the two holders. The cast throws ClassCastException
     * if the result is not a TCComponentItem.
     */
    TCComponentItem askDefItem(TCComponentRouteLocation tccomponentraroutelocation)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTRouteLocation icctroutelocation = (ICCTRouteLocation)(Object)getStub();
        try
        {
            icctroutelocation.askDefiningItem(tccomponentraroutelocation.getUid(), stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentItem)getTCComponent(stringholder, stringholder1);
    }

    /**
     * The BOM line UID goes first and the location UID second. setDefiningItem uses the reverse
     * order.
     */
    void setAssignedLocation(TCComponentBOMLine tccomponentbomline, TCComponentRouteLocation tccomponentraroutelocation)
        throws TCException
    {
        // The server fills this holder, but its value is never read.
        StringHolder stringholder = new StringHolder();
        ICCTRouteLocation icctroutelocation = (ICCTRouteLocation)(Object)getStub();
        try
        {
            icctroutelocation.setAssignedLocation(tccomponentbomline.getUid(), tccomponentraroutelocation.getUid(), stringholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Location UID first, BOM line UID second, the reverse of setAssignedLocation.
     */
    void setDefiningItem(TCComponentBOMLine tccomponentbomline, TCComponentRouteLocation tccomponentraroutelocation)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        ICCTRouteLocation icctroutelocation = (ICCTRouteLocation)(Object)getStub();
        try
        {
            icctroutelocation.setDefiningItem(tccomponentraroutelocation.getUid(), tccomponentbomline.getUid(), stringholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Same argument order as setAssignedLocation, and no output holder is needed.
     */
    void unsetAssignedLocation(TCComponentBOMLine tccomponentbomline, TCComponentRouteLocation tccomponentraroutelocation)
        throws TCException
    {
        ICCTRouteLocation icctroutelocation = (ICCTRouteLocation)(Object)getStub();
        try
        {
            icctroutelocation.unsetAssignedLocation(tccomponentbomline.getUid(), tccomponentraroutelocation.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void unsetDefiningItem(TCComponentRouteLocation tccomponentraroutelocation)
        throws TCException
    {
        ICCTRouteLocation icctroutelocation = (ICCTRouteLocation)(Object)getStub();
        try
        {
            icctroutelocation.unsetDefiningItem(tccomponentraroutelocation.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Limited to the given BOM window. Each resolved component is cast to
     * TCComponentRouteLocation, and a zero-length component array gives a zero-length result.
     */
    TCComponentRouteLocation[] askAssignedLocations(TCComponentRouteLocation tccomponentraroutelocation, TCComponentBOMWindow tccomponentbomwindow)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        ICCTRouteLocation icctroutelocation = (ICCTRouteLocation)(Object)getStub();
        try
        {
            icctroutelocation.askAssignedLocations(tccomponentraroutelocation.getUid(), tccomponentbomwindow.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentRouteLocation atccomponentraroutelocation[] = new TCComponentRouteLocation[atccomponent.length];
        for(int i = 0; i < atccomponentraroutelocation.length; i++)
            atccomponentraroutelocation[i] = (TCComponentRouteLocation)atccomponent[i];

        return atccomponentraroutelocation;
    }

    /**
     * Calls findAssignedObjects on the server. Each result must be a TCComponentItem, or the copy
     * loop throws ClassCastException.
     */
    TCComponentItem[] askAssignedObjects(TCComponentRouteLocation tccomponentraroutelocation)
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        ICCTRouteLocation icctroutelocation = (ICCTRouteLocation)(Object)getStub();
        try
        {
            icctroutelocation.findAssignedObjects(tccomponentraroutelocation.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentItem atccomponentitem[] = new TCComponentItem[atccomponent.length];
        for(int i = 0; i < atccomponentitem.length; i++)
            atccomponentitem[i] = (TCComponentItem)atccomponent[i];

        return atccomponentitem;
    }
}
