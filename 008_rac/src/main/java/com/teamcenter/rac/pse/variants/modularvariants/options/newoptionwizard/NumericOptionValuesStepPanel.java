/*
 * Wizard page where the user builds a list of numeric restrictions. A kind combo, a low field and
 * a high field (used only for a range) feed addRestriction, which checks the text against the
 * wizard's number precision and appends a Restriction to the list model. getValueCount,
 * getRestrictionCount and getRestrictionMvl read that model back. getRestrictionMvl turns one
 * entry into MVL using prefix and join tables that the caller supplies, indexed by kind.
 * Restrictions keep the numbers as entered text, not as parsed values.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The restrictions of a numeric option: each is a single value, a range, or a bound (at least, at
 * most, above, below). Numbers are checked against the precision chosen before: whole numbers
 * for an integer option.
 */
public class NumericOptionValuesStepPanel extends AbstractWizard97StepPanel
{
    private static final long serialVersionUID = 1L;

    /** Restriction kinds, the index of the kind combo. */
    public static final int VALUE = 0;

    public static final int RANGE = 1;

    public static final int AT_LEAST = 2;

    public static final int AT_MOST = 3;

    public static final int ABOVE = 4;

    public static final int BELOW = 5;

    /**
     * Registry key parts in kind order; positions must match VALUE through BELOW because the
     * combo's selected index is stored as the kind.
     */
    private static final String[] KIND_KEYS = { "value", "range", "atLeast", "atMost", "above", "below" };

    /** One restriction as entered. */
    protected static class Restriction
    {
        final int kind;

        /**
         * Number text as entered and trimmed; high is empty unless the kind is RANGE.
         */
        final String low;

        final String high;

        /**
         * Text shown in the list, built once in addRestriction.
         */
        final String display;

        Restriction(int kind, String low, String high, String display)
        {
            this.kind = kind;
            this.low = low;
            this.high = high;
            this.display = display;
        }

        @Override
        public String toString()
        {
            return display;
        }
    }

    protected Registry registry;

    protected JComboBox<String> kindCombo;

    protected JTextField lowField;

    protected JTextField highField;

    protected JButton addButton;

    protected JButton removeButton;

    protected DefaultListModel<Restriction> restrictions;

    protected JList<Restriction> restrictionList;

    NumericOptionValuesStepPanel(AbstractWizardPanel wizardPanel)
    {
        super(wizardPanel);
        this.registry = Registry.getRegistry(this);
        create();
    }

    @Override
    public String getCaption()
    {
        return registry.getString("numericOptionValues.CAPTION");
    }

    @Override
    public String getDescription()
    {
        return registry.getString("numericOptionValues.DESC");
    }

