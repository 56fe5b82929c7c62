/*
 * Dialog type for the new-bid-package command, built on the new-item dialog; each of the three
 * constructors only forwards its arguments to the matching base constructor, and nothing is
 * overridden.
 */
package com.teamcenter.rac.vendormanagement.commands.newbidpackage;

import com.teamcenter.rac.commands.newitem.NewItemDialog;

import java.awt.Frame;

public class VMSNewBidPackageDialog extends NewItemDialog
{

    public VMSNewBidPackageDialog(VMSNewBidPackageCommand cmd)
    {
        super(cmd);
    }

    public VMSNewBidPackageDialog(VMSNewBidPackageCommand cmd, Boolean onStartShowPalette)
    {
        super(cmd, onStartShowPalette);
    }

    public VMSNewBidPackageDialog(Frame frame, boolean modal)
    {
        super(frame, modal);
    }
}
