/*
 * Type object for assembly windows: it creates them and loads configured lines into them through
 * the server stub. The two load methods share one shape: call the stub with uid-sequence holders,
 * then, outside the try, turn each returned uid into a TCComponentMECfgLine through the component
 * manager, keeping the server's order.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEAssemblyWindow;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentMEAssemblyWindowType extends TCComponentMECfgWindowType {

	/**
	 * Both the revision rule and the source BOM window may be null; each is sent as a null uid.
	 */
	public TCComponentMEAssemblyWindow createMEAssemblyWindow(TCComponentRevisionRule tcRevRule,
			TCComponentBOMWindow tcSourceBOMWindow) throws TCException {
		try {
			StringHolder theUid = new StringHolder();
			StringHolder theTypeUid = new StringHolder();

			String revRuleUid = tcRevRule == null ? null : tcRevRule.getUid();
			String sourceBOMWindowUid = tcSourceBOMWindow == null ? null : tcSourceBOMWindow.getUid();

			((ICCTMEAssemblyWindow) getStub()).createAssyWindow(revRuleUid, sourceBOMWindowUid, theUid, theTypeUid);
			return (TCComponentMEAssemblyWindow) getTCComponent(theUid, theTypeUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Server call only; TCComponentMEAssemblyWindow clears its cache and fires the change event
	 * after calling this.
	 */
	public void showUnconfiguredVariants(TCComponentMEAssemblyWindow tcAssemblyWindow,
			boolean showUnconfiguredVariants) throws TCException {
		try {
			((ICCTMEAssemblyWindow) getStub()).showVariantUnconfigured(tcAssemblyWindow.getUid(),
					showUnconfiguredVariants);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * loadChildren is forwarded unchanged, and a null window or tcBALN becomes a null uid.
	 */
	public TCComponentMECfgLine[] loadAllObjectsToWindow(TCComponentMEAssemblyWindow tcWindow, TCComponent tcBALN,
			boolean loadChildren) throws TCException {

		uidSeq_tHolder theUid = new uidSeq_tHolder();
		uidSeq_tHolder theTypeUid = new uidSeq_tHolder();
		try {

			String assyWindow = tcWindow == null ? null : tcWindow.getUid();
			String theBALN = tcBALN == null ? null : tcBALN.getUid();

			((ICCTMEAssemblyWindow) getStub()).findLinesForAPNorAbsOcc(assyWindow, theBALN, loadChildren, theUid,
					theTypeUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}

		// This conversion is outside the try, so a failure here, such as a failed cast to
		// TCComponentMECfgLine, does not go through handleException. Example: three returned uids
		// give a three-element array in the same order.
		TCComponentManager cmgr = getComponentManager();
		TCComponentMECfgLine[] lines = new TCComponentMECfgLine[theUid.value.length];
		for (int i = 0; i < theUid.value.length; i++) {
			lines[i] = (TCComponentMECfgLine) cmgr.getTCComponent(theUid.value[i]);
		}

		return lines;
	}

	public TCComponentMECfgLine[] loadAllObjectsToWindowForAbsOccID(TCComponentMEAssemblyWindow tcWindow, String absOccID) throws TCException {

		// Checked before any server call; null or "" raises an exception through handleException
		// with this message.
		if (absOccID == null || absOccID.length() == 0) {
			throw TCComponent.handleException("TCComponentMEAssemblyWindowType.loadAllObjectsToWindowForAbsOccID: " + "empty absOccID"); 
		}

		uidSeq_tHolder theUid = new uidSeq_tHolder();
		uidSeq_tHolder theTypeUid = new uidSeq_tHolder();
		try {
			String assyWindow = tcWindow == null ? null: tcWindow.getUid();
			((ICCTMEAssemblyWindow) getStub()).loadAllObjectsToWindowForAbsOccID(assyWindow, absOccID, theUid, theTypeUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}

		TCComponentManager cmgr = getComponentManager();
		// Same uid-to-line conversion as loadAllObjectsToWindow; an empty uid sequence gives an
		// empty array.
		TCComponentMECfgLine[] lines = new TCComponentMECfgLine[theUid.value.length];
		for (int i = 0; i < theUid.value.length; i++) {
			lines[i] = (TCComponentMECfgLine) cmgr.getTCComponent(theUid.value[i]);
		}

		return lines;
	}
}
