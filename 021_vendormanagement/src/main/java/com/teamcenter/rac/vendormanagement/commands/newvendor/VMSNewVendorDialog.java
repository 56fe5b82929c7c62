/*
 * Dialog type for the new-vendor command on top of the new-item dialog; its three constructors
 * forward their arguments unchanged, and nothing is overridden.
 */
package com.teamcenter.rac.vendormanagement.commands.newvendor;

import com.teamcenter.rac.commands.newitem.NewItemDialog;

import java.awt.Frame;

public class VMSNewVendorDialog extends NewItemDialog
{

    public VMSNewVendorDialog(VMSNewVendorCommand cmd)
    {
        super(cmd);
    }

    public VMSNewVendorDialog(VMSNewVendorCommand cmd, Boolean onStartShowPalette)
    {
        super(cmd, onStartShowPalette);
    }

    public VMSNewVendorDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
    }


}
