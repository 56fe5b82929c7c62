/*
 * Wizard page where the allowed values of a text option are built up in a list: a text field with
 * Add and Remove buttons sits above a scrolling list backed by a DefaultListModel. Adding goes
 * through addValue, which filters input before it reaches the model, and removing deletes every
 * selected entry. A selection listener keeps Remove enabled only while something is selected, and
 * the wizard reads the result in list order through getValueCount and getValue.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The allowed values of a text option: a value is typed and added to the list (Enter or Add), a
 * selected one is removed. A value is listed once; surrounding spaces are dropped.
 */
public class TextOptionValuesStepPanel extends AbstractWizard97StepPanel
{
    private static final long serialVersionUID = 1L;

    protected Registry registry;

    protected JTextField valueField;

    protected JButton addButton;

    protected JButton removeButton;

    /**
     * Holds the accepted values in the order they were added; valueList displays this model and
     * getValue reads from it, so both see the same entries.
     */
    protected DefaultListModel<String> values;

    protected JList<String> valueList;

    TextOptionValuesStepPanel(AbstractWizardPanel wizardPanel)
    {
        super(wizardPanel);
        this.registry = Registry.getRegistry(this);
        create();
    }

    @Override
    public String getCaption()
    {
        return registry.getString("textOptionValues.CAPTION");
    }

    @Override
    public String getDescription()
    {
        return registry.getString("textOptionValues.DESC");
    }

    @Override
    public void createControls()
    {
        box.add(new JLabel(registry.getString("textOptionValues.label.TEXT")));
        box.add(createVerticalStrut());
        Box indentBox = createIndentedBox();
        box.add(indentBox);

        Box entryBox = Box.createHorizontalBox();
        entryBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        indentBox.add(entryBox);
        valueField = new JTextField();
        valueField.setMaximumSize(new Dimension(Integer.MAX_VALUE, (int) valueField.getPreferredSize().getHeight()));
        entryBox.add(valueField);
        addButton = new JButton(registry.getString("textOptionValues.add.TEXT"));
        entryBox.add(addButton);
        removeButton = new JButton(registry.getString("textOptionValues.remove.TEXT"));
        // Remove starts disabled because the list starts empty, with nothing selected.
        removeButton.setEnabled(false);
        entryBox.add(removeButton);

        // One listener serves both the Add button and the Enter key in the field, since a
        // JTextField fires an action event on Enter.
        ActionListener adder = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                addValue(valueField.getText());
            }
        };
        valueField.addActionListener(adder);
        addButton.addActionListener(adder);
        removeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int[] selected = valueList.getSelectedIndices();
                // Indices are removed from the highest down because getSelectedIndices is
                // ascending and each removal shifts later entries up: with {1, 3} selected,
                // removing 1 first would move the old entry 3 to index 2, and removing index 3
                // would then hit the wrong item or run past the end.
                for (int i = selected.length - 1; i >= 0; i--)
                {
                    values.remove(selected[i]);
                }
            }
        });

        indentBox.add(createVerticalStrut());
        values = new DefaultListModel<String>();
        valueList = new JList<String>(values);
        valueList.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                removeButton.setEnabled(!valueList.isSelectionEmpty());
            }
        });
        JScrollPane scroll = new JScrollPane(valueList);
        scroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        indentBox.add(scroll);
    }

    /** Adds a value unless it is empty or already listed, and clears the field. */
    protected void addValue(String text)
    {
        // Null counts as empty, and trimming stores "  red " as "red"; the duplicate check is
        // exact and case-sensitive, so "Red" and "red" are both listed.
        String value = text == null ? "" : text.trim();
        if (value.length() > 0 && !values.contains(value))
        {
            values.addElement(value);
        }
        // The field is cleared and refocused even when the value was rejected as empty or
        // duplicate, so a rejected entry simply disappears.
        valueField.setText("");
        valueField.requestFocusInWindow();
    }

    public int getValueCount()
    {
        return values.getSize();
    }

    public String getValue(int index)
    {
        // index runs from 0 to getValueCount() - 1 in insertion order; DefaultListModel throws for
        // an index outside that range.
        return values.getElementAt(index);
    }
}
