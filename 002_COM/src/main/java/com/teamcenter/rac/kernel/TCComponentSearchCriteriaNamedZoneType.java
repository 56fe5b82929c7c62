/*
 * Type-level helper for named-zone search criteria on the ICCTSearchCriteriaNamedZone stub. create
 * builds one under a parent from a zone name and comparator code, and getName and
 * getZoneComparator read those back by the zone's uid. Each call passes output holders to the stub
 * and returns what they hold; exceptions are rethrown as the result of
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaNamedZone;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentSearchCriteriaNamedZoneType extends TCComponentSearchCriteriaType
{

    public TCComponentSearchCriteriaNamedZoneType()
    {
    }

    public String[] getSearchCriteriaNamedZoneTypes()
    {
        return null;
    }

    /**
     * The zone name and comparator code are passed unchanged. The new object is resolved from
     * the two returned identifiers.
     */
    public TCComponentSearchCriteriaNamedZone create(TCComponent tccomponent, String name, int comparator)
        throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        // getStub must return the named-zone interface, or this cast fails before any stub call.
        ICCTSearchCriteriaNamedZone stub = (ICCTSearchCriteriaNamedZone)getStub();
        try
        {
            stub.create(tccomponent.getUid(), name, comparator, uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentSearchCriteriaNamedZone)getTCComponent(uidHolder, typeHolder);
    }

    /**
     * Returns from inside the try once the stub has filled the holder.
     */
    public String getName(TCComponentSearchCriteriaNamedZone zone)
        throws TCException
    {
        StringHolder nameHolder = new StringHolder();
        ICCTSearchCriteriaNamedZone stub = (ICCTSearchCriteriaNamedZone)getStub();
        try
        {
            stub.getName(zone.getUid(), nameHolder);
            return nameHolder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public int getZoneComparator(TCComponentSearchCriteriaNamedZone zone)
        throws TCException
    {
        IntHolder intholder = new IntHolder();
        ICCTSearchCriteriaNamedZone stub = (ICCTSearchCriteriaNamedZone)getStub();
        try
        {
            stub.getZoneComparator(zone.getUid(), intholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The comparator is read after the try, so it is only returned when the stub call
        // succeeded.
        return intholder.value;
    }
}
