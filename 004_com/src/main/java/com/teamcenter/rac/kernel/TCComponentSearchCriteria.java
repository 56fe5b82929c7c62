/*
 * Base criteria component that asks its type component for its attribute type.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSearchCriteria extends TCComponent {
	public String getAttrType() throws TCException {
		return ((TCComponentSearchCriteriaType) getTypeComponent()).getType(this);
	}
}
