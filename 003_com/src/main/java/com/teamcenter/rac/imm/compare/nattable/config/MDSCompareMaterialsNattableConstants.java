package com.teamcenter.rac.imm.compare.nattable.config;

/**
 * <b>Description of MDSCompareMaterialsNattableConstants</b><br><br>
 * <p>
 * This interface contains config labels and column indexes for the materials compare NatTable
 * </p> 
 */

public interface MDSCompareMaterialsNattableConstants {

	/** Config label for the cells of the value column */
	String COLUMN_VALUE_CONFIG_LABEL = "COLUMN_VALUE";
	/** Config label for the cells of the parameter name column */
	String COLUMN_PARAMETER_NAME_CONFIG_LABEL = "COLUMN_PARAMETER_NAME";

	/** Config label for the cells of the color bar column */
	String COLUMN_BAR_CONFIG_LABEL = "COLUMN_BAR";

	/**
	 * Zero-based column positions, contiguous from 0 to 7 with no gaps or duplicates; inserting a
	 * column means shifting every index after it.
	 */
	int COLUMN_MATERIAL_NAME_INDEX = 0;
	int COLUMN_PARAMETER_NAME_INDEX = 1;
	int COLUMN_BAR_INDEX = 2;
	int COLUMN_VALUE_INDEX = 3;
	int COLUMN_UNIT_INDEX = 4;
	int COLUMN_CATEGORY_INDEX = 5;
	int COLUMN_DESCRIPTION_INDEX = 6;
	int COLUMN_PERCENTAGE_VALUE_INDEX = 7;
}
