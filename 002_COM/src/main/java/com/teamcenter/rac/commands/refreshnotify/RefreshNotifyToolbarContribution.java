/*
 * Places a toggle button on a workbench toolbar that reflects refresh notifications and, for
 * authorized users, opens or hides a refresh-notify dialog. createControl wraps the button in a
 * RefreshNotifyButton and registers it with the RefreshNotifyService. dispose removes that same
 * listener, so rnb is the state that links the two calls.
 */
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

public class RefreshNotifyToolbarContribution extends WorkbenchWindowControlContribution {


    /**
     * Held weakly, so the toolbar does not keep a closed dialog alive; a cleared reference makes
     * the next click build a new dialog.
     */
    private Reference<RefreshNotifyDialog> m_rnDialogRef;
    /**
     * Set by createControl and needed by dispose to unregister the listener.
     */
    private RefreshNotifyButton rnb;

	/**
	 * @see org.eclipse.ui.menus.WorkbenchWindowControlContribution#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createControl(Composite parent) 
	{
        final Button rnButton = new Button(parent, SWT.TOGGLE);
        rnb = new RefreshNotifyButton(rnButton);

        RefreshNotifyService refreshNotifyService = (RefreshNotifyService) OSGIUtil.getService( Activator.getDefault(), RefreshNotifyService.class);
        refreshNotifyService.addRefreshNotifyListener(rnb);
        
        IPortalService pService = (IPortalService) OSGIUtil.getService( Activator.getDefault(), IPortalService.class);
        
        // only authorized users get the selection action
        if(pService.getAuthenticator().isActionAuthorized("refreshNotifyAction")) //$NON-NLS-1$
        {
        	if(!rnButton.isDisposed())
        	{
        		rnButton.addSelectionListener(new SelectionAdapter() {
        			/**
        			 * Sent when selection occurs in the control.
        			 * @param event an event containing information about the selection
        			 */
        			public void widgetSelected(SelectionEvent event) {

        				RefreshNotifyDialog rnd = m_rnDialogRef == null ? null : m_rnDialogRef.get();

        				// An existing, undisposed dialog is only toggled between shown and hidden.
        				// Otherwise a new one is built against the button, sized by pack, shown
        				// and remembered.
        				if(rnd != null && !rnd.isDisposed())
        				{
        					rnd.setVisible(!rnd.isVisible());
        				}
        				else 
        				{
        					rnd = new RefreshNotifyDialog(rnButton);
        					rnd.pack();
        					rnd.setVisible(true);
        					m_rnDialogRef = new WeakReference<RefreshNotifyDialog>(rnd);

        				}  
        			}
        		});
        	}
        }
        
        
        return rnButton;
	}

	public void dispose()
	{
        RefreshNotifyService refreshNotifyService = (RefreshNotifyService) OSGIUtil.getService( Activator.getDefault(), RefreshNotifyService.class);
        refreshNotifyService.removeRefreshNotifyListener(rnb);
	}
}
