/*
 * Reads an in-class criteria's class, class name, option flags, getUnct integers and string
 * values. Each getter passes this object to TCComponentSearchCriteriaInClassType; the type
 * component must be that class, or the cast fails.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSearchCriteriaInClass extends TCComponentSearchCriteria {
	public TCClass getIcsClass() throws TCException {
		return ((TCComponentSearchCriteriaInClassType) getTypeComponent()).getIcsClass(this);
	}

	public String getIcsClassName() throws TCException {
		return ((TCComponentSearchCriteriaInClassType) getTypeComponent()).getIcsClassName(this);
	}

	public int getIcsOptions() throws TCException {
		return ((TCComponentSearchCriteriaInClassType) getTypeComponent()).getIcsOptions(this);
	}

	public int[] getUnct() throws TCException {
		return ((TCComponentSearchCriteriaInClassType) getTypeComponent()).getUnct(this);
	}

	public String[] getValue() throws TCException {
		return ((TCComponentSearchCriteriaInClassType) getTypeComponent()).getValue(this);
	}
}
