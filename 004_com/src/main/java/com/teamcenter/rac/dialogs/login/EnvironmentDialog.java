/*
 * Asks the user to pick an environment during login. initiateDialog stores the login listener and
 * authenticator, then opens the dialog on the display thread. createDialogArea builds the
 * environment combo and the OK and Cancel buttons, then fills the combo from the server service.
 * Only when the service returned entries does it restore a remote or saved selection and enable
 * the controls. open runs its own event loop until the shell is disposed. close saves the combo
 * selection, then by return code either cancels the login or passes the combo text to the
 * authenticator as the environment name.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.services.ITCServerService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.TcLoggerManager;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class EnvironmentDialog extends LoginDialog{

	/*
	 *  Used for saving/retrieving settings
	 */
	private final static String PERSIST_KEY_SERVERNAME = "com.teamcenter.rac.commands.login.SERVERNAME";
	
	private Button       m_okButton;
	private Button       m_cancelButton;

	// 'm_loginDialog' is used to set the environment name
	private TCCSLoginAuthenticator m_loginDialog;
    private ILoginListener m_loginListener;
    private boolean m_connectSuccessful = false;


	public EnvironmentDialog()
	{
		this(null);
	}

	public EnvironmentDialog(Shell shell)
	{
		super(shell);
	}
	
	/**
	 * Only sets the background image and the window title from the message bundle.
	 */
	protected void configureShell(Shell shell){
		
		setBackgroundImage(shell);
			
		initializeShell(shell);
		
	}
	
	protected Control createDialogArea(Composite parent1)
	{

		// The controls below all go inside the area returned by the superclass.
		Composite parent = (Composite)super.createDialogArea(parent1);
		
		// One listener instance is created here, but setupServerText attaches it only to the
		// combo.
		IC_KeyListener keyListener = new IC_KeyListener();
		
		Composite mainComposite = setupMainGroup(parent);
		
		setupServerText(mainComposite, keyListener);

		setupProgressBar(mainComposite);

		// Must follow setupServerText, which creates the combo that this fills.
		initializeData();

		// With no server entries, OK stays disabled as created in setupButtons, and no saved
		// selection is restored.
		if (m_connectSuccessful)
		{
			retrievePersistedDialogSettings();

			setEnabled(true);		
	
	        updateOKButton();
        }
                		 
    	return parent;

	}
	
	/**
	 * Open the dialog and wait until it is closed.
	 * @return the return code of the dialog
	 */
	public int open() {
		
		// warn of low disk space
		 SWTUIUtilities.checkDiskSpace(getShell());
		
		// rc is captured before the loop below and is the value open returns.
		int rc = super.open();

		// m_connectSuccessful is set only by initializeData, so false here means the server
		// service returned a null entry array.
		if (!m_connectSuccessful )
		{
		    MessageDialog.openInformation (getShell (), Messages.getString("EnvironmentDialog.GROUP.TITLE"),
			                                            Messages.getString("EnvironmentDialog.CONNECTION_UNSUCCESSFUL"));
		}

		// Wait for the dialog to close
		Display d = getShell().getDisplay();        
		// Keeps dispatching events until the shell is gone; anything thrown while dispatching is
		// printed and the loop goes on, so one failing listener does not end the wait.
		while (getShell() != null && !getShell().isDisposed()) {
			try {
				if (!d.readAndDispatch()) {
					d.sleep();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		d.update();

		return rc;
	}
	
	private void initializeShell(Shell shell)
	{
		shell.setText(Messages.getString("EnvironmentDialog.TITLE"));		
	}
	

	private void setupServerText(Composite parent, KeyListener keyListener)
	{
		Group serverGroup = new Group(parent, SWT.SHADOW_ETCHED_IN);		
		GridLayout gridLayout = new GridLayout(2, false);		
		serverGroup.setLayout(gridLayout);

		Composite tempComposite = new Composite (serverGroup, SWT.NONE);
		gridLayout = new GridLayout(2, false);		
		tempComposite.setLayout(gridLayout);
		GridData gridData = new GridData();		
		gridData.verticalIndent = 25;
		gridData.grabExcessHorizontalSpace = false;
		tempComposite.setLayoutData(gridData);

        String sLabel = Messages.getString("EnvironmentDialog.ENVIRONMENT.LABEL");
        Label label = new Label(tempComposite, SWT.NONE);
        label.setText(sLabel + ":");
        label.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
                
        // The combo has no read-only style, so a name can be typed that is not in the list; the
        // shared key listener re-checks OK after each key.
        m_combo_Server = new Combo(tempComposite, SWT.BORDER);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);				
        gridData.widthHint = 150;
        m_combo_Server.setLayoutData(gridData);
        m_combo_Server.addKeyListener(keyListener);

        /*
         * Setup buttons
         */
        setupButtons(tempComposite);
	}

	private void setupButtons(Composite parentComposite)
	{
		Composite tempComposite = new Composite (parentComposite, SWT.NONE);
		GridLayout gridLayout = new GridLayout(2, false);		
		tempComposite.setLayout(gridLayout);		
		GridData gridData = new GridData(GridData.END, GridData.END, true, true, 2, 1);		
		gridData.verticalIndent = 15;
		tempComposite.setLayoutData(gridData);

	    m_okButton = new Button(tempComposite, SWT.PUSH);
		gridData = new GridData(SWT.FILL, SWT.RIGHT, false, false);		
		gridData.widthHint = 50;
	    m_okButton.setLayoutData(gridData);
	    String OKString = Messages.getString("EnvironmentDialog.OK.TITLE");
	    m_okButton.setText(OKString);	    	    
	    // OK starts disabled; updateOKButton enables it only once the combo holds text.
	    m_okButton.setEnabled(false);
	    m_okButton.addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(SelectionEvent e)
    		{
    			// Routing through buttonPressed sets the dialog's return code before it closes,
    			// which closingDialog later reads to pick the cancel or OK path.
    			buttonPressed (IDialogConstants.OK_ID);
			}	
		});		
	    
	    m_cancelButton = new Button(tempComposite, SWT.PUSH | SWT.CENTER);
		gridData = new GridData(SWT.FILL, SWT.RIGHT, true, true);		
		gridData.widthHint = 50;	    
	    m_cancelButton.setLayoutData(gridData);
	    String CancelString = Messages.getString("EnvironmentDialog.CANCEL.TITLE");
	    m_cancelButton.setText(CancelString);
	    m_cancelButton.addSelectionListener(new SelectionAdapter() {
	    		public void widgetSelected(SelectionEvent e)
    				{
    					buttonPressed (IDialogConstants.CANCEL_ID);
    				}
    			});		    
	  
	}
    
    private void updateOKButton ()
    {
        // An empty combo text disables OK, and any other text enables it, for example "a" or even
        // a single space.
        m_okButton.setEnabled (m_combo_Server.getText ().length () > 0);
    }
    
    /**
     * Disabling always turns OK off, while enabling re-derives OK from the combo text instead of
     * forcing it on.
     */
    private void setEnabled(boolean enabled)
    {
    	m_combo_Server.setEnabled(enabled);

    	if(enabled)
    	{
    		updateOKButton();
    	}
    	else
        {
    		m_okButton.setEnabled(enabled);
        }	    	

    	m_cancelButton.setEnabled(enabled);
    }
 
    private void closingDialog()
    {
    	
    	// persist the dialog settings
    	persistDialogSettings();

    	// Only CANCEL_ID takes the cancel path; every other return code passes the combo text on.
    	if (getReturnCode() == IDialogConstants.CANCEL_ID)
    	{
            // The listener hears cancelLogin before done, and the authenticator is marked
            // cancelled in between.
            m_loginListener.cancelLogin ();
            m_loginDialog.setCancel(true);
            m_loginListener.done();
            m_progressIndicator.done();
    	}
    	else
    	{
    		// getText also returns typed text, so the name handed over may not be one of the list
    		// entries.
    		String serverInfo = m_combo_Server.getText();
    		
    		/*
             * Pass the chosen environment on to the authenticator.
    		 */
    		m_loginDialog.setEnvironmentName(serverInfo);
    	}
    }
    
    /**
     *  Save the user settings to the dialog settings.
     */
    private void persistDialogSettings()
    {
    	
		IDialogSettings dialog_store = KernelPlugin.getDefault().getDialogSettings();
		String savedSelection = "";   

		// A disposed combo leaves the empty string to be stored.
		if( !m_combo_Server.isDisposed() )
		{
			int index = m_combo_Server.getSelectionIndex();
			// Typed text with no list selection gives index -1, so an empty string is saved even
			// though getText may hold a name.
			if (index > -1)
			{
				savedSelection = m_combo_Server.getItem(index);
			}
		}
		
		// retrievePersistedDialogSettings reads this key back the next time the dialog is built.
		dialog_store.put (PERSIST_KEY_SERVERNAME, savedSelection);
    	
    }
    
    /**
     * Retrieve saved user settings from the persisted dialog store.
     */
    private void retrievePersistedDialogSettings()
    {
        // A remote server name, when set, takes precedence; the saved name is used only when it is
        // null.
        String serverName = AIFPortal.remoteServerName;
        if (serverName == null)
        {
            serverName = KernelPlugin.getDefault().getDialogSettings().get(PERSIST_KEY_SERVERNAME);
        }
        /*
         * Select the server name
         */
        setSelectedServerByName(serverName);
    }
	
    public boolean close()
    {
		// The product images are disposed here, before closingDialog runs.
		if( m_productImages != null )
		{	
			for( Image img : m_productImages )
			{
				img.dispose();
			}
		}
    	// Runs before super.close, while the combo still exists, because closingDialog reads it.
    	closingDialog();

    	return super.close();		
    }
    
    
    /**
     * Helper method used to select the saved server name if it is one of the
     * entries of the server combo.
     *
     * @param sSelectedServerName String data value that indicates the saved server name setting
     */
    private void setSelectedServerByName(String sSelectedServerName)
    {
    	// Only an exact, case-sensitive match selects an entry, and the first match wins. With no
    	// match, the selection stays as initializeData left it, item 0.
    	String[] sStringArray;

        // Check for null.
    	// If a selected string is not passed in, there's nothing to set
        if ((sSelectedServerName == null) || (sSelectedServerName.length() == 0))
        {
            return;
        }
        
        // Check for null
        // If getItem comes back empty, there's nothing to do
        sStringArray = m_combo_Server.getItems();
        if (sStringArray == null )
        {
        	return;
        }
        
        // Find the item that matches the selected string
        for (int i = 0; i < sStringArray.length; i++)
        {
        	// Null entries are skipped rather than compared.
        	if (sStringArray[i] == null )
        	{
        		continue;
        	}
        	
        	// The selected string has been found.  Select it and exit
        	if (sStringArray[i].equals(sSelectedServerName))
            {
            	m_combo_Server.select(i);
            	return;
            } // end if contains string

        } // end for all server names

    }        
	  
	/**
	 * Initialize data values used by the login panel.
	 *
	 */
	private void initializeData()
	{
		ITCServerService itServerService = OSGIUtil.getService(KernelPlugin.getDefault(), ITCServerService.class);

		String[] tempStr = itServerService.getServerEntryStrings();
				
		// A null array leaves m_connectSuccessful false. An empty array still counts as connected,
		// and select(0) then selects nothing, since SWT ignores out-of-range indices.
		if (tempStr != null)
		{					
			m_connectSuccessful = true;
			
			// populate the data entry items
			m_combo_Server.setItems(tempStr);
			// Defaults to the first entry; retrievePersistedDialogSettings may then select a
			// different one.
			m_combo_Server.select(0);
		}

	}	

        /*
         *  Open the dialog on the display thread.
         */
    public void initiateDialog(ILoginListener loginListener, TCCSLoginAuthenticator loginDialog)
    {

    	m_loginListener = loginListener;
    	m_loginDialog = loginDialog;

    	// Log buffering starts before the dialog opens.
    	TcLoggerManager.startLoggerBuffering();   
        // Display.getCurrent is non-null only on a UI thread; any other thread runs open on the
        // default display through syncExec, which blocks the caller until open returns.
        if(Display.getCurrent() != null)
            open();
        else
            Display.getDefault().syncExec(new Runnable()
            {
                public void run()
                {
                    open();
                }
            });   
    }
    
	
	private class IC_KeyListener extends KeyAdapter 
	{
		public void keyReleased(KeyEvent e)
		{
			// Re-evaluated on every key release, so typing or deleting keeps OK in step with the
			// combo text.
			updateOKButton ();

	        if (m_okButton.isEnabled ())
	        {
	        	// Enter counts only while OK is enabled, and it acts as a press of OK.
	        	if (e.character == '\r')
	            {
	        		// A carriage return acts as an OK press, and only while OK is enabled.
	        		buttonPressed (IDialogConstants.OK_ID);
	        	}
	        }	
		}
	}
	
}
