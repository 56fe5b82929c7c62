package com.teamcenter.rac.commands.cancelcheckout;

import com.teamcenter.rac.common.MultiTargetConfirmationDialog;
import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Confirmation of a cancel check-out, listing the targets.
 */
public class CancelCheckoutConfirmationDialog extends MultiTargetConfirmationDialog
{
    public CancelCheckoutConfirmationDialog(Shell parent, CancelCheckOutDataBean dataBean, Registry registry)
    {
        super(parent, dataBean, registry);
    }

    /**
     * Opens the dialog and waits; true when OK was chosen.
     */
    public static boolean open(Shell parent, CancelCheckOutDataBean dataBean, Registry registry)
    {
        CancelCheckoutConfirmationDialog dialog = new CancelCheckoutConfirmationDialog(parent, dataBean, registry);
        return dialog.open() == Window.OK;
    }
}
