/*
 * Opens the Excel export dialog from either of two entry points, and each constructor builds and
 * opens the dialog itself, so creating the command shows the dialog. The first constructor uses
 * the given BOM window and session, and it flags the dialog as data-panel driven when any target
 * is a configuration attachment line. The second looks up the session itself and passes no BOM
 * window.
 */
package com.teamcenter.rac.commands.exporttoexcel;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;

public class ExportToExcelCommand extends AbstractAIFCommand {
	/**
	 * Stays false unless a target of the first constructor's dialog is a
	 * TCComponentCfgAttachmentLine.
	 */
	private boolean fromDataPanel = false;
	private TCSession tcSession = null;
	private Logger logger = Logger.getLogger(this.getClass());
	
	public ExportToExcelCommand(Shell shell, TCComponentBOMWindow bomWind, TCSession session, String templateType){
		 
		
		// Mark the dialog as coming from the data panel when a target is a configuration attachment line
		ExportToExcelDialog exportToExcelDialog = new ExportToExcelDialog(shell,bomWind,session,templateType,fromDataPanel);
		if(exportToExcelDialog!=null)
		{
			InterfaceAIFComponent[] comps = exportToExcelDialog.getTargets();
			
			if(comps!=null && comps.length > 0)
			{
		    	  for(int i=0; i<comps.length; i++)
		    	  {
		    	  if(comps[i] instanceof TCComponentCfgAttachmentLine)
		    	  {
		    	  	fromDataPanel = true;
		    	  	exportToExcelDialog.setFromDataPanel(fromDataPanel);
		    	  	}
		    	  }
		       }
			
			exportToExcelDialog.open();
		}
		
	}

	public ExportToExcelCommand(Shell shell, InterfaceAIFComponent[] targets, String templateType ) 
	{
		try{
			 // If the session service lookup throws, the default session is used instead and the
			 // error is logged.
			 tcSession = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
		}catch (Exception e) {
			tcSession = (TCSession)AIFUtility.getDefaultSession();
			logger.error("Error in getting TCSession object : " + e.getClass().getName(),e);
		}
		ExportToExcelDialog exportToExcelDialog = new ExportToExcelDialog(shell,null,tcSession,templateType);
		if(exportToExcelDialog!=null)
			exportToExcelDialog.open();
	}
}
