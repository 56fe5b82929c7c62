/*
 * Creates grouping criteria that combine sub-criteria under an operator code, and reads both back
 * through the ICCTSearchCriteriaGrouping stub. Stub exceptions are rethrown through
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaGrouping;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

public class TCComponentSearchCriteriaGroupingType extends TCComponentSearchCriteriaType {
	public String[] getSearchCriteriaGroupingTypes() {
		return null;
	}

	public TCComponentSearchCriteriaGrouping create(TCComponent status, int search_criteria_operator, TCComponent[] tag_sub_criteria, int num_subcriteria) throws TCException {
		StringHolder uid = new StringHolder();
		StringHolder classname = new StringHolder();

		// The uids are converted before the try, so a TCException from componentToUids propagates
		// unchanged. num_subcriteria is passed alongside without being checked against the array.
		String[] uids = componentToUids(tag_sub_criteria);
		ICCTSearchCriteriaGrouping post = (ICCTSearchCriteriaGrouping) (Object) getStub();
		try {
			post.create(status.getUid(), search_criteria_operator, uids, num_subcriteria, uid, classname);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return (TCComponentSearchCriteriaGrouping) getTCComponent(uid, classname);
	}

	public int getSearchCriteriaOperator(TCComponentSearchCriteriaGrouping searchcriteriagrouping) throws TCException {
		IntHolder search_criteria_operator = new IntHolder();

		ICCTSearchCriteriaGrouping post = (ICCTSearchCriteriaGrouping) (Object) getStub();
		try {
			post.getSearchCriteriaOperator(searchcriteriagrouping.getUid(), search_criteria_operator);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return search_criteria_operator.value;
	}

	public TCComponent[] getSubCriteria(TCComponentSearchCriteriaGrouping searchcriteriagrouping) throws TCException {
		IntHolder num_subcriteria = new IntHolder();
		uidSeqValue_uHolder tag_sub_criteria = new uidSeqValue_uHolder();
		uidSeqValue_uHolder types = new uidSeqValue_uHolder();

		ICCTSearchCriteriaGrouping post = (ICCTSearchCriteriaGrouping) (Object) getStub();
		try {
			post.getSubCriteria(searchcriteriagrouping.getUid(), num_subcriteria, tag_sub_criteria, types);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		// Returns plain TCComponent objects resolved from the parallel uid and type holders. The
		// count holder is not read, so the result length follows the holders.
		return getAccessibleComponents(tag_sub_criteria, types);
	}
}
