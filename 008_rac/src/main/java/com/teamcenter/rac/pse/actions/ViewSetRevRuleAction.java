/*
 * Shows the revision rule command so BOM lines can be configured. run first finds a PSE
 * application, either the application itself or the one behind an architecture modeler
 * application. It then builds the command from the action's command key, using one of two argument
 * lists: one for an InterfaceConfigurable passed to the constructor, one for the PSE application's
 * BOM panel. The command runs modally, and its exceptions are shown in a message box.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/** To show the Revision Rule dialog, to configure BOM lines.
 *
 */
public class ViewSetRevRuleAction extends AbstractAIFAction {
    
    /**
     * Set only by the three-argument constructor; when null, run configures through the PSE
     * application's BOM panel instead.
     */
    private InterfaceConfigurable configurable;
    
    /**
     * To configure BOM lines of the BOM panel.
     * 
     * @param application
     *            - Application instance.
     * @param key
     *            - Command string to load the dialog.
     */
    public ViewSetRevRuleAction(AbstractTCApplication application, String key) {
    	super(application, application.getDesktop(), key);
    }
    
    /**
     * To configure BOM lines through an {@code InterfaceConfigurable}.
     * 
     * @param application
     *            Application Instance
     * @param configurableObject
     *            Instance of class which implements {@code InterfaceConfigurable}.
     * @param key
     *            Command string to load the dialog.
     */
    public ViewSetRevRuleAction( AbstractTCApplication application, InterfaceConfigurable configurableObject, String key) {
    	// Delegates so the superclass setup matches the two-argument constructor, then keeps the
    	// configurable object.
    	this(application, key);
    	this.configurable = configurableObject;
    }
    
    @Override
    public void run() {
    	AbstractPSEApplication pseApplication = null;
    	if (application instanceof AbstractPSEApplication) {
    		pseApplication = (AbstractPSEApplication) application;
    	}else if(application instanceof IArchitectureModelerApplication) {
    		pseApplication = ((AbstractBOMPanelApplication) application).getPSEApplication();
    		AbstractPSEApplicationPanel appPanel = ((AbstractBOMPanelApplication) application).getPSEApplicationPanel();
    		if (pseApplication == null || appPanel == null || !appPanel.isShowing()) {
    			Registry registry = Registry.getRegistry("com.teamcenter.rac.architecturemodeler.architecturemodeler");
    			// The second argument of each getString call is the text used when the registry
    			// has no entry for the key.
    			String msg = registry.getString("noProperContextFound",
    					"No appropriate context found for performing this operation.\n" +
    							"Please make sure that you are in the context of a BOMWindow.");
    			MessageBox.post(((AbstractTCApplication)application).getDesktop(), msg, registry.getString(
    					"com.teamcenter.rac.architecturemodeler.ArchitectureModelerApplication.TITLE", "ArchitectureModeler Application"), 1);
    			return;
    		}
    	}
    	AbstractAIFCommand revisionRule = null;
    	if (configurable != null) {
    		// On this path the application is passed twice, once as AbstractTCApplication and once
    		// as InterfaceBOMLineViewerApplication, followed by the configurable object and false.
    		revisionRule = (AbstractAIFCommand) this.registry.newInstanceFor(this.getCommandKey(),
    				new Object[] { (AbstractTCApplication) application, (InterfaceBOMLineViewerApplication) application, configurable, false });
    	} else {
    		revisionRule = (AbstractAIFCommand) this.registry.newInstanceFor(this.getCommandKey(), new Object[] { pseApplication, pseApplication.getBOMPanel(), false });
    	}
    	try {
    		// Any exception from the modal run is reported in a message box instead of being
    		// passed on.
    		revisionRule.executeModal();
    	} catch (Exception e) {
    		MessageBox.post(e);
    	}
    }
    
}
