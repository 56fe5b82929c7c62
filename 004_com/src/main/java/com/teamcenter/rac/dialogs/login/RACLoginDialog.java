/*
 * Shows the login form for the rich client, collects user, password, group, role and server, and
 * hands them as a credentials object to the login listener given to initiateLogin. The listener
 * reports back through loginPerformed, which shows any server messages and then either closes the
 * dialog with OK or waits for post-login pages. Answers from those pages arrive as OSGi events in
 * handleEvent, which presses OK or Cancel. Some values are stored in the kernel plug-in's dialog
 * settings on login and on close, and read back when the form is built, so the fields are filled
 * again on the next open. Several fields are shared by the UI callbacks and the event handler: the
 * logging-in flag, the login listener and three service registrations.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.aif.kernel.TCSessionCredentials;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ITCServerService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.rac.util.log.TcLoggerManager;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Login dialog for Rich Applications.
 */
public class RACLoginDialog extends LoginDialog implements ILoginAuthenticator, EventHandler {
	/** the dialog has an internal IDialogSettings where it stores the login name, for sticky behavior */
	
	public static final String DS_GROUP = "com.teamcenter.rac.commands.login.GROUP"; //$NON-NLS-1$
	/**
	 * Dialog-settings keys for the last group and role. The server name is stored under its own
	 * literal key in persistDialogSettings and retrievePersistedDialogSettings.
	 */
	public static final String DS_ROLE = "com.teamcenter.rac.commands.login.ROLE"; //$NON-NLS-1$
	/**
	 * Dialog-settings key for the last user id. The autologin.user system property takes
	 * precedence over it when the form is filled.
	 */
	public static final String DS_USERNAME = "com.teamcenter.rac.commands.login.USERNAME"; //$NON-NLS-1$

