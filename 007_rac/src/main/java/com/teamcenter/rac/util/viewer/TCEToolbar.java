/*
 * Base toolbar that resolves button icons, tooltips and menu labels through a registry obtained
 * for this instance, and derives capability flags from a numeric level. Subclasses add buttons
 * through the helpers here, and the level can be changed later with updateToolbarLevel.
 */
package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.iToggleButton;
import com.teamcenter.rac.util.iToolBar;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;

public class TCEToolbar extends iToolBar
{
	protected Registry	registry;
	protected boolean	isPMIEnable				= false;
	protected boolean	isBasicLevel			= false;
	protected boolean	isStandardLevel			= false;
	protected boolean	isProfessionalLevel		= false;
	protected boolean	isMockupLevel			= false;
	protected int		toolBarLevel			= 0;
	
	public TCEToolbar()
	{
		registry = Registry.getRegistry(this);
		
		// Installs the default toolbar border
		LookAndFeel.installBorder(this, "ToolBar.border");
	}
	
	public TCEToolbar(int toolBarLevel)
	{
		this();
		updateToolbarLevel(toolBarLevel);
		
	}
	
	/**
	 * Each flag is a threshold test. Level 3 gives basic, standard and professional true and
	 * mockup false, while mockup needs 5 or more, so level 4 sets the same flags as level 3.
	 */
	public void updateToolbarLevel(int toolbarLevel)
	{
		this.toolBarLevel = toolbarLevel;
		isBasicLevel = (this.toolBarLevel > 0);
		isStandardLevel = (this.toolBarLevel > 1);
		isProfessionalLevel = (this.toolBarLevel > 2);
		isMockupLevel = (this.toolBarLevel > 4);
	}
	
	/**
	 * Falls back to "defaultaction.ICON" when commandKey + ".ICON" is missing. The tooltip is null
	 * when commandKey + ".TIP" is absent.
	 */
	protected JButton addToolBarButton(String commandKey)
	{
		ImageIcon icon = registry.getImageIcon(commandKey + ".ICON");
		
		if (icon == null)
		{
			icon = registry.getImageIcon("defaultaction.ICON");
		}
		
		String tip = registry.getString(commandKey + ".TIP", null);
		
		iButton button = new iButton(icon);
		button.setToolTipText(tip);
		
		Insets inset = new Insets(2, 2, 2, 2);
		button.setMargin(inset);
		
		add(button);
		return button;
	}
	
	protected JToggleButton addToolBarToggleButton(String commandKey)
	{
		ImageIcon icon = registry.getImageIcon(commandKey + ".ICON");
		
		if (icon == null)
		{
			icon = registry.getImageIcon("defaultaction.ICON");
		}
		
		String tip = registry.getString(commandKey + ".TIP", null);
		
		iToggleButton button = new iToggleButton(icon);
		button.setToolTipText(tip);
		
		// Toggle buttons get a 3-pixel margin, compared with 2 for plain buttons.
		Insets inset = new Insets(3, 3, 3, 3);
		button.setMargin(inset);
		
		add(button);
		return button;
	}
	
	/**
	 * Only creates the check-box item with the registry label; callers decide where to add it.
	 */
	protected JMenuItem addMenuItem(String menuItem)
	{
		String propVal = registry.getString(menuItem);
		JMenuItem mi = new JCheckBoxMenuItem(propVal);
		return mi;
	}
	
	/**
	 * Separators are added hidden, so they take no space until a caller shows them.
	 */
	@Override
	public void addSeparator()
	{
		Separator aSeparator = new javax.swing.JToolBar.Separator();
		add(aSeparator);
		aSeparator.setVisible(false);
	}
}
