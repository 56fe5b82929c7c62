package com.teamcenter.rac.imm.io.core.extensionpoints;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * This interface extends the workflow of a material import to find the import record for a vendor
 * in the application data management.
 * 
 * 
 */
public interface IMDSVendorHandler {
	/**
	 * The application developer must implement here the logic to find the vendor in the application data.
	 * 
	 * @param vendorName vendorName from the input file
	 * @return The vendor component which represents the vendor
	 */
	public TCComponent findVendor(String vendorName);
}
