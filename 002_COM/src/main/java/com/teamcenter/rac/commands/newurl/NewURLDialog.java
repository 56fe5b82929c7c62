/*
 * Runs a dialog that collects a name, a URL and a description, then queues a NewURLOperation on
 * the session to create the web link. Key releases in the name and URL fields re-run
 * validateEntries, which enables OK and Apply only while both fields are non-empty. Either button
 * first saves the open-on-create checkbox to the user preference if it changed, then builds and
 * queues the operation with the dialog registered as its operation and property listener.
 * startOperation swaps the buttons for a Stop button and locks the inputs, and endOperation
 * restores them unless an abort was requested. Stop clicks, window closing during a run and a "Tc
 * Stop Operation" property event all end in the Stop handler, which requests an abort and disposes
 * the dialog.
 */
package com.teamcenter.rac.commands.newurl;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

public class NewURLDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, PropertyChangeListener
{
    private JButton                  m_okButton;
    private JButton                  m_applyButton;
    private JButton                  m_cancelButton;
    private JButton                  m_stopButton;

    private JTextField               m_urlName;
    private JTextField               m_url;
    private JTextArea                m_urlDescription;
    private JCheckBox                m_openOnCreate;

    private static final short       OK_BUTTON_CLICKED    = 0;
    private static final short       APPLY_BUTTON_CLICKED = 1;
    /**
     * Records which button started the current operation, so endOperation knows whether to close
     * the dialog on success (OK) or keep it open for another entry (Apply).
     */
    private short                    m_okOrApply          = OK_BUTTON_CLICKED;

    private TCSession                m_session;
    private Frame                    m_parent;
    /**
     * Stays null when a session-only constructor is used; it is handed unchanged to each
     * NewURLOperation as the paste targets.
     */
    private InterfaceAIFComponent[]  m_pasteTargets;
    /**
     * Left null when a Frame constructor receives a parent that is not an AIFDesktop; the
     * operation then gets a null desktop.
     */
    private AIFDesktop               m_desktop;

    private NewURLOperation          m_createURLOperation;

    public static final String       OPENAFTERCREATEPREFERENCE   = "OpenAfterCreatePref";
    /**
     * Cached copy of the stored preference, compared with the checkbox so the preference is only
     * written when the user actually changed it.
     */
    private boolean                  m_openOnCreatePreference = false;

    /**
     * The session is read from the first target, so the array must hold at least one element or an
     * index exception is thrown before the dialog is built.
     */
    public NewURLDialog(AIFDesktop desktop, InterfaceAIFComponent targets[])
    {
        super(desktop, true);
        m_desktop = desktop;
        m_parent = m_desktop;

        m_pasteTargets = targets;
        m_session = (TCSession)targets[0].getSession();

        initializeDialog();
    }

    public NewURLDialog(AIFDesktop desktop, TCSession session)
    {
        super(desktop, true);
        m_session = session;
        m_desktop = desktop;
        m_parent = m_desktop;

        initializeDialog();
    }

    public NewURLDialog(Frame parent, InterfaceAIFComponent targets[])
    {
        super(parent, true);
        m_parent = parent;

        if (m_parent instanceof AIFDesktop)
        {
            m_desktop = (AIFDesktop)m_parent;
        }

        m_pasteTargets = targets;
        m_session = (TCSession)targets[0].getSession();

        initializeDialog();
    }

    public NewURLDialog(Frame parent, TCSession session)
    {
        super(parent, true);
        m_parent = parent;

        if (m_parent instanceof AIFDesktop)
        {
            m_desktop = (AIFDesktop)m_parent;
        }

        m_session = session;

        initializeDialog();
    }


    /**
     * Builds every component, wires the listeners and lays out the dialog; all four constructors
     * call it last, after m_session is set, because the field documents and the checkbox default
     * read from that session.
     */
    private void initializeDialog()
    {
        Registry r = Registry.getRegistry(this);
        setTitle(r.getString("command.TITLE"));

        // Create panels
        JPanel dialogPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(dialogPanel);
        JPanel editControlPanel = new JPanel(new PropertyLayout());
        JPanel buttonPanel = new JPanel(new ButtonLayout());

        // Add dialog image
        JLabel imageLabel = new JLabel(r.getImageIcon("newURL.ICON"), SwingConstants.CENTER);

        // Create URL name components
        JLabel urlNameLabel = new JLabel(r.getString("name"));

        // Each text component gets its own FilterDocument built with a size and the server
        // encoding name of the session: 128 for the name, 2083 for the URL and 240 for the
        // description.
        FilterDocument fd = new FilterDocument(128, TCSession.getServerEncodingName(m_session));
        // The paint override draws the required-field marker after normal painting; the
        // description area has no such override and validateEntries ignores it, so it is optional.
        m_urlName = new JTextField( fd, "", 20) {
            public void paint(Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        m_urlName.setBorder(new EtchedBorder());
        // keyReleased is used because by then the keystroke has already reached the document, so
        // validateEntries sees the updated text.
        m_urlName.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent ke)
            {
                validateEntries();
            }
        });

