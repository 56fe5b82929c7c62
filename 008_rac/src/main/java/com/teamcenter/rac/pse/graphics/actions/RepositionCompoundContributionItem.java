/*
 * Supplies the explode-BOM and edit-BOM toggle entries for the reposition menu, only while
 * BOMLineViewer.repositionEnable is set. Icons come from the Tcapps plugin bundle and mnemonics
 * from the psebase registry.
 */
package com.teamcenter.rac.pse.graphics.actions;

import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Compound contribution item um Custom Reposition sofort, auszufuehren
 */
public class RepositionCompoundContributionItem extends CompoundContributionItem 
{
	/**
	 * Returns two slots. When repositionEnable is false, returns an empty array.
	 */
	@Override
	protected IContributionItem[] getContributionItems() 
	{
		// Both slots stay null unless the flag is set, which is why the return checks slot 0.
		IContributionItem[] contributions = new IContributionItem[2];
		if( BOMLineViewer.repositionEnable ){
			Registry registry = Registry.getRegistry("com.teamcenter.rac.psebase.psebase");
			String pluginName = TcappsPlugin.getDefault().getBundle().getSymbolicName();
			
			// Each entry gets its own item id while the command id selects the action; STYLE_CHECK
			// makes them checkable menu items.
			CommandContributionItemParameter explodeBomParameter = new CommandContributionItemParameter(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow(),
					"com.teamcenter.rac.reposition.items0",
					"com.teamcenter.rac.explodeBOM",
					CommandContributionItem.STYLE_CHECK);
			explodeBomParameter.icon = AbstractUIPlugin.imageDescriptorFromPlugin(pluginName,"com/teamcenter/rac/cme/images/exploded_view16.png");
			explodeBomParameter.mnemonic = registry.getString("explodeBOMAction.MNEMONIC");
			contributions[0] = new CommandContributionItem(explodeBomParameter);
			
			CommandContributionItemParameter editBomParameter = new CommandContributionItemParameter(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow(),
					"com.teamcenter.rac.reposition.items1",
					"com.teamcenter.rac.editBOM",
					CommandContributionItem.STYLE_CHECK);
			editBomParameter.icon = AbstractUIPlugin.imageDescriptorFromPlugin(pluginName,"com/teamcenter/rac/cme/images/BOM_line_edit_16.png");
			editBomParameter.mnemonic = registry.getString("editBOMAction.MNEMONIC");
			contributions[1] = new CommandContributionItem(editBomParameter);

		}
		// Slot 0 is filled exactly when slot 1 is, so a non-null first slot means both entries are
		// present.
		return contributions[0] != null ? contributions : new IContributionItem[0];
	}
}
