/*
 * Shows a borderless login window over a background image, gathers user ID, password, group, role
 * and server, and hands the credentials to an ILoginListener. The caller sets the TCCS mode and
 * environment name, then calls initiateLogin, which opens the dialog on the UI thread and runs its
 * own event loop until the shell is disposed. The listener reports the outcome through
 * loginPerformed, which either re-enables the form after an error or shows any server messages. It
 * may then start country and consent pages, whose OSGi events arrive in handleEvent and close the
 * dialog with OK or Cancel. User, group, role and selected server are saved in the kernel plugin's
 * dialog settings and restored when the form is next built.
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
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.TcLogger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Dictionary;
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
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.resource.ImageDescriptor;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

public class RACLoginDialog extends Dialog implements ILoginAuthenticator, EventHandler
{
	
	/**
	 * Keys for the kernel plugin's dialog settings; persistDialogSettings writes them and
	 * retrievePersistedDialogSettings reads them back, so both must use the same four keys. The
	 * password is never stored under any of them.
	 */
	public static final String	DS_USERNAME			= "com.teamcenter.rac.commands.login.USERNAME";
	public static final String	DS_GROUP			= "com.teamcenter.rac.commands.login.GROUP";
	public static final String	DS_ROLE				= "com.teamcenter.rac.commands.login.ROLE";
	public static final String	DS_SERVERNAME		= "com.teamcenter.rac.commands.login.SERVERNAME";
	
	/**
	 * Set only by the Back button and read by callers through getIsBackSelected, so that a Back
	 * close can be told apart from a Cancel close, since both end with CANCEL_ID.
	 */
	private boolean				m_backButtonSelected	= false;
	/**
	 * Pixel size of the background image, filled in configureShell; createDialogArea and
	 * initializeBounds both size the window from it, so configureShell must run before either.
	 */
	private ImageData			m_bgImageData;
	private Button				m_button_Back;
	private Button				m_button_Cancel;
	private Button				m_button_Clear;
	private Button				m_button_Login;
	private Combo				m_combo_Server;
	private String				m_envName;
	/**
	 * True from doLogin until loginPerformed; while set, the key and modify listeners skip their
	 * updates so that typing cannot re-enable Login during a request.
	 */
	private boolean				m_isLoggingIn;
	private ILoginListener		m_loginListener;
	private Image[]				m_productImages;
	private ProgressIndicator	m_progressIndicator;
	private FieldDecoration		m_requiredFieldDecorator;
	/**
	 * Switches the server source from the combo's server list to the single m_envName entry, and
	 * adds a Back button; it must be set before the dialog area is created to take effect.
	 */
	private boolean				m_tccsModeEnabled;
	private TCSessionCredentials m_tcSessionCredentials;
	private Text				m_text_Password;
	private Text				m_text_UserGroup;
	private Text				m_text_UserId;
	private Text				m_text_UserRole;
	/**
	 * Makes checkForAutoLogin try once only, whether or not a password property was found.
	 */
	private boolean				m_triedAutoLogin;
	/**
	 * Set when the server name from AIFPortal is missing from the combo list; open then shows a
	 * warning after the window appears.
	 */
	private boolean				m_urlLoginMessage		= false;
	/**
	 * OSGi event-handler registrations for the country page and the consent page; each is created
	 * in loginPerformed and removed by handleEvent once its page answers. They are volatile
	 * because the registrations are written inside a UI runnable while the events may be delivered
	 * on another thread.
	 */
	private volatile ServiceRegistration	m_countryRegistration;
	private volatile ServiceRegistration	m_consentRegistration;
	
	public RACLoginDialog()
	{
		this(null);
	}
	
	/**
	 * Opening without blocking makes super.open return at once, so open can run its own loop that
	 * also checks for auto-login. The required-field decoration is prepared here because the user
	 * ID and password fields read it when they are built.
	 */
	public RACLoginDialog(Shell parentShell)
	{
		super(parentShell);
		setShellStyle(SWT.NO_TRIM);
		setBlockOnOpen(false);
		setupFieldDecorators();
	}
	
	/**
	 * Disposes the window images created in configureShell, saves the settings and tells the
	 * listener the dialog is done. Cancel is disabled before the shell is disposed so that the
	 * dispose listener added in initializeShell does not press CANCEL a second time while closing.
	 */
	public boolean close()
	{
		if (m_productImages != null)
		{
			for (Image img : m_productImages)
			{
				img.dispose();
			}
		}
		closingDialog();
		if (!m_button_Cancel.isDisposed())
		{
			m_button_Cancel.setEnabled(false);
		}
		return super.close();
	}
	
	public boolean getIsBackSelected()
	{
		return m_backButtonSelected;
	}
	
	/**
	 * Log output is buffered from here until loginPerformed ends it. open runs the event loop, so
	 * this call returns only after the dialog's shell is gone. When called off the UI thread,
	 * syncExec holds the calling thread for that whole time.
	 */
	@Override
	public void initiateLogin(ILoginListener loginListener)
	{
		m_loginListener = loginListener;
		TcLogger.startLoggerBuffering();
		if (Display.getCurrent() != null)
		{
			open();
		}
		else
		{
			Display.getDefault().syncExec(new Runnable()
			{

				@Override
				public void run()
				{
					open();					
				}
			});
		}
	}
	
	/**
	 * May be called from any thread; all widget work is posted with asyncExec. The flag is cleared
	 * before that runnable runs, so the listeners react to input again as soon as it does.
	 */
	@Override
	public void loginPerformed(final IStatus status)
	{
		TcLogger.endLoggerBuffering();
		
		m_isLoggingIn = false;
		final Shell shell = getShell();

		shell.getDisplay().asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				// On failure the form is unlocked for a retry: the password is cleared and the
				// user ID is selected and focused. The progress bar stops, but the dialog stays
				// open.
				if (!status.isOK())
				{
					String message = status.getMessage();
					MessageDialog.openError(getShell(), Messages.getString("RACLoginDialog.GROUP.TITLE"), message);					
					setEnabled(true);
					
					m_text_Password.setText("");
					m_text_UserId.selectAll();
					m_text_UserId.setFocus();
					updateLoginButton();
					m_progressIndicator.done();
				}
				else
				{
					// For a multi-status, the detail messages of the TCException children are
					// joined with blank lines and the highest severity among them picks the
					// dialog. For example, with child severities 1 and 2, the highest is 2, which
					// meets IStatus.WARNING and so gives a warning. Children without a TCException
					// are skipped, so if there are none the severity stays 0 and an information
					// dialog with empty text is shown.
					if(status.isMultiStatus())
					{
						StringBuilder infoMessage = new StringBuilder();
						int severity = 0;
						for (IStatus s : status.getChildren())
						{
							Throwable t = s.getException();
							if (t instanceof TCException)
							{
								TCException tce = (TCException) t;
								if (infoMessage.length() > 0)
								{
									infoMessage.append("\n\n");
								}
								infoMessage.append(tce.getDetailsMessage());
								if(severity < tce.getSeverity())
									severity = tce.getSeverity();
							}
						}
						if (severity >= (IStatus.WARNING & 0xFF))
						{
							String message = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS"), infoMessage);
							MessageDialog.openWarning(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), message);
						}
						else
						{
							String message = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_INFORMATIONS"), infoMessage);
							MessageDialog.openInformation(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), message);
						}
					}
					else
					{
						Throwable e = status.getException();
						// A single TCException is routed first by error code and then by severity.
						// Every branch reads errorStrings[0], so the exception must carry at least
						// one error string.
						if (e instanceof TCException)
						{
							TCException te = (TCException)e;
							if(te.getErrorCode() == 128003 || te.getErrorCode() == 128004)
							{
								String errorMsg = Messages.getString("RACLoginDialog.SERVER_LOGIN_INFORMATION_CODE.TITLE");
								MessageBox.post(getShell(),te.errorStrings[0], errorMsg, 2);
							}
							else if(te.getErrorCode() == 128002 || te.getErrorCode() == 128001)
							{
								String errorMsg = Messages.getString("RACLoginDialog.SERVER_LOGIN_DEGRADATION.TITLE");
								final String localeStr = Locale.getDefault().toString();
								String description = MessageFormat.format(Messages.getString("RACLoginDialog.SERVER_LOGIN_DEGRADATION.TEXT"), localeStr);
								MessageBox.post(getShell(),description, te.errorStrings[0],null,false,errorMsg, 4, true, " ");
							}
							else
							{
								
								// Severities 24 and 25 are checked before the general ">= WARNING"
								// test, so they get the licence-usage dialogs instead of the
								// generic warning. Severities below IStatus.INFO show nothing.
								if (te.getSeverity() == 24)
								{
									String loadError = te.errorStrings[0];

									Object[] msgFormat = { loadError };
									String licenceUsageTagDefine = Messages.getString("licenceUsageHardWarning");
									String message = msgFormat[0].toString();
									String msgToDisplay = null;
									boolean show_info = false;
			
									MessageBox.post(getShell(), licenceUsageTagDefine, message, msgToDisplay, show_info, Messages.getString("RACLoginDialog.LICENSE_USAGE.TITLE"), 4, true, null);
								}
								else if (te.getSeverity() == 25)
								{

									String loadError = te.errorStrings[0];

									Object[] msgFormat = { loadError };
									String licenceUsageTagDefine = Messages.getString("licenceUsageSoftWarning");
									String message = msgFormat[0].toString();
									String msgToDisplay = null;
									boolean show_info = false;

									MessageBox.post(getShell(), licenceUsageTagDefine, message, msgToDisplay, show_info, Messages.getString("RACLoginDialog.LICENSE_USAGE.TITLE"), 4, true, null);
								}
								else if (te.getSeverity() >= (IStatus.WARNING & 0xFF))
								{

									String loadError = te.errorStrings[0];

									Object[] msgFormat = { loadError };
									String message = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS"), msgFormat);

									MessageDialog.openWarning(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), message);
								}
								else if (te.getSeverity() == IStatus.INFO)
								{
									String loadError = te.errorStrings[0];

									Object[] msgFormat = { loadError };
									String message = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_INFORMATIONS"), msgFormat);

									MessageDialog.openInformation(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), message);
								}
							}
						}
						else 
						{
							// A plain status without an exception shows a warning only when its
							// message differs from the message of Status.OK_STATUS.
							if (!status.getMessage().equals(Status.OK_STATUS.getMessage()))
							{
								String message = MessageFormat.format(Messages.getString("RACLoginDialog.LOGIN.SUCCESSFUL_WARNINGS"), status.getMessage());
								MessageDialog.openWarning(getShell(), Messages.getString("RACLoginDialog.LOGIN.TITLE"), message);
							}
						}
					}
					
					// The listener must be a TCSession here, or the cast throws inside the
					// runnable.
					TCSession session = (TCSession) m_loginListener;
					if(session.getDisplayCurrentCountryPage())
					{
						// The dialog registers itself for the three country and licence topics
						// before starting the post-login service, so an answer sent at once is not
						// missed. Any failure is only logged.
						try
						{
							String[] eventTopics = new String[] {"org/eclipse/ui/Perspective/PostLoginDialogCountryChosen",
						               "org/eclipse/ui/Perspective/PostLoginDialogCountryNotChosen", "org/eclipse/ui/Perspective/GlobalLicenseViolated" };

						    Dictionary properties = new Hashtable();
						    properties.put(EventConstants.EVENT_TOPIC, eventTopics);
						    
						    Bundle bundle = KernelPlugin.getDefault().getBundle();
							m_countryRegistration = bundle.getBundleContext().registerService(EventHandler.class.getName(), RACLoginDialog.this, properties);
							
							IPostLoginService postLoginService = (IPostLoginService) OSGIUtil.getService(KernelPlugin.getDefault(), IPostLoginService.class);
							postLoginService.onLoginComplete(m_loginListener);
						}
						catch(Throwable throwable)
						{
							Logger.getLogger(RACLoginDialog.class).error(throwable.getLocalizedMessage(), throwable);
						}
					}
					
					// The consent check runs whether or not the country page was started. When the
					// preference is null or false, the dialog closes with OK at once; when it is
					// true, the dialog stays open until a consent event reaches handleEvent.
					Boolean isGDPRUserConsentEnabled = session.getPreferenceService().getLogicalValue("TC_Org_GDPRUserConsent");

					if (isGDPRUserConsentEnabled != null && isGDPRUserConsentEnabled)
					{
						GDPRPostLoginService service = new GDPRPostLoginService();
					    String[] eventTopics = new String[] {"org/eclipse/ui/Perspective/GDPRConsentAccepted",
					               "org/eclipse/ui/Perspective/GDPRConsentNotAccepted"};

					    Dictionary properties = new Hashtable();
					    properties.put(EventConstants.EVENT_TOPIC, eventTopics);
					    
					    Bundle bundle = KernelPlugin.getDefault().getBundle();
						m_consentRegistration = bundle.getBundleContext().registerService(EventHandler.class.getName(), RACLoginDialog.this, properties);
						
						service.onLoginComplete(m_loginListener);
					}
					else
					{
						buttonPressed(IDialogConstants.OK_ID);
					}	
				}
			}
		});
	}
	
	/**
	 * Because blockOnOpen is false, super.open returns as soon as the window is shown. By then
	 * createDialogArea has run, so m_urlLoginMessage is already decided. The loop below dispatches
	 * events until the shell is disposed; idle moments are used to check for auto-login. Any
	 * Throwable from a handler is logged and the loop goes on, so one failing listener does not
	 * end the login window.
	 */
	@Override
	public int open()
	{
		SWTUIUtilities.checkDiskSpace(getShell());
		int result = super.open();
		if (m_urlLoginMessage)
		{
			String message = MessageFormat.format(Messages.getString("RACLoginDialog.NOCONFIGEDSERVER"), AIFPortal.remoteServerName);
			MessageDialog.openWarning(getShell(), Messages.getString("RACLoginDialog.GROUP.TITLE"), message);
		}
		Display display = getShell().getDisplay();
		while (getShell() != null && !getShell().isDisposed())
		{
			try
			{
				if (!display.readAndDispatch())
				{
					checkForAutoLogin();
					
					display.sleep();
				}
			}
			catch (Throwable e)
			{
				Logger.getLogger(RACLoginDialog.class).error(e.getLocalizedMessage(), e);
			}
		}
		display.update();
		
		return result;
	}
	
	public void setEnvironmentName(String environmentName)
	{
		this.m_envName = environmentName;
	}
	
	public void setIsBackSelected(boolean isBackSelected)
	{
		this.m_backButtonSelected = isBackSelected;
	}
	
	public void setTccsMode(boolean tccsMode)
	{
		this.m_tccsModeEnabled = tccsMode;
	}
	
	/**
	 * The background image must be loaded before super.configureShell, because later layout steps
	 * read m_bgImageData. The product's windowImages property is a comma-separated list of
	 * bundle-relative paths. One image is created for each path and all are disposed in close.
	 */
	@Override
	protected void configureShell(Shell newShell)
	{
		Image bgImage;
		bgImage = SWTResourceManager.getImage(getClass(), "/icons/background.png");
		this.m_bgImageData = bgImage.getImageData();
		newShell.setBackgroundImage(bgImage);
		newShell.setBackgroundMode(SWT.INHERIT_DEFAULT);
		
		super.configureShell(newShell);
		IProduct product = Platform.getProduct();
		if (product != null)
		{
			String[] windowImages = parseCSL(product.getProperty("windowImages"));
			if (windowImages != null && windowImages.length > 0)
			{
				this.m_productImages = new Image[windowImages.length];
				for (int i = 0; i < windowImages.length; i++)
				{
					String windowImage = windowImages[i];
					ImageDescriptor id = AbstractUIPlugin.imageDescriptorFromPlugin( product.getDefiningBundle().getSymbolicName(), windowImage);
					
					this.m_productImages[i] = id.createImage(true);
				}
				newShell.setImages(m_productImages);
			}
			
		}
		initializeShell(newShell);
	}
	
	/**
	 * The standard OK/Cancel bar is hidden and takes no space; the dialog's own buttons are built
	 * in setupButtons.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		GridData layoutData = (GridData) parent.getLayoutData();
		layoutData.exclude = true;
		parent.setEnabled(false);
	}
	
	/**
	 * The order of steps matters. The user ID field is built before the password field, which
	 * reads its text. All fields and the combo exist before initializeData fills the server list.
	 * The list is filled before the saved server is looked up in it. updateLoginButton runs last,
	 * so Login matches the restored values.
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		final Composite dialogArea = new Composite(parent, SWT.NONE);
		GridData gd_dialogArea = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd_dialogArea.minimumHeight = this.m_bgImageData.height;
		gd_dialogArea.minimumWidth = this.m_bgImageData.width;
		dialogArea.setLayoutData(gd_dialogArea);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginHeight = 0;
		gridLayout.numColumns = 3;
		dialogArea.setLayout(gridLayout);
		
		KeyListener keyListener = new IC_KeyListener();
		
		Composite mainGroup = setupMainGroup(dialogArea);
		setupUserIDLabel(mainGroup);
		setupUserIDText(mainGroup, keyListener);
		setupPasswordLabel(mainGroup);
		setupPasswordText(mainGroup, keyListener);
		setupGroupLabel(mainGroup);
		setupGroupText(mainGroup, keyListener);
		setupRoleLabel(mainGroup);
		setupRoleText(mainGroup, keyListener);
		setupServerLabel(mainGroup);
		setupServerText(mainGroup, keyListener, new IC_SelectionListener());
		setupSeparator(mainGroup);
		setupButtons(mainGroup);
		setupProgressBar(mainGroup);
		
		Composite composite = new Composite(dialogArea, SWT.NONE);
		GridData gd_composite = new GridData(SWT.RIGHT, SWT.FILL, false, true, 1, 1);
		gd_composite.widthHint = 30;
		composite.setLayoutData(gd_composite);
		
		initializeData();
		retrievePersistedDialogSettings();
		updateLoginButton();
		return dialogArea;
	}
	
	/**
	 * Centers the window on the first monitor in the display's list, sized exactly to the
	 * background image. For example, a 1920x1040 client area and an 800x500 image give x = 560 and
	 * y = 270.
	 */
	@Override
	protected void initializeBounds()
	{
		Display display = getShell().getDisplay();
		Monitor[] monitors = display.getMonitors();
		if (monitors != null)
		{
			Rectangle bounds = monitors[0].getClientArea();
			int xPos = (bounds.width - this.m_bgImageData.width) / 2;
			int yPos = (bounds.height - this.m_bgImageData.height) / 2;
			getShell().setBounds(xPos, yPos, this.m_bgImageData.width, this.m_bgImageData.height);
		}
	}
	
	/**
	 * Runs from the idle branch of the open loop. It acts only when the autologin.user property is
	 * set, Login is enabled and the user ID field does not have focus. The autologin.pass property
	 * is used as the password and login starts straight away.
	 */
	private void checkForAutoLogin()
	{
		if (!m_triedAutoLogin && m_button_Login.isEnabled() && !m_text_UserId.isFocusControl() && System.getProperty("autologin.user") != null)
		{
			String password;
			if ((password = System.getProperty("autologin.pass")) != null)
			{
				m_text_Password.setText(password);
				doLogin();
				
			}
			else
			{
				Logger.getLogger(RACLoginDialog.class).warn("No (or invalid) user password when user name system property was specified.");
			}
			m_triedAutoLogin = true;
		}
	}
	
	/**
	 * The server choice is left as it is; only the text fields are emptied, and focus goes back to
	 * the user ID.
	 */
	private void clearTextFields()
	{
		m_text_UserId.setText("");
		m_text_UserId.setFocus();
		m_text_UserGroup.setText("");
		m_text_UserRole.setText("");
		m_text_Password.setText("");
	}
	
	private void closeDialog()
	{
		m_loginListener.done();
		m_progressIndicator.done();
	}
	
	private void closingDialog()
	{
		persistDialogSettings();
		closeDialog();
	}
	
	/**
	 * The form is locked and the progress bar started before the request, and the settings are
	 * saved before performLogin so they are kept even if login fails. In TCCS mode the environment
	 * name is sent as the server connection instead of the combo text. The result returns later
	 * through loginPerformed.
	 */
	private void doLogin()
	{
		m_progressIndicator.beginAnimatedTask();
		m_isLoggingIn = true;
		setEnabled(false);

		m_tcSessionCredentials = new TCSessionCredentials();
		
		m_tcSessionCredentials.setUserName(m_text_UserId.getText());
		m_tcSessionCredentials.setPassword(m_text_Password.getText());
		m_tcSessionCredentials.setGroup(m_text_UserGroup.getText());
		m_tcSessionCredentials.setRole(m_text_UserRole.getText());
		if (this.m_tccsModeEnabled)
		{
			m_tcSessionCredentials.setServerConnection(m_envName);
		}
		else
		{
			m_tcSessionCredentials.setServerConnection(m_combo_Server.getText());
		}
		
		persistDialogSettings();
		m_loginListener.performLogin(m_tcSessionCredentials);
	}
	
	/**
	 * In TCCS mode the combo holds only the environment name; otherwise it holds every server
	 * entry from the server service. Index 0 is selected by default, and
	 * retrievePersistedDialogSettings may change that selection afterwards.
	 */
	private void initializeData()
	{
		ITCServerService serverService = (ITCServerService) OSGIUtil.getService(KernelPlugin.getDefault(), ITCServerService.class);
		String[] serverList = serverService.getServerEntryStrings();
		if (this.m_tccsModeEnabled)
		{
			String[] item = { m_envName };
			this.m_combo_Server.setItems(item);
		}
		else
		{
			this.m_combo_Server.setItems(serverList);
		}
		this.m_combo_Server.select(0);
		updateLoginButton();
	}
	
	/**
	 * If the shell is disposed while Cancel is still enabled, for example when it is closed from
	 * outside, the dispose listener ends the dialog as a Cancel. close disables Cancel first so
	 * this does not happen during a normal close.
	 */
	private void initializeShell(Shell shell)
	{
		String title = Messages.getString("RACLoginDialog.TITLE");
		shell.setText(title);
		shell.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(final DisposeEvent disposeEvent)
			{
				if (m_button_Cancel.isEnabled())
				{
					buttonPressed(IDialogConstants.CANCEL_ID);
				}
			}
		});
	}
	
	/**
	 * Parses a CSL (comma separated list) into a string array. Each token is trimmed for whitespace at
	 * the beginning and end. White space between the delimiters (,) is retained.
	 * 
	 * @param list
	 * A comma separated list.
	 * @return a string array representing the CSL. If list is null, null is returned.
	 */
	private String[] parseCSL(String list)
	{
		if (list == null)
			return null;
		StringTokenizer tok = new StringTokenizer(list, ",");
		List<String> values = new ArrayList<String>(10);
		// StringTokenizer skips empty tokens, so "a,,b" gives two entries, and an empty list gives
		// an empty array instead of null.
		while (tok.hasMoreTokens())
			values.add(tok.nextToken().trim());
		return values.toArray(new String[values.size()]);
	}
	
	/**
	 * Called from doLogin and again from close. At close time widgets may already be disposed, so
	 * disposed fields are saved as empty strings. The server is saved only from a selected list
	 * item; text typed into the combo that matches no item leaves the index at -1 and stores an
	 * empty string.
	 */
	private void persistDialogSettings()
	{
		
		IDialogSettings settings = KernelPlugin.getDefault().getDialogSettings();
		settings.put(DS_USERNAME, this.m_text_UserId.isDisposed()?"" : this.m_text_UserId.getText());
		settings.put(DS_GROUP, this.m_text_UserGroup.isDisposed()?"" : this.m_text_UserGroup.getText());
		settings.put(DS_ROLE, this.m_text_UserRole.isDisposed()?"" : this.m_text_UserRole.getText());
		String server = "";
		if (!m_combo_Server.isDisposed())
		{
			
			int index = m_combo_Server.getSelectionIndex();
			
			if (index > -1)
			{
				server = m_combo_Server.getItem(index);
			}
		}
		settings.put(DS_SERVERNAME, server);
	}
	
	/**
	 * The autologin.user property wins over the saved user name, and a restored user name moves
	 * focus to the password. A server name from AIFPortal wins over the saved one. Empty saved
	 * values are ignored, so the fields keep what initializeData set.
	 */
	private void retrievePersistedDialogSettings()
	{
		IDialogSettings settings = KernelPlugin.getDefault().getDialogSettings();
		
		String userId = System.getProperty("autologin.user");		
		if(userId == null || userId.isEmpty())
			userId = settings.get(DS_USERNAME);
		if (userId != null && !userId.isEmpty())
		{
			this.m_text_UserId.setText(userId);
			this.m_text_Password.forceFocus();
		}
		String userGroup = settings.get(DS_GROUP);
		if (userGroup != null && !userGroup.isEmpty())
		{
			this.m_text_UserGroup.setText(userGroup);
		}
		String userRole = settings.get(DS_ROLE);
		if (userRole != null && !userRole.isEmpty())
		{
			this.m_text_UserRole.setText(userRole);
		}
		
		String servName = AIFPortal.remoteServerName;
		if(servName == null)
		{
			servName = settings.get(DS_SERVERNAME);
		}
		setSelectedServerByName(servName);
	}
	
	/**
	 * Text fields are made read-only instead of disabled. When enabling, Login is not simply
	 * switched on but rechecked through updateLoginButton. The combo is left alone in TCCS mode,
	 * and the Back button exists only in that mode.
	 */
	private void setEnabled(boolean enabled)
	{
		this.m_text_UserId.setEditable(enabled);
		this.m_text_UserGroup.setEditable(enabled);
		this.m_text_UserRole.setEditable(enabled);
		this.m_text_Password.setEditable(enabled);
		if (!this.m_tccsModeEnabled)
		{
			this.m_combo_Server.setEnabled(enabled);
		}
		if (enabled)
		{
			updateLoginButton();
		}
		else
		{
			this.m_button_Login.setEnabled(enabled);
		}
		this.m_button_Clear.setEnabled(enabled);
		if (this.m_tccsModeEnabled)
		{
			this.m_button_Back.setEnabled(enabled);
		}
	}
	
	/**
	 * Only an exact, case-sensitive match selects an item. When the name matches no item and
	 * equals AIFPortal.remoteServerName, the URL warning is flagged for open. For example, a
	 * remote name that is missing from the server list leaves the default selection and sets the
	 * flag.
	 */
	private void setSelectedServerByName(String serverName)
	{
		if (serverName != null && !serverName.isEmpty())
		{
			String[] items = this.m_combo_Server.getItems();
			if (items != null)
			{
				for (int index = 0; index < items.length; index++)
				{
					if (items[index] != null && items[index].equals(serverName))
					{
						
						m_combo_Server.select(index);

						return;
					}
				}
				
				if (serverName.equals(AIFPortal.remoteServerName))
				{
					m_urlLoginMessage = true;
				}
			}
		}
	}
	
	/**
	 * The grid has four columns: Clear, a spacer label that takes the free width, Login and
	 * Cancel. TCCS mode adds a fifth column for Back, which must be counted before the layout is
	 * set on the composite.
	 */
	private void setupButtons(Composite parent)
	{
		Composite buttonsComp = new Composite(parent, SWT.NONE);
		int numColumns = 4;
		GridLayout gridLayout = new GridLayout(numColumns, false);
		gridLayout.marginWidth = 0;
		if (this.m_tccsModeEnabled)
		{
			numColumns++;
			gridLayout.numColumns = numColumns;
		}
		buttonsComp.setLayout(gridLayout);
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		
		buttonsComp.setLayoutData(gridData);
		this.m_button_Clear = new Button(buttonsComp, SWT.PUSH | SWT.CENTER);
		this.m_button_Clear.setText(Messages.getString("RACLoginDialog.CLEAR.TITLE"));
		this.m_button_Clear.setEnabled(true);
		this.m_button_Clear.setVisible(true);
		this.m_button_Clear.setToolTipText(Messages.getString("RACLoginDialog.CLEAR.TIP"));
		this.m_button_Clear.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				clearTextFields();
			}
		});
		Label lblNewLabel = new Label(buttonsComp, SWT.NONE);
		lblNewLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		lblNewLabel.setText("");
		this.m_button_Login = new Button(buttonsComp, SWT.PUSH | SWT.CENTER);
		this.m_button_Login.setData("RCAF_ID", "login_BUTTON");
		this.m_button_Login.setText(Messages.getString("RACLoginDialog.LOGIN.TITLE"));
		this.m_button_Login.setEnabled(true);
		this.m_button_Login.setVisible(true);
		this.m_button_Login.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				doLogin();
			}
		});
		this.m_button_Cancel = new Button(buttonsComp, SWT.PUSH | SWT.CENTER);
		this.m_button_Cancel.setText(Messages.getString("RACLoginDialog.CANCEL.TITLE"));
		this.m_button_Cancel.setEnabled(true);
		this.m_button_Cancel.setVisible(true);
		// Cancel tells the listener to stop before closing. Back, below, closes with the same
		// CANCEL_ID but only sets m_backButtonSelected and does not call cancelLogin.
		this.m_button_Cancel.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				m_loginListener.cancelLogin();
				buttonPressed(IDialogConstants.CANCEL_ID);
			}
		});
		if (this.m_tccsModeEnabled)
		{
			this.m_button_Back = new Button(buttonsComp, SWT.PUSH | SWT.CENTER);
			this.m_button_Back.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			this.m_button_Back.setText(Messages.getString("RACLoginDialog.BACK.TITLE"));
			this.m_button_Back.setEnabled(true);
			this.m_button_Back.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					m_backButtonSelected = true;
					buttonPressed(IDialogConstants.CANCEL_ID);
				}
			});
		}
	}
	
	private void setupFieldDecorators()
	{
		Image image = KernelPlugin.getDefault().getImage("icons/rac_required.png");
		m_requiredFieldDecorator = new FieldDecoration(image, Messages.getString("RACLoginDialog.REQUIRED.LABEL"));
	}
	
	private void setupGroupLabel(Composite parent)
	{
		Label label = new Label(parent, SWT.NONE);
		label.setText(Messages.getString("RACLoginDialog.GROUP.LABEL") + ":");
		label.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
	}
	
	/**
	 * Group is optional: it has no required decoration and updateLoginButton does not check it.
	 */
	private void setupGroupText(Composite parent, KeyListener keyListener)
	{
		this.m_text_UserGroup = new Text(parent, SWT.BORDER);
		
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		
		this.m_text_UserGroup.setLayoutData(gridData);
		
		this.m_text_UserGroup.addKeyListener(keyListener);
	}
	
	/**
	 * Fills the three columns of the dialog area with a fixed-size image region, a fixed-size side
	 * region and the two-column label and field grid that is returned. Every later setup call adds
	 * its label or field to that grid in pairs.
	 */
	private Composite setupMainGroup(Composite parent)
	{
		Composite imagePortion = new Composite(parent, SWT.NONE);
		imagePortion.setBackgroundMode(SWT.INHERIT_DEFAULT);
		GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1);
		layoutData.widthHint = 750;
		layoutData.heightHint = 250;
		imagePortion.setLayoutData(layoutData);
		GridLayout layout1 = new GridLayout(1, false);
		layout1.horizontalSpacing = 0;
		layout1.verticalSpacing = 0;
		layout1.marginWidth = 0;
		layout1.marginHeight = 0;
		imagePortion.setLayout(layout1);
		
		Composite rightSide = new Composite(parent, SWT.NONE);
		rightSide.setBackgroundMode(SWT.INHERIT_DEFAULT);
		GridData layoutData2 = new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1);
		layoutData2.widthHint = 323;
		layoutData2.heightHint = 320;
		rightSide.setLayoutData(layoutData2);
		GridLayout layout2 = new GridLayout(1, false);
		layout2.verticalSpacing = 0;
		layout2.marginWidth = 0;
		layout2.marginHeight = 0;
		layout2.horizontalSpacing = 0;
		rightSide.setLayout(layout2);
		
		Composite mainGroup = new Composite(parent, SWT.NONE);
		mainGroup.setBackgroundMode(SWT.INHERIT_DEFAULT);
		mainGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		GridLayout mainGroupLayout = new GridLayout(2, false);
		mainGroupLayout.marginBottom = 30;
		mainGroupLayout.marginRight = 10;
		mainGroup.setLayout(mainGroupLayout);
		return mainGroup;
	}
	
	private void setupPasswordLabel(Composite parent)
	{
		Label label = new Label(parent, SWT.NONE);
		label.setText(Messages.getString("RACLoginDialog.PASSWORD.LABEL") + ":");
		label.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
	}
	
	private void setupPasswordText(Composite parent, KeyListener keyListener)
	{
		this.m_text_Password = new Text(parent, SWT.BORDER | SWT.PASSWORD);
		
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		this.m_text_Password.setLayoutData(gridData);
		this.m_text_Password.setData("RCAF_ID", "password_TEXT");
		
		ControlDecoration deco = new ControlDecoration(m_text_Password, SWT.TOP | SWT.RIGHT);
		
		deco.setDescriptionText(this.m_requiredFieldDecorator.getDescription());
		deco.setImage(this.m_requiredFieldDecorator.getImage());
		
		this.m_text_Password.addKeyListener(keyListener);

		// Editing the password rechecks Login unless a login is running. This listener also fires
		// for setText calls, such as the auto-login password or the clear after a failed login.
		this.m_text_Password.addModifyListener(new ModifyListener()
		{
			public void modifyText(final ModifyEvent modifyEvent)
			{
				if (m_isLoggingIn)
				{
					return;
				}
				updateLoginButton();
			}
		});
		
		// On Shift+Tab back to a non-empty user ID, its text is selected so that typing replaces
		// it.
		this.m_text_Password.addTraverseListener(new TraverseListener()
		{
			public void keyTraversed(final TraverseEvent traverseEvent)
			{
				if (traverseEvent.detail == SWT.TRAVERSE_TAB_PREVIOUS && !m_text_UserId.getText().isEmpty()) 
			    {
			       m_text_UserId.selectAll();
			    } 
			}
		});
		// When this runs the user ID is usually still empty, because saved values are restored
		// later in createDialogArea; focus goes to the password here only if the registry enables
		// auto-login.
		Registry reg = Registry.getRegistry(this);
		if (!this.m_text_UserId.getText().isEmpty() || reg.getBoolean("enableAutologin", false))
		{
			this.m_text_Password.forceFocus();
		}
	}
	
	private void setupProgressBar(Composite parent)
	{
		this.m_progressIndicator = new ProgressIndicator(parent);
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		this.m_progressIndicator.setLayoutData(gridData);
	}
	
	private void setupRoleLabel(Composite parent)
	{
		Label label = new Label(parent, SWT.NONE);
		label.setText(Messages.getString("RACLoginDialog.ROLE.LABEL") + ":");
		label.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
	}
	
	private void setupRoleText(Composite parent, KeyListener keyListener)
	{
		this.m_text_UserRole = new Text(parent, SWT.BORDER);
		
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		this.m_text_UserRole.setLayoutData(gridData);
		this.m_text_UserRole.setDragDetect(false);
		this.m_text_UserRole.setDoubleClickEnabled(false);
		
		this.m_text_UserRole.addKeyListener(keyListener);
	}
	
	private void setupSeparator(Composite parent)
	{
		Label separator = new Label(parent, 259);
		
		GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		separator.setLayoutData(layoutData);
	}
	
	private void setupServerLabel(Composite parent)
	{
		Label label = new Label(parent, SWT.NONE);
		label.setText(Messages.getString("RACLoginDialog.SERVER.LABEL") + ":");
		label.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
	}
	
	/**
	 * The combo is editable, so typed text counts as a server for updateLoginButton. The key
	 * listener keeps Login in step while typing, and the selection listener does the same when an
	 * item is picked.
	 */
	private void setupServerText(Composite parent, KeyListener keyListener, SelectionListener selectionListener)
	{
		this.m_combo_Server = new Combo(parent, SWT.NONE);
		GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		this.m_combo_Server.setLayoutData(layoutData);
		
		this.m_combo_Server.addKeyListener(keyListener);
		this.m_combo_Server.addSelectionListener(selectionListener);
	}
	
	private void setupUserIDLabel(Composite parent)
	{
		Label label = new Label(parent, SWT.NONE);
		label.setText(Messages.getString("RACLoginDialog.USERID.LABEL") + ":");
		label.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
	}
	
	private void setupUserIDText(Composite parent, KeyListener keyListener)
	{
		this.m_text_UserId = new Text(parent, SWT.BORDER);
		
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		this.m_text_UserId.setLayoutData(gridData);
		this.m_text_UserId.setData("RCAF_ID", "userid_TEXT");
		
		ControlDecoration deco = new ControlDecoration(m_text_UserId, SWT.TOP | SWT.RIGHT);
		
		deco.setDescriptionText(this.m_requiredFieldDecorator.getDescription());
		deco.setImage(this.m_requiredFieldDecorator.getImage());
		this.m_text_UserId.setDragDetect(false);
		
		this.m_text_UserId.addKeyListener(keyListener);
	}
	
	/**
	 * Updates the "Login" button and enables it only if all required fields are populated.
	 * With auto-login configured, only the server is required.
	 */
	private void updateLoginButton()
	{
		// The server is judged by the combo's text, so a typed name that matches no list item
		// still enables Login.
		boolean enableLogin = false;
		Registry reg = Registry.getRegistry(this);
		if (reg.getBoolean("enableAutologin", false) || System.getProperty("autologin.user") != null)
		{
			enableLogin = !this.m_combo_Server.getText().isEmpty();
		}
		else
		{
			enableLogin =(!this.m_text_UserId.getText().isEmpty()
				&& !this.m_combo_Server.getText().isEmpty() && 
				!this.m_text_Password.getText().isEmpty());
		}
		this.m_button_Login.setEnabled(enableLogin);
	}	
	
	/**
	 * Shared by all inputs. Each key release rechecks Login, and Enter starts the login only once
	 * the required fields are filled.
	 */
	private class IC_KeyListener extends KeyAdapter {

		@Override
		public void keyReleased(final KeyEvent keyEvent)
		{
			if (m_isLoggingIn)
			{
				return;
			}
			updateLoginButton();
			
			if (m_button_Login.isEnabled() && keyEvent.character == SWT.CR)
			{
				doLogin();
			}
		}
		
	}
	
	private class IC_SelectionListener extends SelectionAdapter
	{

		@Override
		public void widgetSelected(final SelectionEvent selectionEvent)
		{
			updateLoginButton();
		}
		
	}

	/**
	 * Receives both the country and the consent topics. Chosen or accepted ends the dialog with
	 * OK; not chosen, licence violated or not accepted cancels the login first and then ends with
	 * CANCEL. Any other topic only drops a registration.
	 */
	@Override
	public void handleEvent(Event event)
	{
		String eventTopic = (String) event.getTopic();
		// Each registration answers one post-login page, so it is dropped once that page has answered.
		if (eventTopic.startsWith("org/eclipse/ui/Perspective/GDPR"))
		{
			m_consentRegistration = unregister(m_consentRegistration);
		}
		else
		{
			m_countryRegistration = unregister(m_countryRegistration);
		}
    	if (eventTopic.equals("org/eclipse/ui/Perspective/PostLoginDialogCountryChosen") || eventTopic.equals("org/eclipse/ui/Perspective/GDPRConsentAccepted"))
    	{
    		buttonPressed(IDialogConstants.OK_ID);
    	}
    	else if (eventTopic.equals("org/eclipse/ui/Perspective/PostLoginDialogCountryNotChosen") 
    			|| eventTopic.equals("org/eclipse/ui/Perspective/GlobalLicenseViolated")
    			|| eventTopic.equals("org/eclipse/ui/Perspective/GDPRConsentNotAccepted"))
    	{
    		m_loginListener.cancelLogin();
			buttonPressed(IDialogConstants.CANCEL_ID);
    	}
	}
	
	/**
	 * Returns null so a caller can remove a registration and clear its field in one assignment; a
	 * null registration is ignored.
	 */
	private static ServiceRegistration unregister(ServiceRegistration registration)
	{
		if (registration != null)
		{
			registration.unregister();
		}
		return null;
	}
}
