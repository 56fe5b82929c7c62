/*
 * Creates box zone criteria and reads back their coordinates and comparator through the
 * ICCTSearchCriteriaBoxZone stub, wrapping stub exceptions with TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaBoxZone;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.doubleSeqValue_uHolder;

public class TCComponentSearchCriteriaBoxZoneType extends TCComponentSearchCriteriaType {
	public String[] getSearchCriteriaBoxZoneTypes() {
		return null;
	}

	public TCComponentSearchCriteriaBoxZone create(TCComponent status, int zone_comparator, double[] coordinates, int num_coordinates) throws TCException {
		StringHolder uid = new StringHolder();
		StringHolder classname = new StringHolder();

		ICCTSearchCriteriaBoxZone post = (ICCTSearchCriteriaBoxZone) (Object) getStub();
		try {
			// num_coordinates is sent separately from the array and is not checked against
			// coordinates.length here.
			post.create(status.getUid(), zone_comparator, coordinates, num_coordinates, uid, classname);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		return (TCComponentSearchCriteriaBoxZone) getTCComponent(uid, classname);
	}

	public double[] getCoordinates(TCComponentSearchCriteriaBoxZone searchcriteriaboxzone) throws TCException {
		try {
			IntHolder num_coordinates = new IntHolder();
			doubleSeqValue_uHolder coordinates = new doubleSeqValue_uHolder();

			ICCTSearchCriteriaBoxZone post = (ICCTSearchCriteriaBoxZone) (Object) getStub();
			// The count holder is filled but not used; the returned array comes from the sequence
			// holder alone.
			post.getCoordinates(searchcriteriaboxzone.getUid(), num_coordinates, coordinates);
			return coordinates.value.seqValue();
		} catch (Exception e) {
			// The whole body is inside the try, so an exception from unwrapping the sequence is
			// also routed through handleException.
			throw TCComponent.handleException(e);
		}
	}

	public int getZoneComparator(TCComponentSearchCriteriaBoxZone searchcriteriaboxzone) throws TCException {
		try {
			IntHolder zone_comparator = new IntHolder();

			ICCTSearchCriteriaBoxZone post = (ICCTSearchCriteriaBoxZone) (Object) getStub();
			post.getZoneComparator(searchcriteriaboxzone.getUid(), zone_comparator);
			return zone_comparator.value;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}
}
