/*
 * Gives the new-bid-package command its own type by extending the new-item command; both
 * constructors pass their arguments straight to the base class and add no behaviour.
 */
package com.teamcenter.rac.vendormanagement.commands.newbidpackage;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newitem.NewItemCommand;

import java.awt.Frame;

public class VMSNewBidPackageCommand extends NewItemCommand
{

    public VMSNewBidPackageCommand(Frame parentFrame, AbstractAIFApplication app)
    {
        super(parentFrame, app);
    }

    public VMSNewBidPackageCommand(Frame parentFrame, InterfaceAIFComponent target[])
    {
        super(parentFrame, target);
    }
}
