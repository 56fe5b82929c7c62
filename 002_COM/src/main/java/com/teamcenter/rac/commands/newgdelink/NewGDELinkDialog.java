/*
 * Modal dialog that collects a name, description, link type and open-on-create choice, then queues
 * a NewGDELinkOperation on the session to create the link. OK and Apply both save the checkbox
 * preference and start the operation. The dialog listens to that operation: startOperation swaps
 * OK, Apply and Cancel for a Stop button and locks the inputs, and endOperation restores them.
 * okOrApply records which button started the run, so only a successful OK closes the dialog.
 * Closing the window while the operation runs, or a "Tc Stop Operation" property change, goes
 * through the Stop button, which requests an abort, warns the user and disposes the dialog.
 */
package com.teamcenter.rac.commands.newgdelink;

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

public class NewGDELinkDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, PropertyChangeListener
{

    private TypesPanel gdeLinkTypes;
    private JButton okButton;
    private JButton applyButton;
    private JButton cancelButton;
    private JButton stopButton;
    private JTextArea gdeLinkDescription;
    private JTextField gdeLinkName;
    private JCheckBox openOnCreate;
    protected static final short OK_BUTTON_CLICKED = 0;
    protected static final short APPLY_BUTTON_CLICKED = 1;
    /**
     * Set to OK_BUTTON_CLICKED or APPLY_BUTTON_CLICKED just before each operation starts, and read
     * in endOperation to decide whether to close the dialog.
     */
    protected short okOrApply;
    private TCSession session;
    private Frame parent;
    /**
     * Left null by the two session constructors, and passed to the operation as is.
     */
    private InterfaceAIFComponent pasteTargets[];
    /**
     * Stays null when a Frame constructor gets a parent that is not an AIFDesktop, so the
     * operation prints creation errors instead of showing a box.
     */
    private AIFDesktop desktop;
    private NewGDELinkOperation newGDELinkOp;
    private Registry appReg;
    public static final String OPENAFTERCREATEPREFERENCE = "OpenAfterCreatePref";
    private TCPreferenceService prefs;
    /**
     * Read once during setup; setOpenOnCreatePreference compares the checkbox against this loaded
     * value, not against the stored preference.
     */
    private String openOnCreatePreference;
    private static final String OPENONCREATE_ON = "1";
    private static final String OPENONCREATE_OFF = "0";

    public NewGDELinkDialog(AIFDesktop desktop, InterfaceAIFComponent pasteTargets[])
    {
        super(desktop, true);
        okOrApply = 0;
        this.desktop = desktop;
        parent = desktop;
        this.pasteTargets = pasteTargets;
        // The session comes from the first paste target, so an empty array throws
        // ArrayIndexOutOfBoundsException here.
        session = (TCSession)pasteTargets[0].getSession();
        initializeDialog();
    }

    public NewGDELinkDialog(AIFDesktop desktop, TCSession session)
    {
        super(desktop, true);
        okOrApply = 0;
        this.session = session;
        this.desktop = desktop;
        parent = desktop;
        initializeDialog();
    }

    public NewGDELinkDialog(Frame parent, InterfaceAIFComponent pasteTargets[])
    {
        super(parent, true);
        okOrApply = 0;
        this.parent = parent;
        if(parent instanceof AIFDesktop)
            desktop = (AIFDesktop)parent;
        this.pasteTargets = pasteTargets;
        session = (TCSession)pasteTargets[0].getSession();
        initializeDialog();
    }

    public NewGDELinkDialog(Frame parent, TCSession session)
    {
        super(parent, true);
        okOrApply = 0;
        this.parent = parent;
        if(parent instanceof AIFDesktop)
            desktop = (AIFDesktop)parent;
        this.session = session;
        initializeDialog();
    }

