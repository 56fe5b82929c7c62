/*
 * Reads the selected and unselected appearance path nodes by delegating to
 * TCComponentSearchCriteriaAppearancesType with this object. The type component must be that
 * class, or the cast fails.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSearchCriteriaAppearances extends TCComponentSearchCriteria {
	public TCComponentMEAppearancePathNode[] getSelectedMEApprPathNodes() throws TCException {
		return ((TCComponentSearchCriteriaAppearancesType) getTypeComponent()).getSelectedMEApprPathNodes(this);
	}

	public TCComponentMEAppearancePathNode[] getUnselectedMEApprPathNodes() throws TCException {
		return ((TCComponentSearchCriteriaAppearancesType) getTypeComponent()).getUnselectedMEApprPathNodes(this);
	}
}
