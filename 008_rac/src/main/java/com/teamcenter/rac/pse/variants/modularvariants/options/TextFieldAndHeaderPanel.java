/*
 * Pairs a fixed header label on the left with a 20-column text field that takes the remaining
 * width. Callers read the text raw, trimmed, or through the field itself, and enabling or
 * disabling the panel carries over to the field.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text input of the option definition dialog after its header (name, description, presented
 * option).
 */
public class TextFieldAndHeaderPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JLabel header;

    private final JTextField textField = new JTextField(20);

    public TextFieldAndHeaderPanel(String headerText)
    {
        super(new BorderLayout(2, 2));
        header = new JLabel(headerText);
        add(header, BorderLayout.WEST);
        add(textField, BorderLayout.CENTER);
    }

    public JTextField getTextField()
    {
        return textField;
    }

    /** The text entered. */
    public String getText()
    {
        return textField.getText();
    }

    public void setText(String text)
    {
        // Null is turned into an empty string, so the field is cleared.
        textField.setText(text == null ? "" : text);
    }

    /** The text entered, trimmed. */
    public Object getValue()
    {
        return textField.getText().trim();
    }

    public String getHeaderText()
    {
        return header.getText();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // JPanel.setEnabled does not reach its children, so the field is switched explicitly; the
        // header label keeps its own state.
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
    }
}
