/*
 * Turns BOP line operations into calls on the ICCTBOPLine stub. Components travel as UIDs, and
 * server outputs come back through StringHolder or IntHolder objects, which are read after the
 * call. A component result is rebuilt from the returned uid and class name by getTCComponent. Each
 * method routes any exception through TCComponent.handleException, so callers only see
 * TCException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTBOPLine;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentBOPLineType extends TCComponentBOMLineType {

	/**
	 * This method is package-private and is reached through TCComponentBOPLine.add, which passes
	 * its occType as clId.
	 */
	TCComponentAppGroupBOPLine addAppearanceGroup(TCComponentBOPLine parent, boolean needWorkpiece, final String clId,
			TCComponentAppearanceGroup pgroup) throws TCException {
		try {
			// The stub fills both holders with the new line's UID and class name. The cast through
			// Object compiles whatever getStub's static type is. If the stub is not an
			// ICCTBOPLine, the resulting ClassCastException is caught below and converted.
			StringHolder uid = new StringHolder();
			StringHolder classname = new StringHolder();
			((ICCTBOPLine) (Object) getStub()).addAppearanceGroup(parent.getUid(), needWorkpiece, clId,
					pgroup.getUid(), uid, classname);
			// The cast assumes the server reports an appearance-group BOP line class for the
			// created object.
			return (TCComponentAppGroupBOPLine) getTCComponent(uid, classname);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public void createAssemblyTree(TCComponentBOPLine line, boolean includeChildren, boolean pin,
			TCComponentAppearanceGroup appearanceGroup) throws TCException {
		try {
			// A null appearance group is sent to the server as a null UID instead of throwing.
			String appearanceGroupUid = (appearanceGroup == null) ? null : appearanceGroup.getUid();
			((ICCTBOPLine) (Object) getStub()).createAssemblyTree(line.getUid(), includeChildren, pin,
					appearanceGroupUid);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public void updateWorkpiece(TCComponentBOPLine line, boolean pin) throws TCException {
		try {
			((ICCTBOPLine) (Object) getStub()).updateWorkpiece(line.getUid(), pin);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public void reSequenceProcess(TCComponentBOPLine line, int startSeqNbr, int increment) throws TCException {
		try {
			((ICCTBOPLine) (Object) getStub()).reSequenceProcess(line.getUid(), startSeqNbr, increment);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public String askActiveRefWindowName(TCComponentBOPLine line) throws TCException {
		StringHolder name = new StringHolder();
		try {
			((ICCTBOPLine) (Object) getStub()).askActiveRefWindowName(line.getUid(), name);
			// The holder's value is read only after the stub call has returned normally.
			return name.value;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public String askRefWindowName(TCComponentBOPLine line, int reason) throws TCException {
		StringHolder name = new StringHolder();
		try {
			((ICCTBOPLine) (Object) getStub()).askRefWindowName(line.getUid(), reason, name);
			return name.value;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public int askNumRefWindows(TCComponentBOPLine line) throws TCException {
		try {
			IntHolder num = new IntHolder();
			((ICCTBOPLine) (Object) getStub()).askNumRefWindows(line.getUid(), num);
			// The count is whatever the stub stored in the holder.
			return num.value;
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public void setRefWindowActive(TCComponentBOPLine line, int item) throws TCException {
		try {
			((ICCTBOPLine) (Object) getStub()).setRefWindowActive(line.getUid(), item);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}

	public void switchOccGrpViewMode(TCComponentBOPLine line, boolean showAll) throws TCException {
		try {
			((ICCTBOPLine) (Object) getStub()).switchOccGrpViewMode(line.getUid(), showAll);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
	}
}
