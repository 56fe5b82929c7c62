package com.teamcenter.rac.commands.newprocessgde;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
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
import com.teamcenter.rac.util.Separator;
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

/**
 * <P>
 * This class brings up the dialog of the properties and capture user input to based these properties to the
 * AIFOperation which will do the actual work. The creating will be delegate to another class as process variable can
 * possible be paste to multiple location.
 * </P>
 * 
 */
public class NewProcessGDEDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener,
        PropertyChangeListener
{
    private TypesPanel gdeTypes;
    private JButton okButton;
    private JButton applyButton;
    private JButton cancelButton;
    private JButton stopButton;
    private JTextArea gdeDescription;
    private JTextField gdeName;
    private JCheckBox openOnCreate;
    // this stores what button was clicked by user (i.e apply or ok
    protected static final short OK_BUTTON_CLICKED = 0;
    protected static final short APPLY_BUTTON_CLICKED = 1;
    /**
     * Defaults to OK; each button handler overwrites it before queuing the operation, and
     * endOperation reads it.
     */
    protected short okOrApply = OK_BUTTON_CLICKED;
    private TCSession session = null;
    private Frame parent = null;

    // store the targets where the new object is to be paste to
    private InterfaceAIFComponent[] pasteTargets = null;
    private AIFDesktop desktop = null;

    private NewProcessGDEOperation newGDEOp = null;
    private Registry appReg = null;

    // store and open after create preference pref
    public static final String OPENAFTERCREATEPREFERENCE = "OpenAfterCreatePref";
    private TCPreferenceService prefs = null;
    private String openOnCreatePreference = null;

    private static final String OPENONCREATE_ON = "1";
    private static final String OPENONCREATE_OFF = "0";

    public NewProcessGDEDialog(AIFDesktop desktop, InterfaceAIFComponent[] pasteTargets)
    {
        super(desktop, true);
        this.desktop = desktop;
        this.parent = desktop;
        this.pasteTargets = pasteTargets;
        // pasteTargets must hold at least one entry; the session comes from the first target only.
        this.session = (TCSession) pasteTargets[0].getSession();
        initializeDialog();
    }

    public NewProcessGDEDialog(AIFDesktop desktop, TCSession session)
    {
        super(desktop, true);
        this.session = session;
        this.desktop = desktop;
        this.parent = desktop;
        initializeDialog();
    }

    public NewProcessGDEDialog(Frame parent, InterfaceAIFComponent[] pasteTargets)
    {
        super(parent, true);
        this.parent = parent;
        // Any other Frame leaves desktop null, and that null is passed on to the create operation.
        if (parent instanceof AIFDesktop)
        {
            this.desktop = (AIFDesktop) parent;
        }
        this.pasteTargets = pasteTargets;
        this.session = (TCSession) pasteTargets[0].getSession();
        initializeDialog();
    }

    public NewProcessGDEDialog(Frame parent, TCSession session)
    {
        super(parent, true);
        this.parent = parent;
        if (parent instanceof AIFDesktop)
        {
            this.desktop = (AIFDesktop) parent;
        }
        this.session = session;
        initializeDialog();
    }

    private void initializeDialog()
    {
        appReg = Registry.getRegistry(this);
        setTitle(appReg.getString("command.TITLE"));

        final JPanel pane = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(pane);

        JPanel nameTypeAndDescPanel = new JPanel(new PropertyLayout());

        JPanel buttonPanel = new JPanel(new ButtonLayout());

        JLabel splashLabel = new JLabel(appReg.getImageIcon("newGDE.ICON"), JLabel.CENTER);
        JLabel descLabel = new JLabel(appReg.getString("description"));
        String serverEncoding = TCSession.getServerEncodingName(session);
        // Description input is capped at 240 and the name at 128, both filtered with the server
        // encoding.
        FilterDocument description_document = new FilterDocument(240, serverEncoding);
        gdeDescription = new JTextArea(description_document, "", 3, 30);
        gdeDescription.setLineWrap(true);
        gdeDescription.setWrapStyleWord(true);

        gdeTypes = new TypesPanel(session, "ProcessVariable")
        {
            // mark the type selection as required
            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        // Choosing a type re-checks whether OK and Apply can be enabled.
        gdeTypes.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                NewProcessGDEDialog.this.validateEntries();
            }
        });

        JLabel gdeNameLabel = new JLabel(appReg.getString("name"));
        FilterDocument name_document = new FilterDocument(128, serverEncoding);

        gdeName = new JTextField(name_document, "", 20)
        {
            // mark the name field as required

            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }

        };
        gdeName.setBorder(new EtchedBorder());
        // attach the key listener to enable and disable OK and APPLY buttons
        gdeName.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                NewProcessGDEDialog.this.validateEntries();
            }
        });

        JScrollPane scrollPane = new JScrollPane();
        // place the text box into a scrollpane so that the text in the box can
        // be scrolled
        scrollPane.getViewport().add(gdeDescription);

        // add the open after creation boolean check box
        openOnCreate = new JCheckBox(appReg.getString("openOnCreate"));

        prefs = session.getPreferenceService();

        openOnCreatePreference = prefs.getString(0, NewProcessGDEDialog.OPENAFTERCREATEPREFERENCE);

        // Any stored value other than "0", not just "1", starts the box checked.
        openOnCreate.setSelected((openOnCreatePreference.equals("0") ? false : true));

        // add the ok, apply, and cancel buttons
        okButton = new JButton(appReg.getString("ok"));
        okButton.setMnemonic((appReg.getString("ok.MNEMONIC").charAt(0)));
        // It stays disabled until validateEntries sees a name and a type.
        okButton.setEnabled(false); // nothing entered by user yet

        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                NewProcessGDEDialog.this.okOrApply = NewProcessGDEDialog.OK_BUTTON_CLICKED;
                // The preference is saved before the operation is queued, so it is stored even if
                // the create then fails.
                NewProcessGDEDialog.this.setOpenOnCreatePreference();
                NewProcessGDEDialog.this.startCreateOperation();
            }
        });

        applyButton = new JButton(appReg.getString("apply"));
        applyButton.setMnemonic((appReg.getString("apply.MNEMONIC").charAt(0)));
        // disable till the user enter required data
        applyButton.setEnabled(false);

        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                NewProcessGDEDialog.this.okOrApply = NewProcessGDEDialog.APPLY_BUTTON_CLICKED;
                NewProcessGDEDialog.this.setOpenOnCreatePreference();
                NewProcessGDEDialog.this.startCreateOperation();
            }
        });

        cancelButton = new JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic((appReg.getString("cancel.MNEMONIC").charAt(0)));
        cancelButton.addActionListener(new IC_DisposeActionListener());

        // create the stop button but do not displayed it the user have options
        // for it only if the operation has started
        stopButton = new JButton(appReg.getString("stop"));
        // The button stays hidden until startOperation shows it; the close handler checks this
        // visibility to decide between stop and cancel.
        stopButton.setVisible(false);
        stopButton.setMnemonic((appReg.getString("stop.MNEMONIC").charAt(0)));
        stopButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                // Stop can fire before any operation exists, for example from the close handler;
                // the abort flag is set only when there is one.
                if (NewProcessGDEDialog.this.newGDEOp != null)
                    NewProcessGDEDialog.this.newGDEOp.setAbortRequested(true);
                NewProcessGDEDialog.this.stopButton.setText(NewProcessGDEDialog.this.appReg.getString("aborting"));
                NewProcessGDEDialog.this.stopButton.setEnabled(false);
                NewProcessGDEDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // disable the other componets
                NewProcessGDEDialog.this.gdeName.setEnabled(false);
                NewProcessGDEDialog.this.gdeTypes.setEnabled(false);
                NewProcessGDEDialog.this.gdeDescription.setEnabled(false);
                NewProcessGDEDialog.this.openOnCreate.setEnabled(false);
                // display the aborted displayed to indicate the abort
                MessageBox msgBox = new MessageBox(NewProcessGDEDialog.this.parent, NewProcessGDEDialog.this.appReg
                        .getString("aborted"), NewProcessGDEDialog.this.appReg.getString("aborted.TITLE"),
                        4);
                msgBox.setModal(true);
                msgBox.setVisible(true);
                NewProcessGDEDialog.this.fireStopOperation();
                NewProcessGDEDialog.this.disposeDialog();
                NewProcessGDEDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });

        // closing the window acts like the stop or cancel button
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Close is handled here because of DO_NOTHING_ON_CLOSE. While an operation runs,
                // closing aborts it; otherwise it acts as Cancel.
                if (stopButton.isVisible())
                    stopButton.doClick();
                else
                    cancelButton.doClick();
            }
        });

        // place the gde name label and text box
        pane.add("top.nobind.left", splashLabel);
        pane.add("top.bind", new Separator());
        nameTypeAndDescPanel.add("1.1.right.top.preferred.preferred", gdeNameLabel);
        nameTypeAndDescPanel.add("1.2.center.center.preferred.preferred", gdeName);
        // place the description label and text box
        nameTypeAndDescPanel.add("2.1.right.top.preferred.preferred", descLabel);
        nameTypeAndDescPanel.add("2.2.center.center.preferred.preferred", scrollPane);

        // now place the OK and cancel buttons
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(stopButton);
        final JPanel buttonPane = new JPanel(new VerticalLayout());
        buttonPane.add("unbound.bind.center.top", nameTypeAndDescPanel);
        buttonPane.add("bottom.nobind.right", openOnCreate);
        final JPanel mainPane = new JPanel(new HorizontalLayout());
        mainPane.add("left.bind.center.center", gdeTypes);
        mainPane.add("unbound.bind.left.top", buttonPane);
        pane.add("unbound.bind.left.top", mainPane);
        pane.add("bottom.bind.center.top", buttonPanel);
        pane.add("bottom.bind", new Separator());

        pack();

        this.centerToScreen(1.0D, 0.75D);

        gdeName.requestFocusInWindow();
    }

    /**
     * This method will start the operation the user has pressed the apply or okay button.
     */
    private void startCreateOperation()
    {
        newGDEOp = new NewProcessGDEOperation(session, desktop, getGDEName(), getGDEDescription(), gdeTypes
                .getSelectedType(true), getOpenOnCreateFlag(), pasteTargets);
        newGDEOp.addOperationListener(this);
        newGDEOp.addPropertyChangeListener(this);
        // The operation runs later on the session queue; startOperation and endOperation are
        // called back through the listeners added above.
        session.queueOperation(newGDEOp);
    }

    /**
     * This method enables or disables the OK and Apply buttons based on the correct entries by the user.
     */
    private void validateEntries()
    {
        // Both a non-empty name and a selected type are required. A name of only spaces still
        // counts as non-empty.
        if (gdeName.getText().length() > 0 && gdeTypes.getSelectedType(false) != null)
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

    /**
     * This method will update the TC preferences for open on create. It will only update the preferences if there was
     * an change. If the value of the check box was already set correctly then we don't have to update the server.
     * The way TC preference works, is that it copies its values to the client, then if a set was performed, it will
     * persist those changes back to the server. Otherwise it re uses what was previously read from the server.
     */
    private void setOpenOnCreatePreference()
    {
        try
        {
            // The server is written only when the check box differs from the value read when the
            // dialog opened. Only the exact values "0" and "1" lead to a write.
            if (getOpenOnCreateFlag() && openOnCreatePreference.equals("0"))
            {
                prefs.setString(0, OPENAFTERCREATEPREFERENCE, "1");
            }

            else if (!getOpenOnCreateFlag() && openOnCreatePreference.equals("1"))
            {
                prefs.setString(0, OPENAFTERCREATEPREFERENCE, "0");

            }
        }
        catch (Exception e)
        {
            MessageBox msgBox = new MessageBox(parent, e);
            msgBox.setModal(true);
            msgBox.setVisible(true);

        }
    }

    /**
     * Method returns the values of the GDE name as entered the text field.
     * 
     * @return String Object with the values as entered in the text field
     */
    public String getGDEName()
    {
        return gdeName.getText();
    }

    /**
     * Method returns the values of the GDE description as entered the text field.
     * 
     * @return String Object with the values as entered in the text field
     */
    public String getGDEDescription()
    {
        return gdeDescription.getText();
    }

    /**
     * Method returns the value of the string representing the type selected by the user to be the new object
     * 
     * @return String value representing the type of the new object.
     */
    public String getGDEType()
    {
        return gdeTypes.getSelectedType(false);
    }

    public boolean getOpenOnCreateFlag()
    {
        return openOnCreate.isSelected();
    }

    public void run()
    {
        setVisible(true);
    }

    public void startOperation(String operationDesc)
    {
        // Turn off the Ok, Apply, and Cancel buttons and turn on the
        // Stop button
        okButton.setVisible(false);
        applyButton.setVisible(false);
        cancelButton.setVisible(false);
        stopButton.setVisible(true);

        // Enable the Stop button
        stopButton.setEnabled(true);
        stopButton.requestFocusInWindow(); // set the focus on the stop button
        // remove the text box and disable the other used interfaces
        // disable the other components
        gdeName.setEnabled(false);
        gdeDescription.setEnabled(false);
        gdeTypes.setEnabled(false);
        openOnCreate.setEnabled(false);

        validate();
    }

    public void endOperation()
    {
        // Remove the listener for the operation.

        newGDEOp.removeOperationListener(this);

        // After an abort, the stop handler has already disposed the dialog, so the controls are
        // not restored.
        if (!newGDEOp.isAbortRequested())
        {
            // Turn off the Stop button and turn on the Ok button
            stopButton.setVisible(false);
            okButton.setVisible(true);
            applyButton.setVisible(true);
            cancelButton.setVisible(true);

            // enable the other componets
            gdeName.setEnabled(true);
            gdeDescription.setEnabled(true);
            gdeTypes.setEnabled(true);
            openOnCreate.setEnabled(true);

            gdeName.requestFocusInWindow();
            gdeName.selectAll();
            validate();
            // Only OK with a successful create closes the dialog. Apply keeps it open with the
            // name selected, ready for another object.
            if (okOrApply == OK_BUTTON_CLICKED && newGDEOp.getSuccessFlag())
            {
                disposeDialog();
            }
        }
    }
    
    public void propertyChange(PropertyChangeEvent pce)
    {
        if (pce.getPropertyName().equals("Tc Stop Operation"))
        {
            // The stop is posted to the event thread so this listener returns at once; the stop
            // handler blocks on a modal message box before it disposes the dialog.
            SwingUtilities.invokeLater(new Runnable(){
                public void run()
                {
                    // A Swing button ignores doClick while disabled, so the stop button is
                    // re-enabled first in case an earlier abort disabled it.
                    stopButton.setEnabled(true);
                    stopButton.doClick();
                }
            });
        }
    }
}
