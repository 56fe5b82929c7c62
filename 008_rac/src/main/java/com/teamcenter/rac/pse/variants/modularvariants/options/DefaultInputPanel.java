/*
 * Shows one default-value input for an option, chosen by its value type through a CardLayout: a
 * combo of true and false, a numeric text field, a combo of the allowed strings, or a free string
 * field. AllowedValuesCardPanel fills the string combo through setStringValues, and show is called
 * from outside to pick which card is visible. setDefaultValue loads an existing default into the
 * inputs. getDefaultText reads the value back for a type, and getMvl wraps that value as "default
 * ...". An empty value means no default and gives no MVL.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options;

import com.teamcenter.rac.pse.variants.modularvariants.MVLLexer;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The default value of an option, with the input its type needs: a true/false list, a number, a
 * list of the allowed strings, or a free text. The MVL it gives is "default &lt;value&gt;", or
 * nothing when no default is entered.
 */
public class DefaultInputPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The input shown. */
    public enum InputType
    {
        LOGICAL_COMBO,
        NUMERIC_TEXT,
        STRING_COMBO,
        STRING_TEXT
    }

    /**
     * The leading "" entry stands for no default; getDefaultText returns "" when it is selected.
     */
    private final JComboBox<Object> logicalCombo = new JComboBox<Object>(new Object[] { "", Boolean.TRUE, Boolean.FALSE });

    /**
     * Holds "" followed by the allowed strings; setStringValues always puts "" back first.
     */
    private final JComboBox<Object> stringCombo = new JComboBox<Object>(new Object[] { "" });

    private final JTextField numericText = new JTextField(15);

    private final JTextField stringText = new JTextField(15);

    /**
     * Kept separately because CardLayout cannot report which card is visible.
     */
    private InputType shown = InputType.STRING_TEXT;

    /** The inputs, one shown at a time, after the header. */
    private final JPanel cards = new JPanel(new CardLayout());

    public DefaultInputPanel()
    {
        super(new BorderLayout(2, 2));
        add(new JLabel(Registry.getRegistry(this).getString("default.header")), BorderLayout.WEST);
        add(cards, BorderLayout.CENTER);
        cards.add(logicalCombo, InputType.LOGICAL_COMBO.name());
        cards.add(numericText, InputType.NUMERIC_TEXT.name());
        cards.add(stringCombo, InputType.STRING_COMBO.name());
        cards.add(stringText, InputType.STRING_TEXT.name());
        show(InputType.STRING_TEXT);
    }

    public JComboBox<Object> getLogicalCombo()
    {
        return logicalCombo;
    }

    public JComboBox<Object> getStringCombo()
    {
        return stringCombo;
    }

    public JTextField getNumericText()
    {
        return numericText;
    }

    public JTextField getStringText()
    {
        return stringText;
    }

    public void show(InputType type)
    {
        shown = type;
        ((CardLayout) cards.getLayout()).show(cards, type.name());
    }

    public InputType getShownInput()
    {
        return shown;
    }

    /**
     * The allowed strings of the option (the default is then chosen among them).
     */
    public void setStringValues(Object[] values)
    {
        // The current choice is saved so it survives the rebuild of the list.
        Object selected = stringCombo.getSelectedItem();
        stringCombo.removeAllItems();
        stringCombo.addItem("");
        if (values != null)
        {
            for (Object value : values)
            {
                stringCombo.addItem(value);
            }
        }
        // If the saved choice is no longer an allowed string, the non-editable combo ignores it
        // and keeps "", which was selected when "" was added to the emptied list.
        stringCombo.setSelectedItem(selected == null ? "" : selected);
    }

    /**
     * Shows the default of an option of the type (null or "": none).
     */
    public void setDefaultValue(TypeSelectionPanel.OveType type, Object value)
    {
        // A null type is handled as a string option, as in getDefaultText and getMvl.
        String mvl = type == null ? OptionDefinitionDialog.MVL_STRING : type.getMvl();
        String text = value == null ? "" : value.toString();
        if (OptionDefinitionDialog.MVL_LOGICAL.equals(mvl))
        {
            if (value instanceof Boolean)
            {
                logicalCombo.setSelectedItem(value);
            }
            else if (text.length() == 0)
            {
                logicalCombo.setSelectedItem("");
            }
            else
            {
                // Any other text is read as a boolean, e.g. "TRUE" or "1" selects true and "0" or
                // "yes" selects false.
                logicalCombo.setSelectedItem(Boolean.valueOf("true".equalsIgnoreCase(text) || "1".equals(text)));
            }
        }
        else if (OptionDefinitionDialog.MVL_INTEGER.equals(mvl) || OptionDefinitionDialog.MVL_REAL.equals(mvl))
        {
            numericText.setText(text);
        }
        else
        {
            // The combo is set only when the text is one of its entries; the free text field is
            // always set, so both string inputs hold the value whichever one is shown.
            boolean inList = false;
            for (int i = 0; i < stringCombo.getItemCount(); i++)
            {
                if (text.equals(String.valueOf(stringCombo.getItemAt(i))))
                {
                    inList = true;
                    break;
                }
            }
            if (inList)
            {
                stringCombo.setSelectedItem(text);
            }
            stringText.setText(text);
        }
    }

    /**
     * The default entered for an option of the type, as text ("" for none).
     */
    public String getDefaultText(TypeSelectionPanel.OveType type)
    {
        String mvl = type == null ? OptionDefinitionDialog.MVL_STRING : type.getMvl();
        if (OptionDefinitionDialog.MVL_LOGICAL.equals(mvl))
        {
            Object selected = logicalCombo.getSelectedItem();
            return selected instanceof Boolean ? selected.toString() : "";
        }
        if (OptionDefinitionDialog.MVL_INTEGER.equals(mvl) || OptionDefinitionDialog.MVL_REAL.equals(mvl))
        {
            return numericText.getText().trim();
        }
        // More than one item means allowed strings exist beside "", so the default comes from the
        // combo; otherwise it comes from the free text field.
        if (stringCombo.getItemCount() > 1)
        {
            Object selected = stringCombo.getSelectedItem();
            return selected == null ? "" : selected.toString();
        }
        // Unlike the numeric text, the free string is not trimmed, so spaces entered are kept in
        // the default.
        return stringText.getText();
    }

    /**
     * The default as MVL ("default value"), or "" when none is entered.
     */
    public String getMvl(TypeSelectionPanel.OveType type)
    {
        String text = getDefaultText(type);
        if (text.length() == 0)
        {
            return "";
        }
        String mvl = type == null ? OptionDefinitionDialog.MVL_STRING : type.getMvl();
        if (OptionDefinitionDialog.MVL_STRING.equals(mvl))
        {
            // Only strings are quoted; numbers and logical values are written bare, e.g. "default
            // 42" or "default true".
            return "default " + MVLLexer.mvlQuoteString(text);
        }
        return "default " + text;
    }
}
