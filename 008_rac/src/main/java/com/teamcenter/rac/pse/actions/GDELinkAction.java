/*
 * Collects the lines selected in the viewer's tree table and passes them, with the desktop, to the
 * command registered under "gdelinkCommand", which then runs modeless. An empty selection shows a
 * modal error box instead. Any exception is shown in a modal box on the desktop.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class GDELinkAction extends AbstractAIFAction {
	
	
	public GDELinkAction(AbstractBOMLineViewerApplication app, Frame parent, String id) {
		super(app, parent,id);
	}
	
	
	public GDELinkAction(AbstractBOMLineViewerApplication app,String id) {
		super(app,id);
	}
	
	public void run(){	
		AbstractBOMLineViewerApplication app = (AbstractBOMLineViewerApplication) application;
		try {
			Registry registry = Registry.getRegistry(this);
			TCComponentBOMLine[] bomLines = null;
			//use most common path to retrieve selected BOMlines
			
			if(app != null){
				// bomLines is set only when an application is attached; otherwise it stays null
				// and the method returns silently below.
				bomLines = app.getViewableTreeTable().getSelectedBOMLines();
			}
			
			//error checks - need at least 1 selection
			if (bomLines == null)return;
			if (bomLines.length == 0){
				MessageBox mb = new MessageBox(app.getDesktop(),registry.getString("noLineSelected"),registry.getString("error.TITLE"),1);
				mb.setModal(true);
				mb.setVisible(true);	
				return;
			}
			else { //launch the GDE link command here
				// The command is built from the registry by reflection, using the desktop and the
				// selected lines as constructor arguments; a null result skips execution.
				AbstractAIFCommand linkRevCommand = (AbstractAIFCommand) this.registry.newInstanceFor("gdelinkCommand", new Object[] {app.getDesktop(),bomLines});
				if (linkRevCommand != null)linkRevCommand.executeModeless();
		        return;
			}	
			
		} catch (Exception e) {
			MessageBox mb = new com.teamcenter.rac.util.MessageBox(app.getDesktop(), e);
			mb.setModal(true);
			mb.setVisible(true);
		}
	}
	

}
