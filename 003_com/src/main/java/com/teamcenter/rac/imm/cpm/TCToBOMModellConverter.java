package com.teamcenter.rac.imm.cpm;

import com.calrivik.cpm.model.BOM;

/**
 * Declares the same fields as MDSCPM_DataModellConverter but has no methods.
 */
public class TCToBOMModellConverter {

	/**
	 * literal defining any VendorPart ID generation.
	 */
	private static final String VENDOR_PART_ID_SUFFIX = "V";

	StringBuffer sb = new StringBuffer();

	BOM bom;


}
