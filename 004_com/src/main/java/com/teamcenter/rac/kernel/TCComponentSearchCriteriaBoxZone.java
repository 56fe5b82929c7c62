/*
 * Reads a box zone criteria's coordinates and comparator code by delegating to
 * TCComponentSearchCriteriaBoxZoneType.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSearchCriteriaBoxZone extends TCComponentSearchCriteria {
	public double[] getCoordinates() throws TCException {
		return ((TCComponentSearchCriteriaBoxZoneType) getTypeComponent()).getCoordinates(this);
	}

	public int getZoneComparator() throws TCException {
		return ((TCComponentSearchCriteriaBoxZoneType) getTypeComponent()).getZoneComparator(this);
	}
}
