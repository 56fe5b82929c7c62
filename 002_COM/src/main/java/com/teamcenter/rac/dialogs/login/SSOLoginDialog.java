/*
 * Shows an undecorated login window drawn over a background image and drives a Teamcenter login by
 * queuing an SSOLoginOperation on the TCSession passed in as the login listener. The usual path is
 * initiateLogin, then doLogin on the UI thread, then open; the login starts either from the login
 * button through connectToServer, at once in doLogin when no server choice is offered, or through
 * initiateTCCSLogin with caller-supplied values. While the operation runs, progressEvent and
 * addMsg advance the progress indicator and collect messages. When the operation ends logged in,
 * loginPerformed reports the resulting status on the UI thread and may register this dialog as an
 * OSGi EventHandler for country or GDPR consent topics. handleEvent later removes that
 * registration and confirms or cancels the login.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.ILoginAuthenticator;
import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCJobStatus;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ITCServerService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.rac.util.log.TcLoggerManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * This class is responsible for displaying the Teamcenter SSO Login dialog box.
 */

public class SSOLoginDialog extends Dialog implements ILoginAuthenticator, ISSOLoginListener, EventHandler
{

	/**
	 * Always created in createDialogArea; animated when the login button is pressed, advanced by
	 * progressEvent, and finished on status 5 or 6 or on a failed login.
	 */
	private ProgressIndicator m_progressIndicator;

	/**
	 * Window icons built from the product's windowImages property in configureShell; null when the
	 * product defines none, and disposed in close.
	 */
	private Image[] m_images;

	/**
	 * Messages collected by addMsg and created on the first one, so null means none arrived; shown
	 * by progressEvent on status 5 or 6.
	 */
	private List<String> m_msgs;

	/**
	 * Size of the background image, captured in configureShell; it sets the minimum content size
	 * and the shell bounds, so configureShell must run before createDialogArea and
	 * initializeBounds, as JFace does when it creates the window.
	 */
	private ImageData m_bgImageData;

	private final Registry m_registry = Registry.getRegistry(SSOLoginDialog.class);

	private Combo m_server;
	private Button m_loginButton;
	private Button m_cancelButton;
	/**
	 * Server name for the login; kept in step with the combo by the key listener, the login button
	 * and initializeData, or taken from the registry default in doLogin.
	 */
	private String m_serverName;
	/**
	 * Set by doLogin and initiateTCCSLogin; connectToServer only queues work when it is a
	 * TCSession, and cancel and post-login handling call back into it.
	 */
	private ILoginListener m_loginListener;
	/**
	 * Registration made in loginPerformed for the country topics; handleEvent unregisters it and
	 * resets it to null.
	 */
	private volatile ServiceRegistration m_countryRegistration;
	/**
	 * Registration made in loginPerformed for the GDPR consent topics; handleEvent unregisters it
	 * and resets it to null.
	 */
	private volatile ServiceRegistration m_consentRegistration;
	/**
	 * Registry key read in doLogin for the server name used when the server list is not shown.
	 */
	private static final String DEFAULT_SERVER_NAME = "DEFAULT_SERVER.NAME";
	/**
	 * Registry key that selects the transport; createDialogArea falls back to iiop when the key is
	 * absent.
	 */
	private static final String COMM_TRANSPORT_REG_KEY = "portalCommunicationTransport";
	private static final String IIOP_MODE = "iiop";
	private static final String TCCS_MODE = "tccs";


	/**
	 * Default constructor of SSOLoginDialog. This method creates an instance of SSOLoginDialog with no parent.
	 */
	public SSOLoginDialog()
	{
		this( null );
	}


	/**
	 * This method creates an instance of SSOLoginDialog with a specific Shell parent.
	 *
	 * @param parent
	 */
	public SSOLoginDialog( Shell parent )
	{
		super( parent );
		// NO_TRIM drops the title bar and border, so the background image sets the whole look of
		// the window.
		setShellStyle( SWT.NO_TRIM );
	}


