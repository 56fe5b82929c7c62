/*
 * Wraps the ICCTBOSWindow stub calls for setup windows: create, close and setting a source line.
 * UIDs are sent to the stub, and results come back through uid and class-name holders that
 * getTCComponent turns into components. Every exception is converted through
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTBOSWindow;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentBOSWindowType extends TCComponentBOMWindowType {
	public TCComponentBOSWindowType() {
		super();
	}

	public TCComponentBOSWindow createBOSWindow(TCComponentRevisionRule revrule) throws TCException {
		try {
			StringHolder uid = new StringHolder();
			StringHolder classname = new StringHolder();
			// A null revision rule is sent to the server as a null UID.
			final String revruleuid = revrule == null ? null : revrule.getUid();
			((ICCTBOSWindow) (Object) getStub()).createSetupWindow(revruleuid, uid, classname);
			return (TCComponentBOSWindow) getTCComponent(uid, classname);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	void closeBOSWindow(TCComponentBOSWindow boswindow) throws TCException {
		try {
			((ICCTBOSWindow) (Object) getStub()).close(boswindow.getUid());
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * This is package-private and is called by TCComponentBOSWindow.setSourceLine.
	 */
	TCComponentBOMLine setSourceLine(TCComponentBOSWindow destwindow, TCComponentBOMLine bomline) throws TCException {
		try {
			StringHolder uid = new StringHolder();
			StringHolder classname = new StringHolder();
			// A null source line is sent to the server as a null UID.
			final String compUID = bomline == null ? null : bomline.getUid();
			((ICCTBOSWindow) (Object) getStub()).setSourceLine(destwindow.getUid(), compUID, uid, classname);
			return (TCComponentBOMLine) getTCComponent(uid, classname);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}
}
