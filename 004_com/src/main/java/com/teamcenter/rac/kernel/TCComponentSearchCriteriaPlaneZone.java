/*
 * Plane-zone criteria that reads its coordinate array and zone comparator by delegating to
 * TCComponentSearchCriteriaPlaneZoneType, passing itself.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSearchCriteriaPlaneZone extends TCComponentSearchCriteria {
    
    public double[] getCoordinates() throws TCException {
        return ((TCComponentSearchCriteriaPlaneZoneType) this.getTypeComponent()).getCoordinates(this);
    }
    
    public int getZoneComparator() throws TCException {
        return ((TCComponentSearchCriteriaPlaneZoneType) this.getTypeComponent()).getZoneComparator(this);
    }
    
}