    @Override
    public void createControls()
    {
        box.add(new JLabel(registry.getString("numericOptionValues.label.TEXT")));
        box.add(createVerticalStrut());
        Box indentBox = createIndentedBox();
        box.add(indentBox);

        Box entryBox = Box.createHorizontalBox();
        entryBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        indentBox.add(entryBox);
        String[] kinds = new String[KIND_KEYS.length];
        for (int i = 0; i < kinds.length; i++)
        {
            kinds[i] = registry.getString("numericOptionValues." + KIND_KEYS[i] + ".TEXT");
        }
        kindCombo = new JComboBox<String>(kinds);
        // Capping the maximum size at the preferred size stops the horizontal box from stretching
        // the combo, so the two number fields share the spare width.
        kindCombo.setMaximumSize(kindCombo.getPreferredSize());
        entryBox.add(kindCombo);
        lowField = createNumberField();
        entryBox.add(lowField);
        highField = createNumberField();
        // Starts disabled because the combo starts on VALUE (index 0); the listener below enables
        // it only while RANGE is selected.
        highField.setEnabled(false);
        entryBox.add(highField);
        kindCombo.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                highField.setEnabled(kindCombo.getSelectedIndex() == RANGE);
            }
        });

        Box buttonBox = Box.createHorizontalBox();
        buttonBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        indentBox.add(buttonBox);
        addButton = new JButton(registry.getString("numericOptionValues.add.TEXT"));
        addButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                addRestriction();
            }
        });
        buttonBox.add(addButton);
        removeButton = new JButton(registry.getString("numericOptionValues.remove.TEXT"));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // getSelectedIndices is ascending, so entries are removed from the highest index
                // down. Removing a lower one first would shift later entries: with 1 and 3
                // selected, removing 1 first would move the old entry 4 into position 3 and remove
                // it instead.
                int[] selected = restrictionList.getSelectedIndices();
                for (int i = selected.length - 1; i >= 0; i--)
                {
                    restrictions.remove(selected[i]);
                }
            }
        });
        buttonBox.add(removeButton);

        indentBox.add(createVerticalStrut());
        restrictions = new DefaultListModel<Restriction>();
        restrictionList = new JList<Restriction>(restrictions);
        restrictionList.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // Remove is enabled only while at least one entry is selected.
                removeButton.setEnabled(!restrictionList.isSelectionEmpty());
            }
        });
        JScrollPane scroll = new JScrollPane(restrictionList);
        scroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        indentBox.add(scroll);
    }

    private static JTextField createNumberField()
    {
        JTextField field = new JTextField(8);
        // Unbounded width but fixed preferred height, so in the horizontal box the field widens
        // without growing taller.
        field.setMaximumSize(new Dimension(Integer.MAX_VALUE, (int) field.getPreferredSize().getHeight()));
        return field;
    }

    /** Checks the entered numbers and adds the restriction; a bad number is reported and kept. */
    protected void addRestriction()
    {
        int kind = kindCombo.getSelectedIndex();
        String low = lowField.getText().trim();
        // For any kind but RANGE the high field is ignored, even if it still holds text, and the
        // restriction's high is empty.
        String high = kind == RANGE ? highField.getText().trim() : "";
        // Both numbers pass the precision's parser before any comparison, so the
        // Double.parseDouble calls below cannot fail; with whole numbers, "2.5" is rejected here.
        if (!isNumber(low) || (kind == RANGE && !isNumber(high)))
        {
            MessageBox.post(registry.getString("numericOptionValues.badNumber.TEXT"), registry.getString("wizard.error.CAPTION"), 1);
            return;
        }
        // Ends in the wrong order are refused, e.g. 10 .. 5, while equal ends such as 5 .. 5 are
        // accepted.
        if (kind == RANGE && Double.parseDouble(low) > Double.parseDouble(high))
        {
            MessageBox.post(registry.getString("numericOptionValues.badRange.TEXT"), registry.getString("wizard.error.CAPTION"), 1);
            return;
        }
        String display = kindCombo.getSelectedItem() + " " + low + (kind == RANGE ? " .. " + high : "");
        restrictions.addElement(new Restriction(kind, low, high, display));
        // Both fields are cleared only after a successful add, including high for kinds that
        // ignored it.
        lowField.setText("");
        highField.setText("");
    }

    /** A whole number for an integer option, any number for a real one. */
    protected boolean isNumber(String text)
    {
        try
        {
            // The precision is read from the wizard at each check, so numbers typed after a
            // precision change follow the new one, while entries already in the list are not
            // checked again.
            if (getWizard().getNumberPrecision() == NumberPrecisionStepPanel.WHOLE_NUMBERS)
            {
                Integer.parseInt(text);
            }
            else
            {
                Double.parseDouble(text);
            }
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /** The number of single values among the restrictions. */
    public int getValueCount()
    {
        int count = 0;
        for (int i = 0; i < restrictions.getSize(); i++)
        {
            if (restrictions.getElementAt(i).kind == VALUE)
            {
                count++;
            }
        }
        return count;
    }

    public int getRestrictionCount()
    {
        return restrictions.getSize();
    }

    /**
     * The restriction at index as MVL: prefixMvls[kind] before the first number, and for a range
     * joinMvls[kind] between the two numbers (both arrays indexed by the restriction kind).
     */
    public String getRestrictionMvl(int index, String[] prefixMvls, String[] joinMvls)
    {
        Restriction restriction = restrictions.getElementAt(index);
        // With MvlBuilder's tables, an at-least restriction of 5 (kind 2) gives ">=" + "5" =
        // ">=5", and a range from 1 to 10 (kind 1) gives "" + "1" + ".." + "10" = "1..10".
        StringBuilder mvl = new StringBuilder(prefixMvls[restriction.kind]).append(restriction.low);
        if (restriction.kind == RANGE)
        {
            // Only a range appends the join and the high number; for other kinds joinMvls is not
            // consulted.
            mvl.append(joinMvls[restriction.kind]).append(restriction.high);
        }
        return mvl.toString();
    }
}
