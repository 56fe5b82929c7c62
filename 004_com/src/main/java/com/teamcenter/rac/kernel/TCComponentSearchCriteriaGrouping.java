/*
 * Reads a grouping criteria's operator code and sub-criteria by delegating to
 * TCComponentSearchCriteriaGroupingType with this object.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSearchCriteriaGrouping extends TCComponentSearchCriteria {
	public int getSearchCriteriaOperator() throws TCException {
		return ((TCComponentSearchCriteriaGroupingType) getTypeComponent()).getSearchCriteriaOperator(this);
	}

	public TCComponent[] getSubCriteria() throws TCException {
		return ((TCComponentSearchCriteriaGroupingType) getTypeComponent()).getSubCriteria(this);
	}
}
