/*
 * Client-side type object that looks up or creates path roots on the server. Each stub call takes
 * the uids of its arguments, returns the root's uid and type uid through StringHolder
 * out-parameters, and resolves them with getTCComponent, wrapping failures through
 * TCComponent.handleException. getWindowAppearancePathRoot builds on getMEAppearancePathRoot,
 * taking the item and BOM view from a BOM window's top line.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEAppearancePathRoot;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEAppearancePathRootType extends TCComponentType {

	/**
	 * The second parameter accepts any component; getWindowAppearancePathRoot passes a BOM view
	 * here, not a window.
	 */
	public TCComponentMEAppearancePathRoot getMEAppearancePathRoot(TCComponentItem tcItem, TCComponent tcWindow)
			throws TCException {
		try {
			StringHolder theUid = new StringHolder();
			StringHolder theTypeUid = new StringHolder();
			((ICCTMEAppearancePathRoot) getStub()).getMEAppearancePathRoot(tcItem.getUid(), tcWindow.getUid(), theUid,
					theTypeUid);
			return (TCComponentMEAppearancePathRoot) getTCComponent(theUid, theTypeUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Find-or-create keyed by the uid of an appearance root.
	 */
	public TCComponentMEAppearancePathRoot findOrCreateMEAppearancePathRoot(TCComponentAppearanceRoot tcAppearanceRoot)
			throws TCException {
		try {
			StringHolder theUid = new StringHolder();
			StringHolder theTypeUid = new StringHolder();
			((ICCTMEAppearancePathRoot) getStub()).findOrCreatePathRoot(tcAppearanceRoot.getUid(), theUid, theTypeUid);
			return (TCComponentMEAppearancePathRoot) getTCComponent(theUid, theTypeUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Find-or-create keyed by an item and a BOM view, sent to the server's end-item operation.
	 */
	public TCComponentMEAppearancePathRoot findOrCreateMEAppearancePathRoot(TCComponentItem tcItem,
			TCComponentBOMView tcBomView) throws TCException {
		try {
			StringHolder theUid = new StringHolder();
			StringHolder theTypeUid = new StringHolder();

			((ICCTMEAppearancePathRoot) getStub()).findOrCreatePathRootFromEndItem(tcItem.getUid(),
					tcBomView.getUid(), theUid, theTypeUid);
			return (TCComponentMEAppearancePathRoot) getTCComponent(theUid, theTypeUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Returns null when the window has no top line. Otherwise it uses the top line's item and its
	 * bl_bomview related component. This part runs outside any try, so exceptions from these calls
	 * reach the caller without passing through handleException.
	 */
	public TCComponentMEAppearancePathRoot getWindowAppearancePathRoot(TCComponentBOMWindow tcBOMWindow)
			throws TCException {

		TCComponentMEAppearancePathRoot tcRoot = null;
		TCComponentBOMLine tcTopLine = tcBOMWindow.getTopBOMLine();
		if (tcTopLine != null) {
			TCComponentBOMView bomView = (TCComponentBOMView) tcTopLine.getRelatedComponent("bl_bomview");
			tcRoot = getMEAppearancePathRoot(tcTopLine.getItem(), bomView);
		}
		return tcRoot;
	}
}
