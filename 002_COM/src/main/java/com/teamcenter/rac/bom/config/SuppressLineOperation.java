/*
 * Flips the occurrence-suppressed flag on each given BOM line and writes all the new values in one
 * batch call. Every line is checked for being a root first.
 */
package com.teamcenter.rac.bom.config;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

public class SuppressLineOperation extends AbstractAIFOperation {
	/**
	 * Holds the array as passed in.
	 */
	private final TCComponentBOMLine[] selectedComps;

	public SuppressLineOperation(TCComponentBOMLine[] compareLHS) {
		selectedComps = compareLHS;
	}

	public void executeOperation() throws Exception {
		TCComponentBOMLine[] lines = selectedComps;
		// The root check runs before any property is read, so a selection containing a root
		// changes no line.
		for (TCComponentBOMLine bomline : lines) {
			if (bomline.isRoot()) {
				// if ROOT Lines are found
				// then Suppress/Unsuppress should be disabled
				// Throw Exception with proper messages
				throw new TCException(Messages.Config_Dlg_suppressLine_errormsg);
			}
		}

		// Holds one property per line, in the same order as selectedComps. For example, three
		// lines give a 3-by-1 array.
		TCProperty[][] newValues = new TCProperty[selectedComps.length][1];
		for (int i = 0; i < selectedComps.length; i++) {
			// A null entry leaves its row of newValues null.
			if (selectedComps[i] != null) {
				newValues[i][0] = selectedComps[i].getTCProperty("bl_is_occ_suppressed");
				final boolean propValue = newValues[i][0].getLogicalValue();
				// Each line's flag is inverted separately, so a mixed selection swaps each line's
				// state instead of making them all the same.
				newValues[i][0].setLogicalValueData(!propValue);
			}
		}

		// A single call writes the values for every line.
		TCComponentType.setPropertiesSet(selectedComps, newValues);
	}
}
