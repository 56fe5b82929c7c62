/*
 * Proximity criteria whose distance, target appearance and background appearance are read by
 * delegating to TCComponentSearchCriteriaProximityType with this object. The appearances come back
 * as TCComponentSearchCriteriaAppearances components.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSearchCriteriaProximity extends TCComponentSearchCriteria {
    
    public double getDistance() throws TCException {
        return ((TCComponentSearchCriteriaProximityType) this.getTypeComponent()).getDistance(this);
    }
    
    public TCComponentSearchCriteriaAppearances getTargetAppearance() throws TCException {
        return ((TCComponentSearchCriteriaProximityType) this.getTypeComponent()).getTargetAppearance(this);
    }

    public TCComponentSearchCriteriaAppearances getBackgroundAppearance() throws TCException {
        return ((TCComponentSearchCriteriaProximityType) this.getTypeComponent()).getBackgroundAppearance(this);
    }

}
