/*
 * Panel type for the new-bid-package dialog, extending the new-item panel; both constructors
 * forward the frame, session and dialog, plus the cancelHelp flag in the second, unchanged, and
 * nothing is overridden.
 */
package com.teamcenter.rac.vendormanagement.commands.newbidpackage;

import com.teamcenter.rac.commands.newitem.NewItemPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

public class VMSNewBidPackagePanel extends NewItemPanel
{

    public VMSNewBidPackagePanel(Frame parentComp, TCSession session, VMSNewBidPackageDialog dialog)
    {
        super(parentComp, session, dialog);
    }

    public VMSNewBidPackagePanel(Frame parentComp, TCSession session, VMSNewBidPackageDialog dialog, Boolean cancelHelp)
    {
        super(parentComp, session, dialog, cancelHelp);
    }
}
