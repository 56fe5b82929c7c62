/*
 * Opens the new-material wizard through the inherited NewBOHandler, then refreshes the new-items
 * folder and the home view's folders.
 */
package com.teamcenter.rac.imm.handler.wizard;

import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSNewstuffFolder;
import com.teamcenter.rac.ui.commands.handlers.NewBOHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class NewMaterialHandler extends NewBOHandler{

	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException{
			
		// Set before super.execute so that the inherited handler opens the material wizard.
		wizardId = "com.teamcenter.rac.imm.wizard.MDSNewMaterialWizard";
		Object result = super.execute(event);			    
        
        // The refreshes follow super.execute whatever its result; each is skipped when its view
        // reference is null.
        if(MDSNewstuffFolder.getInstance() != null) {
        	MDSNewstuffFolder.getInstance().refresh();
    	}
          
        if(MDSHomeView.home_view != null) {
			MDSHomeView.home_view.startRefreshFoldersJob();
    	}
        
        return result;
	}

    public String getWizardTitle(){
		return LocalizationMessages.NewMDSMaterial;
	}
}
