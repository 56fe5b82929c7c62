/*
 * Starts the vendor catalog hierarchy import, but only when the classification service reports a
 * class with the id GTC_Root. Otherwise it shows an error box that names the missing class. Any
 * exception from the class check or from the import is logged rather than shown, and the handler
 * always returns null.
 */
package com.teamcenter.rac.cme.mrm.handlers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.cme.mrm.commands.ICAHierarchyImportVendorCatalogCommand;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCSession;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 *         <i>MRMImportVendorCatalogHierarchyHandler.java</i>
 *         Defines a handler to start the MRM import vendor catalog hierarchy action.
 */
public class MRMImportVendorCatalogHierarchyHandler extends AbstractHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{	
		TCSession tcSession = (TCSession) AIFUtility.getDefaultSession();
		TCClassificationService classificationService = tcSession.getClassificationService();
		
		try
		{
			// The import command is created only after the root class check passes.
			if(classificationService.classExists("GTC_Root"))
			{
				ICAHierarchyImportVendorCatalogCommand command = new ICAHierarchyImportVendorCatalogCommand();			
				command.executeModal();	
			}
			else
			{		
				MessageBox errorBox = new MessageBox(AIFUtility.getActiveDesktop().getShell(), SWT.ICON_ERROR);
				errorBox.setText(Messages.MRMImportVendorCatalogDialog_Import_Hierarchy_TITLE);
				// The class id fills the placeholder in the localized message pattern.
				errorBox.setMessage(MessageFormat.format(Messages.MRMImportVendorCatalogGTCRootClassIsNotFound_Message,"GTC_Root"));
				errorBox.open();
			}
				
		}
		catch(Exception e)
		{
			Logger.getLogger(MRMImportVendorCatalogHierarchyHandler.class).error(e.getLocalizedMessage(), e);
		}
	
		return null;
	}
}
