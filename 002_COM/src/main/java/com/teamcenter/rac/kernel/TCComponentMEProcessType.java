package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEProcess;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEProcessType extends TCComponentItemType {

	public TCComponentMEProcessType() {
	}

	/**
	 * The five strings go to createMEProcess in order. The new process is resolved from the
	 * returned uid and type, and a change event is fired so listeners see it.
	 */
	public TCComponentMEProcess createProcess(String s, String s1, String s2,
			String s3, String s4) throws TCException {
		StringHolder stringholder = new StringHolder();
		StringHolder stringholder1 = new StringHolder();
		try {
			ICCTMEProcess icctmeprocess = (ICCTMEProcess) getStub();
			icctmeprocess.createMEProcess(s, s1, s2, s3, s4, stringholder,
					stringholder1);
		} catch (Exception exception) {
			throw TCComponent.handleException(exception);
		}
		TCComponentMEProcess tccomponentmeprocess = (TCComponentMEProcess) getTCComponent(
				stringholder, stringholder1);
		tccomponentmeprocess.fireComponentChangeEvent();
		return tccomponentmeprocess;
	}
}
