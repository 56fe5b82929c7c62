/*
 * Collects a name and an address for a new WeblinkObject in a modal dialog. post finds the window
 * that owns the given component, builds the dialog under it, shows it, and returns the m_result
 * the buttons left. build lays out the two fields and the buttons and returns the OK button. A
 * shared document listener enables that button through validateFields whenever either field
 * changes.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.taskpane.WeblinkObject;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Modal dialog that asks for a new web link: its name (without ':', which separates the name from
 * the address in the saved links) and its address. OK is enabled once both are given.
 */
public class NewWeblinkObjectDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    private final iTextField m_nameField = new iTextField(32);

    private final iTextField m_urlField = new iTextField(32);

    private final JButton m_okButton;

    /**
     * OK sets this to a link built from the trimmed field texts, and Cancel sets it to null. It
     * stays null if the dialog is closed without either button.
     */
    private WeblinkObject m_result;

    /**
     * There are two constructors because the owner of this dialog is either a Frame or a Dialog.
     * Both finish with build, so m_okButton is assigned before any listener can run.
     */
    private NewWeblinkObjectDialog(Frame owner)
    {
        super(owner, true);
        m_okButton = build();
    }

    private NewWeblinkObjectDialog(Dialog owner)
    {
        super(owner, true);
        m_okButton = build();
    }

    /**
     * Asks the user for a web link.
     *
     * @param owner the window the dialog belongs to
     * @param session the session of the user
     * @return the new web link; null when the user cancelled
     */
    public static WeblinkObject post(java.awt.Component owner, TCSession session)
    {
        // This is the owner itself when it is a window, otherwise the window that contains it. A
        // window that is neither a Dialog nor a Frame ends up as a null Frame owner.
        Window window = owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
        NewWeblinkObjectDialog dialog = window instanceof Dialog ? new NewWeblinkObjectDialog((Dialog) window)
                : new NewWeblinkObjectDialog(window instanceof Frame ? (Frame) window : null);
        dialog.showDialog();
        return dialog.m_result;
    }

    private JButton build()
    {
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("newWebLink.TITLE", "New Web Link"));
        // Typing ':' into the name field is refused.
        m_nameField.getFilterDocument().setUnacceptedChars(":");

        JPanel fields = new JPanel(new PropertyLayout());
        fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        fields.add("1.1.right.center", new JLabel(registry.getString("name.LABEL", "Name:")));
        fields.add("1.2.left.center.resizable.preferred", m_nameField);
        fields.add("2.1.right.center", new JLabel(registry.getString("newURL.LABEL", "URL:")));
        fields.add("2.2.left.center.resizable.preferred", m_urlField);

        final JButton ok = new JButton(registry.getString("ok", "OK"));
        ok.setEnabled(false);
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Both texts are trimmed here as in validateFields, so neither part of the link is
                // empty. For example, a name of three spaces never enables OK.
                m_result = new WeblinkObject(m_nameField.getText().trim(), m_urlField.getText().trim());
                dialogResultId = ID_OK;
                disposeDialog();
            }
        });
        JButton cancel = new JButton(registry.getString("cancel", "Cancel"));
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                m_result = null;
                dialogResultId = ID_CANCEL;
                disposeDialog();
            }
        });
        DocumentListener validator = new DocumentListener()
        {
            public void insertUpdate(DocumentEvent event)
            {
                validateFields();
            }

            public void removeUpdate(DocumentEvent event)
            {
                validateFields();
            }

            public void changedUpdate(DocumentEvent event)
            {
                validateFields();
            }
        };
        m_nameField.getDocument().addDocumentListener(validator);
        m_urlField.getDocument().addDocumentListener(validator);

        JPanel buttons = new JPanel(new ButtonLayout());
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses OK, which Swing does only while the button is enabled.
        getRootPane().setDefaultButton(ok);
        return ok;
    }

    private void validateFields()
    {
        // OK is enabled only when both trimmed texts are non-empty. For example, the name "Docs"
        // with an empty URL leaves OK disabled.
        m_okButton.setEnabled(!m_nameField.getText().trim().isEmpty() && !m_urlField.getText().trim().isEmpty());
    }
}
