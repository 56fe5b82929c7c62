package com.teamcenter.rac.common.tcinfocenter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This type represents the Where Referenced status icon and filter text displayed on
 * the toolbar.
 */
public class WhereReferencedToolbarContribution extends AbstractTCInfoCenterToolbarContribution
{

    @Override
    protected Control createControl(Composite parent)
    {
        /**
         * First parameter is the key of the icon and last parameter is the key of the tool tip.
         */
        return createTextLabel(parent, "whereReferenced.ICON", "whereReferenced.TIP");
    }

    @Override
    public void updateElement(TCInfoCenterService.InfoStatus status)
    {
        // Only the where-referenced count is written as text. The icon and tooltip are set once,
        // in createControl.
        setTextLabel(status.whereRefCount);
    }
}
