/*
 * Reads a criteria attribute's name, value and comparator code, each through its own call on
 * TCComponentSearchCriteriaAttributeType with this object.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSearchCriteriaAttribute extends TCComponentSearchCriteria {
	public String getName() throws TCException {
		return ((TCComponentSearchCriteriaAttributeType) getTypeComponent()).getName(this);
	}

	public String getValue() throws TCException {
		return ((TCComponentSearchCriteriaAttributeType) getTypeComponent()).getValue(this);
	}

	public int getAttrComparator() throws TCException {
		return ((TCComponentSearchCriteriaAttributeType) getTypeComponent()).getAttrComparator(this);
	}
}
