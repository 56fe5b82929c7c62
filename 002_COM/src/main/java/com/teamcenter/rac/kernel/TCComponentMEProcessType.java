/*
 * Creates a process item through the ICCTMEProcess stub from five strings, resolves the UID and
 * type the server returns into a component, and fires a change event before returning it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEProcess;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEProcessType extends TCComponentItemType {

	public TCComponentMEProcessType() {
	}

	public TCComponentMEProcess createProcess(String s, String s1, String s2,
			String s3, String s4) throws TCException {
		StringHolder uid = new StringHolder();
		StringHolder typeName = new StringHolder();
		try {
			ICCTMEProcess icctmeprocess = (ICCTMEProcess) getStub();
			icctmeprocess.createMEProcess(s, s1, s2, s3, s4, uid,
					typeName);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
		// Lookup or cast failures here are not wrapped, because this step is outside the try.
		TCComponentMEProcess tccomponentmeprocess = (TCComponentMEProcess) getTCComponent(
				uid, typeName);
		tccomponentmeprocess.fireComponentChangeEvent();
		return tccomponentmeprocess;
	}
}
