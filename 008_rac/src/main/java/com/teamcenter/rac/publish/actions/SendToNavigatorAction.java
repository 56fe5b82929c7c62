/*
 * Finds the first selected asset on a page panel and reads its component UIDs through the panel,
 * splitting the first entry into separate UIDs. It releases all selected asset IDs, then turns the
 * first UID into a component with the application's session and hands it to the Navigator
 * perspective. Failures end in a message box.
 */
package com.teamcenter.rac.publish.actions;

import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/** Sends the component behind the first selected asset of a Page to the Navigator perspective.
 */ 

public class SendToNavigatorAction extends AbstractAIFAction  {
	private InterfaceVisPublishCommandManagee managee;
	/**
	 * Session of the constructing application, used to resolve the chosen UID into a component.
	 */
	private AbstractAIFSession session;

	public SendToNavigatorAction(AbstractTCApplication application, Registry registry, String commandKey, InterfaceVisPublishCommandManagee managee ) {
		super(application, registry,  commandKey );
		this.managee = managee;
        session = application.getSession();
	}


	public void run()  	{
        if (!(managee instanceof PublishingPagePanel))
        {
			MessageBox.post(registry.getString("actionMustBeOnPagePanel.MESSAGE"), registry.getString("error.TITLE"), 1);
			return;
        }
        PublishingPagePanel pagePanel = (PublishingPagePanel)managee;
        long [] selected;
        try	{
        	selected = pagePanel.getSelectedAssets();
        	if (selected == null || selected.length < 1)
        		return;
        	// Only selected[0] is looked up; with three assets selected, the other two are only
        	// released below.
        	String [] classIDs = pagePanel.getShapeComponentUIDs(selected[0]);
        	if (classIDs != null && classIDs.length > 0)
        		classIDs = pagePanel.getSeparateUIDs(classIDs[0]);
            // Release follows the UID lookup and precedes the exit on missing UIDs, so the IDs are
            // released whether or not a component is found.
            for (int i = 0; i < selected.length; i++)
            	pagePanel.releaseShapeID(selected[i]);
            // An asset with no component UID ends the action silently, like an empty selection.
            if (classIDs == null || classIDs.length < 1)
            	return;
            TCComponent comp = (TCComponent) session.stringToComponent(classIDs[0]);
            AIFUtility.getActiveDesktop().sendToApplication(comp, "com.teamcenter.rac.ui.perspectives.navigatorPerspective");
		}
		catch( Exception e )	{
			MessageBox.post(e);
		}
        
	}

}
