/*
 * Builds the replace-JT-file menu entries from the reference sets of the active BOM line viewer,
 * each entry running the same replace command with the set's name in the jtFileParamId parameter.
 * When the list is long, the last slot becomes a selection entry whose parameter is the registry's
 * SelectMore text, which the handler compares with its literal "Selection..." to open a chooser
 * dialog.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

/**
 * Compound contribution item listing the JT reference sets to replace with
 */
public class ReplaceJTFileCompoundContributionItem extends CompoundContributionItem 
{
	/**
	 * Set from the active BOMLineViewer on each call; cleared when no BOMLineViewer is active.
	 */
	private String[] refsets = null;
	/**
	 * Number of reference sets listed by name; one more slot is reserved for the selection entry.
	 */
	public static int MAX_ACTION_SHOWN = 6;
	
	
	@Override
	protected IContributionItem[] getContributionItems() 
	{
		// Reset first so a menu built while no BOM line viewer is active does not reuse the
		// previous viewer's sets.
		refsets = null;
		AbstractAIFUIApplication app = AIFDesktop.getActiveDesktop().getCurrentApplication();
		if ( app instanceof AbstractBOMLineViewerApplication )
		{
			AbstractBOMTreeViewPanel viewer = ((AbstractBOMLineViewerApplication)app).getAbstractViewer();
			if ( viewer instanceof BOMLineViewer )
				refsets = ((BOMLineViewer)viewer).getJTReferenceSets();
		}
		
		if ( refsets == null || refsets.length < 1 )
			return new IContributionItem[0];
		
		// if the # of the refsets is larger, then show "select more..." 
		int actionNum = refsets.length > (MAX_ACTION_SHOWN+1) ? (MAX_ACTION_SHOWN+1) : refsets.length ;
		IContributionItem[] contributions = new IContributionItem[actionNum];
		for( int i = 0; i < actionNum; i++ )
		{
			Map<String, String> params = new HashMap<String, String>();
			
			if ( i < MAX_ACTION_SHOWN )
			{
				params.put("jtFileParamId", refsets[i]);
				// The index suffix keeps item ids distinct while all items share one command id;
				// the set name doubles as the label.
				contributions[i] = new CommandContributionItem(new CommandContributionItemParameter(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow(),
						"com.teamcenter.rac.replaceJTFile.items" + i,
						"com.teamcenter.rac.replaceJTFile",
						params,
						null,
						null,
						null,
						refsets[i],
						null,
						null,
						CommandContributionItem.STYLE_CHECK,
						null, false));
			}
			else if ( i == MAX_ACTION_SHOWN )
			{
				// "Select More"
				String select_more_action = Registry.getRegistry(this).getString("SelectMore", "Selection...");
				params.put("jtFileParamId", select_more_action);
				contributions[i] = new CommandContributionItem(new CommandContributionItemParameter(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow(),
						"com.teamcenter.rac.replaceJTFile.items"+i,
						"com.teamcenter.rac.replaceJTFile", 
						params,
						null,
						null,
						null,
						select_more_action,
						null,
						null,
						CommandContributionItem.STYLE_CHECK,
						null, false));
			}
		}
		
		return contributions;
	}
}
