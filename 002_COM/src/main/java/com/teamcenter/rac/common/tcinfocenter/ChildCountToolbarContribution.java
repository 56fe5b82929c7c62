package com.teamcenter.rac.common.tcinfocenter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This type represents the Child Count status icon and text displayed on toolbar
 */
public class ChildCountToolbarContribution extends AbstractTCInfoCenterToolbarContribution
{
    @Override
    protected Control createControl(Composite parent)
    {
        //First parameter is for icon and second parameter is for tool tip
        return createTextLabel(parent, "childCount.ICON", "childCount.TIP");
    }

    /**
     * Only the count is set as text here. The icon and tooltip come from the childCount keys in
     * createControl.
     */
    @Override
    public void updateElement(TCInfoCenterService.InfoStatus status)
    {
       //Sets the text of child count in the label
        setTextLabel(status.childCount);
    }
}
