/*
 * Edits the list of string values of one preference, held in a list model that the JList shows and
 * getValues copies out. The caller sets the type first, with addPreferenceTypeComponent or
 * loadPreferenceObject, because the type decides how Sort orders the values. loadPreferenceObject
 * replaces the whole list with the preference's values. A typed value joins the list only after
 * the owning base panel's isValidValue accepts it. Remove and Sort change the model in place.
 */
package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * The editor of the values of a multi-valued preference: the list of values, a field to type a new
 * value (added when it suits the preference's type), removal of the selected values and an
 * ascending sort (numeric for integer and double preferences).
 */
public class PreferenceValueRendererComponent extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * These are public so the owning panel can reach the list and the add and sort buttons
     * directly; the remove button and the value field stay private.
     */
    public final JList<String>                list;
    public final JButton                     addButton;
    public final JButton                     ascSortButton;
    private final JButton                    m_removeButton;
    private final JTextField                 m_valueField = new JTextField(24);
    private final DefaultListModel<String>   m_values     = new DefaultListModel<String>();
    private final PreferenceBasePanel        m_basePanel;
    /**
     * Starts as STRING_TYPE, so Sort uses case-insensitive text order until a type is set.
     */
    private TCPreferenceType                 m_type       = TCPreferenceType.STRING_TYPE;

    public PreferenceValueRendererComponent(TCSession session, PreferenceBasePanel basePanel)
    {
        super(new BorderLayout(2, 2));
        m_basePanel = basePanel;
        Registry registry = Registry.getRegistry(PreferenceValueRendererComponent.class);
        list = new JList<String>(m_values);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setVisibleRowCount(6);
        addButton = new JButton(registry.getString("addValue.NAME", "Add"));
        m_removeButton = new JButton(registry.getString("removeValue.NAME", "Remove"));
        ascSortButton = new JButton(registry.getString("sortValues.NAME", "Sort"));
        // The Add button and Enter in the value field both run the same check-and-add step.
        addButton.addActionListener(e -> addTypedValue());
        m_valueField.addActionListener(e -> addTypedValue());
        m_removeButton.addActionListener(e -> removeSelectedValues());
        ascSortButton.addActionListener(e -> sortAscending());
        JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        inputPanel.setOpaque(false);
        inputPanel.add(m_valueField);
        inputPanel.add(addButton);
        inputPanel.add(m_removeButton);
        inputPanel.add(ascSortButton);
        add(inputPanel, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /** Shows the preference's values (its "Teamcenter" context); none for null. */
    public void loadPreferenceObject(PreferenceObject preference)
    {
        // Clears both the list and any half-typed value before loading, so a null preference
        // leaves an empty editor while m_type keeps its previous type.
        m_values.clear();
        m_valueField.setText("");
        if (preference != null)
        {
            m_type = preference.getPreferenceType();
            String[] values = preference.getContextValues("Teamcenter");
            for (int i = 0; values != null && i < values.length; i++)
            {
                m_values.addElement(values[i]);
            }
        }
    }

    /** Sets the type new values must suit; the field's tip names it. */
    public void addPreferenceTypeComponent(TCPreferenceType type)
    {
        m_type = type == null ? TCPreferenceType.STRING_TYPE : type;
        m_valueField.setToolTipText(m_type.toString());
    }

    public Object[] getValues()
    {
        // Returns a new array of the current entries, so later edits to the list do not change it.
        return m_values.toArray();
    }

    private void addTypedValue()
    {
        // Blanks around the value are trimmed before the check, so " 42 " is checked and stored as
        // "42". The field is cleared only when the value is added, which leaves a rejected value
        // in place for the user to correct.
        String value = m_valueField.getText().trim();
        if (!value.isEmpty() && m_basePanel.isValidValue(value))
        {
            m_values.addElement(value);
            m_valueField.setText("");
        }
    }

    private void removeSelectedValues()
    {
        // The indices come in ascending order, so removal starts from the last one. With rows 1
        // and 3 selected, removing row 1 first would shift the old row 3 to row 2 and delete the
        // wrong value.
        int[] selected = list.getSelectedIndices();
        for (int i = selected.length - 1; i >= 0; i--)
        {
            m_values.remove(selected[i]);
        }
    }

    private void sortAscending()
    {
        // Copies the model into a list so that Collections.sort, which is a stable sort, can order
        // it; the model is then refilled in the new order.
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < m_values.size(); i++)
        {
            values.add(m_values.get(i));
        }
        Comparator<String> order = String.CASE_INSENSITIVE_ORDER;
        if (m_type == TCPreferenceType.INTEGER_TYPE || m_type == TCPreferenceType.DOUBLE_TYPE)
        {
            // Integer and double preferences sort by numeric value, so "9" comes before "10"
            // instead of after it as in text order.
            order = Comparator.comparingDouble(PreferenceValueRendererComponent::numberOf);
        }
        Collections.sort(values, order);
        m_values.clear();
        for (String value : values)
        {
            m_values.addElement(value);
        }
    }

    private static double numberOf(String value)
    {
        try
        {
            return Double.parseDouble(value.trim());
        }
        catch (NumberFormatException e)
        {
            // Text that is not a number sorts after every number: "10", "x", "9" become 9, 10, x.
            return Double.MAX_VALUE;
        }
    }
}
