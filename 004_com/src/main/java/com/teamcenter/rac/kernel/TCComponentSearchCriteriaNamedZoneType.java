/*
 * Creates named-zone search criteria through the server stub and reads back their name and zone
 * comparator. Every method casts getStub() through Object to the named-zone interface before the
 * try. A stub of another kind therefore fails with a ClassCastException that handleException never
 * sees. Only the stub call is wrapped, and the holders are read after it returns.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaNamedZone;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentSearchCriteriaNamedZoneType extends TCComponentSearchCriteriaType {

    public String[] getSearchCriteriaNamedZoneTypes() {
        return null;
    }
    
    /**
     * name and zoneComparator go to the stub unchanged; getTCComponent turns the two string
     * holders it fills into the new named-zone component.
     */
    public TCComponentSearchCriteriaNamedZone create(TCComponent owner, String name, int zoneComparator) throws TCException
    {
        StringHolder sh1 = new StringHolder();
        StringHolder sh2 = new StringHolder();
        ICCTSearchCriteriaNamedZone cctstub = (ICCTSearchCriteriaNamedZone) (Object) getStub();
        try
        {            
            cctstub.create(owner.getUid(), name, zoneComparator, sh1, sh2);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSearchCriteriaNamedZone) getTCComponent(sh1, sh2);
    }

    public String getName(TCComponentSearchCriteriaNamedZone tcc) throws TCException
    {
        StringHolder sh = new StringHolder(); 

        ICCTSearchCriteriaNamedZone cctstub = (ICCTSearchCriteriaNamedZone) (Object) getStub();
        try
        {
            cctstub.getName(tcc.getUid(), sh);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return sh.value;
    }

    /**
     * Returns the stub's raw comparator int from the holder without range checks.
     */
    public int getZoneComparator(TCComponentSearchCriteriaNamedZone tcc) throws TCException
    {
        IntHolder iho = new IntHolder();
        
        ICCTSearchCriteriaNamedZone cctstub = (ICCTSearchCriteriaNamedZone) (Object) getStub();
        try
        {
            cctstub.getZoneComparator(tcc.getUid(), iho);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return iho.value;
    }


}
