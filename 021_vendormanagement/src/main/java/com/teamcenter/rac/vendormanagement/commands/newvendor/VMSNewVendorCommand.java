/*
 * Gives the new-vendor command its own type on top of the new-item command; the two constructors,
 * taking an application or an array of target components, only forward them to the base class.
 */
package com.teamcenter.rac.vendormanagement.commands.newvendor;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newitem.NewItemCommand;

import java.awt.Frame;

public class VMSNewVendorCommand extends NewItemCommand
{

    public VMSNewVendorCommand(Frame parentFrame, AbstractAIFApplication app)
    {
        super(parentFrame, app);
    }

    public VMSNewVendorCommand(Frame parentFrame, InterfaceAIFComponent target[])
    {
        super(parentFrame, target);
    }
}
