/*
 * Process-structure BOM lines that pass each operation to their TCComponentBOPLineType, which
 * makes the server call. The methods that change structure (add, createAssemblyTree,
 * updateWorkpiece, reSequenceProcess) then fire a component change event on the line's window so
 * listeners refresh. The reference-window queries and setRefWindowActive fire no event.
 * getComponentIdentifierInContext prefers a linked appearance path node over the inherited
 * identifier.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentBOPLine extends TCComponentBOMLine {
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentBOPLine.class);

	public TCComponentBOPLine() {

	}

	@Override
	public TCComponentBOPLineType getTypeComponent() {
		// The cast holds only while the type component of a BOP line is a TCComponentBOPLineType;
		// any other type throws ClassCastException here.
		return (TCComponentBOPLineType) super.getTypeComponent();
	}

	public TCComponentBOMLine add(TCComponentAppearanceGroup appearancegroup, boolean needWorkpiece, String occType)
			throws TCException {
		TCComponentBOPLineType toc = getTypeComponent();
		// The occurrence type goes to the server as the clId argument of addAppearanceGroup.
		TCComponentAppGroupBOPLine bomline = toc.addAppearanceGroup(this, needWorkpiece, occType, appearancegroup);
		// The new line receives this line's window and this line's own parent as related data
		// before anyone is notified.
		bomline.setRelatedData(this.window(), this.parent());
		// The change event fires only after the server call has returned. If the call throws
		// TCException, no event is sent.
		window().fireComponentChangeEvent();
		return bomline;
	}

	public void createAssemblyTree(boolean includeChildren, boolean pin, TCComponentAppearanceGroup appearanceGroup)
			throws TCException {
		TCComponentBOPLineType toc = getTypeComponent();
		toc.createAssemblyTree(this, includeChildren, pin, appearanceGroup);
		window().fireComponentChangeEvent();
	}

	public void updateWorkpiece(boolean pin) throws TCException {
		TCComponentBOPLineType toc = getTypeComponent();
		toc.updateWorkpiece(this, pin);
		window().fireComponentChangeEvent();
	}

	public void reSequenceProcess(int startSeqNbr, int increment) throws TCException {
		TCComponentBOPLineType toc = getTypeComponent();
		toc.reSequenceProcess(this, startSeqNbr, increment);
		window().fireComponentChangeEvent();
	}

	public String askActiveRefWindowName() throws TCException {
		return getTypeComponent().askActiveRefWindowName(this);
	}

	public String askRefWindowName(int reason) throws TCException {
		return getTypeComponent().askRefWindowName(this, reason);
	}

	public int askNumRefWindows() throws TCException {
		return getTypeComponent().askNumRefWindows(this);
	}

	public void setRefWindowActive(int item) throws TCException {
		TCComponentBOPLineType toc = getTypeComponent();
		toc.setRefWindowActive(this, item);
	}

	@Override
	public TCComponent getComponentIdentifierInContext() {
		try {
			// The method returns the first linked appearance node when there is one, and otherwise
			// falls back to the inherited identifier.
			TCComponentMEAppearancePathNode apns[] = askLinkedAppearances(false);

			if (apns == null || apns.length == 0) {
				return super.getComponentIdentifierInContext();
			} else {
				// When several nodes are linked, only the first is used.
				return apns[0];
			}
		} catch (TCException te) {
			m_tcLogger.error(te.getClass().getName(), te);
		}
		// The method reaches this line only after a TCException has been logged, so callers must
		// handle a null result.
		return null;
	}

	public void switchOccGrpViewMode(boolean showAll) {
		try {
			getTypeComponent().switchOccGrpViewMode(this, showAll);
		} catch (TCException te) {
			// The failure is logged and not rethrown, so the caller cannot tell whether the view
			// mode changed.
			m_tcLogger.error(te.getClass().getName(), te);
		}
	}

	@Override
	public boolean isGDELine() {
		// Putting the constant first in the equals check means a null type yields false rather
		// than an exception.
		return "GDEBOPLine".equals(this.getType());
	}

	@Override
	public void cut() throws TCException { // Do not use cut; disconnect is preferred.
		super.cut();
		// The error is logged only after super.cut() has succeeded. If super.cut() throws, nothing
		// is logged.
		m_tcLogger.error("TCComponentBOPLine.cut(): Disconnect SOA should be used for TCComponentBOPLine");
	}
}
