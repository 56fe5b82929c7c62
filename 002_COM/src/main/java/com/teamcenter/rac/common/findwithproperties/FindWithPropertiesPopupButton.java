/*
 * Popup button that waits until the first postUp to build its FindWithPropertiesPanel, and keeps
 * the target component in comp so setInterfaceComponent can swap it before the next showing. Each
 * postUp creates the panel or points it at comp, then calls setSearchProperties. After that it
 * forces the tear-off to the top, shows the popup and pins it.
 */
package com.teamcenter.rac.common.findwithproperties;

import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.Registry;

import java.awt.Insets;

public class FindWithPropertiesPopupButton extends AbstractPopupButton
{

	public FindWithPropertiesPopupButton(InterfaceFindWithProperties intefacecomponent)
	{
		comp = intefacecomponent;
		registry = Registry.getRegistry(this);
		setIcon(registry.getImageIcon("findWithProperties.ICON"));
		setToolTipText(registry.getString("findWithProperties.TIP"));
		setMargin(new Insets(0, 0, 0, 0));
		setFocusPainted(false);
		setSuggestedVerticalAlignment(1);
	}

	public void setInterfaceComponent(InterfaceFindWithProperties interfacecomponent)
	{
		comp = interfacecomponent;
	}

	public void postUp()
	{
		// The panel is built once and reused; later showings only hand it the current comp.
		if (findPanel == null)
		{
			findPanel = new FindWithPropertiesPanel(comp);
		}
		else
		{
			findPanel.setInterfaceComponent(comp);
		}
		findPanel.setSearchProperties();
		super.forceTearoffToTop();
		super.postUp();
		setPinnedUp(true);
	}

	public void initPopupWindow()
	{
		// Adds the panel that postUp created, so postUp has to have run before this.
		getPanel().add("Center", findPanel);
		setPopupTitle(registry.getString("findWithProperties.TITLE"));
	}

	protected FindWithPropertiesPanel findPanel;
	protected Registry registry;
	private InterfaceFindWithProperties comp;
}
