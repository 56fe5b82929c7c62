/*
 * A modal dialog that changes the session user's password from three masked fields: the old
 * password, the new one and a repeat of the new one. The OK button is disabled when the buttons
 * are created, and a shared key listener then enables or disables it on every key release in any
 * field. On OK the password is changed on the user component and a confirmation is posted. The new
 * password is then written into the session credentials and, when it is a SoaCredentials, into the
 * connection's credential manager before the dialog closes. An exception from any of these steps
 * is shown in a message box and leaves the dialog open.
 */
package com.teamcenter.rac.commands.usersetting;

import com.teamcenter.rac.kernel.SoaCredentials;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.client.CredentialManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PasswordDialog extends Dialog
{
	private final Registry m_reg;
    private Text textOldPassword;
	private Text textNewPassword1;
	private final TCComponentUser m_user;

    public PasswordDialog(final Shell shell, final TCComponentUser user)
    {
        super(shell);
        m_reg = Registry.getRegistry(PasswordDialog.class);
        // RESIZE together with the minimumWidth of 200 on each text field lets the dialog widen
        // while keeping the fields readable.
        setShellStyle(SWT.DIALOG_TRIM | SWT.SYSTEM_MODAL | SWT.RESIZE);
        m_user = user;
    }
    
    @Override
    protected Control createDialogArea(Composite parent)
    {
    	getShell().setText(Messages.getString( "password.TITLE" ));
    	getShell().setImage(m_reg.getImage( "password.ICON" ));
    	
        // The parent composite uses a GridLayout, so setting two columns places each label to the
        // left of its text field row by row.
        final Composite container = (Composite) super.createDialogArea(parent);
        ((GridLayout) container.getLayout()).numColumns = 2;

    	   	
    	final Label labelOldPassword = new Label(container, SWT.NONE);
    	labelOldPassword.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));    	
    	labelOldPassword.setText(Messages.getString( "oldPassword" ));
    	
		textOldPassword = new Text(container, SWT.BORDER | SWT.PASSWORD);
		final GridData oldPasswordData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		oldPasswordData.minimumWidth = 200;
		textOldPassword.setLayoutData(oldPasswordData);    	
    
    	final Label labelNewPassword = new Label(container, SWT.NONE);
    	labelNewPassword.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));    	
    	labelNewPassword.setText(Messages.getString( "newPassword" ));
    	
		textNewPassword1 = new Text(container, SWT.BORDER | SWT.PASSWORD);
		final GridData newPassword1Data = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		newPassword1Data.minimumWidth = 200;
		textNewPassword1.setLayoutData(newPassword1Data);    	    	
		
    	final Label labelVerification = new Label(container, SWT.NONE);
    	labelVerification.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));    	
    	labelVerification.setText(Messages.getString( "verification" ));
    	
		// Kept local because only the key listener reads it; the anonymous class captures it as a
		// final variable.
		final Text textNewPassword2 = new Text(container, SWT.BORDER | SWT.PASSWORD);
		final GridData newPassword2Data = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		newPassword2Data.minimumWidth = 200;
		textNewPassword2.setLayoutData(newPassword2Data);    	    	

		final KeyAdapter keyListener = new KeyAdapter()
		{
			@Override public void keyReleased(final KeyEvent e)
			{
				// Example: old "a", new "b", repeat "b" gives true; old "b", new "b", repeat "b"
				// gives false because nothing changes. An empty old field does not block the
				// button.
				final boolean enable = !textNewPassword1.getText().isEmpty() 
	    			&& !textNewPassword2.getText().isEmpty()
	    			&& !textOldPassword.getText().equals( textNewPassword1.getText() )
	    			&& textNewPassword1.getText().equals( textNewPassword2.getText() );
				getButton( IDialogConstants.OK_ID ).setEnabled( enable );
			}
		};

		// The listener is on all three fields, so editing the old password also re-checks the rule
		// that it must differ from the new one.
		textOldPassword.addKeyListener( keyListener );
		textNewPassword1.addKeyListener( keyListener );
		textNewPassword2.addKeyListener( keyListener );
		
        return container;    
    }

    @Override 
    protected void createButtonsForButtonBar(Composite parent)
    {
    	super.createButtonsForButtonBar( parent );
        
		// The fields start empty, so the button stays off until the key listener sees valid input.
		getButton( IDialogConstants.OK_ID ).setEnabled( false );
    }
    
    @Override 
    protected void okPressed()
    {
        try
		{
        	final String password = textNewPassword1.getText();
			// The new password is passed first and the old one second.
			m_user.changePassword( password, textOldPassword.getText() );

			{
				MessageBox.post( getShell(), m_reg.getString( "passwordChanged.MESSAGE" ), m_reg.getString( "passwordChanged.TITLE" ), 2 );
			}

			/* Store the new password in any relevant place */
			final TCSession tcsession = m_user.getSession();
			
			// (1) Update the TCSession.
			tcsession.getCredentials().setPassword( password );			
			
			// (2) Update the CredentialManager, if it is established
			final CredentialManager credentials = tcsession.getSoaConnection().getCredentialManager();
			// Only a SoaCredentials manager receives the new password; any other manager type is
			// left as it is.
			if( credentials != null)
			{ 
				if ( credentials instanceof SoaCredentials )
				{
					((SoaCredentials)credentials).setUserPassword( password );
				}
			}

            // Reached only when every step above succeeded; otherwise the catch shows the error
            // and the dialog stays open with its entries.
            super.okPressed();
        }
        catch (final Exception exception)
        {
            MessageBox.post( exception );
        }
    }
}
