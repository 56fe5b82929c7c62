package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * The ConfirmationDialog is a custom-built, multi-purpose modal dialog. It prompts the user with a question
 * and allows the user to select <b>yes</b> or <b>no</b>. 
 * <p>If the cancelOption parameter is true (for constructors that allow it) then a <b>cancel</b> button is
 * added to the dialog after the <b>yes</b> and <b>no</b> buttons.  The dialog answer 
 * is then initially set to {@link #CANCEL CANCEL}, and any processing of the answer should consider 
 * CANCEL as an abort of the pending action.
 * <p>If the custom component parameter is non-null then it will be placed in between the question text and
 * the buttons.  This is a convenient way to add more details to the user about the processing question.
 * <p>If the cookieName parameter is non-null then a &quot;Don't show again&quot; check box will be added to the dialog near
 * the bottom right edge.  If checked when the dialog is dismissed, the dialog will not be displayed again
 * and the answer will be YES.   
 */
public class ConfirmationDialog extends JDialog
{
    /** A <code>CANCEL</code> indicates the user chose the Cancel button. */
    public static final int CANCEL = 3;
    /** A <code>NO</code> indicates the user chose the No button. */
    public static final int NO = 1;
    /** A <code>YES</code> indicates the user chose the Yes button. */
    public static final int YES = 2;

    /**
     * Created only when a detail message is given, and hidden until the details toggle is pressed.
     */
    private JScrollPane detailScroll;

    private String cookieName;
    /**
     * Starts as NO, or CANCEL when the cancel button exists, so closing the window by other means
     * returns that value.
     */
    private int answer; // Answer that user has selected.
    private JButton yes;
    protected JButton no;
    private JButton cancel;    
    private JCheckBox dontShowCheckBox;
    private Registry registry; // Registry used to obtain message content.
    private String dialogDetailMessage;

    /**
     * Instantiate a ConfirmationDialog using the constructor parameters.
     *
     * @param owner - the main window frame
     * @param title - message title
     * @param message - question presented to the user
     * @param cancelOption - true = cancel button is included
     * @param userContent - optional custom JComponent to include in the layout between the question and the buttons
     * @param cookieName - name of the cookie to use for persistent storage
     * @param keyPrefix - the prefix to use in generating the resource keys for the yes and no strings.
     */
    public ConfirmationDialog(Frame owner, String title, String message, boolean cancelOption, Component userContent, String cookieName, String keyPrefix)
    {
        // Modal, so setVisible(true) blocks until a button hides the dialog. The post methods rely
        // on this to read answer right afterwards.
        super(owner);

        setModal(true);
        // Layout and show the dialog
        initializeDialog(title, message, userContent, cancelOption, cookieName, keyPrefix, YES );
    }
    
    /**
     * Instantiate a confirmation dialog using the constructor parameters, also pass in the default answer
     *
     * @param owner - the main window frame
     * @param title - message title
     * @param message - question presented to the user
     * @param cancelOption - true = cancel button is included
     * @param userContent - optional custom JComponent to include in the layout between the question and the buttons
     * @param cookieName - name of the cookie to use for persistent storage
     * @param keyPrefix - the prefix to use in generating the resource keys for the yes and no strings.
     * @param defaultAnswer - the answer whose button initially gets the focus.
     */
    public ConfirmationDialog(Frame owner, String title, String message, boolean cancelOption, Component userContent, String cookieName, String keyPrefix, int defaultAnswer )
    {
        super(owner);

        setModal(true);
        // Layout and show the dialog
        initializeDialog(title, message, userContent, cancelOption, cookieName, keyPrefix, defaultAnswer );
    }

    /**
     * Ownerless variant, used by the post methods that take no Frame.
     */
    private ConfirmationDialog(String title, String message, boolean cancelOption, Component userContent, String cookieName, String keyPrefix)
    {
        super();

        setModal(true);
        // Layout and show the dialog
        initializeDialog(title, message, userContent, cancelOption, cookieName, keyPrefix, YES);
    }

    private ConfirmationDialog(final Frame owner, final String title, final String message, final String dialogDetailMsg, final String cookieName, final String keyPrefix)
    {
        super(owner);

        setModal(true);        
        
        // Must be stored before initializeDialog, which reads the field to decide whether to build
        // the details section.
        if ( dialogDetailMsg != null )
        {
            this.dialogDetailMessage = dialogDetailMsg;
        }        
        
        // Layout and show the dialog
        initializeDialog(title, message, null, false, cookieName, keyPrefix, YES);
    }
    
    /**
     * Convenience method to display a yes/no dialog panel with a title and question. After the user responds to the
     * question the results (Yes/No/Cancel) will be returned.
     *
     * @param owner - the main window frame
     * @param title - message title
     * @param message - question presented to the user
     *
     * @return - the result (Yes/No/Cancel) selected by the user
     */
    static public int post(Frame owner, String title, String message)
    {
        // setVisible returns only once the dialog is dismissed, so answer holds the user's choice
        // here.
        ConfirmationDialog dlg = new ConfirmationDialog(owner, title, message, false, null, null, null);
        dlg.setVisible(true);
        return dlg.answer;
    }
    
    /**
     * Convenience method to display a yes/no dialog panel with a title and question. After the user responds to the
     * question the results (Yes/No/Cancel) will be returned.
     *
     * @param owner - the main window frame
     * @param title - message title
     * @param message - question presented to the user
     * @param detailMessage - used as the prefix of the resource keys for the button texts
     * @param addCacenlOption - boolean intended display the cancel option
     * @return - the result (Yes/No/Cancel) selected by the user
     */
    static public int post(final Frame owner, final String title, final String message, final String detailMessage, final boolean addCacenlOption)
    {
        // detailMessage is used as the key prefix, not as text. A value of del looks up del.yes,
        // del.no and del.cancel, while the mnemonic keys stay unprefixed.
        ConfirmationDialog dlg = new ConfirmationDialog(owner, title, message, addCacenlOption, null, null, detailMessage);
        dlg.setVisible(true);
        return dlg.answer;
    }
    
    
    /**
     * Convenience method to display a yes/no dialog panel with a title and question, and optional cancel button. 
     * After the user responds to the question the results (Yes/No/Cancel when cancelOption is true, or Yes/No 
     * otherwise) will be returned.
     *
     * @param owner - the main window frame
     * @param title - message title
     * @param message - question presented to the user
     * @param cancelOption - if true a cancel button will added to the dialog
     *
     * @return - the result (Yes/No/Cancel) selected by the user
     */
    static public int post(Frame owner, String title, String message, boolean cancelOption)
    {
        ConfirmationDialog dlg = new ConfirmationDialog(owner, title, message, cancelOption, null, null, null);
        dlg.setVisible(true);
        return dlg.answer;
    }

    /**
     * Convenience method to display a yes/no dialog panel with a title and question. After the user responds to the
     * question the results (Yes/No) will be return.
     *
     * @param title - message title
     * @param message - question presented to the user
     *
     * @return - the result (Yes/No) selected by the user
     */
    public static int post(String title, String message)
    {
        ConfirmationDialog dlg = new ConfirmationDialog(title, message, false, null, null, null);
        dlg.setVisible(true);
        return dlg.answer;
    }

    
    /**
     * Convenience method to display a yes/no dialog panel with a title and question, and optional cancel button. 
     * After the user responds to the question the results (Yes/No/Cancel when cancelOption is true, or Yes/No 
     * otherwise) will be returned.
     *
     * @param title - message title
     * @param message - question presented to the user
     * @param cancelOption - if true a cancel button will added to the dialog
     *
     * @return - the result (Yes/No/Cancel) selected by the user
     */
    public static int post(String title, String message, boolean cancelOption)
    {
        ConfirmationDialog dlg = new ConfirmationDialog(title, message, cancelOption, null, null, null);
        dlg.setVisible(true);
        return dlg.answer;
    }

    /**
     * Convenience method to display a yes/no dialog panel with a title, question and custom component. After the user
     * responds to the question the results (Yes/No) will be return.
     *
     * @param owner - the main window frame
     * @param title - message title
     * @param message - question presented to the user
     * @param customComponent - A swing component that you want to display in the dialog.
     *
     * @return - the result (Yes/No) selected by the user
     */
    static public int post(Frame owner, String title, String message, Component customComponent)
    {
        ConfirmationDialog dlg = new ConfirmationDialog(owner, title, message, false, customComponent, null, null);
        dlg.setVisible(true);
        return dlg.answer;
    }

    /**
     * Convenience method to display a yes/no dialog panel with a title, question and a "Don't show this again" check
     * box. After the user responds to the question the results (Yes/No) will be returned. If the dont show this again
     * box is checked it will set a cookie and subsequent calls will automatically return YES_OPTION.
     *
     * @param owner - the main window frame
     * @param title - message title
     * @param message - question presented to the user
     * @param cookieName - name of the cookie used to store the user's prior response.
     *
     * @return - the result (Yes/No) selected by the user
     */
    static public int post(Frame owner, String title, String message, String cookieName)
    {
    	// With a cookie name the check box is shown, and an existing cookie skips the dialog with
    	// YES.
    	ConfirmationDialog dlg = new ConfirmationDialog(owner, title, message, false, null, cookieName, null);
        dlg.setVisible(true);
        return dlg.answer;
    }

    /**
     * Convenience method to display a yes/no/cancel dialog panel with a title, question and a "Don't show this again it" 
     * check box. After the user responds to the question the results (Yes/No/Cancel) will be returned. If the dont
     * show this again box is checked it will set a cookie and subsequent calls will automatically return YES_OPTION.
     *
     * @param owner - the main window frame
     * @param title - message title
     * @param message - question presented to the user
     * @param cancelOption - flat to indicate whether Cancel button is displayed
     * @param cookieName - name of the cookie used to store the user's prior response.
     *
     * @return - the result (Yes/No/Cancel) selected by the user
     */
    static public int post(Frame owner, String title, String message, boolean cancelOption, String cookieName)
    {
    	ConfirmationDialog dlg = new ConfirmationDialog(owner, title, message, cancelOption, null, cookieName, null);
        dlg.setVisible(true);
        return dlg.answer;
    }

    /**
     * Convenience method to display a yes/no dialog panel with a title, question, details and a "Don't show this again" 
     * check box. After the user responds to the question the results (Yes/No) will be returned. If the dont
     * show this again box is checked it will set a cookie and subsequent calls will automatically return YES_OPTION.
     *
     * @param owner - the main window frame
     * @param title - message title
     * @param message - question presented to the user
     * @param detailMsg - String containing the details that will be displayed on expanding the Details section in this dialog
     * @param cookieName - name of the cookie used to store the user's prior response.
     *
     * @return - the result (Yes/No) selected by the user
     */
    static public int post(Frame owner, String title, String message, String detailMsg, String cookieName)
    {
        // The only route that builds the expandable details section.
        ConfirmationDialog dlg = new ConfirmationDialog(owner, title, message, detailMsg, cookieName, null);
        dlg.setVisible(true);
        return dlg.answer;
    }

    /**
     * Convenience method to display a yes/no dialog panel with a title, question and a "Don't show this again it" check
     * box. After the user responds to the question the results (Yes/No) will be return. If the dont show this again
     * box is checked it will set a cookie and subsequent calls will automatically return YES_OPTION.
     *
     * @param title - message title
     * @param message - question presented to the user
     * @param cookieName - name of the cookie used to store the user's prior response.
     *
     * @return - the result (Yes/No) selected by the user
     */
    public static int post(String title, String message, String cookieName)
    {
    	ConfirmationDialog dlg = new ConfirmationDialog(title, message, false, null, cookieName, null);
        dlg.setVisible(true);
        return dlg.answer;
    }

    /**
     * Sets the visibility of the dialog window.  If this dialog was created with a cookieName it will
     * first check to see if the dialog has been set to not show again.  If not, it will set visible.  If
     * it has, it will close with a closed option of YES.
     * @see java.awt.Dialog#setVisible(boolean)
     */
    @Override
	public void setVisible(boolean show)
    {        	
        // If this dialog contains a cookie field perform appropriate checking.
        if (cookieName != null && show)
        {            
            // Dont' show dialog if specified by cookie.  Set the answer to YES.
            if ( !Cookie.exists(cookieName, true) )
            {
                // Only the cookie file's existence matters; its contents are not read.
                super.setVisible(show);
            }
            else
            {                
            	// The dialog is never shown here, so no button listener runs and no cookie is
            	// written.
            	this.answer = YES;
            	dispose();
            }
        }
        else
        {
            // Hiding, including from the button listeners, always passes straight through.
            super.setVisible(show);
        }
    }   

    /**
     * Obtain the result from this dialog for external consumption.  If the result is
     * {@link #NO NO} then the action presented to the user as the question in 
     * the contructor should NOT take place.
     */
    public int getAnswer()
    {
        return this.answer;
    }

    /**
     * Set up the ConfirmationDialog content and display
     * @param title - the system title text
     * @param message
     * @param userContent
     * @param cancelOption - true if cancel are to be provided
     * @param cookieName
     * @param keyPrefix - the prefix used to generate the resource keys for the yes and no strings
     * @param defaultAnswer
     */
    private void initializeDialog(String title, String message, Component userContent, boolean cancelOption, String cookieName, String keyPrefix, int defaultAnswer)
    {
        // Initial answer, replaced by CANCEL below when a cancel button is added.
        answer = NO;

        // Must be set before the check box visibility test and before any setVisible call.
        this.cookieName = cookieName;

        registry = Registry.getRegistry(this);   // Our string (plus image) database

        // Enable SWT dialog modality to work with swing dialogs.
        UIUtilities.enableSwingDialogForSWTModality(this);

        setTitle(title);

        UIUtilities.setTeamcenterIcon(this);

        JPanel box = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));

        JPanel iconTextBox = new JPanel(new HorizontalLayout());
        iconTextBox.add("left.nobind.left.center", new JLabel(registry.getImageIcon("prompt.ICON"), SwingConstants.LEFT));
        iconTextBox.add("unbound.bind.center.center", new MLabel(message, SwingConstants.CENTER) );

        box.add("top.bind.left.center", iconTextBox);

        if (userContent != null)
        {
            box.add("top.bind", new Separator());
            box.add("unbound.bind.left.center", userContent);
        }

        JPanel buttonPanel = new JPanel(new ButtonLayout());

        String yesText = "yes"; //$NON-NLS-1$
        if (keyPrefix != null)
        {
            // For example, prefix confirm gives the key confirm.yes. Without a prefix the key is
            // plain yes.
            yesText = new StringBuilder(keyPrefix).append(".").append(yesText).toString(); //$NON-NLS-1$
        }

        yes = new JButton(registry.getString(yesText));

        // Mnemonic keys ignore the prefix. Only the first character is used, so a value that is
        // present must be non-empty.
        String yesMnemonic = registry.getString("yes.MNEMONIC", null); //$NON-NLS-1$
        if (yesMnemonic != null)
        {
            yes.setMnemonic(yesMnemonic.charAt(0));
        }

        yes.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent ae)
            {
                // The answer is set before hiding, so it is in place when the modal setVisible
                // returns to the caller.
                answer = YES;
                ConfirmationDialog.this.setVisible(false);
                ConfirmationDialog.this.dispose();

                // If 'Don't show again' is checked, create the cookie so the
                // dialog is bypassed from now on.

                if (ConfirmationDialog.this.dontShowCheckBox.isSelected())
                {
                    // The cookie is only created, with no value set, because setVisible checks
                    // nothing but its existence. Close failures are ignored, since the answer is
                    // YES either way.
                    Cookie cookie  = Cookie.getCookie(ConfirmationDialog.this.cookieName, true);
                    try
                    {
                        cookie.close();
                    }
                    catch (Exception e)
                    {
                        // Ignore this
                    }
                }
            }
        });

        buttonPanel.add(yes);

        String noText = "no"; //$NON-NLS-1$
        if (keyPrefix != null)
        {
            noText = new StringBuilder(keyPrefix).append(".").append(noText).toString(); //$NON-NLS-1$
        }

        no = new JButton(registry.getString(noText));

        String noMnemonic = registry.getString("no.MNEMONIC", null); //$NON-NLS-1$
        if (noMnemonic != null)
        {
            no.setMnemonic(noMnemonic.charAt(0));
        }

        no.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                answer = NO;
                ConfirmationDialog.this.setVisible(false);
                ConfirmationDialog.this.dispose();
            }
        });

        buttonPanel.add(no);

        // Always created, even without a cookie, so the Yes listener can read it without a null
        // check. It is hidden below in that case.
        this.dontShowCheckBox = new JCheckBox(registry.getString("dontShowAgain.MESSAGE")); //$NON-NLS-1$
        Font font = this.dontShowCheckBox.getFont();
        // Bold and two points smaller than the default font; for example, 12 becomes 10.
        this.dontShowCheckBox.setFont(new Font(font.getName(),
        Font.BOLD, font.getSize() - 2));

        this.dontShowCheckBox.addActionListener(new ActionListener ()
        {
            @Override
			public void actionPerformed(ActionEvent event)
            {
                // Checking the box disables No, so a remembered answer can only be YES. Cancel
                // stays enabled but stores nothing.
                if (ConfirmationDialog.this.dontShowCheckBox.isSelected())
                {                     
                    ConfirmationDialog.this.no.setEnabled(false);
                }
                else
                {
                    ConfirmationDialog.this.no.setEnabled(true);
                }
            }
        });      

        if (this.cookieName == null)
        {
            this.dontShowCheckBox.setVisible(false);
        }       

        if (cancelOption)
        {
            // With a cancel button, closing without a choice counts as CANCEL rather than NO.
            answer = CANCEL;
            
            String cancelText = "cancel"; //$NON-NLS-1$
            if (keyPrefix != null)
            {
                cancelText = new StringBuilder(keyPrefix).append(".").append(cancelText).toString(); //$NON-NLS-1$
            }
            
            cancel = new JButton(registry.getString(cancelText));
            String cancelMnemonic = registry.getString("cancel.MNEMONIC", null); //$NON-NLS-1$
            
            if (cancelMnemonic != null)
            {
                cancel.setMnemonic(cancelMnemonic.charAt(0));
            }

            cancel.addActionListener(new ActionListener()
            {
                @Override
				public void actionPerformed(ActionEvent ae)
                {
                    answer = CANCEL;
                    ConfirmationDialog.this.setVisible(false);
                    ConfirmationDialog.this.dispose();
                }
            });

            buttonPanel.add(cancel);
        }
        
        if ( null != this.dialogDetailMessage )
        {        
            JTextArea jtextareaDetailMessage = new JTextArea( this.dialogDetailMessage );
            jtextareaDetailMessage.setLineWrap(true);
            detailScroll = new JScrollPane( jtextareaDetailMessage ) ;
            // Starts collapsed. The toggle shows it and relabels itself.
            detailScroll.setVisible( false );
            
            box.add("top.bind", new Separator()); //$NON-NLS-1$
            box.add("unbound.bind.left.center", detailScroll); //$NON-NLS-1$
                        
            JToggleButton detailsToggle = new JToggleButton(registry.getString("detailsCollapsed"));
            detailsToggle.addActionListener( new ActionListener ()
            {
                @Override
				public void actionPerformed(ActionEvent event)
                {
                    JToggleButton toggleButton = (JToggleButton) event.getSource();
                    if (toggleButton.isSelected())
                    {
                        detailScroll.setVisible( true );
                        toggleButton.setText(registry.getString( "detailsExpanded" ));
                    }
                    else
                    {
                        detailScroll.setVisible( false );
                        toggleButton.setText(registry.getString( "detailsCollapsed" ));
                    }
                    // Pack first so the preferred size reflects the shown or hidden details before
                    // resizeDialog widens it.
                    ConfirmationDialog.this.pack();
                    resizeDialog();
                    ConfirmationDialog.this.validate();
                    ConfirmationDialog.this.repaint();
                }
            });
            buttonPanel.add(detailsToggle);
        }
        
        box.add("bottom", buttonPanel); //$NON-NLS-1$
        box.add("bottom", new Separator()); //$NON-NLS-1$
        box.add("bottom.nobind.right", dontShowCheckBox); //$NON-NLS-1$

        getContentPane().add("Center", box); //$NON-NLS-1$

        // Pack before centring so the final size is known.
        pack();
        
        // Centre the dialog.
        UIUtilities.centerToScreen( this );

        // NO takes precedence. CANCEL is honoured only when the button exists, since cancel is
        // null otherwise. Any other value focuses Yes.
        if ( defaultAnswer == NO )
        {
        	this.no.requestFocusInWindow();
        }           
        else if ( cancelOption && defaultAnswer == CANCEL )
        {
            this.cancel.requestFocusInWindow();
        }           
        else
        {
            this.yes.requestFocusInWindow();
        }
    }
   
    /**
     * Sets the text of the No button
     * @param newText The new text
     */
    public void setNoButtonText(String newText)
    {
        // Null, empty or blank text is ignored and the current label is kept.
        if ( this.no != null )
        {
            if ( newText != null && newText.trim().length() > 0)
            {
                this.no.setText(newText);
            }
        }      
    }

    /**
     * Hides the No button from being visible.
     */
    public void hideNoButton()
    {
        if ( this.no != null )
        {
            this.no.setVisible(false);
        }      
    }

    /**
     * Hides the Yes button from being visible.
     */
    public void hideYesButton()
    {
        if ( this.yes != null )
        {
            this.yes.setVisible(false);
        }      
    }
    
    /**
     * Sets the text of the Yes button
     * @param newText The new text
     */
    public void setYesButtonText(String newText)
    {
        if ( this.yes != null )
        {
            if ( newText != null && newText.trim().length() > 0)
            {
                this.yes.setText(newText);
            }
        }      
    }
    
    /**
     * Ensure that the dialog width is no less than 1.5 times the dialog height
     * so that a tall dialog does not become too narrow.
     */
    private void resizeDialog()
    {
        // For example, a preferred size 200 high and 250 wide becomes 300 wide. Only the right and
        // bottom insets are added.
        Dimension dialogDimension = this.getPreferredSize();
        Insets insets = this.getInsets();
        
        if( (int)( dialogDimension.height * 1.5 ) > dialogDimension.width )
        {
            dialogDimension.width = (int)( dialogDimension.height * 1.5 );
        }
        this.setSize( ( dialogDimension.width + insets.right ), ( dialogDimension.height + insets.bottom ) );
    }    
}
