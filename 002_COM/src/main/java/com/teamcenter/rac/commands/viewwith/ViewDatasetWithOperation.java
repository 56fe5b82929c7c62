/*
 * Opens a dataset with a chosen tool. It passes true as the final flag to the open-as base, and
 * its openDataset ignores the reference name.
 */
package com.teamcenter.rac.commands.viewwith;

import com.teamcenter.rac.commands.openas.OpenDatasetAsOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;

import java.awt.Frame;

public class ViewDatasetWithOperation extends OpenDatasetAsOperation {
	public ViewDatasetWithOperation(TCComponentDataset dataset, TCComponent tool, String referenceName,
	String referenceName2, Frame parent) {
		super(dataset, tool, referenceName, referenceName2, parent, true);

	}

	public void openDataset(TCComponentDataset dataset, TCComponent tool, String referenceName,
	String applicationName) throws Exception {
		try {
			// Passes null in place of referenceName, along with applicationName and false.
			// Exceptions propagate unchanged.
			dataset.open(tool, null, applicationName, false);
		} catch (Exception ex) {
			throw ex;
		}
	}
}
