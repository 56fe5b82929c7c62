/*
 * Renders a form, either in the form class registered for its type or in its stylesheet rendering,
 * and keeps the form editable only in the check-out states that allow it. Construction loads the
 * view, wraps it in a scroll pane, builds the button area, registers for session component events,
 * and then calls setState. When a change event names this form, setState runs again on the event
 * thread, and so does it after each check-out command finishes. In a dialog, each setState
 * rebuilds the buttons. Save, clear and the check-out actions all work on the loaded view.
 */
package com.teamcenter.rac.commands.open;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.form.FormLoader;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.AutomaticRendering;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows a form, either in its own form panel or in its stylesheet rendering, and edits it. In an
 * OpenFormDialog the buttons follow the form's check-out state: Edit checks it out, Save and
 * Check-In, Save and keep it checked out, Cancel Check-Out, OK where it is checked out
 * implicitly, and Close. Standing alone with buttons, it offers Save and Clear. The panel
 * follows the form's change events.
 */
public class OpenFormPanel extends JPanel implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose
{
    protected TCComponentForm form;
    protected OpenFormDialog formDialog;
    protected Component viewer;
    /**
     * True in both same-user checked-out states and in the implicitly checkoutable state; set by
     * setState.
     */
    protected boolean okToModify = false;
    protected JPanel bottomPanel;
    protected JPanel buttonPanel;
    protected JButton okButton;
    protected JButton clearButton;
    protected JButton closeButton;

    /**
     * At most one of these two fields is non-null after loadFormPanel, and the rest of the panel
     * always prefers m_oldFormPanel.
     */
    private AbstractTCForm m_oldFormPanel;
    private AbstractRendering m_styleSheetPanel;
    /**
     * Only the two-argument constructor can set this to true; the dialog and viewer constructors
     * fix it at false.
     */
    private final boolean m_withButtons;
    private final Registry m_registry = Registry.getRegistry(OpenFormPanel.class);

    public OpenFormPanel(TCComponentForm form) throws Exception
    {
        this(form, false);
    }

    /**
     * With buttons the panel saves and clears the form itself.
     */
    public OpenFormPanel(TCComponentForm form, boolean withButtons) throws Exception
    {
        this.form = form;
        m_withButtons = withButtons;
        initialize();
    }

    public OpenFormPanel(OpenFormDialog dialog, TCComponentForm form) throws Exception
    {
        this.form = form;
        this.formDialog = dialog;
        m_withButtons = false;
        initialize();
    }

    /**
     * Inside a viewer; the viewer saves the form.
     */
    public OpenFormPanel(Component viewer, TCComponentForm form) throws Exception
    {
        this.form = form;
        this.viewer = viewer;
        m_withButtons = false;
        initialize();
    }

