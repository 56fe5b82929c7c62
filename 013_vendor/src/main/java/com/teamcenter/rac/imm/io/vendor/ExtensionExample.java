/*
 * Implements the IMDSVendorHandler extension point with a vendor lookup that returns no component
 * for any ID.
 */
package com.teamcenter.rac.imm.io.vendor;

import com.teamcenter.rac.imm.io.core.extensionpoints.IMDSVendorHandler;
import com.teamcenter.rac.kernel.TCComponent;

public class ExtensionExample implements IMDSVendorHandler {

	public ExtensionExample() {
	}

	public TCComponent findVendor(String vendorId) {
		// Returns null whatever vendorId is passed, null included.
		return null;
	}
}
