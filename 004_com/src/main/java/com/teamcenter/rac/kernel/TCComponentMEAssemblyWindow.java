/*
 * Assembly window component that delegates to TCComponentMEAssemblyWindowType and then refreshes
 * local state, by clearing a cached property or firing a component change event, so listeners see
 * the new setting or the loaded lines.
 */
package com.teamcenter.rac.kernel;

public class TCComponentMEAssemblyWindow extends TCComponentMECfgWindow {

	/**
	 * After the server toggle, the cached me_assy_show_variant_unconfigured value is dropped
	 * before the change event fires.
	 */
	public void showUnconfiguredVariants(boolean showUnconfiguredVariants) throws TCException {
		TCComponentMEAssemblyWindowType theType = (TCComponentMEAssemblyWindowType) getTypeComponent();
		theType.showUnconfiguredVariants(this, showUnconfiguredVariants);
		clearCache("me_assy_show_variant_unconfigured");
		fireComponentChangeEvent();
	}

	/**
	 * tcBALN may be null and is sent as a null uid. A change event fires once lines come back.
	 */
	public TCComponentMECfgLine[] loadAllObjectsToWindow(TCComponent tcBALN, boolean loadChildren)	throws TCException {

		TCComponentMECfgLine[] lines = ((TCComponentMEAssemblyWindowType) getTypeComponent()).loadAllObjectsToWindow(
				this, tcBALN, loadChildren);
		if (lines != null) {
			fireComponentChangeEvent();
		}
		return lines;
	}

	public TCComponentMECfgLine[] loadAllObjectsToWindowForAbsOccID(String absOccID) throws TCException {
		TCComponentMECfgLine[] lines = ((TCComponentMEAssemblyWindowType) getTypeComponent()).
												loadAllObjectsToWindowForAbsOccID(this, absOccID);
		if (lines != null) {
			fireComponentChangeEvent();
		}
		return lines;
	}

	public TCComponentBOMWindow getSourceWindow() throws TCException {
		return (TCComponentBOMWindow) getRelatedComponent("me_assy_source_bom_win");
	}
}
