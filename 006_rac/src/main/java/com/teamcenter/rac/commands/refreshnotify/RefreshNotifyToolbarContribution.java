package com.teamcenter.rac.commands.refreshnotify;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.services.RefreshNotifyService;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.OSGIUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/**
 * This <code>WorkbenchWindowControlContribution</code> class controls the
 * display of the refresh notify button, which pops up the
 * <code>RefreshNotifyDialog</code>.
 * 
 */
public class RefreshNotifyToolbarContribution extends WorkbenchWindowControlContribution
{

    /**
     * The reference to the refresh notify dialog so single instance could be
     * maintained.
     */
    private Reference<RefreshNotifyDialog> m_rnDialogRef;

    /**
     * the refresh notify button listener inside this class
     */
    private RefreshNotifyButton rnb;

    @Override
    protected Control createControl(final Composite parent)
    {
        // A toggle shows a pressed state while the dialog is open. The dialog's dispose clears it.
        final Button button = new Button(parent, SWT.TOGGLE);
        // creates the listener
        rnb = new RefreshNotifyButton(button);
        // Add as refresh notify listener
        final RefreshNotifyService rms = OSGIUtil.getService(Activator.getDefault(), RefreshNotifyService.class);
        // The listener is registered even when the action isn't authorized, so icon and visibility
        // still follow the service. dispose removes it.
        rms.addRefreshNotifyListener(rnb);

        // Get available services through OSGIUtil
        final IPortalService cps = OSGIUtil.getService(Activator.getDefault(), IPortalService.class);
        // Without authorization no selection listener is added, so clicking toggles the button but
        // opens nothing.
        if (cps.getAuthenticator().isActionAuthorized("refreshNotifyAction") && !button.isDisposed())
        {
            button.addSelectionListener(new SelectionAdapter()
            {

                /**
                 * Toggles the dialog, creating it if needed.
                 * 
                 * @param arg0
                 *            SelectionEvent on button
                 */
                @Override
                public void widgetSelected(final SelectionEvent arg0)
                {
                    // The weak reference doesn't keep the dialog alive. Once it is collected, get
                    // returns null and a new dialog is built.
                    final RefreshNotifyDialog rnd = (m_rnDialogRef == null) ? null : m_rnDialogRef.get();

                    // A disposed dialog may not be collected yet, so its
                    // disposed flag is checked as well.
                    if (rnd == null || rnd.isDisposed())
                    {
                        final RefreshNotifyDialog newRnd = new RefreshNotifyDialog(button);
                        newRnd.pack();
                        newRnd.setVisible(true);
                        m_rnDialogRef = new WeakReference<RefreshNotifyDialog>(newRnd);
                    }
                    else
                    {
                        // An open, undisposed dialog is shown or hidden instead of creating a
                        // second one.
                        rnd.setVisible(!rnd.isVisible());
                    }
                }
            });
        }
        return button;
    }

    /**
     * this is to remove the listener from the associated button
     */
    @Override
    public void dispose()
    {
        // Remove as listener
        final RefreshNotifyService rms = OSGIUtil.getService(Activator.getDefault(), RefreshNotifyService.class);
        // This removes the listener added in createControl, so the service no longer calls into
        // the button.
        rms.removeRefreshNotifyListener(rnb);
    }

}