    /**
     * Must run after the session field is set, because it reads the server encoding and the
     * preference service from it.
     */
    private void initializeDialog()
    {
        appReg = Registry.getRegistry(this);
        setTitle(appReg.getString("command.TITLE"));
        JPanel jpanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(jpanel);
        JPanel jpanel1 = new JPanel(new PropertyLayout());
        JPanel jpanel2 = new JPanel(new ButtonLayout());
        JLabel jlabel = new JLabel(appReg.getImageIcon("newGDELink.ICON"), 0);
        JLabel jlabel1 = new JLabel(appReg.getString("description"));
        String serverEncodingName = TCSession.getServerEncodingName(session);
        FilterDocument filterdocument = new FilterDocument(240, serverEncodingName);
        gdeLinkDescription = new JTextArea(filterdocument, "", 3, 30);
        gdeLinkDescription.setLineWrap(true);
        gdeLinkDescription.setWrapStyleWord(true);
        // The panel offers GeneralDesignElementLink types, and its overridden paint draws the
        // required marker on top of the normal painting.
        gdeLinkTypes = new TypesPanel(session, "GeneralDesignElementLink", new String[] {
            "GeneralDesignElementLink"
        }) {

            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }

        };
        // Each type selection re-runs validation, so OK and Apply follow the current choice.
        gdeLinkTypes.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                validateEntries();
            }

        });
        JLabel jlabel2 = new JLabel(appReg.getString("name"));
        FilterDocument filterdocument1 = new FilterDocument(128, serverEncodingName);
        gdeLinkName = new JTextField(filterdocument1, "", 20) {

            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }

        };
        gdeLinkName.setBorder(new EtchedBorder());
        // keyReleased is used because by then the typed character is in the document, so getText
        // sees it.
        gdeLinkName.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent keyevent)
            {
                validateEntries();
            }

        });
        JScrollPane jscrollpane = new JScrollPane();
        jscrollpane.getViewport().add(gdeLinkDescription);
        openOnCreate = new JCheckBox(appReg.getString("openOnCreate"));
        prefs = session.getPreferenceService();
        openOnCreatePreference = prefs.getString(0, "OpenAfterCreatePref");
        // Only "0" leaves the box unchecked; "1" or any other value checks it.
        openOnCreate.setSelected(!openOnCreatePreference.equals("0"));
        okButton = new JButton(appReg.getString("ok"));
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        // OK and Apply stay disabled until validateEntries finds both a name and a selected type.
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // OK_BUTTON_CLICKED, so endOperation closes the dialog once the link is created.
                okOrApply = 0;
                setOpenOnCreatePreference();
                startCreateOperation();
            }

        });
        applyButton = new JButton(appReg.getString("apply"));
        applyButton.setMnemonic(appReg.getString("apply.MNEMONIC").charAt(0));
        applyButton.setEnabled(false);
        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // APPLY_BUTTON_CLICKED keeps the dialog open after success, so the user can create
                // another link.
                okOrApply = 1;
                setOpenOnCreatePreference();
                startCreateOperation();
            }

        });
        cancelButton = new JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
        stopButton = new JButton(appReg.getString("stop"));
        // Hidden until startOperation shows it in place of the other buttons.
        stopButton.setVisible(false);
        stopButton.setMnemonic(appReg.getString("stop.MNEMONIC").charAt(0));
        stopButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // This only sets a request flag; the operation checks it after the paste step.
                if(newGDELinkOp != null)
                    newGDELinkOp.setAbortRequested(true);
                stopButton.setText(appReg.getString("aborting"));
                stopButton.setEnabled(false);
                // Cursor type 3 is WAIT_CURSOR, and it is reset to DEFAULT_CURSOR (0) after
                // disposal.
                setCursor(Cursor.getPredefinedCursor(3));
                gdeLinkName.setEnabled(false);
                gdeLinkTypes.setEnabled(false);
                gdeLinkDescription.setEnabled(false);
                openOnCreate.setEnabled(false);
                MessageBox messagebox = new MessageBox(parent, appReg.getString("aborted"), appReg.getString("aborted.TITLE"), MessageBox.WARNING);
                messagebox.setModal(true);
                messagebox.setVisible(true);
                fireStopOperation();
                disposeDialog();
                setCursor(Cursor.getPredefinedCursor(0));
            }

        });
        // 0 is DO_NOTHING_ON_CLOSE, so the window listener below decides what closing means.
        setDefaultCloseOperation(0);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent windowevent)
            {
                // Closing during an operation acts as Stop; otherwise it acts as Cancel and
                // disposes the dialog.
                if(stopButton.isVisible())
                    stopButton.doClick();
                else
                    cancelButton.doClick();
            }

        });
        jpanel.add("top.nobind.left", jlabel);
        jpanel.add("top.bind", new Separator());
        jpanel1.add("1.1.right.top.preferred.preferred", jlabel2);
        jpanel1.add("1.2.center.center.preferred.preferred", gdeLinkName);
        jpanel1.add("2.1.right.top.preferred.preferred", jlabel1);
        jpanel1.add("2.2.center.center.preferred.preferred", jscrollpane);
        jpanel2.add(okButton);
        jpanel2.add(applyButton);
        jpanel2.add(cancelButton);
        jpanel2.add(stopButton);
        JPanel jpanel3 = new JPanel(new VerticalLayout());
        jpanel3.add("unbound.bind.center.top", jpanel1);
        jpanel3.add("bottom.nobind.right", openOnCreate);
        JPanel jpanel4 = new JPanel(new HorizontalLayout());
        // The type panel sits on the left, and the name, description and checkbox column fills the
        // rest.
        jpanel4.add("left.bind.center.center", gdeLinkTypes);
        jpanel4.add("unbound.bind.left.top", jpanel3);
        jpanel.add("unbound.bind.left.top", jpanel4);
        jpanel.add("bottom.bind.center.top", jpanel2);
        jpanel.add("bottom.bind", new Separator());
        pack();
        centerToScreen(1D, 0.75D);
        // Focus starts in the name field, which the validation check requires.
        gdeLinkName.requestFocusInWindow();
    }

    /**
     * Takes a snapshot of the current field values, so later edits do not affect an operation that
     * is already queued.
     */
    private void startCreateOperation()
    {
        newGDELinkOp = new NewGDELinkOperation(session, desktop, getGDELinkName(), getGDELinkDescription(), gdeLinkTypes.getSelectedType(true), getOpenOnCreateFlag(), pasteTargets);
        // Listeners are added before queueing, so the start and end callbacks and property changes
        // reach this dialog.
        newGDELinkOp.addOperationListener(this);
        newGDELinkOp.addPropertyChangeListener(this);
        session.queueOperation(newGDELinkOp);
    }

    private void validateEntries()
    {
        // A name made only of spaces counts as non-empty; the name is never trimmed.
        if(gdeLinkName.getText().length() > 0 && gdeLinkTypes.getSelectedType(false) != null)
        {
            okButton.setEnabled(true);
            applyButton.setEnabled(true);
        } else
        {
            okButton.setEnabled(false);
            applyButton.setEnabled(false);
        }
    }

    // Stores the checkbox state in the preference only when it differs from the loaded value
    private void setOpenOnCreatePreference()
    {
        try
        {
            // Example: loaded "0" with the box checked writes "1", and loaded "1" with it cleared
            // writes "0". Any other loaded value is never rewritten. The loaded value is not
            // updated, so after a change each later OK or Apply writes again.
            if(getOpenOnCreateFlag() && openOnCreatePreference.equals("0"))
                prefs.setString(0, "OpenAfterCreatePref", "1");
            else
            if(!getOpenOnCreateFlag() && openOnCreatePreference.equals("1"))
                prefs.setString(0, "OpenAfterCreatePref", "0");
        }
        catch(Exception exception)
        {
            // A failed save is only reported; the caller still starts the create operation
            // afterwards.
            MessageBox messagebox = new MessageBox(parent, exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }

    public String getGDELinkName()
    {
        return gdeLinkName.getText();
    }

    public String getGDELinkDescription()
    {
        return gdeLinkDescription.getText();
    }

    public String getGDELinkType()
    {
        return gdeLinkTypes.getSelectedType(false);
    }

    public boolean getOpenOnCreateFlag()
    {
        return openOnCreate.isSelected();
    }

    public void run()
    {
        setVisible(true);
    }

    /**
     * Called when the queued operation starts; the string argument is not used. It locks every
     * input and leaves Stop as the only action.
     */
    public void startOperation(String s)
    {
        okButton.setVisible(false);
        applyButton.setVisible(false);
        cancelButton.setVisible(false);
        stopButton.setVisible(true);
        stopButton.setEnabled(true);
        stopButton.requestFocusInWindow();
        gdeLinkName.setEnabled(false);
        gdeLinkDescription.setEnabled(false);
        gdeLinkTypes.setEnabled(false);
        openOnCreate.setEnabled(false);
        validate();
    }

    /**
     * Removes itself as a listener, so each run needs a new operation. After an abort nothing is
     * restored, because the Stop handler has already disposed the dialog.
     */
    public void endOperation()
    {
        newGDELinkOp.removeOperationListener(this);
        if(!newGDELinkOp.isAbortRequested())
        {
            stopButton.setVisible(false);
            okButton.setVisible(true);
            applyButton.setVisible(true);
            cancelButton.setVisible(true);
            gdeLinkName.setEnabled(true);
            gdeLinkDescription.setEnabled(true);
            gdeLinkTypes.setEnabled(true);
            openOnCreate.setEnabled(true);
            gdeLinkName.requestFocusInWindow();
            // Selecting the old name lets the next typed name replace it after an Apply.
            gdeLinkName.selectAll();
            validate();
            // The dialog closes only when OK started the run and creation succeeded; a failure or
            // an Apply leaves it open with its fields re-enabled.
            if(okOrApply == 0 && newGDELinkOp.getSuccessFlag())
                disposeDialog();
        }
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        // Any other property name is ignored.
        if(propertychangeevent.getPropertyName().equals("Tc Stop Operation"))
        {
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    // doClick on a disabled button fires no action, so the button is enabled
                    // first. The click is posted to the event thread because the handler shows a
                    // modal box, which would otherwise block the thread delivering this event.
                    stopButton.setEnabled(true);
                    stopButton.doClick();
                }

            });
        }
    }
}
