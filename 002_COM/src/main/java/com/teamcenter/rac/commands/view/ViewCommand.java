/*
 * Opens datasets for viewing. It reuses the inherited open command and overrides only a few steps:
 * how one dataset is opened, which components are accepted, and the read-only check. A separate
 * entry point, openFullText, starts an operation that it builds by class name at run time.
 */
package com.teamcenter.rac.commands.view;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;

public class ViewCommand extends OpenCommand {
	private static final Logger logger = Logger.getLogger(ViewCommand.class);

	public ViewCommand(AIFPortal aifportal, InterfaceAIFComponent interfaceaifcomponent) {
		super(aifportal, interfaceaifcomponent);
	}

	public ViewCommand(AIFPortal aifportal, InterfaceAIFComponent ainterfaceaifcomponent[]) {
		super(aifportal, ainterfaceaifcomponent);
	}

	public ViewCommand(AIFDesktop aifportal, InterfaceAIFComponent interfaceaifcomponent) {
		super(aifportal, interfaceaifcomponent);
	}

	public ViewCommand(AIFDesktop aifportal, InterfaceAIFComponent ainterfaceaifcomponent[]) {
		super(aifportal, ainterfaceaifcomponent);
	}

	/**
	 * Opens the dataset through openForView rather than a plain open. Any exception goes to the
	 * caller unchanged.
	 */
	public void openDataset(TCComponentDataset tccomponentdataset) throws Exception {
		try {
			tccomponentdataset.openForView();
		} catch (Exception ex) {
			throw ex;
		}
	}

	public void openFullText(TCComponentDataset dataset) {
		try {
			// The operation class is loaded by name at run time and is constructed with the
			// dataset and false. If loading, construction or startup fails, the exception is only
			// logged under its class name, so the caller sees no failure.
			AbstractAIFOperation op = (AbstractAIFOperation) Instancer.newInstanceEx(
					"com.teamcenter.rac.requirementsmanager.commands.viewedit.ViewEditOperation",
					new Object[] { dataset, Boolean.valueOf(false) });

			// Runs modelessly, so this method returns without waiting for the operation to finish.
			op.executeModeless();
		} catch (Exception ex) {
			logger.error(ex.getClass().getName(), ex);
		}
	}

	/**
	 * A non-dataset component is rejected by throwing a TCException with the localized message, so
	 * this method never returns false. Any dataset is accepted.
	 */
	protected boolean isSupportedComponent(InterfaceAIFComponent comp) throws TCException {
		boolean supported = true;
		if (!(comp instanceof TCComponentDataset)) {
			throw new TCException(
					Registry.getRegistry(this).getString("noSupportedForView.MESSAGE"));
		}
		return supported;
	}

	/**
	 * Reports false whatever component is selected.
	 */
	protected boolean checkReadOnly() {
		return false;
	}
}
