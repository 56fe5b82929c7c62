/*
 * getContributionItems reads the static BOMLineViewer.repositionEnable flag each time the menu is
 * rebuilt, so the two items appear or vanish with it. Each item is a checkable command item that
 * takes its icon from the bundle whose symbolic name comes from TcappsPlugin. Its mnemonic comes
 * from the psebase registry, looked up by a per-command key.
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
 * 
 * Creates the Reposition Compound Menu items when repositioning is enabled:
 * 1. com.teamcenter.rac.explodeBOM
 * 2. com.teamcenter.rac.editBOM
 */

public class RepositionCompoundContributionItem extends CompoundContributionItem {
	@Override
	protected IContributionItem[] getContributionItems() 
	{
		// Two slots, matching the ids ending in 0 and 1; when repositioning is disabled no items
		// are contributed.
		final IContributionItem[] contributionItems = new IContributionItem[2];
		if(BOMLineViewer.repositionEnable)
		{
			// Both mnemonics are read from this registry, one key per command.
			final Registry registry = Registry.getRegistry("com.teamcenter.rac.psebase.psebase");
			final String PLUGIN_ID = TcappsPlugin.getDefault().getBundle().getSymbolicName();
			final CommandContributionItemParameter param1 = new CommandContributionItemParameter(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow(),
					"com.teamcenter.rac.reposition.items" + 0,//id
					"com.teamcenter.rac.explodeBOM",//commandId
					CommandContributionItem.STYLE_CHECK);
			// The icon path is resolved inside the bundle named by PLUGIN_ID.
			param1.icon = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "com/teamcenter/rac/cme/images/exploded_view16.png");
			param1.mnemonic = registry.getString("explodeBOMAction.MNEMONIC");
			contributionItems[0] = new CommandContributionItem(param1);
			
			final CommandContributionItemParameter param2 = new CommandContributionItemParameter(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow(),
					"com.teamcenter.rac.reposition.items" + 1,//id
					"com.teamcenter.rac.editBOM",//commandId
					CommandContributionItem.STYLE_CHECK);
			param2.icon = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "com/teamcenter/rac/cme/images/BOM_line_edit_16.png");
			param2.mnemonic = registry.getString("editBOMAction.MNEMONIC");
			contributionItems[1] = new CommandContributionItem(param2);
		}		
		// Checking only the first slot is enough because both slots are filled together, so a
		// partly filled array is never returned.
		return contributionItems[0] != null ? contributionItems : new IContributionItem[0];
		}
	}
