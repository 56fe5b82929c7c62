/*
 * Toolbar popup button that shows a FindByTypePanel. The constructor styles the button from
 * Registry resources and builds the panel once for the session. initPopupWindow places that same
 * panel in the popup and sets its title, and postUp pins the popup after the base class shows it.
 */
package com.teamcenter.rac.common.findwithproperties;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.Registry;

import java.awt.Insets;

public class FindByTypePopupButton extends AbstractPopupButton
{

    public FindByTypePopupButton(TCSession session)
    {
        registry = Registry.getRegistry(this);
        setIcon(registry.getImageIcon("findWithProperties.ICON"));
        setToolTipText(registry.getString("findWithProperties.TIP"));
        // Zero insets keep the button tight around its icon.
        setMargin(new Insets(0, 0, 0, 0));
        setFocusPainted(false);
        findPanel = new FindByTypePanel(session, 1, true);
        setSuggestedVerticalAlignment(1);
    }

    public void postUp()
    {
        super.postUp();
        setPinnedUp(true);
    }

    public void initPopupWindow()
    {
        getPanel().add("Center", findPanel);
        setPopupTitle(registry.getString("findWithProperties.TITLE"));
    }

    protected FindByTypePanel findPanel;
    protected Registry registry;
}
