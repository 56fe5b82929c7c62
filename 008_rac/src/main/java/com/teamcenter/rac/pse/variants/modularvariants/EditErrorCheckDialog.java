/*
 * Offers a small form for one error check. The constructor fills it from an existing check when
 * one is given. OK builds a new ErrorCheck from the fields and hands old and new to the
 * constraints model, so one path both creates (old null) and edits. The static helpers for form
 * rows, condition text and condition parsing are package-level and are also called by the option
 * constraint dialog.
 */
package com.teamcenter.rac.pse.variants.modularvariants;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates or changes an error check of a module: its kind (error, warning, information), its
 * message and the condition (MVL, empty for always) under which it is reported. OK hands it to
 * the constraints model, which writes the module's MVL.
 */
public class EditErrorCheckDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * The MVL keywords of the three kinds, written unchanged into ErrorCheck.type.
     */
    private static final String[] TYPES = { "error", "warn", "inform" };

    private final ConstraintsModel constraintsModel;

    /**
     * The check being edited, or null for a new one.
     */
    private final ErrorCheck errorCheck;

    private final JComboBox<String> typeCombo = new JComboBox<String>(TYPES);

    private final JTextField messageField = new JTextField(40);

    private final JTextField conditionField = new JTextField(40);

    public EditErrorCheckDialog(AIFDesktop desktop, ModularOptionModel moduleModel, ConstraintsModel constraintsModel, ErrorCheck errorCheck)
    {
        super(desktop, true);
        this.constraintsModel = constraintsModel;
        this.errorCheck = errorCheck;
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString(errorCheck == null ? "errorCheckDialog.title.new" : "errorCheckDialog.title.edit", "Error Check"));
        if (errorCheck != null)
        {
            // Selects the stored keyword; JComboBox ignores a value that is not among the three
            // types, which leaves the first type selected.
            typeCombo.setSelectedItem(errorCheck.type);
            messageField.setText(errorCheck.message);
            conditionField.setText(conditionText(errorCheck));
        }
        JPanel fields = new JPanel(new GridBagLayout());
        addRow(fields, 0, registry.getString("errorCheckDialog.type", "Type:"), typeCombo);
        addRow(fields, 1, registry.getString("errorCheckDialog.message", "Message:"), messageField);
        addRow(fields, 2, registry.getString("errorCheckDialog.condition", "Condition:"), conditionField);
        JButton ok = new JButton(registry.getString("ok", "OK"));
        JButton cancel = new JButton(registry.getString("cancel", "Cancel"));
        ok.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                apply();
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                disposeDialog();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** Adds a labelled field as a row of the form. */
    static void addRow(JPanel panel, int row, String label, java.awt.Component field)
    {
        // The label goes in column 0, right-aligned. The field goes in column 1, fills it and
        // takes all extra width through weightx, so widening the dialog widens only the fields.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 5, 3, 5);
        c.gridy = row;
        c.gridx = 0;
        c.anchor = GridBagConstraints.EAST;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        panel.add(field, c);
    }

    /** The condition of a constraint as MVL, "" when it has none. */
    static String conditionText(Constraint constraint)
    {
        // Returns "" for no condition so the field is blank, which parseCondition turns back into
        // null.
        if (constraint.condition == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Uses the same writer as a constraint's if-part, so the text shown parses back with
        // parseCondition.
        ConstraintsModel.appendCondition(constraint.condition, sb);
        return sb.toString();
    }

    /** The condition typed, parsed; null when none was typed. */
    static ConditionElement[] parseCondition(String text)
    {
        // Blank or whitespace-only text means no condition; other text is trimmed before parsing.
        return text == null || text.trim().length() == 0 ? null : ConstraintsModel.parseACondition(text.trim());
    }

    private void apply()
    {
        String message = messageField.getText().trim();
        // The message is required; the dialog stays open after the warning.
        if (message.length() == 0)
        {
            MessageBox.post(Registry.getRegistry(this).getString("errorCheckDialog.noMessage", "Enter a message."), getTitle(), 1);
            return;
        }
        ErrorCheck changed = new ErrorCheck();
        changed.type = (String) typeCombo.getSelectedItem();
        changed.message = message;
        changed.condition = parseCondition(conditionField.getText());
        try
        {
            // A null old check adds the new one; on a TCException the message is shown and the
            // dialog stays open.
            constraintsModel.replaceErrorCheck(errorCheck, changed);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return;
        }
        disposeDialog();
    }

    @Override
    public void run()
    {
        setVisible(true);
    }
}
