package com.teamcenter.rac.common.tcinfocenter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This type represents the Where Used status icon and filter text displayed on
 * the toolbar.
 */
public class WhereUsedToolbarContribution extends AbstractTCInfoCenterToolbarContribution
{
    @Override
    protected Control createControl(Composite parent)
    {
        //First parameter is for icon and second parameter is for tool tip
        return createTextLabel(parent, "whereUsed.ICON", "whereUsed.TIP");
    }

    /**
     * Only the where-used count changes here. The icon and tooltip come from the whereUsed keys in
     * createControl.
     */
    @Override
    public void updateElement(TCInfoCenterService.InfoStatus status)
    {
        //Sets the text of where used in the label.
        setTextLabel(status.whereUsedCount);
    }
}
