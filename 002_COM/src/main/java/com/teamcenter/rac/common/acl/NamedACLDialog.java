package com.teamcenter.rac.common.acl;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * NamedACLDialog provides a <CODE>NamedACLPanel</CODE> to the user, together
 * with <B>OK</B> and <B>Cancel</B> buttons, or a <B>Close</B> button in
 * read-only mode. The user can view the named access control lists and, if
 * the panel is read-write, can also edit the lists.
 */
public class NamedACLDialog extends AbstractAIFDialog
{
    private TCSession             session;
    protected Registry            r;         // point to a registry
    private JButton               okButton;
    private JButton               cancelButton;
    private JButton               closeButton;
    private NamedACLPanel         aclPanel;
    private boolean               bWorkflowACL = false;
    
    
    /**
     * Creates an instance of the NamedACLDialog for the <CODE>session</CODE>
     * given by the caller. The Dialog is modal.
     * @param frame   Frame : Parent of this Dialog Box.
     * @param session TCSession : Session of the caller.
     */
    public NamedACLDialog(Frame frame, TCSession session)
    {
        // The dialog is modal in every constructor; any change here must be made in all four.
        super(frame, true);
        // stores this session for later use
        this.session = session;
        // The session is stored before initializeDialog, which hands it to the NamedACLPanel it
        // builds.
        initializeDialog();
    }
    
    
    
    /**
     * Creates an instance of the NamedACLDialog for the <CODE>session</CODE>
     * given by the caller. The Dialog is modal.
     * @param frame   Frame         : Parent of this Dialog Box.
     * @param session TCSession     : Session of the caller.
     * @param workflow   boolean    : whether the panel shows workflow ACLs
     */
    public NamedACLDialog(Frame frame, TCSession session, boolean workflow)
    {
        super(frame, true);
        // stores this session for later use
        this.session = session;
        // Must be assigned before initializeDialog, because the panel is created there with this
        // flag; setting it later does not change the panel.
        this.bWorkflowACL = workflow;
        initializeDialog();
    }
    
    
    /**
     * Creates an instance of the NamedACLDialog for the <CODE>session</CODE>
     * given by the caller. The Dialog is modal.
     * @param session TCSession : Session of the caller.
     */
    public NamedACLDialog(TCSession session)
    {
        super(true);
        // stores this session for later use
        this.session = session;
        initializeDialog();
    }

    
    /**
     * Creates an instance of the NamedACLDialog for the <CODE>session</CODE>
     * given by the caller. The Dialog is modal.
     * @param session TCSession : Session of the caller.
     * @param workflow   boolean    : whether the panel shows workflow ACLs
     */
    public NamedACLDialog(TCSession session, boolean workflow)
    {
        super(true);
        // stores this session for later use
        this.session = session;
        this.bWorkflowACL = workflow;
        initializeDialog();
    }
    
    /**
     * Sets the <CODE>NamedACLPanel</CODE> to read-only mode or read-write
     * mode. If the panel is in read-only mode the <B>OK</B> and <B>Cancel</B>
     * buttons are replaced by a <B>Close</B> button, which dismisses the
     * dialog.
     * <P>Default is <CODE>true</CODE>.
     * @param isReadWrite boolean : <CODE>true</CODE> for read-write,
     *                                        <CODE>false</CODE> for read-only.
     * @see NamedACLPanel#setReadWrite
     */
    public void setReadWrite(boolean isReadWrite)
    {
        // Keeps the buttons in step with the panel mode: OK and Cancel only in read-write, Close
        // only in read-only, so exactly one way to dismiss is visible. All four components exist
        // because every constructor calls initializeDialog.
        aclPanel.setReadWrite(isReadWrite);
        okButton.setVisible(isReadWrite);
        cancelButton.setVisible(isReadWrite);
        closeButton.setVisible(!isReadWrite);
    }
    
    
    /**
     * Initiates the GUI.
     */
    private void initializeDialog()
    {
        // point to a registry
        r = Registry.getRegistry(this);
        
        setTitle( r.getString("nameACL.TITLE") );
        
        // add content pane
        JPanel contentPane = new JPanel( new VerticalLayout(5, 10, 10, 10, 10));
        getContentPane().add(contentPane);
        
        // buttons on the bottom
        final JPanel buttonPanel = new JPanel( new ButtonLayout());
        
        okButton = new JButton(r.getString("ok"));
        // Only the first character of the registry value is used; an empty value would throw
        // StringIndexOutOfBoundsException here.
        okButton.setMnemonic(r.getString("ok.MNEMONIC").charAt(0));
        // add OK button, if pressed, dispose the dialog if save is successful
        okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // When the save reports failure the dialog stays open so the edits are not lost;
                // only a successful save disposes it.
                if ( aclPanel.saveAccessChanges())
                {
                    disposeDialog();
                }
            }
        });
    
        
        cancelButton = new JButton(r.getString("cancel"));
        cancelButton.setMnemonic(r.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener( new IC_DisposeActionListener());
        
        closeButton = new JButton(r.getString("close"));
        // Hidden at first because the dialog opens in read-write mode; setReadWrite(false) swaps
        // it in.
        closeButton.setVisible(false);
        closeButton.setMnemonic(r.getString("close.MNEMONIC").charAt(0));
        closeButton.addActionListener( new IC_DisposeActionListener());
        // Closing from the title bar is routed through the Cancel button so both take the same
        // path. doClick fires the listener even while Cancel is hidden in read-only mode.
        setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener( new WindowAdapter(){
            public void windowClosing( WindowEvent event) {
                cancelButton.doClick();
            }
        });
        
        buttonPanel.add( okButton);
        buttonPanel.add( cancelButton);
        buttonPanel.add( closeButton);

        // object panel
        aclPanel = new NamedACLPanel( session, bWorkflowACL);
        // Same viewport size as the popup in NamedACLPopupButton.
        aclPanel.setTableViewportSize(560, 70);
        contentPane.add( "unbound.bind.center.center", aclPanel);
        contentPane.add( "bottom.bind.center.top", buttonPanel);
        // Packed after both panels are added so the size covers them; centerToScreen relies on the
        // packed size.
        pack();
        centerToScreen();
        
        okButton.requestFocus();

    }

}
