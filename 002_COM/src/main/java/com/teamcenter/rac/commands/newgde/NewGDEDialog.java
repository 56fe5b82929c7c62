/*
 * Collects a name, description and type for a new GeneralDesignElement and queues a
 * NewGDEOperation on the session to create it. OK and Apply stay disabled until validateEntries
 * sees a non-empty name and a selected type. Each click saves the open-on-create choice to the
 * OpenAfterCreatePref preference, then startCreateOperation builds a fresh operation from the
 * current field values and registers the dialog as its operation and property-change listener. As
 * that listener, startOperation swaps the buttons for Stop and locks the inputs. endOperation
 * restores them, unless an abort was requested, and closes the dialog after a successful OK.
 */
package com.teamcenter.rac.commands.newgde;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TypesPanel;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

public class NewGDEDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, PropertyChangeListener
{
	private TypesPanel gdeTypes;
	private JButton okButton, applyButton, cancelButton, stopButton;
	private JTextArea gdeDescription;
	private JTextField gdeName;
	private JCheckBox openOnCreate;
	/**
	 * okOrApply records which button started the current create; endOperation reads it to decide
	 * whether to close the dialog.
	 */
	protected static final short OK_BUTTON_CLICKED     = 0;
    protected static final short APPLY_BUTTON_CLICKED  = 1;
    protected short okOrApply                          = OK_BUTTON_CLICKED;

    private TCSession            session;
    private Frame                parent;
    private InterfaceAIFComponent[] pasteTargets;
    private AIFDesktop desktop;
    private NewGDEOperation newGDEOp;
    private Registry appReg;
    /**
     * Preference holding "1" or "0"; initializeDialog reads it to preset the check box and
     * setOpenOnCreatePreference writes it back.
     */
    public static final String OPENAFTERCREATEPREFERENCE = "OpenAfterCreatePref";
    private TCPreferenceService prefs;
    private String openOnCreatePreference;
    private static final String OPENONCREATE_ON = "1";    //Do not externalize this string
    private static final String OPENONCREATE_OFF = "0";    //Do not externalize this string



	/**
	 * The session comes from the first paste target, so pasteTargets must be non-null and
	 * non-empty or this constructor throws.
	 */
	public NewGDEDialog(AIFDesktop desktop, InterfaceAIFComponent[] pasteTargets) {
        super(desktop, true);
        this.desktop = desktop;
        parent = desktop;
        this.pasteTargets =  pasteTargets;
        this.session       = (TCSession) pasteTargets[0].getSession();
        initializeDialog();
    }

    /**
     * No paste targets are given here, so pasteTargets stays null and is passed as null to each
     * NewGDEOperation.
     */
    public NewGDEDialog(AIFDesktop desktop, TCSession session) {
        super(desktop, true);
        this.session = session;
        this.desktop = desktop;
        parent = desktop;
        
        initializeDialog();
    }

	/**
	 * Unlike the other three constructors, this one passes false to the superclass. desktop is set
	 * only when the parent is an AIFDesktop; otherwise the operation receives a null desktop.
	 */
	public NewGDEDialog(Frame parent, InterfaceAIFComponent[] pasteTargets) {
        super(parent , false);
        this.parent = parent;
        
        if (parent instanceof AIFDesktop)
        {
        	this.desktop = (AIFDesktop)parent;
        }
        this.pasteTargets = pasteTargets;
        session          = (TCSession) pasteTargets[0].getSession();
        initializeDialog();
    }

    public NewGDEDialog(Frame parent, TCSession session)
    {
        super(parent, true);
        this.parent = parent;
        
        if (parent instanceof AIFDesktop)
        {
        	this.desktop = (AIFDesktop)parent;
        }
        this.session = session;
        initializeDialog();
    }



