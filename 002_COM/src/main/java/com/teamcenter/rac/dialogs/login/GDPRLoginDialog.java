/*
 * Presents a resizable consent dialog that renders a statement as HTML in an embedded browser,
 * with its own Agree and Sign Out buttons. Agree records the user's consent through the
 * organization management service on the session's connection and closes with OK; Sign Out closes
 * with CANCEL. The caller reads the outcome from the return code of open.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.loose.administration.OrganizationManagementService;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class GDPRLoginDialog extends Dialog {
    /**
     * Shared static parent passed to super by the constructors that take no shell.
     */
    private static Shell   parentShell;
    /**
     * Cast to TCSession when Agree is pressed, so it must be a session object on that path.
     */
    private ILoginListener m_loginListener;
    protected Registry     reg;
    private Button         m_button_Continue;
    private Button         m_button_SignOut;
    /**
     * HTML shown in the browser; only the two-argument constructor sets it.
     */
    private String         m_consentStmt;

    protected GDPRLoginDialog(Shell parentShell, ILoginListener dialog) {
        super(parentShell);
        this.m_loginListener = dialog;
    }

    protected GDPRLoginDialog() {
        super(parentShell);
    }

    /**
     * Used by the post-login service; it adds SWT.RESIZE to the default shell style.
     */
    protected GDPRLoginDialog(ILoginListener loginListener, String consentStmt) {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.m_loginListener = loginListener;
        this.m_consentStmt = consentStmt;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        reg = Registry.getRegistry(PostLoginDialog.class);
        Composite composite = (Composite) super.createDialogArea(parent);
        this.getShell().setText(Messages.getString("GDPRLoginDialog.TITLE"));
        GridData gd_composite = new GridData(SWT.FILL, SWT.FILL, true, true);
        GridLayout gl_composite = new GridLayout();
        // Re-applies a 230 x 330 minimum on every resize, so the shell cannot be shrunk below that
        // size.
        composite.addListener(SWT.Resize, new Listener() {
            @Override
            public void handleEvent(Event arg0) {
                getShell().setMinimumSize(230, 330);
            }
        });
        gl_composite.marginLeft = 15;
        gl_composite.marginRight = 15;
        gl_composite.marginTop = 10;
        gl_composite.marginBottom = 10;
        composite.setLayout(gl_composite);
        composite.setLayoutData(gd_composite);
        Composite description_composite = new Composite(composite, SWT.NONE);
        GridLayout gl_description_composite = new GridLayout(2, false);
        gl_description_composite.marginWidth = 0;
        description_composite.setLayout(gl_description_composite);
        description_composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
        Browser browser = new Browser(composite, SWT.NULL);
        // The statement is rendered as HTML markup, not shown as plain text.
        browser.setText(m_consentStmt, true);
        browser.setSize(550, 450);
        Composite buttons_composite = new Composite(composite, SWT.NONE);
        GridLayout gl_button_composite = new GridLayout(4, false);
        gl_button_composite.marginWidth = 0;
        buttons_composite.setLayout(gl_button_composite);
        buttons_composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
        m_button_Continue = new Button(buttons_composite, SWT.PUSH | SWT.CENTER);
        m_button_Continue.setLayoutData(new GridData(SWT.RIGHT, SWT.END, true, true, 1, 1));
        m_button_Continue.setText(Messages.getString("GDPRLoginDialog.AGREE_BUTTON.TITLE"));
        m_button_Continue.setEnabled(true);
        m_button_Continue.setVisible(true);
        m_button_SignOut = new Button(buttons_composite, SWT.PUSH | SWT.CENTER);
        m_button_SignOut.setLayoutData(new GridData(SWT.RIGHT, SWT.END, false, false, 1, 1));
        m_button_SignOut.setText(Messages.getString("GDPRLoginDialog.SIGNOUT_BUTTON.TITLE"));
        m_button_SignOut.setEnabled(true);
        m_button_SignOut.setVisible(true);
        m_button_Continue.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Consent is recorded on the server before okPressed closes the dialog; an
                // exception from the service call skips okPressed and the dialog stays open.
                OrganizationManagementService orgManagementService = OrganizationManagementService
                        .getService(((TCSession) m_loginListener).getSoaConnection());
                orgManagementService.recordUserConsent(true);
                okPressed();
            }
        });
        m_button_SignOut.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Signing out records nothing; it only closes with CANCEL.
                cancelPressed();
            }
        });
        return composite;
    }

    /**
     * The dialog brings its own buttons, so the standard bar is left out of the layout and
     * disabled; this relies on the parent's layout data being GridData, as Dialog supplies.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        ((GridData) parent.getLayoutData()).exclude = true;
        parent.setEnabled(false);
    }
}
