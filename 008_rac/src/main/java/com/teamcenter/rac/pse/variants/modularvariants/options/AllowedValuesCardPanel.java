/*
 * Shows one of three inputs for an option's allowed values, chosen by value type through a
 * CardLayout: an editable list of strings, an editable list of numbers and ranges, or a fixed
 * label for logical options. Both lists use the inner ValueListPanel, and numeric entries are
 * checked by checkNumeric before they are added. Each change made through the panel's own methods
 * and buttons passes through valuesChanged. That call copies the allowed strings into the dialog's
 * default input, lets the dialog refresh that input for the selected type, and enables Apply.
 * getMvl turns the list for the current type into the "= ..." clause, and toRange turns one
 * entered numeric value into a NumericRange.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options;

import com.teamcenter.rac.pse.variants.modularvariants.MVLLexer;
import com.teamcenter.rac.pse.variants.sosvi.NumericRange;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The allowed values of an option, with the input its type needs: a list of strings, a list of
 * numbers and ranges (a value, low..high, &gt;=low, &lt;=high, &gt;low, &lt;high), or nothing for
 * a logical option (true and false). The MVL it gives is "= v1, v2, ...", or nothing for any value.
 */
public class AllowedValuesCardPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The input shown. */
    public enum InputType
    {
        STRING,
        LOGICAL,
        NUMERIC
    }

    /**
     * May be null; valuesChanged then does nothing, so the panel still works on its own.
     */
    private final OptionDefinitionDialog dialog;

    private final Registry reg = Registry.getRegistry(AllowedValuesCardPanel.class);

    private final ValueListPanel stringPanel;

    private final ValueListPanel numericPanel;

    private final JLabel logicalLabel;

    public AllowedValuesCardPanel(OptionDefinitionDialog dialog)
    {
        // Each card is registered under its InputType name, so show can switch cards by that name
        // alone.
        super(new CardLayout());
        this.dialog = dialog;
        stringPanel = new ValueListPanel(false);
        numericPanel = new ValueListPanel(true);
        logicalLabel = new JLabel(reg.getString("allowedValues.logical", "Allowed values: true, false"));
        add(stringPanel, InputType.STRING.name());
        add(logicalLabel, InputType.LOGICAL.name());
        add(numericPanel, InputType.NUMERIC.name());
    }

    public void show(InputType type)
    {
        ((CardLayout) getLayout()).show(this, type.name());
    }

    /** Removes all allowed values. */
    public void clearValues()
    {
        // Both lists are emptied before the one notification, so the default input sees the final
        // state only once.
        stringPanel.clear();
        numericPanel.clear();
        valuesChanged();
    }

    /**
     * Shows the allowed values of an option of the type (strings, or numbers and ranges as text).
     */
    public void setAllowedValues(TypeSelectionPanel.OveType type, Object[] values)
    {
        // A null type is treated as a string option; any type that is neither string nor logical,
        // such as integer or real, uses the numeric list.
        String mvl = type == null ? OptionDefinitionDialog.MVL_STRING : type.getMvl();
        ValueListPanel panel = OptionDefinitionDialog.MVL_STRING.equals(mvl) ? stringPanel
                : OptionDefinitionDialog.MVL_LOGICAL.equals(mvl) ? null : numericPanel;
        // Returns without clearing anything for a logical option or for null values, so the lists
        // keep what they held before.
        if (panel == null || values == null)
        {
            return;
        }
        panel.clear();
        for (Object value : values)
        {
            if (value != null)
            {
                // addValue skips duplicates and does no numeric check, so values given here are
                // shown as they come.
                panel.addValue(value.toString());
            }
        }
        // One notification after the whole loop, not one for each value.
        valuesChanged();
    }

    /** The allowed strings. */
    public String[] getStringValues()
    {
        return stringPanel.getValues();
    }

    /** The allowed numbers and ranges as text. */
    public String[] getNumericValues()
    {
        return numericPanel.getValues();
    }

    /**
     * The allowed values as MVL: "= v1, v2" (strings quoted), or "" for any value or a logical
     * option.
     */
    public String getMvl(TypeSelectionPanel.OveType type)
    {
        // The type is resolved the same way as in setAllowedValues, so the list that is read is
        // the list that was filled.
        String mvl = type == null ? OptionDefinitionDialog.MVL_STRING : type.getMvl();
        String[] values;
        boolean quote;
        if (OptionDefinitionDialog.MVL_STRING.equals(mvl))
        {
            values = stringPanel.getValues();
            quote = true;
        }
        else if (OptionDefinitionDialog.MVL_LOGICAL.equals(mvl))
        {
            // Logical options always allow true and false, so no clause is written for them.
            return "";
        }
        else
        {
            values = numericPanel.getValues();
            quote = false;
        }
        // An empty list means any value is allowed, which is written as no clause at all.
        if (values.length == 0)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder("= ");
        for (int i = 0; i < values.length; i++)
        {
            if (i > 0)
            {
                sb.append(", ");
            }
            // Strings are quoted through MVLLexer and numbers are written as entered, e.g. the
            // entries 1 and 2..5 give "= 1, 2..5".
            sb.append(quote ? MVLLexer.mvlQuoteString(values[i]) : values[i]);
        }
        return sb.toString();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Disabling a JPanel does not disable its child components in Swing, so the fields,
        // buttons and lists are switched one by one.
        super.setEnabled(enabled);
        stringPanel.setInputsEnabled(enabled);
        numericPanel.setInputsEnabled(enabled);
    }

    /** The string default is chosen among the allowed strings. */
    private void valuesChanged()
    {
        // Reached from clearValues, setAllowedValues and the add and remove actions.
        if (dialog == null)
        {
            return;
        }
        DefaultInputPanel defaults = dialog.getDefaultInputPanel();
        if (defaults != null)
        {
            // The default for a string option is picked from the allowed strings, so the default
            // input's string list is replaced after every change.
            defaults.setStringValues(stringPanel.getValues());
            TypeSelectionPanel.OveType type = dialog.getSelectedType();
            if (type != null)
            {
                // Lets the dialog refresh the default input for the type now selected, now that
                // the list of allowed strings has changed.
                dialog.changeDefaultInput(type);
            }
        }
        // Any change to the allowed values counts as an edit that can be applied.
        dialog.enableApplyButton();
    }

    /** Checks a numeric value or range as entered; null when it is valid, else the reason. */
    static String checkNumeric(String text)
    {
        // The input is trimmed first, so " 2 .. 5 " is checked the same way as "2..5".
        String t = text.trim();
        try
        {
            int dots = t.indexOf("..");
            // The test is dots > 0, so text that starts with ".." is not read as a range; it falls
            // through to the plain parse, fails, and gets the reason.
            if (dots > 0)
            {
                double low = Double.parseDouble(t.substring(0, dots).trim());
                double high = Double.parseDouble(t.substring(dots + 2).trim());
                // Example: "2..5" gives low 2 and high 5 and is valid, "5..2" is refused, and
                // "3..3" is accepted because the ends may be equal.
                return low <= high ? null : "the low end is above the high end";
            }
            // ">=" and "<=" are tried before ">" and "<". Otherwise ">=3" would match ">" and
            // leave "=3", which does not parse.
            for (String prefix : new String[] { ">=", "<=", ">", "<" })
            {
                if (t.startsWith(prefix))
                {
                    Double.parseDouble(t.substring(prefix.length()).trim());
                    return null;
                }
            }
            Double.parseDouble(t);
            return null;
        }
        catch (NumberFormatException e)
        {
            // Any part that fails Double.parseDouble ends here, including an empty side such as
            // "2.." or a prefix with nothing after it.
            return "not a number or a range";
        }
    }

    /** The numeric range of a value as entered (for callers that check values). */
    static NumericRange toRange(String text)
    {
        // Parses in the same order as checkNumeric but does not catch errors. Text that
        // checkNumeric refuses makes Double.parseDouble throw NumberFormatException here.
        String t = text.trim();
        int dots = t.indexOf("..");
        if (dots > 0)
        {
            // Example: "2..5" gives a RANGE with low 2 and high 5.
            return NumericRange.getRange(NumericRange.RANGE, Double.parseDouble(t.substring(0, dots).trim()),
                    Double.parseDouble(t.substring(dots + 2).trim()));
        }
        // Same prefix order as checkNumeric; each one-sided bound fills only its own end, and 0 is
        // passed for the other argument.
        if (t.startsWith(">="))
        {
            return NumericRange.getRange(NumericRange.AT_LEAST, Double.parseDouble(t.substring(2).trim()), 0d);
        }
        if (t.startsWith("<="))
        {
            return NumericRange.getRange(NumericRange.AT_MOST, 0d, Double.parseDouble(t.substring(2).trim()));
        }
        if (t.startsWith(">"))
        {
            return NumericRange.getRange(NumericRange.ABOVE, Double.parseDouble(t.substring(1).trim()), 0d);
        }
        if (t.startsWith("<"))
        {
            return NumericRange.getRange(NumericRange.BELOW, 0d, Double.parseDouble(t.substring(1).trim()));
        }
        // A single number gives a VALUE whose low and high are both that number, e.g. "7" gives 7
        // and 7.
        double value = Double.parseDouble(t);
        return NumericRange.getRange(NumericRange.VALUE, value, value);
    }

    /**
     * A list of values with a field to add one and buttons to add and remove.
     */
    private class ValueListPanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        /**
         * When true, each entry typed in is checked with checkNumeric before it is added.
         */
        private final boolean numeric;

        private final DefaultListModel<String> model = new DefaultListModel<String>();

        private final JList<String> list = new JList<String>(model);

        private final JTextField field = new JTextField(12);

        private final JButton addButton;

        private final JButton removeButton;

        ValueListPanel(boolean numeric)
        {
            super(new BorderLayout(2, 2));
            this.numeric = numeric;
            add(new JLabel(reg.getString(numeric ? "allowedValues.numeric" : "allowedValues.string", "Allowed values:")),
                    BorderLayout.NORTH);
            JScrollPane scroll = new JScrollPane(list);
            scroll.setPreferredSize(new Dimension(150, 80));
            add(scroll, BorderLayout.CENTER);
            addButton = new JButton(reg.getString("allowedValues.add", "Add"));
            removeButton = new JButton(reg.getString("allowedValues.remove", "Remove"));
            ActionListener addAction = new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    addEntered();
                }
            };
            addButton.addActionListener(addAction);
            // The field has the same listener as the button, so pressing Enter in the field also
            // adds the value.
            field.addActionListener(addAction);
            removeButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Removes every selected entry, then sends one notification for the whole
                    // removal.
                    for (String value : list.getSelectedValuesList())
                    {
                        model.removeElement(value);
                    }
                    valuesChanged();
                }
            });
            JPanel input = new JPanel(new BorderLayout(2, 2));
            input.add(field, BorderLayout.CENTER);
            JPanel buttons = new JPanel(new GridLayout(1, 2, 2, 2));
            buttons.add(addButton);
            buttons.add(removeButton);
            input.add(buttons, BorderLayout.EAST);
            add(input, BorderLayout.SOUTH);
        }

        private void addEntered()
        {
            // Blank input is ignored without a message.
            String text = field.getText().trim();
            if (text.length() == 0)
            {
                return;
            }
            if (numeric)
            {
                String problem = checkNumeric(text);
                if (problem != null)
                {
                    // On an invalid entry the error is posted and the method returns before the
                    // field is cleared, so the user can correct the text.
                    MessageBox.post(text + ": " + problem, reg.getString("error.TITLE", "Error"), MessageBox.ERROR);
                    return;
                }
            }
            // A duplicate is not added again, but the field is still cleared and the notification
            // still sent.
            if (!model.contains(text))
            {
                model.addElement(text);
            }
            field.setText("");
            valuesChanged();
        }

        void addValue(String value)
        {
            if (!model.contains(value))
            {
                model.addElement(value);
            }
        }

        void clear()
        {
            model.clear();
        }

        /**
         * Returns the entries in the order they are shown, which is also the order getMvl writes
         * them in.
         */
        String[] getValues()
        {
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < model.size(); i++)
            {
                values.add(model.get(i));
            }
            return values.toArray(new String[values.size()]);
        }

        void setInputsEnabled(boolean enabled)
        {
            field.setEnabled(enabled);
            addButton.setEnabled(enabled);
            removeButton.setEnabled(enabled);
            list.setEnabled(enabled);
        }
    }
}
