/*
 * Opens the new-business-object wizard for adding a quote: execute sets the inherited wizardId to
 * the quote wizard id, then runs the parent handler's execute.
 */
package com.teamcenter.rac.vendormanagement.handlers;

import com.teamcenter.rac.ui.commands.handlers.NewBOHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class AddQuoteHandler extends NewBOHandler {

public AddQuoteHandler() {
        super();       
    }
     
   public Object execute(ExecutionEvent event) throws ExecutionException {
    	wizardId = "com.teamcenter.rac.vendormanagement.wizards.AddQuoteWizard";
        return super.execute(event);
    }
}
