/*
 * Opens the vendor part selection rule dialog for the current application. It first resolves an
 * AbstractPSEApplication, either directly or, for an architecture modeler host, through its BOM
 * panel. When no such application or no showing BOM panel exists, it posts a message instead.
 */
package com.teamcenter.rac.vendormanagement.pse.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.vendormanagement.pse.dialogs.ViewSetVPSelRuleDialog;

public class VendorPartSelRuleAction extends AbstractAIFAction
{
	public VendorPartSelRuleAction(AbstractTCApplication app, String actionName)
	{
		// The action is bound to the application's desktop, which later also serves as the parent
		// of the error message.
		super(app, app.getDesktop(), actionName);
	}

	@Override
	public void run()
	{
		AbstractPSEApplication app = null;
		// A PSE application is used as is; only an architecture modeler host is otherwise handled,
		// and any other application leaves app null so nothing opens.
		if(this.application instanceof AbstractPSEApplication)
		{
			app = (AbstractPSEApplication) this.application;
			
		}
		else if(this.application instanceof IArchitectureModelerApplication)
		{
			// The architecture modeler host is treated as a BOM panel application to reach the PSE
			// application embedded in it.
			app = ((AbstractBOMPanelApplication) this.application).getPSEApplication();
			
			// The operation needs a visible BOM window context
			AbstractPSEApplicationPanel pseAppPan = ((AbstractBOMPanelApplication) this.application).getPSEApplicationPanel();
			if(app == null || pseAppPan == null || !pseAppPan.isShowing())
			{
				// Message text and title come from the architecture modeler registry, falling back
				// to the given English defaults when a key is absent.
				Registry registry =Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");			
				String sMsg = registry.getString("noProperContextFound","No appropriate context found for performing this operation.\nPlease make sure that you are in the context of a BOMWindow.");
				MessageBox.post(((AbstractTCApplication)this.application).getDesktop(),sMsg,registry.getString("com.teamcenter.rac.architecturemodeler.ArchitectureModelerApplication.TITLE","ArchitectureModeler Application"),1);
				return;
			}
		}
		
		if(app != null)
		{
			// The dialog builds all of its content in its constructor, so it is complete once
			// created.
			ViewSetVPSelRuleDialog viewSetVPSelRuleDialog = new ViewSetVPSelRuleDialog(app);
			viewSetVPSelRuleDialog.run();
		}
	}
}
