/*
 * Shows the catalog import wizard, but only to users whose current role is on the configured list
 * of material creator roles. Everyone else gets a no-write-access message instead. The role check
 * runs first. Only when it passes is the import wizard found in the workbench import registry,
 * initialised and opened in a dialog.
 */
package com.teamcenter.rac.imm.io.wizard.handlers;

import com.teamcenter.rac.imm.constants.IMMTCPreferences;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;
import com.teamcenter.rac.util.MessageBox;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.wizards.IWizardDescriptor;

public class CatalogImportHandler extends AbstractHandler {

	private static final Logger LOGGER = Logger.getLogger(CatalogImportHandler.class.getCanonicalName());

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Starting at false means any failure while reading the preference or the session role
		// leaves the user denied.
		boolean userRoleHasTheRightToCreate=false;
		try{
			String[] materialCreatorRolesList =HDSMdsUtility.getStringArrayPreference(4, IMMTCPreferences.TCPREF_MATERIALMGMT_MATERIAL_CREATOR_ROLES);
			String currentRoleName=HDSMdsUtility.getSession().getCurrentRole().getProperty("object_name");
			for (String role : materialCreatorRolesList) {
				// The role name must match a list entry exactly, including case.
				if(role.equals(currentRoleName)){
					userRoleHasTheRightToCreate=true;
					break;
				}
			}
		}catch(Exception e){
			// The error is only printed; the flag stays false, so the denial message follows.
			e.printStackTrace();
		}
		if(!userRoleHasTheRightToCreate){
			MessageBox.post(LocalizationMessages.NoWriteAccessMaterialMsg, LocalizationMessages.NoWriteAccessMaterialTitle, 0);
		}else{
			// Get the active window.
			IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);

			// Lookup the wizard.
			IWizardDescriptor descriptor = PlatformUI.getWorkbench().getImportWizardRegistry().findWizard("com.teamcenter.rac.imm.io.wizard.fileimport.ui.ImportWizard"); //$NON-NLS-1$
			
			try {
				IWorkbenchWizard wizard = descriptor.createWizard();
				
				if(wizard instanceof IWorkbenchWizard){
					IWorkbenchWizard workbenchWizard = wizard;
					// Initialised with no selection.
					workbenchWizard.init(PlatformUI.getWorkbench(), null);
				}
				WizardDialog dialog = new WizardDialog(window.getShell(), (IWizard) wizard);
				dialog.create();
				// Shows the wizard dialog, parented to the active window's shell.
				dialog.open();
			} catch (CoreException e) {
				// If creating the wizard fails, no dialog is shown.
				e.printStackTrace();
			}
		}
		return null;
	}

}
