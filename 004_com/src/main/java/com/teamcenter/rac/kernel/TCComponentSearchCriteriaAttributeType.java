/*
 * Creates attribute criteria and reads their name, value and comparator through the
 * ICCTSearchCriteriaAttribute stub. Each reader passes the criteria's uid and takes the answer
 * from a holder the stub fills. Every stub exception is rethrown through
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaAttribute;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentSearchCriteriaAttributeType extends TCComponentSearchCriteriaType {
	public String[] getSearchCriteriaAttributeTypes() {
		return null;
	}

	public TCComponentSearchCriteriaAttribute create(TCComponent status, String name, String value, int comparator) throws TCException {
		StringHolder uid = new StringHolder();
		StringHolder classname = new StringHolder();

		ICCTSearchCriteriaAttribute post = (ICCTSearchCriteriaAttribute) (Object) getStub();
		try {
			// The status component goes first, as a uid. The new criteria's uid and class name
			// come back in the holders.
			post.create(status.getUid(), name, value, comparator, uid, classname);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return (TCComponentSearchCriteriaAttribute) getTCComponent(uid, classname);
	}

	public String getName(TCComponentSearchCriteriaAttribute searchcriteriaattribute) throws TCException {
		StringHolder name = new StringHolder();

		try {
			// The stub lookup sits inside the try here, so its failure is wrapped too; getValue
			// and getAttrComparator fetch the stub before the try.
			ICCTSearchCriteriaAttribute post = (ICCTSearchCriteriaAttribute) (Object) getStub();
			post.getName(searchcriteriaattribute.getUid(), name);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return name.value;
	}

	public String getValue(TCComponentSearchCriteriaAttribute searchcriteriaattribute) throws TCException {
		StringHolder value = new StringHolder();

		ICCTSearchCriteriaAttribute post = (ICCTSearchCriteriaAttribute) (Object) getStub();
		try {
			post.getValue(searchcriteriaattribute.getUid(), value);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return value.value;
	}

	public int getAttrComparator(TCComponentSearchCriteriaAttribute searchcriteriaattribute) throws TCException {
		IntHolder comparator = new IntHolder();

		ICCTSearchCriteriaAttribute post = (ICCTSearchCriteriaAttribute) (Object) getStub();
		try {
			post.getAttrComparator(searchcriteriaattribute.getUid(), comparator);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return comparator.value;
	}
}
