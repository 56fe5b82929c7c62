/*
 * Specializes the split button for backward navigation. The main part steps back once through the
 * desktop's application manager, and the arrow lists the back applications so one can be chosen
 * directly. The height is fixed at 26 and the width is sized to the content.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;

import java.awt.Dimension;
import java.util.List;

import javax.swing.ImageIcon;

public class BackButton extends AbstractBrowserButton
{
	public BackButton(AIFDesktop desktop, ImageIcon icon, String text)
	{
		super(desktop, icon, text);
		setToolTipText(getText());
	}

	public void postApplication()
	{
		aifDesktop.getApplicationManager().goBack();
	}

	public void postApplication(String appId)
	{
		 AbstractAIFUIApplication application = aifDesktop.getApplicationManager().askApplication(appId);
		 aifDesktop.getApplicationManager().goBack(application);
	}

	public void addApplications()
	{
		List backApps = aifDesktop.getApplicationManager().getBackApplications();
		if(!backApps.isEmpty())
		{
			// The list is added from its last element to its first.
			for(int i = backApps.size() - 1; i >= 0; i--)
			{
				AbstractAIFUIApplication app = (AbstractAIFUIApplication)backApps.get(i);
				addApplication(app);
			}

		}
	}

	
	/**
	 * Example: 40 pixels of trimmed text, a 16-pixel icon and an 8-pixel arrow give 40+16+8+16 =
	 * 80, which leaves the arrow strip from x=66.
	 */
	public Dimension getPreferredSize()
	{
		
		String s = getText();
		if(s == null)
			return new Dimension(30, 26);
		char c[] = s.trim().toCharArray();
		int w = getFontMetrics(getFont()).charsWidth(c, 0, c.length);
		w += i.getIconWidth() + pulldown.getIconWidth();
		w += 16;

		return new Dimension(w, 26);
	}

}
