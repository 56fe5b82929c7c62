/*
 * Declares three public static string constants for the vendor management code to share.
 */
package com.teamcenter.rac.vendormanagement.common.vmsutils;

public class VMSConstants {
	
	public static final String ADD_VENDOR_ROLE    = "AddVendorRole";
	public static final String REMOVE_VENDOR_ROLE = "RemoveVendorRole";
	public static final String BIDPACKAGELINEITEMCUSTATTRS  = "BidPackageLineItemCustAttrs";
}
