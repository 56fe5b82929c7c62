/*
 * A modal dialog built entirely in its constructor, whose OK button runs createIntent on the event
 * thread. createIntent checks the trimmed name, looks up the session's RevisionRule type component
 * and calls createIntent on it with the name and trimmed description. Only the name is required,
 * and the description may be empty. Cancel disposes the dialog without touching the server.
 */
package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates an intent (a named condition that revision rules can select) from a name and a
 * description. OK creates it and closes; a missing name or a refused creation keeps the dialog open.
 */
public class CreateIntentDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    private final TCSession session;
    private final Registry registry = Registry.getRegistry(CreateIntentDialog.class);
    private final JTextField nameField = new JTextField(30);
    private final JTextField descriptionField = new JTextField(30);

    public CreateIntentDialog(TCSession session, Frame parent)
    {
        // The second argument asks for a modal dialog, so the caller waits until OK succeeds or
        // Cancel closes it.
        super(parent, true);
        this.session = session;
        // Each registry lookup passes the text to use when the key has no entry.
        setTitle(registry.getString("createIntent.TITLE", "Create Intent"));
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.add(new JLabel(registry.getString("name.LABEL", "Name:")));
        fields.add(nameField);
        fields.add(new JLabel(registry.getString("description.LABEL", "Description:")));
        fields.add(descriptionField);
        JButton ok = new JButton(registry.getString("ok", "OK"));
        ok.addActionListener(e -> createIntent());
        JButton cancel = new JButton(registry.getString("cancel", "Cancel"));
        cancel.addActionListener(e -> disposeDialog());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(content);
        pack();
        centerToScreen();
    }

    private void createIntent()
    {
        // Trimming makes a name of only spaces count as missing, and the same trimmed text is what
        // gets stored.
        String name = nameField.getText().trim();
        if (name.length() == 0)
        {
            MessageBox.post(this, registry.getString("intentNameMissing", "Enter a name for the intent."),
                    registry.getString("createIntent.TITLE", "Create Intent"), MessageBox.WARNING);
            return;
        }
        try
        {
            // If the lookup fails or the cast fails, the catch below handles it like a refusal
            // from the server. A null type component also ends there, through the call on the next
            // line.
            TCComponentRevisionRuleType ruleType = (TCComponentRevisionRuleType) session.getTypeComponent("RevisionRule");
            ruleType.createIntent(name, descriptionField.getText().trim());
            // This is reached only when createIntent returned normally. On any exception the
            // dialog stays open with the error shown, so the user can correct the name and try
            // again.
            disposeDialog();
        }
        catch (Exception e)
        {
            MessageBox.post(this, e);
        }
    }
}
