/*
 * Setup (BOS) BOM windows whose server work goes through TCComponentBOSWindowType. Closing fires a
 * delete event after the server close. setSourceLine binds the returned line to this window.
 * duplicateWindow creates a new window with the same revision rule and a copy of the variant rule.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;

public class TCComponentBOSWindow extends TCComponentBOMWindow {

	@Override
	public TCComponentBOSWindowType getTypeComponent() {
		return (TCComponentBOSWindowType) super.getTypeComponent();
	}

	public void closeBOSWindow() throws TCException {
		getTypeComponent().closeBOSWindow(this);
		// Listeners hear of the deletion only after the server close has returned.
		getComponentManager().fireAIFComponentEvent(new AIFComponentDeleteEvent(this));
	}

	public TCComponentBOMLine setSourceLine(TCComponentBOMLine bomline) throws TCException {
		TCComponentBOMLine bomlinedest = getTypeComponent().setSourceLine(this, bomline);
		// The returned line is bound to this window before it is handed to the caller.
		bomlinedest.setRelatedData(this);
		return bomlinedest;
	}

	/**
	 * Duplicates this window. Creates and return a new window having the same
	 * revision rule and variant rule as this one.
	 * 
	 * @return The duplicate window.
	 * @throws TCException
	 */
	@Override
	public TCComponentBOMWindow duplicateWindow() throws TCException {
		TCComponentRevisionRule rule = null;
		TCComponentVariantRule vRule = null;

		vRule = this.askVariantRule();
		rule = (TCComponentRevisionRule) getReferenceProperty("revision_rule");
		// When the window has no revision rule, the session's default rule is used.
		if (rule == null) {
			TCComponentRevisionRuleType rlType = (TCComponentRevisionRuleType) getSession()
					.getTypeComponent("RevisionRule");
			rule = rlType.getDefaultRule();
		}
		TCComponentBOSWindowType windowType = (TCComponentBOSWindowType) getSession().getTypeComponent("BOSWindow");
		TCComponentBOSWindow dupBomWin = windowType.createBOSWindow(rule);
		if (vRule != null) {
			// The variant rule is copied into the new window and then applied there. Without this
			// step the duplicate would carry no variant rule.
			TCComponentVariantRule dupVRule = vRule.copy(dupBomWin);
			dupVRule.apply(dupBomWin);
		}
		return dupBomWin;
	}
}
