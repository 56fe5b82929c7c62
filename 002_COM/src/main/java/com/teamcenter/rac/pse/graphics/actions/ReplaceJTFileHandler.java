/*
 * Handles the replace command fired by the reference set menu. execute reads the jtFileParamId
 * parameter. The selection label opens a dialog listing every reference set in sorted order. Any
 * other value is loaded as the viewer's reference set, unless it is already the set in use for the
 * first selected part. Nothing happens unless the current application is a BOM line viewer
 * application whose viewer is a BOMLineViewer.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.PredefinedReferenceSets;
import com.teamcenter.rac.psebase.common.SelectRefSetDialog;

import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class ReplaceJTFileHandler extends AbstractHandler {

	private static final String JT_FILE_PARAM_ID = "jtFileParamId";
	/**
	 * Only a parameter exactly equal to this string opens the dialog; any other value is treated
	 * as a reference set name.
	 */
	private static final String SELECT_DIALOG_PARAM_ID = "Selection...";
	
	public Object execute(ExecutionEvent p_event) throws ExecutionException {
		
		//Retrieve the command parameter. This is the same string created by
		// ReplaceJTFileCompoundContributionItem.getContributionItems
		String jtFileName = p_event.getParameter(JT_FILE_PARAM_ID); 
		
		AbstractAIFUIApplication app = AIFDesktop.getActiveDesktop().getCurrentApplication();
		
		if (app instanceof AbstractBOMLineViewerApplication)
		{
			String selectedElement = null;		
			final AbstractBOMTreeViewPanel viewer = ((AbstractBOMLineViewerApplication)app).getAbstractViewer();
			final Shell shell = HandlerUtil.getActiveShell(p_event);
			
			if (viewer instanceof BOMLineViewer)
			{
				if (!jtFileName.equals(SELECT_DIALOG_PARAM_ID))
				{			
					
					//get the selected part
					Set selectedObjects = ((BOMLineViewer)viewer).getViewerSelectionModel()[0].getSelectedObjects();
				
					// With nothing selected there is no part to compare against, so no set is
					// loaded.
					if(selectedObjects == null || selectedObjects.size() < 1)
					{
						return new String[0];					
					} 
				
					Viewable[] selections = (Viewable[]) selectedObjects.toArray(new Viewable[selectedObjects.size()]);
					Viewable element = selections[0];
					selectedElement = ((BOMLineViewer)viewer).getPartNameOnly(element);

					//What is the current reference set?
					String currentRefSet = ((BOMLineViewer)viewer).getRefSetInUse(selectedElement);
					// When the part has no recorded set, the viewer-wide one is compared instead,
					// so picking the set already in use does nothing.
					if (currentRefSet == null)
						currentRefSet = ((BOMLineViewer)viewer).getRefsetInUse();
				
					//If the action selection is the current ref set, do nothing
					if (jtFileName.equals(currentRefSet))
						return null;
				
					((BOMLineViewer)viewer).loadJTFileRefset(jtFileName);
				}
				else
				{
					//Show a dialog box so the user can select the refset.
					try
					{
						// The dialog gets the list through the single-argument sort, unlike the
						// menu, which passes a count to the sort when there are many sets.
						String[] rs = ((BOMLineViewer)viewer).getJTReferenceSets();			
						rs = PredefinedReferenceSets.sortRefsetsWithPredefinedRefsets(rs);
						SelectRefSetDialog selectDialog = new SelectRefSetDialog(shell, (BOMLineViewer)viewer, rs);
				          
						selectDialog.open();
					
					}
					catch(Exception ex)
					{
						// Failures while listing sets or opening the dialog are shown in an error
						// box on the active shell rather than thrown to the command framework.
						MessageDialog.openError(shell, "ERROR", ex.getMessage());
					}
				}
			}
		}        
		
		return null;
	}
}
