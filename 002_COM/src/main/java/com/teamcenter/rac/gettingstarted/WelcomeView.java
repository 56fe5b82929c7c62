/*
 * Workbench view that shows either a browser on a configured URL or the native welcome page.
 */
package com.teamcenter.rac.gettingstarted;

import com.teamcenter.rac.aifrcp.AbstractWelcomeComposite;
import com.teamcenter.rac.aifrcp.BrowserComposite;
import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class WelcomeView extends ViewPart
{
	public static final String ID = "com.teamcenter.rac.gettingstarted.GettingStartedView";
	private AbstractWelcomeComposite child;

	@Override
	public void createPartControl(Composite parent)
	{
		// With no myTeamCenterApp.URL entry the default empty string selects the native
		// WelcomeComposite.
		String url = Registry.getRegistry("com.teamcenter.rac.aif.aif").getString("myTeamCenterApp.URL", "");

		if ((url == null) || (url.isEmpty()))
			this.child = new WelcomeComposite(parent);
		else
			this.child = new BrowserComposite(parent, url);
	}

	@Override
	public void setFocus()
	{
		// child is set in createPartControl, which the workbench calls before focusing the view.
		this.child.setFocus();
	}
}
