/*
 * Builds a one-item popup menu whose item, labelled by the registry's properties.TITLE string,
 * opens a property dialog for one application over the current frame. The id given to the
 * constructor is kept by the click listener, which resolves it to a definition through the shared
 * definition service only when the item is chosen, so a definition added after the menu is built
 * can still be found.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iPopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Popup menu with a properties item that displays the
 * {@link AIFUIApplicationPropertyDialog} for an application.
 */
public class AIFUIApplicationPopupMenu extends iPopupMenu
{
	public AIFUIApplicationPopupMenu(String _appName)
	{
		initialize(_appName);
	}

	/**
	 * Tries a perspective-id lookup, then getApplicationDef, then getApplicationDefByKey, and
	 * stops at the first non-null result; the result can be null if none match.
	 */
	private ApplicationDef getAppDef(String appId)
	{
    	IApplicationDefService appMgr = AifrcpPlugin.getApplicationDefService();
		ApplicationDef appDef = appMgr.getApplicationDefByPerspectiveId(appId);
		if(appDef == null)
		{
			appDef = appMgr.getApplicationDef(appId);
			if(appDef == null)
			{
				appDef = appMgr.getApplicationDefByKey(appId);
			}
		}
		return appDef;		
	}
	
	/**
	 * Initializes the popup menu.
	 */
	private void initialize(String _appId)
	{
		final String appId = _appId;
		Registry registry = Registry.getRegistry(this);
		JMenuItem propStripItem  = new JMenuItem(registry.getString("properties.TITLE"));
		propStripItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				ApplicationDef appDef = getAppDef(appId);
				AIFUIApplicationPropertyDialog dialog = new AIFUIApplicationPropertyDialog(Utilities.getCurrentFrame(), appDef);
				dialog.setVisible(true);
			}
		});              
		this.add(propStripItem);
	}
}
