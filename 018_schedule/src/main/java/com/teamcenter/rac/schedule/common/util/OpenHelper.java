/*
 * Opens a component for the user: a dataset is opened directly, and any other component goes
 * through a modeless open command on the active desktop.
 */
package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;

import java.io.IOException;

/**
 * 
 * Class for open helper methods.
 *
 */
public class OpenHelper {
	
	/**
	 * Method : openWSO
	 * 
	 * @return void
	 */
	public static void openWSO(TCComponent wso) throws TCException, IOException {
		// A null component is ignored, with nothing opened and no exception thrown.
		if (wso != null) {
			if (wso instanceof TCComponentDataset)
				((TCComponentDataset) wso).open();
			else
				new OpenCommand(AIFDesktop.getActiveDesktop(), wso).executeModeless();
		}
	}
}
