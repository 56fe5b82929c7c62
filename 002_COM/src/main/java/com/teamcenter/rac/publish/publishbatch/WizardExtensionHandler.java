/*
 * Command handler that opens the publish-batch wizard by passing its fully qualified class name to
 * WizardExtensionHelper, returning null because the command has no result.
 */
package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.util.wizard.extension.WizardExtensionHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class WizardExtensionHandler extends AbstractHandler {

	@Override public Object execute(ExecutionEvent event) throws ExecutionException {

		WizardExtensionHelper.launchWizard("com.teamcenter.rac.publish.publishbatch.PublishBatchWizard");
		return null;
	}

}
