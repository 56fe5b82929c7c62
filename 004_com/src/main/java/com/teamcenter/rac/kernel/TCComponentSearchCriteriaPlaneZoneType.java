/*
 * Creates plane-zone search criteria from a coordinate array and reads the coordinates and
 * comparator back. The methods share one pattern. Each casts getStub() to the plane-zone interface
 * and calls it with the component UID and output holders. Any stub exception is rethrown through
 * TCComponent.handleException, and the holders are read only after the call succeeds.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaPlaneZone;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.doubleSeqValue_uHolder;

public class TCComponentSearchCriteriaPlaneZoneType extends TCComponentSearchCriteriaType {

    public String[] getSearchCriteriaPlaneZoneTypes() {
        return null;
    }

    /**
     * coordinates and distanceUnit are forwarded as given. Nothing here checks the array length,
     * so any size is left to the stub to accept or reject. getTCComponent resolves the two filled
     * holders to the new component.
     */
    public TCComponentSearchCriteriaPlaneZone create(TCComponent owner, int zoneComparator, double[] coordinates, int distanceUnit) throws TCException {
        StringHolder sh1 = new StringHolder();
        StringHolder sh2 = new StringHolder();
        ICCTSearchCriteriaPlaneZone cctstub = (ICCTSearchCriteriaPlaneZone) (Object) getStub();
        try {
            cctstub.create(owner.getUid(), zoneComparator, coordinates, distanceUnit, sh1, sh2);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSearchCriteriaPlaneZone) getTCComponent(sh1, sh2);
    }

    /**
     * The array comes from the double-sequence holder through seqValue. That call runs after the
     * try, so a failure there is not converted by handleException.
     */
    public double[] getCoordinates(TCComponentSearchCriteriaPlaneZone tcc) throws TCException {
        IntHolder iho = new IntHolder();
        doubleSeqValue_uHolder dhou = new doubleSeqValue_uHolder();
        ICCTSearchCriteriaPlaneZone cctstub = (ICCTSearchCriteriaPlaneZone) (Object) getStub();
        try
        {
            cctstub.getCoordinates(tcc.getUid(), iho, dhou);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return dhou.value.seqValue();
    }

    public int getZoneComparator(TCComponentSearchCriteriaPlaneZone tcc) throws TCException
    {
        IntHolder iho = new IntHolder();
        ICCTSearchCriteriaPlaneZone cctstub = (ICCTSearchCriteriaPlaneZone) (Object) getStub();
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
