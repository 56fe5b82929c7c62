/*
 * Runs the replace-JT-file command for the active BOM line viewer. A jtFileParamId equal to
 * "Selection..." opens a dialog over all of the viewer's reference sets. Any other value names a
 * reference set, which is loaded unless it is already the one in use for the first selected
 * viewable.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.SelectRefSetDialog;

import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class ReplaceJTFileHandler extends AbstractHandler 
{
	private static final String JT_FILE_PARAM_ID = "jtFileParamId";
	private static final String SELECT_DIALOG_PARAM_ID = "Selection...";
	
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		// Never assigned, so every path that returns it returns null.
		Object selectedObject = null;
		String refset_name = event.getParameter(JT_FILE_PARAM_ID);
		
		AbstractAIFUIApplication app = AIFDesktop.getActiveDesktop().getCurrentApplication();
		if ( !( app instanceof AbstractBOMLineViewerApplication ) )
			return null;
		
		AbstractBOMTreeViewPanel viewer = ((AbstractBOMLineViewerApplication)app).getAbstractViewer();
		Shell activeShell = HandlerUtil.getActiveShell(event);
		// Other viewer types fall through without acting.
		if ( viewer instanceof BOMLineViewer )
		{
			// open the selection dialog to let user choose some JT file
			if ( refset_name.equals(SELECT_DIALOG_PARAM_ID) )
			{
				try 
				{
					String[] names = ((BOMLineViewer)viewer).getJTReferenceSets();
					SelectRefSetDialog selecDialog = new SelectRefSetDialog(activeShell, (BOMLineViewer)viewer, names );
					selecDialog.open();
				}
				catch(Exception e)
				{
					// Dialog failures are shown to the user instead of propagating out of the
					// handler.
					MessageDialog.openError(activeShell, "ERROR", e.getMessage());
				}
				return selectedObject;
			}
			
			// check if the input refset is the current refset
			Set selectedObjects = ((BOMLineViewer)viewer).getViewerSelectionModel()[0].getSelectedObjects();
			// With nothing selected there is no part to compare against, so no set is loaded; this
			// path returns an empty array rather than null.
			if ( selectedObjects == null || selectedObjects.size() < 1 )
				return new String[0];
			
			Viewable[] viewables = (Viewable[])selectedObjects.toArray(new Viewable[ selectedObjects.size() ]);
			// Only the first selected viewable is used; its part-specific reference set wins, and
			// the viewer-wide one is the fallback when the part has none.
			String partName = ((BOMLineViewer)viewer).getPartNameOnly(viewables[0]);
			String currentRefset = ((BOMLineViewer)viewer).getRefSetInUse(partName);
			if ( currentRefset == null )
				currentRefset = ((BOMLineViewer)viewer).getRefsetInUse();
			
			// skip if we are already using this reference set.
			if ( refset_name.equals(currentRefset) )
				return null;
			
			((BOMLineViewer)viewer).loadJTFileRefset(refset_name);
		}
		
		return selectedObject;
	}
}
