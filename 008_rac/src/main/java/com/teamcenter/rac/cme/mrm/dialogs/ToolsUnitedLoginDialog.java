/*
 * Shows a login form with username and password fields, a guest-login checkbox and an extra reset
 * button, and keeps what was confirmed in static fields so other code can read it after the dialog
 * is gone. Pressing OK copies the field texts and the checkbox state into those statics before the
 * dialog closes. Reset empties the fields and the statics without closing, and Cancel closes while
 * leaving the statics as they were. The statics are shared by every instance, so the last
 * confirmed entry is what the static getters return.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 *         <i>ToolsUnitedLoginDialog.java</i>
 * 
 *         defines a dialog to enter the UserName, Password to get access to
 *         ToolsUnited informations for external search.
 */
public class ToolsUnitedLoginDialog extends Dialog
{
	/**
	 * Id of the extra button that buttonPressed checks for; it must not equal the ids of the
	 * standard dialog buttons, or the press would be handled as OK or Cancel.
	 */
	private static final int RESET_ID = 22;
	private Text m_usernameField = null;
	private Text m_passwordField = null;
	/**
	 * Null until OK or Reset has been pressed in some instance; after Reset it holds an empty
	 * string instead.
	 */
	private static String s_userName = null;
	private static String s_password = null;
	private Button m_btnCheckGuestLogin = null; 
	/**
	 * Guest choice from the last OK; false at start and again after Reset.
	 */
	private static boolean s_isSelGuestLogin = false;
		
	/**
	 * @param parentShell
	 */
	public ToolsUnitedLoginDialog(Shell parentShell)
	{
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(Messages.ToolsUnitedLoginDialog_TITLE);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite panel = (Composite) super.createDialogArea(parent);
		
		// The cast relies on the base dialog area having a GridLayout; two columns place each
		// label beside its field.
		GridLayout gl = (GridLayout) panel.getLayout();
		gl.numColumns = 2;
	
		Label usernameLabel = new Label(panel, SWT.RIGHT);
		usernameLabel.setText(Messages.ToolsUnitedLoginDialog_Username);
		m_usernameField = new Text(panel, SWT.SINGLE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		m_usernameField.setLayoutData(gridData);
	
		Label passwordLabel = new Label(panel, SWT.RIGHT);
		passwordLabel.setText(Messages.ToolsUnitedLoginDialog_Password);
		m_passwordField = new Text(panel, SWT.SINGLE | SWT.PASSWORD);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		m_passwordField.setLayoutData(gridData);
		
		// Guest login: disables the username and password fields while checked
		m_btnCheckGuestLogin = new Button(parent, SWT.CHECK);
		m_btnCheckGuestLogin.setText(Messages.ToolsUnitedLoginDialog_GuestLogin_TEXT);
		m_btnCheckGuestLogin.addListener(SWT.Selection, new Listener()
		{
			@Override
			public void handleEvent(Event arg0)
			{	
				boolean isSel = m_btnCheckGuestLogin.getSelection();
				// Disabling only greys the fields out: their text is kept and is still stored if
				// OK is pressed while guest login is checked.
				if(isSel)
				{
					m_usernameField.setEnabled(false);
					m_passwordField.setEnabled(false);
				}
				else
				{
					m_usernameField.setEnabled(true);
					m_passwordField.setEnabled(true);
				}
			}		
		});
		
		return panel;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 * Adds the reset button to clear the stored User/Password data.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		
		createButton(parent, RESET_ID, Messages.ToolsUnitedLoginDialog_ResetAll , false);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	protected void buttonPressed(int buttonId)
	{
      // Reset does not call the base handler, so the dialog stays open after the fields are
      // cleared.
      if(buttonId == RESET_ID)
      {
    	  m_usernameField.setText("");
    	  m_passwordField.setText("");
    	  
    	  // Reads back the fields that were just cleared, so the stored values become empty
    	  // strings rather than null.
    	  s_userName = m_usernameField.getText();
    	  s_password = m_passwordField.getText();
    	  
    	  m_btnCheckGuestLogin.setSelection(false);
    	  m_usernameField.setEnabled(true);
    	  m_passwordField.setEnabled(true);
    	  s_isSelGuestLogin = false;
      }
      else
      {
    	  if(buttonId == Dialog.OK)
          {
    		  // The values must be copied before the base handler runs, because OK closes the
    		  // dialog and its widgets with it.
    		  s_userName = m_usernameField.getText();
    		  s_password = m_passwordField.getText();
    		  s_isSelGuestLogin = m_btnCheckGuestLogin.getSelection();
    	  }
    	  
    	  // Cancel reaches this line without changing the stored values.
    	  super.buttonPressed(buttonId);
      }
	}
	
	
	public static String  getUserName()
	{
		return s_userName;
	}
	
	public static String  getPassword()
	{
		return s_password;
	}
	
	public static boolean isItGuestLogin()
	{
		return s_isSelGuestLogin;
	}
		
}
