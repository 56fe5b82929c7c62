/*
 * Server side of BOP window operations: each method sends the window's UID and its other arguments
 * to the ICCTBOPWindow stub. getStub is narrowed to that stub type so the methods need no casts.
 * Errors are handled in two ways. Most methods pass exceptions through
 * TCComponent.handleException. The IPA-tree methods rethrow a TCException unchanged and wrap any
 * other exception in a new TCException. Component results are rebuilt from uid and class-name
 * holders.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTBOPWindow;
import com.teamcenter.soaictstubs.StringHolder;

import java.io.UnsupportedEncodingException;

public class TCComponentBOPWindowType extends TCComponentBOMWindowType

{

	@Override
	protected ICCTBOPWindow getStub() {
		// This throws ClassCastException if the inherited stub is not an ICCTBOPWindow.
		return (ICCTBOPWindow) super.getStub();
	}

	public TCComponentBOPWindow createBOPWindow(TCComponentRevisionRule revrule) throws TCException {
		try {
			StringHolder uid = new StringHolder();
			StringHolder classname = new StringHolder();
			// A null revision rule reaches the server as a null UID.
			final String revruleuid = (revrule == null) ? null : revrule.getUid();
			getStub().create(revruleuid, uid, classname);
			return (TCComponentBOPWindow) getTCComponent(uid, classname);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * This is called from TCComponentBOPWindow.closeBOPWindow between preClose and the closing of
	 * owned reference windows.
	 */
	void closeBOPWindow(TCComponentBOPWindow bopwindow) throws TCException {
		try {
			getStub().close(bopwindow.getUid());
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	void configureProcessBasedonProduct(TCComponentBOPWindow bopwindow) throws TCException {
		try {
			getStub().configureProcessBasedonProduct(bopwindow.getUid());
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public void addReferenceWindow(TCComponentBOPWindow bopwindow, TCComponentBOMWindow refwindow, String reason)
			throws TCException {
		try {
			getStub().addReferenceWindow(bopwindow.getUid(), refwindow.getUid(), reason);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * The first parameter is typed TCComponentBOMWindow, so any BOM window's UID can be passed
	 * here.
	 */
	public void removeReferenceWindow(TCComponentBOMWindow bopwindow, TCComponentBOMWindow refwindow)
			throws TCException {
		try {
			getStub().removeReferenceWindow(bopwindow.getUid(), refwindow.getUid());
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public void addControlOccType(TCComponentBOMWindow bopwindow, final String occClass) throws TCException {
		try {
			getStub().addControlOccType(bopwindow.getUid(), occClass);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public void removeControlOccType(TCComponentBOMWindow bopwindow, final String occClass) throws TCException {
		try {
			getStub().removeControlOccType(bopwindow.getUid(), occClass);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public TCComponentMEAppearancePathRoot genrateIPATree(TCComponentBOPWindow bopwindow, String product,
			String itemRef, String[] attrName, String[] attrValue, String verRule, boolean ignore, String[] names,
			String[] values, String name, String desc, TCComponentItem parent, TCComponent parentRev, String process,
			String revRule) throws TCException {
		StringHolder uid = new StringHolder();
		StringHolder classname = new StringHolder();
		try {
			// Null names or values are replaced with empty arrays. A null parent or parentRev is
			// sent as an empty-string UID, whereas createBOPWindow sends null for a missing rule.
			getStub().genrateIPATree(bopwindow.getUid(), product, itemRef, attrName, attrValue, verRule, ignore,
					names != null ? names : new String[] {}, values != null ? values : new String[] {}, name, desc,
					parent != null ? parent.getUid() : "", parentRev != null ? parentRev.getUid() : "", process,
					revRule, uid, classname);
		} catch (UnsupportedEncodingException e) {
			throw new TCException(e);
		} catch (TCException te) {
			throw te;
		} catch (Exception e) {
			throw new TCException(e);
		}
		// This conversion runs outside the try block, so a TCException it raises propagates
		// without being wrapped.
		return (TCComponentMEAppearancePathRoot) getTCComponent(uid, classname);
	}

	public boolean isIPAExists(TCComponentBOPWindow bopwindow) throws TCException {
		BooleanHolder exists = new BooleanHolder();
		try {
			getStub().isIPAExists(bopwindow.getUid(), exists);
		} catch (UnsupportedEncodingException e) {
			throw new TCException(e);
		} catch (TCException te) {
			throw te;
		} catch (Exception e) {
			throw new TCException(e);
		}
		// The holder is read only after the stub call has returned without throwing.
		return exists.value;
	}

	public void updateIPATree(TCComponentBOPWindow bopwindow) throws TCException {
		try {
			getStub().updateIPATree(bopwindow.getUid());
		} catch (UnsupportedEncodingException e) {
			throw new TCException(e);
		} catch (TCException te) {
			throw te;
		} catch (Exception e) {
			throw new TCException(e);
		}
	}

	public void localUpdateIPATree(TCComponentBOPLine bomlineSearch) throws TCException {
		try {
			// The stub's localUpdate receives only the line's UID.
			getStub().localUpdate(bomlineSearch.getUid());
		} catch (UnsupportedEncodingException e) {
			throw new TCException(e);
		} catch (TCException te) {
			throw te;
		} catch (Exception e) {
			throw new TCException(e);
		}
	}

	/**
	 * This is package-private. It is called from TCComponentBOPWindow.showAssignments, which
	 * caches the flag afterward.
	 */
	void showAssignments(TCComponentBOPWindow bopWindow) throws TCException {
		try {
			getStub().showAssignedOccurrences(bopWindow.getUid());
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	void hideAssignments(TCComponentBOPWindow bopWindow) throws TCException {
		try {
			getStub().hideAssignedOccurrences(bopWindow.getUid());
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public TCComponentMEAppearancePathRoot cleanIPATree(TCComponentBOPWindow bopwindow) throws TCException {
		StringHolder uid = new StringHolder();
		StringHolder classname = new StringHolder();
		try {
			getStub().cleanIPATree(bopwindow.getUid(), uid, classname);
		} catch (UnsupportedEncodingException e) {
			throw new TCException(e);
		} catch (TCException te) {
			throw te;
		} catch (Exception e) {
			throw new TCException(e);
		}
		// As in genrateIPATree, the result is built after the try block from the holders the stub
		// filled.
		return (TCComponentMEAppearancePathRoot) getTCComponent(uid, classname);
	}
}
