/*
 * Base for pre-open steps tied to one shell. cleanSession deletes the selected dataset's working
 * directory, ignoring failures, and then unregisters the shell from its session's manager.
 */
package com.teamcenter.rac.kernel;

public abstract class AbstractDatasetOpenPreAction implements InterfaceDatasetPreOpen {
	protected AEShell shell;

	public AbstractDatasetOpenPreAction(AEShell s) {
		shell = s;
	}

	protected void cleanSession() {
		TCComponentDataset dataset = shell.askSelectedDataset();

		AEShellManager shellManager = dataset.getSession().getAEShellManager();

		try {
			dataset.removeWorkingDir(dataset.getWorkingDir());
		} catch (TCException e) {
			// do nothing
		}

		// remove AEShell from shellManager
		shellManager.removeShell(shell);
	}
}
