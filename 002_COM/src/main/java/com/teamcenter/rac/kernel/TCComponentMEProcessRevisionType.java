/*
 * Creates a process revision through the ICCTMEProcessRevision stub from two strings, resolves the
 * returned UID and type into a component, and fires a change event so listeners see the new
 * object.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEProcessRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEProcessRevisionType extends
		TCComponentItemRevisionType {

	public TCComponentMEProcessRevision create(String s, String s1)
			throws TCException {
		StringHolder uidHolder = new StringHolder();
		StringHolder typeHolder = new StringHolder();
		try {
			ICCTMEProcessRevision stub = (ICCTMEProcessRevision) getStub();
			stub.create(s, s1, uidHolder, typeHolder);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
		// Resolution and the event run outside the try, so failures here propagate without
		// handleException.
		TCComponentMEProcessRevision processRevision = (TCComponentMEProcessRevision) getTCComponent(
				uidHolder, typeHolder);
		processRevision.fireComponentChangeEvent();
		return processRevision;
	}
}
