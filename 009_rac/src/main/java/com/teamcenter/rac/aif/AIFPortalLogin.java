/*
 * Shows a login dialog that collects a username and password for the caller to read after the
 * dialog is hidden. The constructor builds the content (a header, a separator, the credential
 * fields and the buttons), packs it and centres it on screen. Login only hides the dialog and
 * leaves the typed values in place. Cancel empties both fields before hiding, so a caller that
 * reads getUserName and getPassword after the dialog closes gets empty strings when the user
 * cancelled.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class AIFPortalLogin extends JDialog
{
  /**
   * Set first in initialize because getHeaderPanel reads the title text, header font and status
   * icon from it.
   */
  private Registry registry;
  /**
   * Both fields are created by getLoginPanel during construction; getUserName, getPassword and
   * clearFields depend on that having run.
   */
  private JTextField usernameTextField;
  private JPasswordField passwordTextField;


  public AIFPortalLogin( )
  {
    this( null );
  }

  public AIFPortalLogin( String s )
  {
    initialize( s );
    // pack sizes the dialog to its content first, so the centring below works on the final size.
    pack( );
    validate( );
    setPositionAndSize( );

  }

  private void initialize( String s )
  {
    registry = Registry.getRegistry( this );

    getContentPane( ).setLayout( new BorderLayout( ) );
    JPanel panel2 = new JPanel( new VerticalLayout( 5, 5, 5, 5, 5 ) );

    panel2.setBorder( BorderFactory.createBevelBorder( BevelBorder.RAISED ) );
    panel2.add( "top", getHeaderPanel( ) );
    panel2.add( "top", new Separator( ) );
    panel2.add( "unbound", getLoginPanel( ) );
    panel2.add( "bottom", getButtonPanel( ) );

    getContentPane( ).add( "Center", panel2 );

  }

  private void setPositionAndSize( )
  {
    UIUtilities.centerToScreen( this );
  }

  private JPanel getHeaderPanel( )
  {
    JPanel panel = new JPanel( new HorizontalLayout( 10, 10, 10, 2, 2 ) );

    String s = registry.getString( "loginHeader.TITLE", "Tc Portal Authentication" );
    JLabel jlabel = new JLabel( s, SwingConstants.LEFT );
    // The font size falls back to 18 when the registry has no HeaderFont.SIZE.
    Font font = Utilities.validateFont( registry.getString( "HeaderFont.NAME" ), Font.PLAIN,
                    registry.getInt( "HeaderFont.SIZE", 18 ), s );


    // validateFont can return null; the label then keeps its default font.
    if( font != null )
    {
      jlabel.setFont( font );
    }

    jlabel.setForeground( SystemColor.activeCaptionText );
    JLabel jlabel1 = new JLabel( registry.getImageIcon( "serverState.IDLE" ) );

    panel.add( "unbound", jlabel );
    panel.add( "right", jlabel1 );
    panel.setForeground( SystemColor.activeCaptionText );
    panel.setBackground( SystemColor.controlShadow );

    return panel;
  }

  protected JPanel getLoginPanel( )
  {
    JPanel panel = new JPanel( new PropertyLayout( 10, 10, 80, 80, 30, 30 ) );

    panel.setBorder( BorderFactory.createTitledBorder( "Please login" ) );

    // The 10 columns set only the preferred width, not a limit on input length.
    usernameTextField = new JTextField( 10 );
    passwordTextField = new JPasswordField( 10 );

    panel.add( "1.1.right.top", new JLabel( "Username:" ) );
    panel.add( "1.2", usernameTextField );
    panel.add( "2.1.right.top", new JLabel( "Password:" ) );
    panel.add( "2.2", passwordTextField );

    return panel;
  }

  /**
   * Returns the default buttons for the dialog.
   *
   * @return the ButtonPanel for the dialog.
   */
  private JPanel getButtonPanel( )
  {
    JPanel panel = new JPanel( new VerticalLayout( 5, 5, 5, 2, 2 ) );
    JPanel panel1 = new JPanel( new ButtonLayout( ) );

    JButton button = new JButton( "Login" );
    button.addActionListener( new ActionListener( )
    {
      @Override
      public void actionPerformed( ActionEvent actionevent )
      {
        // The fields are left as typed so the caller can read them after the dialog is hidden.
        AIFPortalLogin.this.setVisible( false );
      }
    } );

    JButton button1 = new JButton( "Cancel" );
    button1.addActionListener( new ActionListener( )
    {
      @Override
      public void actionPerformed( ActionEvent actionevent )
      {
        // Emptying the fields before hiding is what lets the caller tell a cancel apart from a
        // login.
        clearFields( );
        AIFPortalLogin.this.setVisible( false );
      }
    } );

    panel1.add( button );
    panel1.add( button1 );
    panel.add( "bottom", panel1 );
    panel.add( "bottom", new Separator( ) );

    return panel;
  }

  protected void clearFields( )
  {
    usernameTextField.setText( "" );
    passwordTextField.setText( "" );
  }

  public String getUserName( )
  {
    return usernameTextField.getText( );
  }

  public String getPassword( )
  {
    // Each call builds a new String from the char array that JPasswordField returns.
    return new String( passwordTextField.getPassword( ) );
  }
}