	protected void configureShell( Shell shell )
	{
		// The image is set before super.configureShell, and INHERIT_DEFAULT makes child composites
		// draw over it instead of painting their own background.
		Image image = SWTResourceManager.getImage(getClass(), "/icons/background.png");
		m_bgImageData = image.getImageData();
		shell.setBackgroundImage(image);
		shell.setBackgroundMode(SWT.INHERIT_DEFAULT);
		super.configureShell(shell);

		// Check to see if product has defined window images and apply
		IProduct product = Platform.getProduct();
		if (product != null) {
			// parseCSL returns null when the property is absent, so the guard below skips icon
			// setup.
			String[] windowImages = parseCSL(product.getProperty("windowImages"));
			if (windowImages != null && windowImages.length > 0) {
				m_images = new Image[windowImages.length];
				for (int i = 0; i < windowImages.length; i++) {
					String imagePath = windowImages[i];
					ImageDescriptor id = AbstractUIPlugin.imageDescriptorFromPlugin(
							product.getDefiningBundle().getSymbolicName(), imagePath);
					m_images[i] = id.createImage(true);
				}
				shell.setImages(m_images);
			}
		}

		// Sets the title and the dispose listener once the base shell setup is done.
		initializeShell(shell);
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
	 * .Composite)
	 */
	protected Control createDialogArea( Composite parent )
	{

		Composite contents = new Composite( parent, SWT.NONE );
		GridData contentsData = new GridData( SWT.FILL, SWT.FILL, true, true);
		// The root composite never shrinks below the background picture, so the controls stay
		// placed over it.
		contentsData.minimumHeight = m_bgImageData.height;
		contentsData.minimumWidth = m_bgImageData.width;
		contents.setLayoutData( contentsData );
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        layout.marginHeight = 0;
        contents.setLayout( layout );

		// Fixed 750 by 300 hint that reserves the upper part of the background; no controls are
		// added to it.
		Composite textArea = new Composite( contents, SWT.NONE );
		textArea.setBackgroundMode( SWT.INHERIT_DEFAULT );
		GridData logoData = new GridData( SWT.FILL, SWT.CENTER, true, false, 4, 1 );
		logoData.widthHint = 750;
		logoData.heightHint = 300;
		textArea.setLayoutData( logoData );
		GridLayout dgl = new GridLayout( 1, false );
		dgl.horizontalSpacing = 0;
		dgl.verticalSpacing = 0;
		dgl.marginWidth = 0;
		dgl.marginHeight = 0;
		textArea.setLayout( dgl );

		// Fixed 323 by 320 cell that sits beside contentArea on the next grid row and pads the
		// layout.
		Composite dialogComposite = new Composite( contents, SWT.NONE );
		dialogComposite.setBackgroundMode( SWT.INHERIT_DEFAULT );
		GridData contentData = new GridData( SWT.LEFT, SWT.CENTER, false, true, 1, 1 );
		contentData.widthHint = 323;
		contentData.heightHint = 320;
		dialogComposite.setLayoutData( contentData );

		GridLayout layg = new GridLayout( 1, false );
		layg.verticalSpacing = 0;
		layg.marginWidth = 0;
		layg.marginHeight = 0;
		layg.horizontalSpacing = 0;
		dialogComposite.setLayout( layg );

		// Holds the server controls, when shown, and the progress indicator.
		Composite contentArea = new Composite( contents, SWT.NONE );
		contentArea.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1 ) );
		contentArea.setBackgroundMode( SWT.INHERIT_DEFAULT );
		contentArea.setLayout( new GridLayout( 1, false ) );

		//if transport is set to TCCS - do not add fields for Sever name drop down
		String commTransport = m_registry.getString( COMM_TRANSPORT_REG_KEY, IIOP_MODE );

		// The server combo and buttons are built only when more than one server entry exists and
		// the transport is not tccs; otherwise m_server and m_loginButton stay null and the login
		// is started without them.
		if ( checkServerConfigured() && !TCCS_MODE.equals( commTransport ) )
		{
			setupServerUI( contentArea );
			// Must follow setupServerUI, because it fills m_server and enables m_loginButton, both
			// of which are created there.
			initializeData();
		}

		// Create the ProgressIndicator
		m_progressIndicator = new ProgressIndicator( contentArea );
		m_progressIndicator.setLayoutData( new GridData( SWT.FILL, SWT.FILL, false, false) );

		// Spacer 45 wide in the third column; nothing is placed inside it.
		Composite buttonComposite = new Composite( contents, SWT.NONE );
		GridData buttonData = new GridData( SWT.RIGHT, SWT.FILL, false, true, 1, 1 );

		buttonData.widthHint = 45;
		buttonComposite.setLayoutData( buttonData );

		return contents;
	}


	private void setupServerUI( Composite contentArea )
	{
		// Updates m_serverName on every key release, so typed names are used even without a click.
		IC_KeyListener kl = new IC_KeyListener();

		// Create server control

		Composite serverCompo = new Composite( contentArea, SWT.NONE );
		GridLayout serverLayout = new GridLayout( 2, false );
		serverLayout.marginWidth = 0;
		serverCompo.setLayout( serverLayout );
		serverCompo.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );

		Label serverLabel = new Label( serverCompo, SWT.NONE );
		serverLabel.setText( Messages.getString( "RACLoginDialog.SERVER.LABEL" ) + ":" );
		serverLabel.setForeground( SWTResourceManager.getColor( SWT.COLOR_WHITE ) );

		// Without SWT.READ_ONLY the combo is editable, so a user may type a server name that is
		// not in the list.
		m_server = new Combo( serverCompo, SWT.BORDER );
		GridData serverData = new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 );
		m_server.setLayoutData( serverData );
		m_server.addKeyListener( kl );

		Composite buttonCompo = new Composite( contentArea, SWT.NONE );
		GridLayout buttonLayout = new GridLayout( 2, false );
		buttonLayout.marginWidth = 0;
		// Keeps the login and cancel buttons right-aligned below the combo.
		GridData buttonCompoLD = new GridData( GridData.HORIZONTAL_ALIGN_END );
		buttonCompoLD.horizontalSpan = 2;
		buttonCompo.setLayout( buttonLayout );
		buttonCompo.setLayoutData( buttonCompoLD );

		// Create the button controls
		setupButtons( buttonCompo );
	}


	private void initializeData()
	{
		// Runs only when checkServerConfigured saw more than one entry, so select(0) always has an
		// item to pick.
		ITCServerService tccs = (ITCServerService) OSGIUtil.getService( KernelPlugin.getDefault(), ITCServerService.class.getName() );
		String[] servers = tccs.getServerEntryStrings();
		m_server.setItems( servers );
		m_server.select( 0 );
		// Takes the first entry so a server name is set even if the user never touches the combo.
		setServerName( m_server.getText() );
		m_loginButton.setEnabled( true );
	}


	/**
	 * 
	 * @param parent
	 */
	private void setupButtons( Composite parent )
	{
		m_loginButton = new Button( parent, SWT.PUSH );
		m_loginButton.setText( Messages.getString( "EnvironmentDialog.OK.TITLE" ) );
		// Stays disabled until initializeData has filled the list.
		m_loginButton.setEnabled( false );
		m_loginButton.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected( SelectionEvent e )
			{
				// Re-reads the combo at click time in case the selection changed without a key
				// release.
				setServerName( m_server.getText() );
				connectToServer();
				// Disabled so a second login cannot be queued while the first runs.
				m_loginButton.setEnabled( false );
				m_progressIndicator.beginAnimatedTask();
			}
		});

		m_cancelButton = new Button( parent, SWT.PUSH );
		m_cancelButton.setText( Messages.getString( "EnvironmentDialog.CANCEL.TITLE" ) );
		m_cancelButton.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected( SelectionEvent e )
			{
				// Tells the session the login was cancelled, then closes with the Cancel return
				// code.
				m_loginListener.cancelLogin();
				buttonPressed( IDialogConstants.CANCEL_ID );
			}
		});

	}


	/**
	 * Checks if there is more than one server entry. The Server List UI is
	 * displayed only if there are multiple server entries.
	 * 
	 * @return <code>true</code> if there are multiple server entries,
	 *         <code>false</code> otherwise.
	 */
	private boolean checkServerConfigured()
	{
		// The service is queried afresh on each call. For example, one entry yields false, so
		// doLogin connects to the registry default and no combo is shown.
		ITCServerService tccs = (ITCServerService) OSGIUtil.getService( KernelPlugin.getDefault(), ITCServerService.class.getName() );
		String[] servers = tccs.getServerEntryStrings();
		if ( servers.length > 1 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Initiates the connection to
	 * the Teamcenter server
	 */
	public void connectToServer()
	{
		// Other listener types get no operation, and loginPerformed is never reached through this
		// path.
		if ( m_loginListener instanceof TCSession ) 
		{
			final TCSession session = (TCSession)m_loginListener;
			AbstractAIFOperation operation = new SSOLoginOperation(	this, session );
			operation.addOperationListener(new InterfaceAIFOperationListener() {

				@Override
				public void startOperation(String arg0) {
					//do nothing
				}

				@Override
				public void endOperation() {
					// The outcome is reported only when the session ended logged in. Exceptions
					// raised during a successful login become one status with OK severity; for
					// example, three exceptions give a root holding the first and two children
					// holding the others, which loginPerformed shows as warnings.
					if( session.isLoggedIn()){
						List<? extends Throwable> exceptions = session.isLoggedInWithExceptions();
						if (!exceptions.isEmpty()) {
							// Convert all exceptions to IStatus array and call loginPerformed
							TCJobStatus finalStatus = new TCJobStatus(IStatus.OK, KernelPlugin.getDefault().getBundleSymbolicName(), "", exceptions.get(0));
				            for (int i = 1; i < exceptions.size(); i++) {
				                finalStatus.addChild(new Status(IStatus.OK, KernelPlugin.getDefault().getBundleSymbolicName(), "", exceptions.get(i)));
				            }
				            loginPerformed( finalStatus );
						} else {
							loginPerformed( Status.OK_STATUS );
						}
					}
				}});

			// The operation runs later through the session queue, while the dialog stays open with
			// its progress indicator.
			session.queueOperation( operation );
		}
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#initializeBounds()
	 */
	protected void initializeBounds()
	{
		// Centres the shell on the first monitor at the image's size; for example, a 1920 by 1040
		// client area and a 1000 by 600 image give the position 460, 220.
		Display display = getShell().getDisplay();
		Monitor[] monitors = display.getMonitors();
		if ( monitors != null )
		{
			Rectangle clientRect = monitors[0].getClientArea();
			int clientX = clientRect.width;
			int clientY = clientRect.height;
			int dialogPosX = (clientX - m_bgImageData.width ) / 2;
			int dialogPosY = (clientY - m_bgImageData.height ) / 2;
			getShell().setBounds( dialogPosX, dialogPosY, m_bgImageData.width, m_bgImageData.height );
		}
	}


	/**
	 * Method used to initialize Shell
	 * 
	 * @param newShell
	 */
	private void initializeShell( Shell newShell )
	{
		newShell.setText( Messages.getString( "RACLoginDialog.TITLE" ) );

		// Any disposal of the shell goes through buttonPressed with Cancel, so the dialog's return
		// code becomes Cancel.
		newShell.addDisposeListener( new DisposeListener() {
			public void widgetDisposed( DisposeEvent e )
			{
				buttonPressed( IDialogConstants.CANCEL_ID );
			}
		});
	}


	/**
	 * Creates the OK and Cancel buttons for this dialog. By default, neither of
	 * them are shown.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar
	 */
	protected void createButtonsForButtonBar( Composite parent )
	{
		// Hides the standard JFace button bar by excluding it from layout and disabling it; the
		// real buttons are built in setupServerUI.
		GridData _GridData = (GridData) parent.getLayoutData();
		_GridData.exclude = true;
		parent.setEnabled( false );
	}


	private void closingDialog()
	{
		closeDialog();
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#close()
	 */
	public boolean close()
	{
        // Disposes the icons made in configureShell before the base close runs.
        if (m_images != null)
        {
	        // Cleanup of images used
	        for (Image image : m_images)
	            image.dispose();

        }

		closingDialog();
		return super.close();
	}


	private void closeDialog()
	{
	}
	

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.aif.kernel.ILoginAuthenticator#loginPerformed(org.eclipse.core.runtime.IStatus)
	 */
	@Override
	public void loginPerformed(final IStatus statusObject)
	{
		// Post login process for setting buffered logs
		TcLoggerManager.endLoggerBuffering();
		// asyncExec queues the report on the UI thread and returns without waiting; log buffering
		// has already ended by then.
		Display.getDefault().asyncExec( new Runnable() {
			public void run()
			{
				// An error status is shown as plain information and the progress stops; the
				// runnable then falls through to close.
				if ( !statusObject.isOK() )
				{
					MessageDialog.openInformation(getShell(), Messages.getString("RACLoginDialog.GROUP.TITLE"), //$NON-NLS-1$
							statusObject.getMessage());
					m_progressIndicator.done();
				}
				else
				{
					// Joins the detail messages of each TCException child, separated by blank
					// lines, and keeps the highest severity; for example, severities 1 and 3 give
					// 3 and a degradation box.
					if( statusObject.isMultiStatus() )
					{
						StringBuilder msg = new StringBuilder( "" );
						int severity = 0;
						IStatus childStatus[] = statusObject.getChildren();
						for( int i = 0; i < childStatus.length; i++ )
						{
							Throwable tcex = childStatus[i].getException(); 
							if( tcex instanceof TCException )
							{
								TCException tcExp = (TCException) tcex;
								if ( i > 0 )
	                            {
	                                msg.append( "\n\n" );
	                            }
	                            msg.append( tcExp.getDetailsMessage() );
	                            if( severity < tcExp.getSeverity() ){
	                            	severity = tcExp.getSeverity();
	                            }
							}
						}
		                // At severity 2 or more, the current locale is formatted into the
		                // degradation text; lower severities post one information box.
		                if ( severity >= 2 )
		                {		                    	
		                	String groupMsg = Messages.getString( "RACLoginDialog.SERVER_LOGIN_DEGRADATION.TITLE" );
							String locale = Locale.getDefault().toString();
							Object[] args = { locale };
							String degradationMsg = MessageFormat.format(Messages.getString("RACLoginDialog.SERVER_LOGIN_DEGRADATION.TEXT"), args);
							MessageBox.post(getShell(), degradationMsg, msg.toString(), null, false, groupMsg, 4, true, ""); 
		                }
		                else
		                {	                	
		                    String groupMsg = Messages.getString("RACLoginDialog.SERVER_LOGIN_INFORMATION_CODE.TITLE");
		                    MessageBox.post(getShell(), msg.toString(), groupMsg, 2);
		                }	                
					}
					else
					{
						// A single status is sorted by error code and then by severity: two codes
						// post an information box, two others post the degradation box, severities
						// 24 and 25 post licence warnings, 2 or more a warning, 1 an information
						// box, and 0 shows nothing.
						Throwable tcex = statusObject.getException(); 
						if( tcex instanceof TCException )
						{            					
		                    if( (((TCException) tcex).getErrorCode() != 128003) && (((TCException) tcex).getErrorCode() != 128004) )
		                    {
		                        if( (((TCException) tcex).getErrorCode() == 128002) || (((TCException) tcex).getErrorCode() == 128001) )
		                        {        	
		                        	TCException tcExp = (TCException)tcex;
		                        	String groupMsg = Messages.getString( "RACLoginDialog.SERVER_LOGIN_DEGRADATION.TITLE" );
									String locale = Locale.getDefault().toString();
									Object[] args = { locale };
									String degradationMsg = MessageFormat.format(Messages.getString("RACLoginDialog.SERVER_LOGIN_DEGRADATION.TEXT"), args);
									MessageBox.post(getShell(), degradationMsg, tcExp.errorStrings[0], null, false, groupMsg, 4, true, " ");
		                        }            	        
			                    else
			                    {
			                        if ( ( (TCException)tcex).getSeverity() == 24 )
			                        {                
			                            Object[] args =  { ((TCException) tcex).errorStrings[0] };
			                            MessageBox.post( getShell(), Messages.getString("licenceUsageHardWarning"), args[0].toString(), null, false, Messages.getString( "RACLoginDialog.LICENSE_USAGE.TITLE" ), 4, true, null );  
			                        }
			                        else if ( ( (TCException)tcex).getSeverity() == 25 )
			                        {                
			                            Object[] args =  { ((TCException) tcex).errorStrings[0] };
			                            MessageBox.post( getShell(), Messages.getString("licenceUsageSoftWarning"), args[0].toString(), null, false, Messages.getString( "RACLoginDialog.LICENSE_USAGE.TITLE" ), 4, true, null );      
			                        }
			                        else
			                        {
			                            if( ( (TCException)tcex ).getSeverity() >= 2 )
				                        {
				                        	Object[] args = { ((TCException)tcex).errorStrings[0] };
				                            String msg = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS"), args); //$NON-NLS-1$
				                            MessageDialog.openWarning(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), //$NON-NLS-1$
				                                    msg);
				                        }
				                        else if ((((TCException) tcex).getSeverity()) == 1)
				                        {
				                        	Object[] args =  { ((TCException) tcex).errorStrings[0] };
				                        	String msg = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_INFORMATIONS"), args);
				                        	MessageDialog.openInformation(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), //$NON-NLS-1$
				            					msg);
				                        }
			                        }
			                    }            	        
	                        }
		                    else
		                    {
		                    	TCException tcExp = (TCException)tcex;
		                    	String groupMsg = Messages.getString("RACLoginDialog.SERVER_LOGIN_INFORMATION_CODE.TITLE");
		                    	MessageBox.post(getShell(), tcExp.errorStrings[0], groupMsg, 2);
		                    }
						}
						else if ( !statusObject.getMessage().equals( Status.OK_STATUS.getMessage() ) ){						
	                        MessageDialog.openWarning(getShell(), Messages.getString("RACLoginDialog.ROLE.LABEL"), //$NON-NLS-1$
	                                Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS") + ": " + statusObject.getMessage()); //$NON-NLS-1$
						}
					}

					// Null only when no login listener was set; both post-login checks below guard
					// against it.
					TCSession tcSession = (TCSession)m_loginListener;
					
					// The dialog is registered for the three country topics before onLoginComplete
					// runs, so the handler is in place before the post-login step starts.
					if (tcSession != null && tcSession.getDisplayCurrentCountryPage()) 
					{
						try
						{						
							//register event listener to close this dialog
							final String[] topics = new String[] { "org/eclipse/ui/Perspective/PostLoginDialogCountryChosen",
																   "org/eclipse/ui/Perspective/PostLoginDialogCountryNotChosen",
																   "org/eclipse/ui/Perspective/GlobalLicenseViolated" };
							final Hashtable<String, String[]> properties = new Hashtable<String, String[]>();
							properties.put( EventConstants.EVENT_TOPIC, topics );

							m_countryRegistration = KernelPlugin.getDefault().getBundle().getBundleContext().registerService( org.osgi.service.event.EventHandler.class.getName(), SSOLoginDialog.this, properties );
							IPostLoginService postLoginService = OSGIUtil.getService(KernelPlugin.getDefault(), IPostLoginService.class );
							postLoginService.onLoginComplete(m_loginListener);
						}
						catch( Throwable t )
						{
					        // A failure is only logged; the dialog still closes at the end of the
					        // runnable.
					        Logger.getLogger(SSOLoginDialog.class).error( t.getLocalizedMessage(), t );
						}
					}

					// The consent step runs when the TC_Org_GDPRUserConsent preference is true,
					// and registers for the accepted and not-accepted topics the same way.
					if( tcSession != null && tcSession.getPreferenceService().getLogicalValue("TC_Org_GDPRUserConsent") ) {
						try
						{						
							GDPRPostLoginService postLoginService = new GDPRPostLoginService();
							//register event listener to close this dialog
							final String[] topics = new String[] { "org/eclipse/ui/Perspective/GDPRConsentAccepted",
																   "org/eclipse/ui/Perspective/GDPRConsentNotAccepted" };
							final Hashtable<String, String[]> properties = new Hashtable<String, String[]>();
							properties.put( EventConstants.EVENT_TOPIC, topics );

							m_consentRegistration = KernelPlugin.getDefault().getBundle().getBundleContext().registerService( org.osgi.service.event.EventHandler.class.getName(), SSOLoginDialog.this, properties );
							
							postLoginService.onLoginComplete(m_loginListener);
						}
						catch( Throwable t )
						{
							Logger.getLogger(SSOLoginDialog.class).error( t.getLocalizedMessage(), t );
						}
					} else if( tcSession == null ) {
						buttonPressed( IDialogConstants.OK_ID );
					}
				}
				// Runs on every branch; any registration made above still routes later events to
				// handleEvent.
				close();
			}
		});
	}


	/* (non-Javadoc)
	 * @see com.teamcenter.rac.aif.kernel.ILoginAuthenticator#initiateLogin(com.teamcenter.rac.aif.kernel.ILoginListener)
	 */
	@Override
	public void initiateLogin( final ILoginListener lc )
	{
		// Pre login process to buffer the logging statements
		TcLoggerManager.startLoggerBuffering();
		// doLogin must run on the UI thread: it runs directly when this thread owns a display,
		// otherwise syncExec blocks until it has finished.
		if ( Display.getCurrent() != null )
		{
			doLogin( lc );
		}
		else
		{
			Display.getDefault().syncExec( new Runnable() {
				public void run()
				{
					doLogin( lc );
				}
			});
		}

	}


	/**
	 * Path where the caller supplies the server, user, group and role; the operation is queued
	 * before the dialog opens, and a null session only opens the dialog.
	 */
	public void initiateTCCSLogin( final ILoginListener lc, final String serverName, final String userName, final String groupName, final String roleName )
	{
		// Pre login process to buffer the logging statements
		TcLoggerManager.startLoggerBuffering();
		m_loginListener = lc;
		TCSession session = (TCSession)lc;
		if (session != null)
		{
			AbstractAIFOperation operation = new SSOLoginOperation(	this, session, serverName, userName,
					groupName, roleName );
			operation.addOperationListener( new InterfaceAIFOperationListener() {

				@Override
				public void endOperation()
				{
					// Same reporting as in connectToServer: the outcome is reported only after a
					// successful login, with any exceptions turned into OK-severity children.
					if( session.isLoggedIn() )
					{
						List<? extends Throwable> exceptions = session.isLoggedInWithExceptions();
						if( !exceptions.isEmpty() )
						{
							// Convert all exceptions to IStatus array and call loginPerformed
							TCJobStatus finalStatus = new TCJobStatus( IStatus.OK, KernelPlugin.getDefault().getBundleSymbolicName(), "", exceptions.get( 0 ) );
							for( int i = 1; i < exceptions.size(); i++ )
							{
								finalStatus.addChild( new Status( IStatus.OK, KernelPlugin.getDefault().getBundleSymbolicName(), "", exceptions.get( i ) ) );
							}
							loginPerformed( finalStatus );
						}
						else
						{
							loginPerformed( Status.OK_STATUS );
						}
					}
				}


				@Override
				public void startOperation( String s )
				{
					//do nothing
				}
			});
			session.queueOperation( operation );

		}
		// Open the dialog while the queued login operation runs
		open();
	}



	/**
	 * @param lc
	 */
	public void doLogin( ILoginListener lc )
	{
		// Show the login dialog to get the entry inputs from the user and then
		// make a call to connectToServer with the user inputs
		m_loginListener = lc;
		// With zero or one server entry, the registry default name is used and the login is queued
		// before open, so the dialog shows only progress.
		if ( !checkServerConfigured() )
		{
			setServerName( m_registry.getString( DEFAULT_SERVER_NAME ) );
			connectToServer();
		}
		// A JFace Dialog blocks on open by default, so this returns only after the dialog closes.
		open();
	}



	/**
	 * Splits a comma-separated list and trims each token. Null gives null; "a.png, b.png" gives
	 * two entries; StringTokenizer skips empty tokens, so "a,,b" gives two as well.
	 */
	public static String[] parseCSL( String csl )
	{
        if (csl == null) {
        return null;
        }
        StringTokenizer tokenizer = new StringTokenizer(csl, ","); //$NON-NLS-1$
        List<String> result = new ArrayList<String> ( tokenizer.countTokens() );
        while (tokenizer.hasMoreTokens()) {
                result.add(tokenizer.nextToken().trim());
        }
        return result.toArray( new String[result.size()] );
	}


	@Override
	public void progressEvent(final int status) {
		// Runs on the UI thread. Statuses 1 to 4 each advance the indicator by one; 5 finishes it
		// and shows any warnings; 6 finishes it, shows the errors and closes.
		Display.getDefault().asyncExec( new Runnable() {
			public void run()
			{
				// 1-4: intermediate steps, 5: complete, 6: error
				if( status == 1 )
				{
					m_progressIndicator.worked(1);
				}
				else if ( status == 2 )
				{
					m_progressIndicator.worked(1);
				}
				else if ( status == 3 )
				{
					m_progressIndicator.worked(1);
				}
				else if( status == 4 )
				{
					m_progressIndicator.worked(1);
				}
				else if( status == 5 )
				{
					// The dialog may already be closed by then, so the indicator is finished only
					// while it still exists.
					if ( !m_progressIndicator.isDisposed() ) {
						m_progressIndicator.done();
					}
					if( m_msgs != null )
					{
						showMsgDialog(status, m_msgs);
					}
				}
				else if( status == 6 )
				{
					if ( !m_progressIndicator.isDisposed() ) {
						m_progressIndicator.done();
					}
					if( m_msgs != null )
					{
						showMsgDialog( status, m_msgs );
					}
					close();
				}
			}
		});
	}


	@Override
	public void addMsg( String msg )
	{
		// Messages are never cleared, so later calls see the ones collected earlier.
		if( m_msgs == null ){
			m_msgs = new ArrayList<String>();
		}
		m_msgs.add(msg);
	}


	public void showMsgDialog(int status, List<String> msgs)
	{
		// On status 5 the whole list is one MessageFormat argument and prints in List form, such
		// as "[a, b]"; on status 6 each message takes its own line.
		if( status == 5 )
		{
			Object[] args = { msgs };
			String msg = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS"), args); //$NON-NLS-1$	
			MessageDialog.openWarning( getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), msg);
		}
		else if( status == 6 )
		{
			StringBuilder sb = new StringBuilder();
			for( String msg : msgs )
			{
				sb.append( msg + "\n" );
			}
			MessageDialog.openError( getShell(), Messages.getString("RACLoginDialog.GROUP.TITLE"),
					Messages.getString("RACLoginDialog.LOGIN.UNSUCCESSFUL") + ": \n" + sb.toString() );
		}
	}


	public String getServerName()
	{
		return m_serverName;
	}


	public void setServerName( String serverName )
	{
		this.m_serverName = serverName;
	}

	
    @Override
    public void handleEvent(Event event) 
    {
		// Only the registration matching the topic family is removed, so no further events on
		// those topics reach this dialog. For example, PostLoginDialogCountryChosen clears the
		// country registration and then presses OK.
		String eventName = event.getTopic();
		if( eventName.startsWith( "org/eclipse/ui/Perspective/GDPR" ) ) {
			m_consentRegistration = unregister( m_consentRegistration );
		} else {
			m_countryRegistration = unregister( m_countryRegistration );
		}
		
		if( eventName.equals("org/eclipse/ui/Perspective/PostLoginDialogCountryChosen") ||
				eventName.equals("org/eclipse/ui/Perspective/GDPRConsentAccepted")) {
	        buttonPressed( IDialogConstants.OK_ID );				
		} else if( eventName.equals("org/eclipse/ui/Perspective/PostLoginDialogCountryNotChosen") ||
				eventName.equals("org/eclipse/ui/Perspective/GlobalLicenseViolated") || 
				eventName.equals("org/eclipse/ui/Perspective/GDPRConsentNotAccepted") ) {
			// Refusal or a licence violation cancels the session login before the dialog closes
			// with Cancel.
			m_loginListener.cancelLogin();
			buttonPressed( IDialogConstants.CANCEL_ID );
		}
    }
	
    /**
     * Accepts null and always returns null, so callers clear their field in the same assignment.
     */
    private static ServiceRegistration unregister( ServiceRegistration registration )
    {
        if( registration != null ) {
            registration.unregister();
        }
        return null;
    }

    private class IC_KeyListener extends KeyAdapter
    {
        /**
         * Fires after the key has changed the text, so the combo already holds the new name.
         */
        public void keyReleased( KeyEvent keyEvent )
        {
        	setServerName( m_server.getText() );
        }
    }
    

}
