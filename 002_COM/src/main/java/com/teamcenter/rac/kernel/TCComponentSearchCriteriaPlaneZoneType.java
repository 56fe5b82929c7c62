/*
 * Type-level helper for plane-zone search criteria on the ICCTSearchCriteriaPlaneZone stub, with
 * the same calls as the box-zone type. create sends a parent uid, two integers and a coordinate
 * array and resolves the new object from the returned uid and type name. The getters read the
 * coordinates and zone comparator by the zone's uid. Stub exceptions are rethrown as the result of
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaPlaneZone;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.doubleSeqValue_uHolder;

public class TCComponentSearchCriteriaPlaneZoneType extends TCComponentSearchCriteriaType
{

    public TCComponentSearchCriteriaPlaneZoneType()
    {
    }

    public String[] getSearchCriteriaPlaneZoneTypes()
    {
        return null;
    }

    public TCComponentSearchCriteriaPlaneZone create(TCComponent tccomponent, int i, double coordinates[], int j)
        throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        ICCTSearchCriteriaPlaneZone stub = (ICCTSearchCriteriaPlaneZone)getStub();
        try
        {
            // The integers and coordinates go to the stub unchanged, and no length check is made
            // on the coordinate array.
            stub.create(tccomponent.getUid(), i, coordinates, j, uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentSearchCriteriaPlaneZone)getTCComponent(uidHolder, typeHolder);
    }

    /**
     * Only the double sequence is returned, and the count the stub writes is not read. Unlike the
     * box-zone type, unpacking happens after the try, so its failures do not pass through
     * handleException.
     */
    public double[] getCoordinates(TCComponentSearchCriteriaPlaneZone zone)
        throws TCException
    {
        IntHolder intholder = new IntHolder();
        doubleSeqValue_uHolder doubleseqvalue_uholder = new doubleSeqValue_uHolder();
        ICCTSearchCriteriaPlaneZone stub = (ICCTSearchCriteriaPlaneZone)getStub();
        try
        {
            stub.getCoordinates(zone.getUid(), intholder, doubleseqvalue_uholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return doubleseqvalue_uholder.value.seqValue();
    }

    /**
     * Returns the stub's comparator code unchanged.
     */
    public int getZoneComparator(TCComponentSearchCriteriaPlaneZone zone)
        throws TCException
    {
        IntHolder intholder = new IntHolder();
        ICCTSearchCriteriaPlaneZone stub = (ICCTSearchCriteriaPlaneZone)getStub();
        try
        {
            stub.getZoneComparator(zone.getUid(), intholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return intholder.value;
    }
}
