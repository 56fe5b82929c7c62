/*
 * Command handler that opens the sample wizard by passing its fixed id to
 * WizardExtensionHelper.launchWizard, then returns null because the command produces no result.
 */
package com.teamcenter.rac.util.wizard.extension.test;

import com.teamcenter.rac.util.wizard.extension.WizardExtensionHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class WizardExtensionHandler extends AbstractHandler
{
    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException
    {
        WizardExtensionHelper.launchWizard("com.teamcenter.rac.util.wizard.extension.test.NewSampleWizard");
        return null;
    }
}
