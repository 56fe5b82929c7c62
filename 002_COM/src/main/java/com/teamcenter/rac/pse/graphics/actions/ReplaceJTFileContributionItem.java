/*
 * Command menu item whose enabled state is fixed when it is built, so the reference set menu can
 * disable the entry for the set already in use.
 */
package com.teamcenter.rac.pse.graphics.actions;

import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

public class ReplaceJTFileContributionItem extends CommandContributionItem {

	private boolean m_enabled = true;
	
	public ReplaceJTFileContributionItem(boolean enabled, CommandContributionItemParameter parameters) {

		super(parameters);
		m_enabled = enabled;
	}
	
	public boolean isEnabled()
	{
		return m_enabled;
	}

}
