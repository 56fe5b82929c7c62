/*
 * Opens the parameter smart table view for a smart table picked from a context menu. The first
 * element of the current selection, as filtered by HDSMdsUtility.getSelection, is kept only if it
 * is a TCComponentMDS4_ParameterSmartTable or a TCComponentMat1InheritedParameterSmartTable; for
 * anything else the handler does nothing. The view is looked up on the active page of the desktop
 * window and opened if absent. It is then given the table and the material revision that the
 * table's mat1OwningMaterialRevision property references.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterSmartTable;
import com.teamcenter.rac.imm.views.parameter.MDSParameterSmartTableView;
import com.teamcenter.rac.kernel.TCComponent;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenSmartTableFromPopMenuHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent executionevent) throws ExecutionException {

		TCComponent smartTableNode = null;

		ISelection iselection = HandlerUtil.getCurrentSelection(executionevent);
		StructuredSelection structuredSelection = (StructuredSelection) iselection;

		// Only the first selected element is used; if several components are selected, the rest
		// are ignored.
		Object list[]=HDSMdsUtility.getSelection(structuredSelection, InterfaceAIFComponent.class, true);
		if(list != null && list.length > 0){
			Object firstSelected = list[0];
			if(firstSelected instanceof TCComponent)
				smartTableNode = (TCComponent) firstSelected;
		}

		if(smartTableNode != null && (smartTableNode instanceof TCComponentMDS4_ParameterSmartTable ||
				smartTableNode instanceof TCComponentMat1InheritedParameterSmartTable)){
				IWorkbenchWindow activewindow = AIFUtility.getActiveDesktop().getDesktopWindow();
				IWorkbenchPage      page = activewindow.getActivePage();
				// findView returns null when the view is not open on this page, so the branch
				// below either opens the view or brings the existing one to the front.
				MDSParameterSmartTableView sarmtableview = (MDSParameterSmartTableView)page.findView("com.teamcenter.rac.imm.views.parameter.MDSParameterSmartTableView");

				try
				{
					if(sarmtableview == null)
						sarmtableview = (MDSParameterSmartTableView)page.showView("com.teamcenter.rac.imm.views.parameter.MDSParameterSmartTableView");
					else
						page.bringToTop(sarmtableview);

					// The reference is cast to TCComponentMDS4_MaterialRevision, so a reference of
					// another type raises a ClassCastException, which the catch below prints like
					// any other failure.
					sarmtableview.setSmartTable(smartTableNode, (TCComponentMDS4_MaterialRevision)(smartTableNode.getReferenceProperty("mat1OwningMaterialRevision")));
				}
				catch(Exception ex)
				{
					ex.printStackTrace();

				}
		}
		return null;
	}
}
