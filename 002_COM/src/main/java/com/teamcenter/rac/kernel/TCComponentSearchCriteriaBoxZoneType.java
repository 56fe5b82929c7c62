/*
 * Type-level helper for box-zone search criteria over the ICCTSearchCriteriaBoxZone stub. create
 * sends a parent uid, two integers and a coordinate array and resolves the new object from the uid
 * and type name returned. The getters read the coordinates and zone comparator back by the zone's
 * uid. Exceptions from the stub are rethrown as the result of TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaBoxZone;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.doubleSeqValue_uHolder;

public class TCComponentSearchCriteriaBoxZoneType extends TCComponentSearchCriteriaType
{

    public TCComponentSearchCriteriaBoxZoneType()
    {
    }

    public String[] getSearchCriteriaBoxZoneTypes()
    {
        return null;
    }

    public TCComponentSearchCriteriaBoxZone create(TCComponent tccomponent, int i, double coordinates[], int j)
        throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        ICCTSearchCriteriaBoxZone stub = (ICCTSearchCriteriaBoxZone)getStub();
        try
        {
            // The coordinate array is handed to the stub as given, and its length is not checked
            // here.
            stub.create(tccomponent.getUid(), i, coordinates, j, uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentSearchCriteriaBoxZone)getTCComponent(uidHolder, typeHolder);
    }

    /**
     * The stub fills a count and a double sequence; only the sequence is returned, and the count
     * holder is not read.
     */
    public double[] getCoordinates(TCComponentSearchCriteriaBoxZone zone)
        throws TCException
    {
        // The whole body is in the try, so a failure in getStub or in unpacking the sequence is
        // converted like a stub error.
        try
        {
            IntHolder intholder = new IntHolder();
            doubleSeqValue_uHolder doubleseqvalue_uholder = new doubleSeqValue_uHolder();
            ICCTSearchCriteriaBoxZone stub = (ICCTSearchCriteriaBoxZone)getStub();
            stub.getCoordinates(zone.getUid(), intholder, doubleseqvalue_uholder);
            return doubleseqvalue_uholder.value.seqValue();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public int getZoneComparator(TCComponentSearchCriteriaBoxZone zone)
        throws TCException
    {
        try
        {
            IntHolder intholder = new IntHolder();
            ICCTSearchCriteriaBoxZone stub = (ICCTSearchCriteriaBoxZone)getStub();
            stub.getZoneComparator(zone.getUid(), intholder);
            return intholder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
