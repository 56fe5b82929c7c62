/*
 * After login, fetches the user's consent statement from the server on the calling thread. Then,
 * on the UI thread, it either shows GDPRLoginDialog or, when the statement is null or empty,
 * treats consent as given. The outcome is announced as a client event, GDPRConsentAccepted or
 * GDPRConsentNotAccepted.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.services.loose.administration.OrganizationManagementService;

import org.eclipse.jface.dialogs.IDialogConstants;

public class GDPRPostLoginService {
    String m_GDPRStatement = null;

    public void onLoginComplete(ILoginListener listner) {
        // The listener must be a TCSession; its connection serves the statement request.
        OrganizationManagementService orgManagementService = OrganizationManagementService.getService(((TCSession) listner).getSoaConnection());
        m_GDPRStatement = orgManagementService.getUserConsentStatement().consentStatement;

        SWTUIUtilities.asyncExec(new Runnable() {

            @Override
            public void run() {
                if (m_GDPRStatement != null && !m_GDPRStatement.isEmpty()) {
                    GDPRLoginDialog loginDialog = new GDPRLoginDialog(listner, m_GDPRStatement);
                    // open blocks until the dialog closes; a return code other than OK or CANCEL
                    // fires no event.
                    int status = loginDialog.open();
                    if (status == IDialogConstants.OK_ID) {
                        ClientEventDispatcher.fireEventNow(this, "org/eclipse/ui/Perspective/GDPRConsentAccepted",
                                GDPRPostLoginService.this, this);
                    } else if (status == IDialogConstants.CANCEL_ID) {
                        ClientEventDispatcher.fireEventNow(this, "org/eclipse/ui/Perspective/GDPRConsentNotAccepted",
                                GDPRPostLoginService.this, this);
                    }
                } else {
                    ClientEventDispatcher.fireEventNow(this, "org/eclipse/ui/Perspective/GDPRConsentAccepted",
                            GDPRPostLoginService.this, this);
                }
            }
        });
    }
}