	/**
	 * Set only by the Back button, which appears only in TCCS mode, or by setIsBackSelected. The
	 * button presses Cancel, so callers use this flag to tell Back apart from a plain Cancel.
	 */
	private boolean      m_backButtonSelected = false;
	private Button       m_button_Back;
	private Button       m_button_Cancel;
	private Button       m_button_Clear;
	private Button       m_button_Login;
	private String       m_envName;
	/**
	 * True from doLogin until loginPerformed. While it is set, the key and password-modify
	 * listeners do nothing, so typing cannot re-enable the Login button or start a second login.
	 */
	private boolean      m_isLoggingIn;
	/**
	 * Set by initiateLogin and used after that by doLogin, Cancel, closeDialog and handleEvent. In
	 * loginPerformed it is also cast to TCSession, so the listener passed in must be a session.
	 */
	private ILoginListener m_loginListener;
	private FieldDecoration m_requiredFieldDecorator;
	/**
	 * Must be set before the dialog area is created. setupButtons decides at that point whether to
	 * create the Back button and the sixth column, and later methods only touch the Back button
	 * when this flag is true.
	 */
	private boolean      m_tccsModeEnabled;
	private TCSessionCredentials m_tcSessionCredentials;
	private Text         m_text_Password;
	private Text         m_text_UserGroup;
	private Text         m_text_UserId;
	private Text         m_text_UserRole;
	private boolean      m_triedAutoLogin;
	private boolean      m_urlLoginMessage = false;
	/**
	 * Registration for the post-login session event. It is made only when the non-animated
	 * progress bar is used, and it is dropped in handleEvent once that event arrives.
	 */
	private ServiceRegistration m_loginEventHandle = null;
	/**
	 * Country-page and consent registrations are made on the UI thread in loginPerformed and
	 * cleared in handleEvent, which may run on another thread, so they are volatile.
	 */
	private volatile ServiceRegistration m_countryEventHandle = null;
	private volatile ServiceRegistration m_consentEventHandle = null;

	
	/**
	 * Construct a login dialog with the default shell.
	 */
	public RACLoginDialog() {
		// A null parent is passed through, and the base dialog is left to choose the shell.
		this(null);
	}
	
	
	/**
	 * Construct a login dialog.
	 * @param parentShell The parent shell for this dialog.
	 */
	public RACLoginDialog(Shell parentShell) {
		super(parentShell);
		
		// The decoration image is loaded here, before any widgets exist, because setupUserIDText
		// and setupPasswordText read it. close disposes it.
		setupFieldDecorators();
	}
	
	
	/**
	 * Close the login dialog, disposing its images and persisting the dialog settings.
	 * @return true if the dialog close is successful, or false if not.
	 */
	@Override
	public boolean close() {
		// The country page's answer (PostLoginDialogCountryChosen) closes the dialog before the login's own OK.
		if( getShell() == null ) {
			// Returning early keeps the disposal steps below from running on a dialog that has
			// already closed.
			return true;
		}
		try {
			// Makes the splash screen visible again if it was hidden. A failure here is only
			// logged, so it never stops the close.
			Shell shell = WorkbenchPlugin.getSplashShell( PlatformHelper.getCurrentDisplay() );
			if( shell != null && !shell.isVisible() ) {
				shell.setVisible( true );
			}
		} catch (Exception e) {
			TcLogger.getLogger( RACLoginDialog.class ).error( e.getLocalizedMessage(), e );
		}
		// Product images, the shell background and the decoration image are disposed here because
		// they are not tied to a widget's lifetime.
		if(m_productImages != null) {
			for(Image image : m_productImages){
				if( image != null && !image.isDisposed() ){
					image.dispose();
				}
			}
		}
		Image shelImg = getShell().getBackgroundImage();
		if( shelImg != null && !shelImg.isDisposed() ){
			shelImg.dispose();
		}
		
		Image img = m_requiredFieldDecorator.getImage();
		if (img != null && !img.isDisposed()) {
			img.dispose();
		}
		// Saves the settings and calls done on the login listener before the base class disposes
		// the widgets that persistDialogSettings reads.
		closingDialog();
		// Keeps the shell's dispose listener from closing a second time as Cancel.
		m_button_Cancel.setEnabled( false );
		
		// Returns whatever the base class close returns.
		return( super.close() );
	}
	
	
	/**
	 * Get a boolean value indicating whether or not the 'Back' button
	 * was pressed by the user.  If true, the 'Back' button was pressed.
	 */
	public boolean getIsBackSelected() {
		return( m_backButtonSelected );
	}
	
	
	@Override
	public void initiateLogin( ILoginListener loginListener ) {
		// The listener must be stored before open, because controls created during open call back
		// into it.
		m_loginListener = loginListener;
		
		// Log output is buffered from here until loginPerformed ends the buffering.
		TcLoggerManager.startLoggerBuffering();
		
		// If this thread owns a display, open runs directly. Otherwise it runs synchronously on
		// the default display, and because open keeps dispatching until the shell is disposed, the
		// caller is blocked until the dialog closes.
		if( Display.getCurrent() != null ) {
			open();
		}
		else {
			Display.getDefault().syncExec( new Runnable()  {
				@Override
                public void run() {
					open();
				}
			} );
		}
	}
	
	
	@Override
    public void loginPerformed( final IStatus status ) {
		// The log buffer and the logging-in flag are reset on the calling thread. All widget work
		// is posted to the UI thread, because the listener may call back from elsewhere.
		TcLoggerManager.endLoggerBuffering();
		m_isLoggingIn = false;
		
		getShell().getDisplay().asyncExec( new Runnable()  {
			@Override
            public void run() {
				if( !useAnimatedProgressBar() ) {
					m_progressIndicator.worked( 150.0 );
				}
				// On failure, the error is shown, the fields are unlocked, the password is
				// cleared, and the user id is selected so the next attempt can start at once.
				if( !status.isOK() ) {
					MessageDialog.openError( getShell(), Messages.getString( "RACLoginDialog.GROUP.TITLE"), status.getMessage() ); //$NON-NLS-1$
					
					setEnabled( true );
					m_text_Password.setText( "" ); //$NON-NLS-1$
					m_text_UserId.selectAll();
					m_text_UserId.setFocus();
					updateLoginButton();
					m_progressIndicator.done();
                } else {
                    // check the Multi Status to retrieve information about successful login
                    if(status.isMultiStatus()) {
                        // For a multi-status, the detail messages of each TCException child are
                        // joined with blank lines, and the highest severity among them is kept.
                        // For example, severities 1 and 3 give 3, so one warning lists both
                        // messages. Children that are not TCExceptions add nothing.
                        int codeSeverity = 0;
                        StringBuilder codeDetailMessages = new StringBuilder();
                        IStatus children[] = status.getChildren();
                        for(IStatus child : children) {
                            Throwable childException = child.getException();
                            if(childException instanceof TCException) {
                                TCException tcException = (TCException)childException;
                                if(codeDetailMessages.length() > 0) {
                                    codeDetailMessages.append("\n\n");
                                }
                                codeDetailMessages.append(tcException.getDetailsMessage());
                                // check severity
                                if(codeSeverity < tcException.getSeverity()) {
                                    codeSeverity = tcException.getSeverity();
                                }
                            }
                        }
                        // display result depending on severity
                        if(codeSeverity >= 2) {
                            Object[] args = new Object[1];
                            args[0] = codeDetailMessages;
                            String message = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS"), args);
                            MessageDialog.openWarning(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), message);
                        }
                        else {
                            Object[] args = new Object[1];
                            args[0] = codeDetailMessages;
                            String message = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_INFORMATIONS"), args);
                            MessageDialog.openInformation(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), message);
                        }
                    }
                    else {
						Throwable throwable = status.getException();
						if( throwable instanceof TCException) {
                            TCException tcEx = ( TCException )throwable;
							// Checks run in a fixed order: the four error codes first, then
							// severities 24 and 25, and only then the general rule of severity 2
							// and above. This keeps 24 and 25 out of the generic warning. A
							// severity of 0 or below shows nothing.
							if( (tcEx).getErrorCode() == 128003 ||
								(tcEx).getErrorCode() == 128004) {
								String title = Messages.getString("RACLoginDialog.SERVER_LOGIN_INFORMATION_CODE.TITLE"); //$NON-NLS-1$
								// These codes post the first error string as-is under the
								// server-information title.
								MessageBox.post(getShell(), (tcEx).errorStrings[0], title, 2);
							} else if ((tcEx).getErrorCode() == 128002 ||
									(tcEx).getErrorCode() == 128001) {
                                String title = Messages.getString("RACLoginDialog.SERVER_LOGIN_DEGRADATION.TITLE");
                                // The degradation text is filled with the default locale of the
                                // JVM, not a locale from the server.
                                String defaultLocale = Locale.getDefault().toString();
                                Object[] args = new Object[1];
                                args[0] = defaultLocale;
                                String message = MessageFormat.format(
                                        Messages.getString("RACLoginDialog.SERVER_LOGIN_DEGRADATION.TEXT"), args);
                                // post message as String
                                MessageBox.post(getShell(), message, tcEx.errorStrings[0], null, false, title,
                                        4, true, " ");
                            } else if( (tcEx).getSeverity() == 24 ) {
								Object[] args = new Object[1];
								args[0] = (tcEx).errorStrings[0];
								MessageBox.post(getShell(), Messages.getString("licenceUsageHardWarning"),
										    (args[0]).toString(), null, false,
										        Messages.getString("RACLoginDialog.LICENSE_USAGE.TITLE"), 4, true, null);
											
							} else if( (tcEx).getSeverity() == 25) {
								Object[] args = new Object[1];
								args[0] = (tcEx).errorStrings[0];
								MessageBox.post(getShell(), Messages.getString("licenceUsageSoftWarning"),
											(args[0]).toString(), null, false,
												Messages.getString("RACLoginDialog.LICENSE_USAGE.TITLE"), 4, true, null);
							}
							
							else if( (tcEx).getSeverity() >= 2 ) {
								Object[] args = new Object[1];
								args[0] = (tcEx).errorStrings[0];
								String message = MessageFormat.format( Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS"), args );
								MessageDialog.openWarning( getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), message );
							}
							else if( (tcEx).getSeverity() == 1 ) {
                                Object[] args = new Object[1];
                                args[0] = (tcEx).errorStrings[0];
                                String message = MessageFormat.format(
										Messages.getString( "RACLoginDialog.LOGIN.SUCCESSFUL_INFORMATIONS" ),
										args );
                                MessageDialog.openInformation( getShell(),
                                        Messages.getString( "RACLoginDialog.LOGIN.TITLE" ), message );
							}
                        }
						else if( !status.getMessage().equals( Status.OK_STATUS.getMessage() ) ) {
							Object[] args = new Object[1];
							args[0] = status.getMessage();
							String message = MessageFormat.format( Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS"), args );
							MessageDialog.openWarning( getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), message );
						}
                    }
                    // From here on, every successful path ends the dialog either at once or
                    // through an answer handled in handleEvent.
                    TCSession session = (TCSession)m_loginListener;
                    
                    // The handler is registered for the three country and licence topics before
                    // the post-login service starts. This means an answer published straight away
                    // is still received and handled in handleEvent.
                    if( session.getDisplayCurrentCountryPage() ) {
                        try {
	                        String[] topics =  new String[] { "org/eclipse/ui/Perspective/PostLoginDialogCountryChosen",
	                        		                          "org/eclipse/ui/Perspective/PostLoginDialogCountryNotChosen",                 
	                        		                          "org/eclipse/ui/Perspective/GlobalLicenseViolated"};
	        				Hashtable properties = new Hashtable();
	        				properties.put( org.osgi.service.event.EventConstants.EVENT_TOPIC, topics );
	        				m_countryEventHandle = KernelPlugin.getDefault().getBundle().getBundleContext().registerService(
	        						EventHandler.class.getName(), RACLoginDialog.this, properties );

		                    IPostLoginService service = OSGIUtil.getService( KernelPlugin.getDefault(), IPostLoginService.class );
	        				service.onLoginComplete(m_loginListener);
    				} catch (Throwable e) {
    					TcLogger.getLogger( RACLoginDialog.class ).error( e.getLocalizedMessage(), e );
    				}
                    }

                    // check whether GDPR user consent is required
                    Boolean useGDPRUseConsent = session.getPreferenceService().getLogicalValue( "TC_Org_GDPRUserConsent" );
                        
                    // A missing preference counts as false. When consent is required, the consent
                    // topics are registered before the consent service starts, and the dialog is
                    // closed later by the answer in handleEvent rather than here.
                    if( useGDPRUseConsent != null && useGDPRUseConsent ) {
                        String[] gdprTopics =  new String[] { "org/eclipse/ui/Perspective/GDPRConsentAccepted",
                                                              "org/eclipse/ui/Perspective/GDPRConsentNotAccepted" };
                        Hashtable gdprProperties = new Hashtable();
                        gdprProperties.put( org.osgi.service.event.EventConstants.EVENT_TOPIC, gdprTopics );
                        m_consentEventHandle = KernelPlugin.getDefault().getBundle().getBundleContext().registerService(
                                EventHandler.class.getName(), RACLoginDialog.this, gdprProperties );

                        GDPRPostLoginService service = new GDPRPostLoginService();
                        service.onLoginComplete( m_loginListener );
                    }
                    else {
    					// When no consent step is needed, the dialog is closed with OK right away.
    					buttonPressed( IDialogConstants.OK_ID );
                    }
                }
			}
		} );
	}
	
	
	@Override
    public int open() {
		
        // The disk-space check runs before the shell is created.
        SWTUIUtilities.checkDiskSpace(getShell());
		
        // During this call the dialog area is built. That is where setSelectedServerByName may set
        // the URL warning flag, which is tested just below.
        int retStatus = super.open();

        Display display;

        if(m_urlLoginMessage)
        {
            Object[] args = new Object[1];
            args[0] = AIFPortal.remoteServerName;
            String message = MessageFormat.format(  Messages.getString("RACLoginDialog.NOCONFIGEDSERVER"), args );
            MessageDialog.openWarning( getShell(), Messages.getString( "RACLoginDialog.GROUP.TITLE"), message );
        }

        // A local event loop runs until the shell is gone. Each time the queue is empty, an
        // automatic login is tried before sleeping. Any error in dispatch is logged and the loop
        // goes on, so one failing listener does not end the dialog.
        for(display = getShell().getDisplay();
            getShell() != null && !getShell().isDisposed();)
            try {
                if(!display.readAndDispatch()) {
                    checkForAutoLogin();
                    display.sleep();
                }
            } catch(Throwable e) {
                TcLogger.getLogger( RACLoginDialog.class ).error( e.getLocalizedMessage(), e );
            }

        display.update();
        // This is the code from the base open. It is not the button that closed the dialog.
        return retStatus;
    }

    /**
	 * Set the environment name, used as the server connection in TCCS mode.
	 * @param envName The environment name for the preferred server.
	 */
	public void setEnvironmentName( String envName ) {
		// Only used when TCCS mode is on. It becomes the single server entry and the connection
		// sent with the credentials.
		m_envName = envName;
	}
	
	
	/**
	 * Set the 'Back' button selected state.
	 * @param buttonSelected true if the 'Back' button is selected, or false if not.
	 */
	public void setIsBackSelected( boolean buttonSelected ) {
		m_backButtonSelected = buttonSelected;
	}
	
	
	/**
	 * Set the TCCS Mode of operation.  true, if in TCCS mode, false if not.
	 * @param tccsModeEnabled true, if in TCCS mode, false if not.
	 */
	public void setTccsMode( boolean tccsModeEnabled ) {
		m_tccsModeEnabled = tccsModeEnabled;
	}
	
	
	@Override
	protected void configureShell( Shell shell ) {
		// set the background image for this dialog
		setBackgroundImage(shell);
		// Adds the title and a dispose listener that turns a direct shell close into Cancel.
		initializeShell( shell );
	}
	
	
	@Override
	protected Control createDialogArea( Composite parent ) {
		// The order here matters. The user id field is created before the password field, because
		// setupPasswordText reads its text.
		final Composite compDialogArea = (Composite) super.createDialogArea( parent );
		
		KeyListener keyListener = new IC_KeyListener();
		
		Composite mainGroup = setupMainGroup( compDialogArea );
		setupUserIDText( mainGroup, keyListener );
		setupPasswordText( mainGroup, keyListener );
		setupGroupText( mainGroup, keyListener );
		setupRoleText( mainGroup, keyListener );
		setupServerText( mainGroup, keyListener, new IC_SelectionListener() );
		setupButtons( mainGroup );
		setupProgressBar( mainGroup );
		
		// vertical strip of whitespace on the right edge of the dialog area
		Composite comp_imageBuffer = new Composite( compDialogArea, SWT.NONE);
		GridData gd_comp_imageBuffer = new GridData( SWT.RIGHT, SWT.FILL, false, true, 1, 1 );
		gd_comp_imageBuffer.widthHint = 30;
		comp_imageBuffer.setLayoutData( gd_comp_imageBuffer );
		
		// The server list must be filled before the persisted settings are read back. Otherwise
		// setSelectedServerByName has no items to match against.
		initializeData();
		retrievePersistedDialogSettings();
		
		// Runs last, so the Login button reflects the restored user id and server.
		updateLoginButton();
		
		return( compDialogArea );
	}
	
	
	private void checkForAutoLogin() {
		// An automatic login is tried only once, only when the Login button is enabled, and only
		// when the user id field does not have focus. Focus there is taken as the user typing by
		// hand.
		if( !m_triedAutoLogin && m_button_Login.isEnabled() && m_text_UserId.isFocusControl() == false ) {
			if( System.getProperty( "autologin.user" ) != null ) {
				String pass = System.getProperty( "autologin.pass" );
				
				if( pass != null ) {
					m_text_Password.setText( pass );
					doLogin();
				}
				else {
					TcLogger.getLogger( RACLoginDialog.class ).warn( "No (or invalid) user password when user name system property was specified." );
				}
				
				// Set even when no password property was given, so a missing password gives one
				// warning and not a warning on every idle cycle.
				m_triedAutoLogin = true;
			}
		}
	}
	
	
	private void clearTextFields() {
		// Focus goes back to the user id while the other fields are cleared. The server choice is
		// kept.
		m_text_UserId.setText( "" ); //$NON-NLS-1$
		m_text_UserId.setFocus();
		m_text_UserGroup.setText( "" ); //$NON-NLS-1$
		m_text_UserRole.setText( "" ); //$NON-NLS-1$
		m_text_Password.setText( "" ); //$NON-NLS-1$
	}
	
	
	private void closeDialog() {
		// Tells the login listener the dialog is finished and stops the progress indicator. This
		// runs on every close, whether it was a success, a cancel or Back.
		m_loginListener.done();
		
		m_progressIndicator.done();
	}
	
	
	private void closingDialog() {
		// Settings are saved before the listener is told the dialog is done.
		persistDialogSettings();
		
		closeDialog();
	}
	
	
	private void doLogin() {
        // The non-animated bar is started with a total of 200 and moved forward in steps: here,
        // when the post-login event arrives, and in loginPerformed. The animated bar gets no
        // steps.
        if( useAnimatedProgressBar() ) {
			m_progressIndicator.beginAnimatedTask();
		}
		else {
			// provide 'worked' chunks if using a non-animated progress bar
			m_progressIndicator.beginTask( 200 );

			String[] topics =  new String[] { "com/teamcenter/rac/aifrcp/event/Session/Login/Post" };
			Hashtable properties = new Hashtable();
			properties.put( org.osgi.service.event.EventConstants.EVENT_TOPIC, topics ); 
			// The post-login handler is registered at most once. A repeated login attempt reuses
			// the registration that is still pending.
			if( m_loginEventHandle == null ) {
				m_loginEventHandle = KernelPlugin.getDefault().getBundle().getBundleContext().registerService(
						EventHandler.class.getName(), this, properties );
			}
			
			m_progressIndicator.worked( 50.0 );
		}
		// Every input is locked before the listener is called, so nothing can change during the
		// attempt. loginPerformed unlocks them on failure.
		m_isLoggingIn = true;
		setEnabled( false );
		
		m_tcSessionCredentials = new TCSessionCredentials();
		m_tcSessionCredentials.setUserName( m_text_UserId.getText() );
		m_tcSessionCredentials.setPassword( m_text_Password.getText() );
		m_tcSessionCredentials.setGroup( m_text_UserGroup.getText() );
		m_tcSessionCredentials.setRole( m_text_UserRole.getText() );
		
		// In TCCS mode the server always comes from the environment name. Otherwise it is the
		// combo's current text, which may be typed in and not in the list.
		if( m_tccsModeEnabled ) {
			m_tcSessionCredentials.setServerConnection( m_envName );
		}
		else {
			m_tcSessionCredentials.setServerConnection( m_combo_Server.getText() );
		}
		
		// Saved before the attempt, so the entered values are kept even if the login fails or the
		// application stops.
		persistDialogSettings();
		
		m_loginListener.performLogin( m_tcSessionCredentials );
	}
	
	
	private void initializeData() {
		// In TCCS mode the configured entries are still fetched, but the combo gets only the
		// environment name.
		ITCServerService sservice = OSGIUtil.getService( KernelPlugin.getDefault(), ITCServerService.class );
		String[] servernameList = sservice.getServerEntryStrings();
		
		if( m_tccsModeEnabled ) {
			String[] tccsServerEntryList = { m_envName };
			m_combo_Server.setItems( tccsServerEntryList );
		}
		else {
            m_combo_Server.setItems( servernameList );            
		}
		
		// Selects the first entry by default. retrievePersistedDialogSettings may change the
		// choice afterwards.
		m_combo_Server.select( 0 );
		
		updateLoginButton();
	}
	
	
	private void initializeShell( Shell shell ) {
		shell.setText( Messages.getString( "RACLoginDialog.TITLE" ) ); //$NON-NLS-1$
		
		shell.addDisposeListener( new DisposeListener() {
			@Override
            public void widgetDisposed( DisposeEvent e ) {
				// Disposing the shell directly (e.g. ALT+F4) acts like pressing Cancel.
				if( m_button_Cancel.isEnabled() ) {
					buttonPressed( IDialogConstants.CANCEL_ID );
				}
			}
		} );
	}
	
	
	private void persistDialogSettings() {
		IDialogSettings dialogSettings = KernelPlugin.getDefault().getDialogSettings();
		// Each field may be disposed already when this runs from close. In that case an empty
		// string is saved in its place.
		dialogSettings.put( DS_USERNAME, m_text_UserId.isDisposed() ? "" : m_text_UserId.getText() ); //$NON-NLS-1$
		dialogSettings.put( DS_GROUP, m_text_UserGroup.isDisposed() ? "" : m_text_UserGroup.getText() ); //$NON-NLS-1$
		dialogSettings.put( DS_ROLE, m_text_UserRole.isDisposed() ? "" : m_text_UserRole.getText() ); //$NON-NLS-1$
		String sServerName = ""; //$NON-NLS-1$
		if( !m_combo_Server.isDisposed() ) {
			// The name saved is the selected list item, not the combo text. A typed server that is
			// not in the list is saved as an empty string.
			int iServerIndex = m_combo_Server.getSelectionIndex();
			if( iServerIndex > -1 ) {
                sServerName = m_combo_Server.getItem( iServerIndex );                
			}
		}
		
		dialogSettings.put( "com.teamcenter.rac.commands.login.SERVERNAME", sServerName ); //$NON-NLS-1$
	}
	
	
	private void retrievePersistedDialogSettings() {
		IDialogSettings dialogSettings = KernelPlugin.getDefault().getDialogSettings();
		
		// A non-empty autologin.user property wins over the stored user id. When any user id is
		// filled in, focus moves to the password.
		String userid = System.getProperty( "autologin.user" );
		if( userid == null || userid.isEmpty() ) {
			userid = dialogSettings.get( DS_USERNAME );
		}
		
		if( userid != null && !userid.isEmpty() ) {
			m_text_UserId.setText( userid );
			
			m_text_Password.forceFocus();
		}

		String group = dialogSettings.get( DS_GROUP );
		
		if( group != null && !group.isEmpty() ){
			m_text_UserGroup.setText( group );
		}
		
		String role = dialogSettings.get( DS_ROLE );
		
		if( role != null && !role.isEmpty() ){
			m_text_UserRole.setText( role );
		}
		
		// A server name given through the URL wins over the stored one. If it is not in the list,
		// setSelectedServerByName flags a warning.
		String serverName = AIFPortal.remoteServerName;
		
		if( serverName == null ) {
		    serverName = dialogSettings.get( "com.teamcenter.rac.commands.login.SERVERNAME" );
		}
		
		setSelectedServerByName( serverName );
	}
	
	
	private void setEnabled( boolean enable ) {
		m_text_UserId.setEditable( enable );
		m_text_UserGroup.setEditable( enable );
		m_text_UserRole.setEditable( enable );
		m_text_Password.setEditable( enable );
		
		// The combo is left as it is in TCCS mode. The Back button exists only in that mode.
		if( !m_tccsModeEnabled ) {
			m_combo_Server.setEnabled( enable );
		}
		
		// Enabling does not turn the Login button on directly. It re-applies the rule in
		// updateLoginButton, so empty required fields keep it disabled.
		if( enable ) {
			updateLoginButton();
		}
		else {
			m_button_Login.setEnabled( enable );
		}
		
		m_button_Clear.setEnabled( enable );
		if( m_tccsModeEnabled ) {
			m_button_Back.setEnabled( enable );
		}
	}
	
	
	private void setSelectedServerByName( final String serverName ) {
		// A null or empty name keeps the current selection.
		if( serverName == null || serverName.isEmpty() ){
			return;
		}
		
		String[] entries = m_combo_Server.getItems();
		
		if( entries == null ){
			return;
		}
		
		// The first exact, case-sensitive match is selected.
		for( int index = 0; index < entries.length; index++ ) {
			if( entries[ index ] != null && entries[ index ].equals( serverName ) ) {
				m_combo_Server.select( index );
				return;
			}
		}

		// the server given by the URL is not in the configured list; warn the user when the dialog opens
		if ( serverName.equals( AIFPortal.remoteServerName ) ){
		    m_urlLoginMessage = true;            
        }
	}
	
	
	private void setupButtons( Composite mainGroup ) {
		Composite buttonComposite = new Composite( mainGroup, SWT.NONE );
		// Five columns of equal width: Clear, a blank label as a spacer, Login spanning two cells,
		// and Cancel. TCCS mode adds a sixth column for Back. The count is changed on the layout
		// after it is created because the constructor was given five.
		int numColumns = 5;
		GridLayout layout = new GridLayout( numColumns, true);		
		layout.marginWidth = 0;
		if( m_tccsModeEnabled ) { 
			numColumns += 1;
			layout.numColumns = numColumns;	
		}			
	
		buttonComposite.setLayout( layout );
		buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		
		// Clear Button
		m_button_Clear = new Button( buttonComposite, SWT.LEFT | SWT.PUSH);
		m_button_Clear.setText( Messages.getString("RACLoginDialog.CLEAR.TITLE") ); //$NON-NLS-1$
		m_button_Clear.setEnabled(true);
		m_button_Clear.setAlignment(SWT.CENTER);
		m_button_Clear.setVisible(true);
		m_button_Clear.setToolTipText(Messages.getString("RACLoginDialog.CLEAR.TIP") ); //$NON-NLS-1$
		m_button_Clear.addSelectionListener( new SelectionAdapter() {
			@Override
            public void widgetSelected( SelectionEvent e ) {
				clearTextFields();
			}
		} );
		m_button_Clear.setLayoutData( new GridData( SWT.BEGINNING, SWT.NONE, true, false ) );
					
		new Label( buttonComposite, SWT.NONE );
		
		// Login Button
		m_button_Login = new Button( buttonComposite, SWT.RIGHT | SWT.PUSH);
		m_button_Login.setData( "RCAF_ID", "login_BUTTON" );
		m_button_Login.setText( Messages.getString("RACLoginDialog.LOGIN.TITLE" ) ); //$NON-NLS-1$
		m_button_Login.setAlignment(SWT.CENTER);
		m_button_Login.setEnabled(true);
		m_button_Login.setVisible(true);
		GridData gdLogin = new GridData(SWT.END, SWT.NONE, true, false);
		gdLogin.horizontalAlignment = GridData.END;
		gdLogin.horizontalSpan = 2;
		m_button_Login.setLayoutData( gdLogin );
		m_button_Login.addSelectionListener( new SelectionAdapter() {
			@Override
            public void widgetSelected( SelectionEvent e ) {
				doLogin();
			}
		} );
		
		// Cancel Button
		m_button_Cancel = new Button( buttonComposite, SWT.RIGHT | SWT.PUSH);
		m_button_Cancel.setText( Messages.getString("RACLoginDialog.CANCEL.TITLE" ) ); //$NON-NLS-1$
		m_button_Cancel.setEnabled(true);
		m_button_Cancel.setAlignment(SWT.CENTER);
		m_button_Cancel.setVisible(true);
		m_button_Cancel.setLayoutData( new GridData( SWT.END, SWT.NONE, true, false ) );
		m_button_Cancel.addSelectionListener( new SelectionAdapter() {
			@Override
            public void widgetSelected( SelectionEvent e ) {
				// Cancel tells the login listener to cancel before closing. Back closes with
				// Cancel too, but does not call cancelLogin; it only sets the Back flag.
				m_loginListener.cancelLogin();
				
				buttonPressed( IDialogConstants.CANCEL_ID );
			}
		} );
		
		// Back Button - Will only be displayed for Apps that support TCCS login
		if( m_tccsModeEnabled ) {
			m_button_Back = new Button( buttonComposite, SWT.RIGHT | SWT.PUSH);
			m_button_Back.setText( Messages.getString("RACLoginDialog.BACK.TITLE" ) ); //$NON-NLS-1$
			m_button_Back.setAlignment(SWT.CENTER);
			m_button_Back.setEnabled(true);
			m_button_Back.addSelectionListener( new SelectionAdapter() {
				@Override
                public void widgetSelected( SelectionEvent e ) {
					m_backButtonSelected = true;
					buttonPressed( IDialogConstants.CANCEL_ID );
				}
			} );
		}
	}
	
	
	private void setupFieldDecorators() {
		// The image is kept for the life of the dialog and disposed in close.
		Image img = KernelPlugin.getDefault().getImage("icons/rac_required.png");
		
		m_requiredFieldDecorator = new FieldDecoration( img, Messages.getString( "RACLoginDialog.REQUIRED.LABEL" ) ); //$NON-NLS-1$
	}
	
	
	private void setupGroupText( Composite mainGroup, KeyListener keyListener ) {
		m_text_UserGroup = new Text( mainGroup, SWT.BORDER );
		m_text_UserGroup.setMessage( Messages.getString("RACLoginDialog.GROUP.LABEL") );
		setLayoutDataForTextComposite( m_text_UserGroup );
		m_text_UserGroup.addKeyListener( keyListener );
	}
	
	
	private void setupPasswordText( Composite mainGroup, KeyListener keyListener ) {
		m_text_Password = new Text( mainGroup, SWT.BORDER | SWT.PASSWORD );
		setLayoutDataForTextComposite( m_text_Password );
        m_text_Password.setData("RCAF_ID", "password_TEXT");
		
		// Marks the password as a required field. It shares the image and text of the
		// required-field decoration with the user id.
		ControlDecoration fieldDecoration = new ControlDecoration( m_text_Password, SWT.TOP | SWT.RIGHT);
		fieldDecoration.setDescriptionText( m_requiredFieldDecorator.getDescription() );
		fieldDecoration.setImage( m_requiredFieldDecorator.getImage() );
		
		m_text_Password.setMessage( Messages.getString( "RACLoginDialog.PASSWORD.LABEL" ) ); //$NON-NLS-1$
		m_text_Password.addKeyListener( keyListener );
		
		// Pasting or other changes that do not fire key events still update the Login button,
		// except while a login is running.
		m_text_Password.addModifyListener( new ModifyListener() {
			@Override
            public void modifyText( ModifyEvent e ) {
				if( m_isLoggingIn ) {
					return;
				}
				
				updateLoginButton();
			}
		} );
		
		// Shift+Tab from the password selects the user id text, so typing replaces it.
		m_text_Password.addTraverseListener( new TraverseListener() {
			@Override
            public void keyTraversed( TraverseEvent event ) {
				if( event.detail == SWT.TRAVERSE_TAB_PREVIOUS ) {
					if( !m_text_UserId.getText().isEmpty() ) {
						m_text_UserId.selectAll();
					}
				}
			}
		} );
		
		Registry reg = Registry.getRegistry( this );
		// Focus moves to the password when a user id is already present or automatic login is
		// enabled in the registry.
		if( ( !m_text_UserId.getText().isEmpty() ) || ( reg.getBoolean( "enableAutologin", false ) == true ) ) {
			m_text_Password.forceFocus();
		}
	}
	
	
	private void setupRoleText( Composite mainGroup, KeyListener keyListener ) {
		m_text_UserRole = new Text( mainGroup, SWT.BORDER );
		m_text_UserRole.setMessage( Messages.getString("RACLoginDialog.ROLE.LABEL") );
		setLayoutDataForTextComposite( m_text_UserRole );
		m_text_UserRole.setDragDetect( false );
		m_text_UserRole.setDoubleClickEnabled( false );
		m_text_UserRole.addKeyListener( keyListener );
	}
	
	
	private void setupServerText( Composite mainGroup, KeyListener keyListener, SelectionListener selectionListener ) {
		// An editable combo, so any server can be typed as well as picked. Changes in it reach the
		// Login button through the key and selection listeners.
		m_combo_Server = new Combo( mainGroup, SWT.NONE );
		setGridDataForCombo( m_combo_Server );
		m_combo_Server.addKeyListener( keyListener );
		m_combo_Server.addSelectionListener( selectionListener );
	}
	
	
	private void setupUserIDText( Composite mainGroup, KeyListener keyListener ) {
		m_text_UserId = new Text( mainGroup, SWT.BORDER );
		setLayoutDataForTextComposite(m_text_UserId);
        m_text_UserId.setData("RCAF_ID", "userid_TEXT");
		m_text_UserId.setMessage( Messages.getString( "RACLoginDialog.USERID.LABEL" ) ); //$NON-NLS-1$
		
		// Marks the user id as a required field.
		ControlDecoration fieldDecoration = new ControlDecoration( m_text_UserId, SWT.TOP |  SWT.RIGHT );
		fieldDecoration.setDescriptionText( m_requiredFieldDecorator.getDescription() );
		fieldDecoration.setImage( m_requiredFieldDecorator.getImage() );
		
		m_text_UserId.setDragDetect( false );
		m_text_UserId.addKeyListener( keyListener );
	}
	
	private void updateLoginButton() {
		Registry reg = Registry.getRegistry( this );
		// With automatic login enabled in the registry or through the system property, only a
		// server is needed, since the user and password may come from elsewhere. Otherwise the
		// user id, server and password must all be non-empty. Group and role are never required.
		if( ( reg.getBoolean( "enableAutologin", false ) == true  )
			|| ( System.getProperty( "autologin.user" ) != null ) ) {
			m_button_Login.setEnabled( !m_combo_Server.getText().isEmpty() );
		}
		else {
			m_button_Login.setEnabled( !m_text_UserId.getText().isEmpty() && !m_combo_Server.getText().isEmpty() && !m_text_Password.getText().isEmpty() );
		}
	}

	@Override
    public void handleEvent( Event event ) {
		// The topic decides the action. Answers from the post-login pages first drop the
		// registration they came through, and then press OK or Cancel.
		final String topic = event.getTopic();
		// Each post-login page answers once, so its registration is dropped with the answer.
		if( topic.startsWith( "org/eclipse/ui/Perspective/GDPR" ) ) {
			m_consentEventHandle = unregister( m_consentEventHandle );
		}
		else if( topic.startsWith( "org/eclipse/ui/Perspective/" ) ) {
			m_countryEventHandle = unregister( m_countryEventHandle );
		}
		
		if( topic.equals( "com/teamcenter/rac/aifrcp/event/Session/Login/Post" ) ) {
			// Progress is moved on the UI thread, because this handler may run on an
			// event-delivery thread.
			getShell().getDisplay().asyncExec( new Runnable()  {
				@Override
                public void run() {
					if( !useAnimatedProgressBar() ) {
						m_progressIndicator.worked( 100.0 );
					}
				}
			} );	
			if( m_loginEventHandle != null ) {
				m_loginEventHandle.unregister();
				m_loginEventHandle = null;		

			}
		}
		else if(topic.equals( "org/eclipse/ui/Perspective/PostLoginDialogCountryChosen" )
		|| topic.equals( "org/eclipse/ui/Perspective/GDPRConsentAccepted" )) {	
			// A chosen country or accepted consent finishes the login with OK.
			buttonPressed( IDialogConstants.OK_ID );
		}
		else if( topic.equals( "org/eclipse/ui/Perspective/PostLoginDialogCountryNotChosen" )
		|| topic.equals( "org/eclipse/ui/Perspective/GlobalLicenseViolated" )
		|| topic.equals( "org/eclipse/ui/Perspective/GDPRConsentNotAccepted" ) ) {
			// Any refusal, or a licence violation, cancels the login in the listener first and
			// then closes the dialog as Cancel.
			m_loginListener.cancelLogin();	
			buttonPressed( IDialogConstants.CANCEL_ID );
		}
	}
	
	
	/**
	 * Always returns null, so a caller can unregister a handle and clear its field in one
	 * assignment. A null handle is ignored.
	 */
	private static ServiceRegistration unregister( ServiceRegistration registration ) {
		if( registration != null ) {
			registration.unregister();
		}
		return null;
	}
	
	
	private class IC_KeyListener extends KeyAdapter {
		@Override
		public void keyReleased(final KeyEvent event) {
			if(m_isLoggingIn) {
				return;
			}
			updateLoginButton();
			
			// Enter starts a login only when the updated button state allows it. When the required
			// fields are empty, pressing Enter does nothing.
			if( m_button_Login.isEnabled() && event.character == SWT.CR ) {
				doLogin();
			}
		}
	}

	
	
	private class IC_SelectionListener extends SelectionAdapter {
		/**
		 * Picking a server from the combo's list does not fire a key event, so the Login button is
		 * updated here.
		 */
		public void widgetSelected(SelectionEvent e){
			updateLoginButton();
		}
	}
}
