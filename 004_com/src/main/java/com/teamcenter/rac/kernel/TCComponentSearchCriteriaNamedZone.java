/*
 * Named-zone criteria whose name and zone comparator are read by delegating to
 * TCComponentSearchCriteriaNamedZoneType with this object as the argument.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSearchCriteriaNamedZone extends TCComponentSearchCriteria {
    
    public String getName() throws TCException {
        return ((TCComponentSearchCriteriaNamedZoneType) this.getTypeComponent()).getName(this);
    }

    public int getZoneComparator() throws TCException {
        return ((TCComponentSearchCriteriaNamedZoneType) this.getTypeComponent()).getZoneComparator(this);
    }

}
