/*
 * Creates a process operation item through the ICCTMEOP stub from five strings, then resolves the
 * UID and type the server returns into a component and fires a change event on it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEOP;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEOPType extends TCComponentItemType {

	public TCComponentMEOP createProcessOperation(String s, String s1, String s2,
			String s3, String s4) throws TCException {
		StringHolder stringholder = new StringHolder();
		StringHolder stringholder1 = new StringHolder();

		try {
			ICCTMEOP icctmeop = (ICCTMEOP) getStub();
			icctmeop.createMEOP(s, s1, s2,s3, s4, stringholder, stringholder1);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
		// Resolution runs after the try, so lookup or cast failures are not passed through
		// handleException.
		TCComponentMEOP tccomponentmeop = (TCComponentMEOP) getTCComponent(
				stringholder, stringholder1);
		tccomponentmeop.fireComponentChangeEvent();
		return tccomponentmeop;
	}
}
