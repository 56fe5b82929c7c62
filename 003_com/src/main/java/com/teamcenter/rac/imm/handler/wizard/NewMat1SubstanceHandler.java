/*
 * Opens the substance creation wizard by setting the inherited wizardId before delegating to
 * NewBOHandler, and supplies the wizard title from LocalizationMessages.
 */
package com.teamcenter.rac.imm.handler.wizard;

import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.ui.commands.handlers.NewBOHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class NewMat1SubstanceHandler extends NewBOHandler{

	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException{
			
		// Must be set before super.execute so that the inherited handler opens this wizard.
		wizardId = "com.teamcenter.rac.imm.wizard.IMMNewMat1SubstanceWizard";
		Object result = super.execute(event);			    
        return result;
	}
		
	public String getWizardTitle(){
		return LocalizationMessages.NewMat1Substance;
	}
}
