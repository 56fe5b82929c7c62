package com.teamcenter.rac.commands.unreserve;

import com.teamcenter.rac.common.MultiTargetConfirmationDialog;
import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Confirmation of a check-in; tells when the objects are checked in at their owning site.
 */
public class UnReserveSWTDialog extends MultiTargetConfirmationDialog
{
    public UnReserveSWTDialog(Shell parent, UnReserveDataBean dataBean, Registry registry)
    {
        super(parent, dataBean, registry);
    }

    /**
     * Opens the dialog and waits; true when OK was chosen.
     */
    public static boolean open(Shell parent, UnReserveDataBean dataBean, Registry registry)
    {
        UnReserveSWTDialog dialog = new UnReserveSWTDialog(parent, dataBean, registry);
        return dialog.open() == Window.OK;
    }

    @Override
    protected void createCustomCommandArea(Composite area)
    {
        if (((UnReserveDataBean) getDataBean()).isRemoteCheckin())
        {
            Label remote = new Label(area, SWT.WRAP);
            remote.setText(m_registry.getString("remoteCheckin"));
        }
    }
}