        // Create URL components
        JLabel urlLabel = new JLabel(r.getString("url"));
        fd = new FilterDocument(2083, TCSession.getServerEncodingName(m_session));
        m_url = new JTextField(fd, "", 30) {
            public void paint(Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        m_url.setBorder(new EtchedBorder());
        m_url.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent ke)
            {
                validateEntries();
            }
        });

        // Create URL description components
        JLabel urlDescriptionLabel = new JLabel(r.getString("description"));
        fd = new FilterDocument(240, TCSession.getServerEncodingName(m_session));
        m_urlDescription = new JTextArea(fd, "", 3, 30);
        m_urlDescription.setLineWrap(true);
        m_urlDescription.setWrapStyleWord(true);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(m_urlDescription);

        m_openOnCreate = new JCheckBox(r.getString("openOnCreate"));
        Boolean prefValue = m_session.getPreferenceService().getLogicalValue(OPENAFTERCREATEPREFERENCE);
        // A missing preference comes back as null and is treated as false, so the checkbox starts
        // unticked.
        m_openOnCreatePreference = prefValue != null && prefValue.booleanValue(); // don't allow null
        m_openOnCreate.setSelected(m_openOnCreatePreference);

        // Create buttons
        m_okButton = new JButton(r.getString("ok"));
        // The mnemonic is the first character of the registry string, so each ".MNEMONIC" entry
        // must be non-empty.
        m_okButton.setMnemonic((r.getString("ok.MNEMONIC")).charAt(0));
        // OK and Apply start disabled because both required fields start empty.
        m_okButton.setEnabled(false);
        m_okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // OK and Apply differ only in this flag; the preference is written before the
                // operation is queued, so a changed checkbox is stored even if creation later
                // fails.
                m_okOrApply = OK_BUTTON_CLICKED;
                setOpenOnCreatePreference();
                startCreateOperation();
            }
        });
        m_applyButton = new JButton(r.getString("apply"));
        m_applyButton.setMnemonic((r.getString("apply.MNEMONIC")).charAt(0));
        m_applyButton.setEnabled(false);
        m_applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                m_okOrApply = APPLY_BUTTON_CLICKED;
                setOpenOnCreatePreference();
                startCreateOperation();
            }
        });

        m_cancelButton = new JButton(r.getString("cancel"));
        m_cancelButton.setMnemonic((r.getString("cancel.MNEMONIC")).charAt(0));
        m_cancelButton.addActionListener(new IC_DisposeActionListener());

        m_stopButton = new JButton(r.getString("stop"));
        // Hidden until startOperation shows it in place of OK, Apply and Cancel.
        m_stopButton.setVisible(false);
        m_stopButton.setMnemonic((r.getString("stop.MNEMONIC")).charAt(0));
        m_stopButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // Guards the case where Stop fires before any operation has been created.
                if (m_createURLOperation != null)
                {
                    m_createURLOperation.setAbortRequested(true);
                }
                Registry r = Registry.getRegistry(this);
                // Pop-up aborting notice dialog
                m_stopButton.setText(r.getString("aborting"));
                m_stopButton.setEnabled(false);
                m_urlName.setEnabled(false);
                m_urlDescription.setEnabled(false);
                m_url.setEnabled(false);
                m_openOnCreate.setEnabled(false);
                // The message box is modal, so fireStopOperation and disposeDialog only run after
                // the user dismisses the notice.
                MessageBox dialog = new MessageBox(m_parent, r.getString("aborted"), r
                            .getString("aborted.TITLE"), 4);
                dialog.setModal(true);
                dialog.setVisible(true);
                fireStopOperation();
                disposeDialog();
            }
        });

        // Route window closing to the stop or cancel button
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // Closing is disabled by default so the window can only close through one of the two
        // button handlers: Stop while an operation runs, which requests the abort, otherwise
        // Cancel.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent we)
            {
                if (m_stopButton.isVisible())
                {
                    m_stopButton.doClick();
                }
                else
                {
                    m_cancelButton.doClick();
                }
            }
        });

        // Place components in panels
        dialogPanel.add("top.nobind.left", imageLabel);
        dialogPanel.add("top.bind", new Separator());
        editControlPanel.add("1.1.right.top.preferred.preferred", urlNameLabel);
        editControlPanel.add("1.2.center.center.preferred.preferred", m_urlName);
        editControlPanel.add("2.1.right.top.preferred.preferred", urlLabel);
        editControlPanel.add("2.2.center.center.preferred.preferred", m_url);
        editControlPanel.add("3.1.right.top.preferred.preferred", urlDescriptionLabel);
        editControlPanel.add("3.2.center.center.preferred.preferred", scrollPane);
        buttonPanel.add(m_okButton);
        buttonPanel.add(m_applyButton);
        buttonPanel.add(m_cancelButton);
        buttonPanel.add(m_stopButton);

        dialogPanel.add("unbound.bind.center.top", editControlPanel);
        dialogPanel.add("bottom.bind.center.top", buttonPanel);
        dialogPanel.add("bottom.bind", new Separator());
        dialogPanel.add("bottom.nobind.right", m_openOnCreate);

        // pack runs first so the dialog has its final size when centerToScreen positions it.
        pack();
        centerToScreen(1.5, 1.0);
        m_urlName.requestFocusInWindow();
    }

    /**
     * Reads the field values once, at click time, so later edits do not affect a queued operation;
     * afterwards the dialog learns of progress only through startOperation, endOperation and
     * propertyChange.
     */
    private void startCreateOperation()
    {
        m_createURLOperation = new NewURLOperation(m_session, m_desktop, getURLName(), getURLDescription(), getURL(), getOpenOnCreateFlag(), m_pasteTargets);
        m_createURLOperation.addOperationListener(this);
        m_createURLOperation.addPropertyChangeListener(this);
        m_session.queueOperation(m_createURLOperation);
    }

    private void validateEntries()
    {
        // Only emptiness is checked, so a name made of spaces alone still enables the buttons.
        if (m_urlName.getText().isEmpty() || m_url.getText().isEmpty())
        {
            m_okButton.setEnabled(false);
            m_applyButton.setEnabled(false);
        }
        else
        {
            m_okButton.setEnabled(true);
            m_applyButton.setEnabled(true);
        }
    }

    /**
     * Errors while saving are shown in a modal box but do not stop creation, because both button
     * handlers call startCreateOperation afterwards regardless.
     */
    private void setOpenOnCreatePreference()
    {
        try
        {
            TCPreferenceService prefsSvc = m_session.getPreferenceService();
            // Example: stored preference false and checkbox ticked, so true is written and cached;
            // a second click with the box still ticked writes nothing.
            if (getOpenOnCreateFlag() != m_openOnCreatePreference)
            {
                prefsSvc.setLogicalValue(OPENAFTERCREATEPREFERENCE, getOpenOnCreateFlag());
                m_openOnCreatePreference = getOpenOnCreateFlag();
            }
        }

        catch (Exception e)
        {
            MessageBox dialog = new MessageBox(m_parent, e);
            dialog.setModal(true);
            dialog.setVisible(true);
        }
    }

    public String getURLName()
    {
        return m_urlName.getText();
    }

    public String getURLDescription()
    {
        return m_urlDescription.getText();
    }

    public String getURL()
    {
        return m_url.getText();
    }

    public boolean getOpenOnCreateFlag()
    {
        return m_openOnCreate.isSelected();
    }

    public void run()
    {
        setVisible(true);
    }

    /**
     * Called when the queued operation starts; the inputs are disabled so the values cannot change
     * during the run, and validate re-lays out the panel after the visibility changes.
     */
    public void startOperation(String operationName) {
        m_okButton.setVisible(false);
        m_applyButton.setVisible(false);
        m_cancelButton.setVisible(false);
        m_stopButton.setVisible(true);
        m_stopButton.setEnabled(true);
        m_stopButton.requestFocusInWindow();
        m_urlName.setEnabled(false);
        m_url.setEnabled(false);
        m_urlDescription.setEnabled(false);
        m_openOnCreate.setEnabled(false);
        validate();
    }

    /**
     * Detaches the dialog as operation listener; after an abort the dialog is left as the Stop
     * handler set it, since that handler disposes it.
     */
    public void endOperation()
    {
        m_createURLOperation.removeOperationListener(this);
        if (!m_createURLOperation.isAbortRequested())
        {
            m_stopButton.setVisible(false);
            m_okButton.setVisible(true);
            m_applyButton.setVisible(true);
            m_cancelButton.setVisible(true);
            m_urlName.setEnabled(true);
            m_url.setEnabled(true);
            m_urlDescription.setEnabled(true);
            m_openOnCreate.setEnabled(true);
            m_urlName.requestFocusInWindow();
            // Selecting the name after Apply lets the user type the next name straight over the
            // old one.
            m_urlName.selectAll();
            validate();

            // Example: OK with a successful create closes the dialog; OK with a failed create, or
            // any Apply, leaves it open for correction or the next link.
            if (m_okOrApply == OK_BUTTON_CLICKED)
            {
                if (m_createURLOperation.getSuccessFlag())
                {
                    disposeDialog();
                }
            }
        }
    }

    /**
     * This method gets called when the value of the property we're listening on changes.
     * */
    public void propertyChange(PropertyChangeEvent pce)
    {
        // The name is compared literally, and the work is posted to the event thread with
        // invokeLater; Stop is re-enabled first because doClick does nothing on a disabled button.
        if (pce.getPropertyName().equals("Tc Stop Operation"))
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    m_stopButton.setEnabled(true);
                    m_stopButton.doClick();
                }
            });
        }

    }
}
