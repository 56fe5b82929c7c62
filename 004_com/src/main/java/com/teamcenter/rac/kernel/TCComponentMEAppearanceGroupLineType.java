/*
 * Adds a child under an appearance group configuration line through the server stub and builds the
 * resulting configuration line; removal goes through the same stub by UID. Appearances and BOM
 * lines are first converted into appearance path nodes by the MEAppearancePathNode type, so the
 * stub receives a path node UID for those inputs.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEAppearanceGroupLine;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * A type class for MEAppearanceGroupLine component.
 * 
 * <ul>
 * <li>MEAppearanceGroupLineType</li>
 * </ul>
 *
 */

public class TCComponentMEAppearanceGroupLineType extends TCComponentMECfgLineType
{
	public TCComponentMECfgLine add(TCComponentMEAppearanceGroupLine parentCfgLine, TCComponent childComponent) throws TCException {
		TCComponent theAppearancePathNode = childComponent;

		try {
			TCComponentMEAppearancePathNodeType mengr = (TCComponentMEAppearancePathNodeType) getSession().getTypeComponent("MEAppearancePathNode");

			// Any other child is passed on unchanged.
			if ((childComponent instanceof TCComponentAppearance)) {
				theAppearancePathNode = mengr.findOrCreateMEAppearancePathNode((TCComponentAppearance) childComponent);

			} else if ((childComponent instanceof TCComponentBOMLine)) {
				theAppearancePathNode = mengr.findOrCreateMEAppearancePathNode((TCComponentBOMLine) childComponent);
			}

			StringHolder holder_child = new StringHolder();
			StringHolder holder_cfgLine = new StringHolder();

			// A null parent or child gives a null UID instead of an exception.
			String uid_parentCfgLine = parentCfgLine == null ? null : parentCfgLine.getUid();

			String uid_childComponent = theAppearancePathNode == null ? null : theAppearancePathNode.getUid();

			((ICCTMEAppearanceGroupLine) (Object) getStub()).add(uid_parentCfgLine, uid_childComponent, "TC_Component", holder_child, holder_cfgLine);

			// The stub fills both holders, and getTCComponent builds the returned configuration
			// line from them.
			return (TCComponentMECfgLine) getTCComponent(holder_child, holder_cfgLine);
		} catch (Exception ex) {
			throw TCComponent.handleException(ex);
		}
	}

	@Override
	void remove(TCComponentMECfgLine parentLine, TCComponentMECfgLine child) throws TCException {
		// A null parent or child fails inside the try and comes back as a TCException through
		// handleException.
		try {
			((ICCTMEAppearanceGroupLine) (Object) getStub()).remove(parentLine.getUid(), child.getUid());
		} catch (Exception ex) {
			throw TCComponent.handleException(ex);
		}
	}
}