    private void initialize() throws Exception
    {
        setLayout(new BorderLayout());
        setOpaque(false);
        loadFormPanel();
        // loadFormPanel must run first, because getFormComponent reads the two view fields it
        // sets.
        JScrollPane scrollPane = new JScrollPane(getFormComponent());
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        add(scrollPane, BorderLayout.CENTER);
        bottomPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        bottomPanel.setOpaque(false);
        buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.setOpaque(false);
        bottomPanel.add("bottom.bind", buttonPanel);
        add(bottomPanel, BorderLayout.SOUTH);
        // Only this path creates clearButton, so it stays null in every other mode.
        if (m_withButtons)
        {
            okButton = new JButton(m_registry.getString("save"));
            okButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    saveForm();
                }
            });
            clearButton = new JButton(m_registry.getString("clear"));
            clearButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    clearForm();
                }
            });
            buttonPanel.add(okButton);
            buttonPanel.add(clearButton);
        }
        // Removed again in closeSignaled; without that call the session keeps a reference to this
        // panel.
        form.getSession().addAIFComponentEventListener(this);
        // Must run last, because processButtons clears and refills buttonPanel and setState may
        // change okButton.
        setState();
    }

    /**
     * The stylesheet rendering of the form, or the form's own panel where the rendering would
     * only be the automatic one and a form class is registered for its type.
     */
    private void loadFormPanel() throws Exception
    {
        // Outside a dialog this is null, since during construction the panel is not yet inside any
        // window.
        Window window = formDialog != null ? formDialog : SwingUtilities.getWindowAncestor(this);
        m_styleSheetPanel = RenderingLoader.load(form, Boolean.TRUE, window);
        // For example, an automatic rendering plus a registered non-automatic form class gives
        // m_oldFormPanel; an automatic form class, or no form class at all, keeps the automatic
        // rendering.
        if (m_styleSheetPanel instanceof AutomaticRendering)
        {
            AbstractTCForm formPanel = FormLoader.load(form);
            if (formPanel != null && !(formPanel instanceof AutomaticTCForm))
            {
                m_oldFormPanel = formPanel;
                m_styleSheetPanel = null;
            }
        }
    }

    private Component getFormComponent()
    {
        return m_oldFormPanel != null ? (Component) m_oldFormPanel : (Component) m_styleSheetPanel;
    }

    public AbstractTCForm getOldFormPanel()
    {
        return m_oldFormPanel;
    }

    public AbstractRendering getStyleSheetPanel()
    {
        return m_styleSheetPanel;
    }

    public TCComponentForm getForm()
    {
        return form;
    }

    public void setModal(boolean modal)
    {
        // Has no effect when the panel is not inside an OpenFormDialog.
        if (formDialog != null)
        {
            formDialog.setModal(modal);
        }
    }

    public void addClearButtonListener(ActionListener listener)
    {
        // The listener is dropped when the panel was built without buttons.
        if (clearButton != null)
        {
            clearButton.addActionListener(listener);
        }
    }

    protected void handleException(Exception exception)
    {
        // Outside a dialog formDialog is null, so the message box has no dialog as its parent.
        MessageBox.post(formDialog, exception);
    }

    /**
     * The form's check-out state for the session user.
     */
    protected ViewEditHelper.CKO getObjectState()
    {
        // Builds a new helper on each call, so every caller reads the current state rather than a
        // cached one.
        return new ViewEditHelper(form.getSession()).getObjectState(form);
    }

    /**
     * Reads the check-out state, makes the form editable where the user may change it, and in a
     * dialog lays out the buttons for that state.
     */
    public void setState()
    {
        ViewEditHelper.CKO state = getObjectState();
        // For example, CHECKED_IN or any state not listed here gives false, and the view becomes
        // read-only.
        okToModify = state == ViewEditHelper.CKO.CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE
                || state == ViewEditHelper.CKO.CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE
                || state == ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE;
        setRenderingPanelEditable(okToModify);
        // In a dialog, processButtons sets okButton, but m_withButtons is false there, so only the
        // standalone Save button is enabled or disabled here.
        if (okButton != null && m_withButtons)
        {
            okButton.setEnabled(okToModify);
        }
        if (formDialog != null)
        {
            processButtons();
        }
    }

    /**
     * Calls setState on the event thread.
     */
    protected void processSetState()
    {
        // The callers are session event and command callbacks, which may run off the Swing event
        // thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setState();
            }
        });
    }

    protected void setRenderingPanelEditable(boolean editable)
    {
        if (m_oldFormPanel != null)
        {
            if (editable)
            {
                m_oldFormPanel.setFormReadWrite();
            }
            else
            {
                m_oldFormPanel.setFormReadOnly();
            }
        }
        else if (m_styleSheetPanel != null)
        {
            if (editable)
            {
                m_styleSheetPanel.setRenderingReadWrite();
            }
            else
            {
                m_styleSheetPanel.setRenderingReadOnly();
            }
        }
    }

    /**
     * Lays out the buttons of the dialog for the form's check-out state; Close comes last.
     */
    protected void processButtons()
    {
        // removeAll also takes out Close, which is added back at the end. okButton is reset so
        // that it only points to a button of the current state.
        buttonPanel.removeAll();
        okButton = null;
        switch (getObjectState())
        {
            case CHECKED_IN:
                addButton("edit", new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        checkOut();
                    }
                });
                break;
            case CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE:
            case CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE:
                // Save and Check-In checks the form in only when the save returned true, so a
                // failed or refused save leaves it checked out.
                okButton = addButton("saveCheckIn", new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        if (saveForm())
                        {
                            checkIn();
                        }
                    }
                });
                addButton("saveCheckOut", new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        saveForm();
                    }
                });
                // The state is read again here, so Cancel Check-Out appears only in the
                // cancellable variant of the shared case.
                if (getObjectState() == ViewEditHelper.CKO.CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE)
                {
                    addButton("cancelCheckOut", new ActionListener()
                    {
                        public void actionPerformed(ActionEvent event)
                        {
                            cancelCheckOut();
                        }
                    });
                }
                break;
            case IMPLICITLY_CHECKOUTABLE:
                // OK closes the dialog only after a successful save; on failure the dialog stays
                // open with the edits.
                okButton = addButton("ok", new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        if (saveForm())
                        {
                            closeDialog();
                        }
                    }
                });
                break;
            // Any other state leaves only Close, or no button if addCloseButton was never called.
            default:
                break;
        }
        // closeButton is null until addCloseButton runs, so the first layout from the constructor
        // has no Close.
        if (closeButton != null)
        {
            buttonPanel.add(closeButton);
        }
        buttonPanel.revalidate();
        buttonPanel.repaint();
    }

    private JButton addButton(String key, ActionListener listener)
    {
        // The label is looked up in this class's registry by key.
        JButton button = new JButton(m_registry.getString(key));
        button.addActionListener(listener);
        buttonPanel.add(button);
        return button;
    }

    /**
     * Adds the Close button, which closes the dialog.
     */
    protected void addCloseButton()
    {
        closeButton = new JButton(m_registry.getString("close"));
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                closeDialog();
            }
        });
        // Appended at once; a later processButtons moves it after the state buttons.
        buttonPanel.add(closeButton);
    }

    /**
     * Saves the edited values into the form; then postSaveFormUpdates. False when nothing could
     * be saved.
     */
    public boolean saveForm()
    {
        try
        {
            if (m_oldFormPanel != null)
            {
                // A form panel that refuses the save returns false without a message and without
                // postSaveFormUpdates.
                if (!m_oldFormPanel.isFormSavable(true))
                {
                    return false;
                }
                m_oldFormPanel.saveForm();
            }
            else if (m_styleSheetPanel != null)
            {
                // A stylesheet rendering has no savability check before it saves.
                m_styleSheetPanel.saveRendering();
            }
            // When neither view is loaded, this still runs and the method returns true.
            postSaveFormUpdates();
            return true;
        }
        catch (Exception e)
        {
            // Any exception from the save or the hook is shown to the user, and the method returns
            // false.
            handleException(e);
        }
        return false;
    }

    /**
     * Work that follows a save; nothing for a plain form.
     */
    protected void postSaveFormUpdates()
    {
    }

    /**
     * Shows the stored values again, dropping the edits.
     */
    protected void clearForm()
    {
        try
        {
            // Refreshes the form first, so the reload below reads the stored values and not the
            // edited ones.
            form.refresh();
            if (m_oldFormPanel != null)
            {
                m_oldFormPanel.loadForm();
            }
            else if (m_styleSheetPanel != null)
            {
                m_styleSheetPanel.loadRendering();
            }
        }
        catch (TCException e)
        {
            handleException(e);
        }
    }

    private ICommandListener getStateListener()
    {
        // A fresh listener is made for each operation; its commandDone rebuilds the state and
        // buttons once the command finishes.
        return new ICommandListener()
        {
            public void commandStarting(ICommandListenerEvent event)
            {
            }

            public void commandDone(ICommandListenerEvent event)
            {
                processSetState();
            }
        };
    }

    protected void checkOut()
    {
        try
        {
            // The state is not refreshed here; the new buttons appear only when the command
            // reports done through the listener.
            new ViewEditHelper(form.getSession()).reserveOperation(new TCComponent[] { form }, getStateListener());
        }
        catch (TCException e)
        {
            handleException(e);
        }
    }

    protected void checkIn()
    {
        try
        {
            new ViewEditHelper(form.getSession()).checkInOperation(new TCComponent[] { form }, getStateListener());
        }
        catch (TCException e)
        {
            handleException(e);
        }
    }

    protected void cancelCheckOut()
    {
        try
        {
            new ViewEditHelper(form.getSession()).cancelCheckOutOperation(new TCComponent[] { form }, getStateListener());
        }
        catch (TCException e)
        {
            handleException(e);
        }
    }

    protected void closeDialog()
    {
        if (formDialog != null)
        {
            // Does nothing outside a dialog, so OK and Close only close an OpenFormDialog.
            formDialog.disposeDialog();
        }
    }

    public void processComponentEvents(AIFComponentEvent[] events)
    {
        // Delegates, so subclasses can override how the events are handled.
        processComponentEventsRequest(events);
    }

    /**
     * A change of the form brings the panel up to date.
     */
    protected void processComponentEventsRequest(AIFComponentEvent[] events)
    {
        for (AIFComponentEvent event : events)
        {
            // Events about other components, and events that are not change events, are ignored.
            // The first change to this form schedules one refresh, and the return stops any more
            // refreshes for the same batch.
            if (event instanceof AIFComponentChangeEvent && form.equals(event.getComponent()))
            {
                processSetState();
                return;
            }
        }
    }

    /**
     * Stops following the form's events when the panel closes.
     */
    public void closeSignaled()
    {
        // Pairs with the registration in initialize; OpenFormDialog.dispose passes this panel to
        // SignalOnClose.close.
        form.getSession().removeAIFComponentEventListener(this);
    }
}
