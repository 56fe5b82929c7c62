/*
 * Shows a consent page as HTML in an embedded browser, with an agree button and a sign-out button
 * in place of the standard button bar. Agreeing records the user's consent through the
 * organization management service over the session's SOA connection and then closes the dialog
 * with OK. Signing out closes it with cancel. Only the two-argument constructor sets the consent
 * text and makes the shell resizable.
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
	 * Static and shared by every instance. It is passed as the parent by the constructors that
	 * take no shell argument.
	 */
	private static Shell parentShell;
	private ILoginListener m_loginListener; 
	protected  Registry reg;
	private Button m_button_Continue;
	private Button m_button_SignOut;
	
	/**
	 * HTML rendered by the browser. When it is null, an empty page is shown.
	 */
	private String m_consentStmt;
	
	
	/**
	 * Create the dialog.
	 * @param parentShell
	 */
	protected GDPRLoginDialog(Shell parentShell, ILoginListener loginListener ) {
		// Leaves the consent text null, so the browser shows an empty page, and keeps the default
		// shell style.
		super(parentShell);
		this.m_loginListener = loginListener; 
		
	}
	
	protected GDPRLoginDialog() {
		super(parentShell);
		
	}
	
	protected GDPRLoginDialog(ILoginListener loginListener, String m_consentStmt) {
		super(parentShell);
		
		// RESIZE is added to the inherited style rather than replacing it. The resize listener in
		// createDialogArea then sets the lower bound on the size.
		this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
		this.m_loginListener = loginListener;
		this.m_consentStmt=m_consentStmt;
		
	}
	
	/**
	 * Create contents of the dialog.
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		
		reg = Registry.getRegistry(PostLoginDialog.class);
		
		Composite container = (Composite) super.createDialogArea(parent);
		this.getShell().setText(Messages.getString("GDPRLoginDialog.TITLE"));
		
		GridData dialogGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		GridLayout dialogLayout = new GridLayout();
		
		// Runs on every resize of the container and reapplies a 230x330 minimum to the shell, so
		// the user cannot shrink it below that.
		container.addListener(SWT.Resize, new Listener() {
		    @Override
		    public void handleEvent(Event event) {
		    	GDPRLoginDialog.this.getShell().setMinimumSize(230, 330);
		    }
		});
		
		dialogLayout.marginLeft = 15;
		dialogLayout.marginRight = 15;
		dialogLayout.marginTop = 10;
		dialogLayout.marginBottom = 10;
		container.setLayout(dialogLayout);
		container.setLayoutData(dialogGridData);
		
		// Top Composite
		Composite topComposite = new Composite(container, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;

		topComposite.setLayout(layout);
		// Holds no children. It only takes up a full-width row above the browser.
		topComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
	
		Browser browser = new Browser(container, SWT.NONE);
		
		// A null statement is turned into an empty string, so setText always receives a non-null
		// value.
		browser.setText(m_consentStmt == null ? "" : m_consentStmt, true);
	    // The dialog's grid layout sizes its children: the browser's 550x450 is its layout data.
	    GridData browserGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
	    browserGridData.widthHint = 550;
	    browserGridData.heightHint = 450;
	    browser.setLayoutData(browserGridData);
	    
	 // Bottom Composite
		Composite bottomComposite = new Composite(container, SWT.NONE);
		GridLayout bLayout = new GridLayout(4, false);
		bLayout.marginWidth = 0;

		bottomComposite.setLayout(bLayout);
		bottomComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		
		m_button_Continue = new Button(bottomComposite, SWT.PUSH | SWT.CENTER);
		// This button grabs the spare horizontal space and aligns right. The sign-out button does
		// not grab space, so both buttons sit at the right edge.
		GridData g_button = new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1);
		m_button_Continue.setLayoutData(g_button);
		m_button_Continue.setText(Messages.getString("GDPRLoginDialog.AGREE_BUTTON.TITLE"));
		m_button_Continue.setEnabled(true);
		m_button_Continue.setVisible(true);
		
		m_button_SignOut = new Button(bottomComposite, SWT.PUSH | SWT.CENTER);
		GridData g_cancel = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		
		m_button_SignOut.setLayoutData(g_cancel);
		m_button_SignOut.setText(Messages.getString("GDPRLoginDialog.SIGNOUT_BUTTON.TITLE"));
		m_button_SignOut.setEnabled(true);
		m_button_SignOut.setVisible(true);
		
		
		m_button_Continue.addSelectionListener(new SelectionAdapter() { 
			@Override
			   public void widgetSelected(SelectionEvent event) {
				// The cast requires the login listener to be a TCSession, otherwise a
				// ClassCastException is thrown. Consent is recorded before okPressed, so if the
				// service call throws, the dialog stays open.
				OrganizationManagementService oService = OrganizationManagementService.getService(((TCSession)m_loginListener).getSoaConnection());
				oService.recordUserConsent(true);
				okPressed();				
				
			}
			  
		 });
		m_button_SignOut.addSelectionListener(new SelectionAdapter() { 
			@Override
			   public void widgetSelected(SelectionEvent event) {
				
				// Sets the CANCEL return code and closes the dialog without recording consent.
				cancelPressed();
					
			}
			  
		 });
	
		
		
		
		return container;
	}
	  
	
	
	
	/**
	 * Create contents of the button bar.
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Hides the standard JFace button bar by excluding it from the layout and disabling it.
		// The cast relies on JFace giving the bar GridData.
		GridData buttonDataExclude = (GridData)parent.getLayoutData();
        buttonDataExclude.exclude=true;
        parent.setEnabled(false);
	}
	
	
	
}
