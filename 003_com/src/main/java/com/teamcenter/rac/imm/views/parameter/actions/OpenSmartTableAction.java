/*
 * Opens the smart-table view for the single smart-table parameter selected in the parameter table,
 * and hands it that table together with the parameter view's active revision. The table may be
 * either the MDS4 smart-table type or the inherited Mat1 smart-table type. Any other row type, or
 * a selection of zero or several rows, ends in a message box instead.
 */
package com.teamcenter.rac.imm.views.parameter.actions;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterSmartTable;
import com.teamcenter.rac.imm.views.parameter.MDSParameterSmartTableView;
import com.teamcenter.rac.imm.views.parameter.MDSParameterView;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class OpenSmartTableAction extends Action {
	
	TableViewer viewer;

	public OpenSmartTableAction(TCComponentMDS4_MaterialRevision active_rev,
			TableViewer viewer) {
		this.viewer=viewer;
	}


	@Override
	public void run() {

		boolean openSmartTable = true;
 
		TCComponent paraTable = null;
		
		// The active revision is read from the parameter view's static field when the action
		// fires, so it is whatever revision that view holds at that moment.
		if (MDSParameterView.active_rev == null)
				return;
		
		Object[] selection = ((StructuredSelection)viewer.getSelection()).toArray();
		if (selection == null || selection.length!=1)
		{
				openSmartTable = false;
		}
		
		// compute table
		if (openSmartTable)
		{
			if (selection[0] instanceof TCComponentMDS4_ParameterSmartTable)
			{
				paraTable = (TCComponentMDS4_ParameterSmartTable) selection[0];
			}
			else if (selection[0] instanceof TCComponentMat1InheritedParameterSmartTable)
			{
				paraTable = (TCComponentMat1InheritedParameterSmartTable)selection[0];
			}
			else
				openSmartTable = false;
		}
		
		// display
		if (openSmartTable)
		{
			
			IWorkbenchWindow iworkbenchwindow = AIFUtility.getActiveDesktop().getDesktopWindow();
			IWorkbenchPage iworkbenchpage =  iworkbenchwindow.getActivePage();
			// An already open smart-table view is reused and brought to the front, and a new one
			// is shown only when none is found, so repeated runs share one view.
			MDSParameterSmartTableView smartTableView = (MDSParameterSmartTableView)iworkbenchpage.findView("com.teamcenter.rac.imm.views.parameter.MDSParameterSmartTableView");
			
			// open and show view
			try {
				if (smartTableView == null) {
					smartTableView = (MDSParameterSmartTableView) iworkbenchpage
							.showView("com.teamcenter.rac.imm.views.parameter.MDSParameterSmartTableView");
				} else {
					iworkbenchpage.bringToTop(smartTableView);
				}
				
				// set content
				smartTableView.setSmartTable(paraTable, MDSParameterView.active_rev);
			} catch (Exception e) {
				// A failure while opening the view or setting its content is only printed, and the
				// user sees no message.
				e.printStackTrace();
			}
		}
		else
		{
			MessageBox.post("Please select one Smart Table to display.\nThis action displays only Smart Tables.", "Open Smart Table", 2);
		}
			
	}
	
	

}