	/*
	 *  Initialize components
	 */
    private void initializeDialog()
    {
    	// desktop stays null when the parent frame is not an AIFDesktop
    	AbstractAIFUIApplication app = desktop != null ? desktop.getCurrentApplication() : null;
    	// indexOf must be greater than zero, so an application ID that begins with
    	// "DesignContextApplication" does not match and falls back to this dialog's own registry.
    	if(app != null && app.getApplicationId().indexOf("DesignContextApplication") > 0)
    	{
    		appReg = Registry.getRegistry(app);
    	}
    	else
    	{
    		appReg = Registry.getRegistry(this);
    	}
        setTitle(appReg.getString("command.TITLE"));
        JPanel overallPanel = new JPanel(new VerticalLayout( 5, 2, 2, 2, 2 ));
        getContentPane().add(overallPanel);

        JPanel namePanel = new JPanel(new PropertyLayout());
        JPanel buttonPanel = new JPanel(new ButtonLayout());

        JLabel iconLabel = new JLabel( appReg.getImageIcon("newGDE.ICON"), JLabel.CENTER );
        JLabel descriptionLabel = new JLabel(appReg.getString("description"));

        String encoding = TCSession.getServerEncodingName( session );
        // The description document is capped at 240 and filtered with the server's encoding so the
        // text fits what the server stores.
        FilterDocument descDoc = new FilterDocument( 240 , encoding );
        gdeDescription = new JTextArea(descDoc, "", 3, 30);
        gdeDescription.setLineWrap(true);
        gdeDescription.setWrapStyleWord(true);

        // The paint overrides on the type panel and the name field draw the required marker on top
        // of normal painting.
        gdeTypes = new TypesPanel(session, "GeneralDesignElement" )
        {
        	public void paint( Graphics g )
        	{
        		super.paint( g );
        		Painter.paintIsRequired( this , g );
        	}
        };
        final NewGDEDialog thisDialog = this;
        // Choosing a type revalidates, so OK and Apply follow the selection as well as the name
        // text.
        gdeTypes.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
                thisDialog.validateEntries();
            }
		});
        JLabel nameLabel = new JLabel(appReg.getString("name"));
        FilterDocument nameDoc = new FilterDocument( TCConstants.getDefaultMaxNameSize( session ) , encoding );
        gdeName = new JTextField( nameDoc, "", 20 ) { 
        	public void paint( Graphics g )
        	{
        		super.paint( g );
        		Painter.paintIsRequired( this , g );
        	}
        };
        gdeName.setBorder(new EtchedBorder());
        // Validation runs on key release, so deleting the last character disables OK and Apply
        // again.
        gdeName.addKeyListener(new KeyAdapter()
        {
        	public void keyReleased(KeyEvent ev)
        	{      
                thisDialog.validateEntries();
            }
        });
        JScrollPane descriptionScrollPane = new JScrollPane();
        descriptionScrollPane.getViewport().add(gdeDescription);
        
        openOnCreate = new JCheckBox(appReg.getString("openOnCreate"));
        
        // Get the open on create preference, and set the check box
        prefs = session.getPreferenceService();
        openOnCreatePreference = prefs.getString(0, OPENAFTERCREATEPREFERENCE);

        //Set the open on create checkbox based on what we found in the pref.
        boolean openOnCreateSelected = !openOnCreatePreference.equals(OPENONCREATE_OFF);
        // The box is checked for every stored value except "0", so both "1" and any other value
        // turn opening on.
        openOnCreate.setSelected(openOnCreateSelected);

        okButton = new JButton(appReg.getString("ok"));
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        // OK and Apply start disabled because the name field starts empty and validateEntries has
        // not yet run.
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
            	// okOrApply is set before the operation is queued because endOperation reads it
            	// once the operation finishes.
            	okOrApply = OK_BUTTON_CLICKED;
                // The preference is written first; if that write fails, the error is shown and
                // creation still goes ahead.
                setOpenOnCreatePreference();
                startCreateOperation();
            }
        });

        applyButton = new JButton(appReg.getString("apply"));
        applyButton.setMnemonic(appReg.getString("apply.MNEMONIC").charAt(0));
        applyButton.setEnabled(false);
        applyButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    okOrApply = APPLY_BUTTON_CLICKED;
                    setOpenOnCreatePreference();
                    startCreateOperation();
                    
                }
            });

        cancelButton = new JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new IC_DisposeActionListener());

        stopButton = new JButton(appReg.getString("stop"));
        stopButton.setVisible(false);
        stopButton.setMnemonic(appReg.getString("stop.MNEMONIC").charAt(0));
        
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed( final ActionEvent evt )
            {
               	// newGDEOp is null until the first create starts, so the abort flag is set only
               	// when an operation exists.
               	if(newGDEOp != null)
	            {
            		newGDEOp.setAbortRequested(true);
	            }
	                
                // After an abort the dialog locks all inputs, shows a modal "aborted" message,
                // fires the stop to listeners and is disposed rather than reset.
                stopButton.setText(appReg.getString("aborting"));
                stopButton.setEnabled(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                gdeName.setEnabled(false);
                gdeTypes.setEnabled(false);
                gdeDescription.setEnabled(false);
                openOnCreate.setEnabled(false);
                
                MessageBox msgBox = new MessageBox(parent, appReg.getString("aborted"), 
                		appReg.getString("aborted.TITLE"), 4);
                msgBox.setModal(true);
                msgBox.setVisible(true);
                
                fireStopOperation();
                disposeDialog();
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
              
            }
        });
        
        // Closing is handled by hand: windowClosing clicks Stop while an operation runs, which
        // Stop's visibility shows, and clicks Cancel otherwise.
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );

        addWindowListener(new WindowAdapter() {
            public void windowClosing( WindowEvent event) {

                if(stopButton.isVisible())
                {
                	stopButton.doClick();
                }
                else
                {
                	cancelButton.doClick();
                }              
            }
        });
        
        // build the name panel
        overallPanel.add("top.nobind.left", iconLabel);
        overallPanel.add("top.bind", new com.teamcenter.rac.util.Separator());
        namePanel.add("1.1.right.top.preferred.preferred", nameLabel   );
        namePanel.add("1.2.center.center.preferred.preferred", gdeName           );
        namePanel.add("2.1.right.top.preferred.preferred", descriptionLabel  );
        namePanel.add("2.2.center.center.preferred.preferred", descriptionScrollPane);
                        
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(stopButton);

        JPanel innerOuter = new JPanel( new VerticalLayout() );            
        innerOuter.add( "unbound.bind.center.top" , namePanel );
        innerOuter.add( "bottom.nobind.right" , openOnCreate );

        
        JPanel innerPanel = new JPanel( new HorizontalLayout() );
        innerPanel.add( "left.bind.center.center" , gdeTypes );
        innerPanel.add( "unbound.bind.left.top" , innerOuter );
        
        overallPanel.add( "unbound.bind.left.top", innerPanel );
        
        overallPanel.add( "bottom.bind.center.top" , buttonPanel );
        overallPanel.add( "bottom.bind" , new com.teamcenter.rac.util.Separator() );

       
        pack();

        centerToScreen(1.0, 0.75);

        // Focus starts in the name field, the first required entry.
        gdeName.requestFocusInWindow();
    }

	
	private void startCreateOperation()
	{
		// Values are read at click time. Listeners are attached before the operation is queued so
		// the dialog receives its start and end calls.
		newGDEOp = new NewGDEOperation(session, desktop, getGDEName(), getGDEDescription(), 
                gdeTypes.getSelectedType(true), getOpenOnCreateFlag(), pasteTargets);
		
		newGDEOp.addOperationListener(this);
		newGDEOp.addPropertyChangeListener(this);
		session.queueOperation(newGDEOp);
	}
	
	
	/**
     * Simple way to only enable ok and apply when valid items entered
     */
    private void validateEntries()
    {
    	// A name of one or more characters counts, even spaces only. For example, name "A" with no
    	// type selected leaves both buttons disabled.
    	if ((gdeName.getText().length() > 0) && (gdeTypes.getSelectedType(false) != null))
        {
            okButton.setEnabled(true);
            applyButton.setEnabled(true);
        }
        else
        {
            okButton.setEnabled(false);
            applyButton.setEnabled(false);
        }
    }
    /*
     * Set the open on create preference.  This should be called when
     * the okButton or the applyButton is clicked.
     */
    private void setOpenOnCreatePreference()
    {
        // The preference is written only when the box disagrees with the value read at start. For
        // example, stored "0" with the box checked writes "1", while a stored value that is
        // neither "0" nor "1" is never overwritten.
        try
        {
            // if open on create has been set, and is set to off
            if ( getOpenOnCreateFlag() == true && openOnCreatePreference.equals(OPENONCREATE_OFF) ) 
            {
                prefs.setString(0, OPENAFTERCREATEPREFERENCE, OPENONCREATE_ON);
            }
            else if ( getOpenOnCreateFlag() == false && openOnCreatePreference.equals(OPENONCREATE_ON) )
            {
                prefs.setString(0, OPENAFTERCREATEPREFERENCE, OPENONCREATE_OFF);
            }
        }
        catch (Exception ex)
        {
        	// A failed preference write is reported in a modal message box; the exception is not
        	// rethrown.
        	MessageBox msgBox = new MessageBox(parent, ex);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }

    /**
     * Return the name of the new GDE
     * @return the GDE's name
     */
    public String getGDEName()
    {
        return gdeName.getText();
    }

    /**
     * Return the description of the new GDE
     * @return the GDE's description
     */
    public String getGDEDescription()
    {
        return gdeDescription.getText();   
    }

    /**
     * Return type of the new GDE
     * @return the GDE's type
     */
    public String getGDEType()
    {
        // Passes false to getSelectedType, as validateEntries does, while startCreateOperation
        // passes true.
        return gdeTypes.getSelectedType(false);
    }
    
    /**
     * Return the open on create flag
     * @return the true if it's supposed to open, false if unchecked
     */
    public boolean getOpenOnCreateFlag()
    {
        return openOnCreate.isSelected();
    }
    /**
     * Shows the dialog; for the modal constructors setVisible blocks the caller until the dialog
     * is hidden.
     */
    public void run()
	{
		setVisible(true);
	}
    
    /**
     * While an operation runs only Stop is usable, so a second create cannot be started from this
     * dialog.
     */
    public void startOperation(String obj)
    {
    	okButton.setVisible(false);
        applyButton.setVisible(false);
        cancelButton.setVisible(false);
        stopButton.setVisible(true);
        stopButton.setEnabled(true);
        stopButton.requestFocusInWindow();
        gdeName.setEnabled(false);
        gdeDescription.setEnabled(false);
        gdeTypes.setEnabled(false);
        openOnCreate.setEnabled(false);
        validate();
    }


    public void endOperation()
	{
		// The listener is removed on every end because each click registers a new operation.
		newGDEOp.removeOperationListener(this);
		// After an abort nothing is restored, since the Stop handler has already disposed the
		// dialog.
		if(newGDEOp.isAbortRequested() == false)
		{
	    	stopButton.setVisible(false);              	
	    	okButton.setVisible(true);
	        applyButton.setVisible(true);
	        cancelButton.setVisible(true);
	        gdeName.setEnabled(true);
	        gdeDescription.setEnabled(true);
	        gdeTypes.setEnabled(true);
	        openOnCreate.setEnabled(true);
	        gdeName.requestFocusInWindow();
	        gdeName.selectAll();
	        validate();
	        // Apply keeps the dialog open with the name selected for the next entry. OK closes it
	        // only when the operation reports success, so a failed OK leaves the dialog open for
	        // correction.
	        if(	okOrApply == OK_BUTTON_CLICKED && newGDEOp.getSuccessFlag())
            {
                disposeDialog();
            }
		}
	}

	
    public void propertyChange( PropertyChangeEvent event )
    {
        // A "Tc Stop Operation" property change from the operation runs the same path as clicking
        // Stop.
        if (event.getPropertyName().equals("Tc Stop Operation"))
        {
            // Stop is enabled first because doClick fires nothing on a disabled button. Posting to
            // the event thread lets propertyChange return without waiting for the modal abort message.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    stopButton.setEnabled(true);
                    stopButton.doClick();                                                     
                }
            });
        }
    }
}
