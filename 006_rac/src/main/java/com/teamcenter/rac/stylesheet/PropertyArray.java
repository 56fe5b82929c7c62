/*
 * Edits an array property through a list model that holds display texts, each optionally mapped to
 * the value it stands for. A load fills the model from the property's displayable values and data,
 * then keeps the texts in origValues as the baseline. Every edit from the buttons changes the
 * model and fires a "values" property change. On save, getPropertyToSave compares the listed texts
 * with origValues, converts each text to the property's type through modelValue, and writes the
 * array. It sets m_savable, which save and saveProperty read right after. The descriptor decides
 * whether values are entered through a list-of-values displayer or a text field, and the entry
 * panel is rebuilt when that choice changes.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.Collator;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits the values of an array property (the "array" rendering hint of the stylesheets): the
 * values are listed, and with the expand button the editing controls show: a field (or the list of
 * values of the property) to type or pick a value, Add and Modify (the selected value), Remove,
 * Up and Down (to reorder) and Sort. Saving writes the values listed when they differ from the
 * values loaded. A value picked from a list of values is listed by its display text and saved as
 * the value it stands for.
 */
public class PropertyArray extends JPanel implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent
{
    private static final long serialVersionUID = 1L;

    /**
     * The model of the list: the display texts of the values, each with the value it stands for
     * (a value picked from a list of values).
     */
    public static class PropertyArrayListModel extends DefaultListModel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Keyed by display text, so two entries with the same text share one value; a text with no
         * key stands for itself.
         */
        private final Map<String, Object> m_modelObjects = new HashMap<String, Object>();

        /**
         * Lists a display text standing for a value.
         */
        public void addElement(String display, Object modelObject)
        {
            addElement(display);
            // A null value is not stored, so getModelObject later returns null and the text itself
            // is used when saving.
            if (modelObject != null)
            {
                m_modelObjects.put(display, modelObject);
            }
        }

        /**
         * The value the display text stands for; null when it stands for itself.
         */
        public Object getModelObject(String display)
        {
            return m_modelObjects.get(display);
        }

        public void putModelObject(String display, Object modelObject)
        {
            // Removing the mapping means a text entered by hand no longer stands for a value
            // picked earlier under the same text.
            if (modelObject == null)
            {
                m_modelObjects.remove(display);
            }
            else
            {
                m_modelObjects.put(display, modelObject);
            }
        }

        @Override
        public void removeAllElements()
        {
            super.removeAllElements();
            // The map is cleared along with the entries, so texts from a previous load or sort do
            // not keep their old values.
            m_modelObjects.clear();
        }
    }

    protected String property;

    /** The object whose property is edited; null before a load. */
    protected TCComponent component;

    protected TCPropertyDescriptor descriptor;

    protected boolean mandatory;

    /**
     * This holds the caller's wish only; allowModify combines it with the enabled state of the
     * property and descriptor.
     */
    protected boolean modifiable = true;

    /** True while the values can be edited (the property and the widget allow it). */
    protected boolean allowModify = true;

    /** With unique values, a value already listed is not added again. */
    protected boolean unique;

    protected final PropertyArrayListModel listModel = new PropertyArrayListModel();

    protected JList list;

    protected JScrollPane listScrollPane;

    protected JPanel listButtonPanel;

    protected JPanel addValuePanel;

    protected JToggleButton expandButton;

    protected JButton addButton;

    protected JButton modifyButton;

    protected JButton removeButton;

    protected JButton upButton;

    protected JButton downButton;

    protected JButton sortButton;

    /** The field values are typed in; null when the property has a list of values. */
    protected iTextField addValueTextField;

    /** The document of the field (its accepted characters and length). */
    protected FilterDocument document;

    /** The list of values to pick from; null when the property has none. */
    protected LOVDisplayer m_lovDisplayer;

    /**
     * Baseline set by load(TCProperty) and compared by isPropertyModified and getPropertyToSave.
     * It is empty before any load, so any listed value counts as a change.
     */
    protected String[] origValues = new String[0];

    protected final Registry registry = Registry.getRegistry(PropertyArray.class);

    /**
     * Set by isPropertyModified and getPropertyToSave and read by save and saveProperty, so those
     * must run getPropertyToSave first.
     */
    private boolean m_savable;

    /**
     * The direction the next sort uses; it flips after each sort.
     */
    private boolean m_sortAscending = true;

    public PropertyArray()
    {
        super(new BorderLayout(2, 2));
        setOpaque(false);
        // This runs before any descriptor is known, so the first entry panel is a plain text field
        // with no length taken from a descriptor.
        initUI();
    }

    /**
     * Builds the list, its buttons and the panel values are added with (hidden until the expand
     * button is pressed).
     */
    protected void initUI()
    {
        list = new JList(listModel);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(4);
        list.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent event)
            {
                // Intermediate events (for example while dragging) are skipped, so the field and
                // buttons update once the selection settles.
                if (!event.getValueIsAdjusting())
                {
                    updateEditField();
                    updateButtons();
                }
            }
        });
        listScrollPane = new JScrollPane(list);
        listScrollPane.setPreferredSize(new Dimension(160, 80));

        expandButton = new JToggleButton(registry.getImageIcon("expand.ICON"));
        expandButton.setToolTipText(registry.getString("expand.TIP", "Edit the values"));
        expandButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Both panels follow the toggle together; revalidate is needed because changing
                // visibility changes the layout.
                boolean shown = expandButton.isSelected();
                listButtonPanel.setVisible(shown);
                addValuePanel.setVisible(shown);
                revalidate();
                repaint();
            }
        });

        upButton = button("up", "Up", new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                moveSelected(-1);
            }
        });
        downButton = button("down", "Down", new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                moveSelected(1);
            }
        });
        removeButton = button("remove", "Remove", new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                removeValue();
            }
        });
        sortButton = button("sortAscending", "Sort", new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                sortValues();
            }
        });
        listButtonPanel = new JPanel(new GridLayout(0, 1, 1, 1));
        listButtonPanel.setOpaque(false);
        listButtonPanel.add(upButton);
        listButtonPanel.add(downButton);
        listButtonPanel.add(removeButton);
        listButtonPanel.add(sortButton);
        listButtonPanel.setVisible(false);

        addButton = button("add", "Add", new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                addValue();
            }
        });
        modifyButton = button("modify", "Modify", new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                modifyValue();
            }
        });
        addValuePanel = new JPanel(new BorderLayout(2, 2));
        addValuePanel.setOpaque(false);
        addValuePanel.setVisible(false);
        buildAddValuePanel();

        JPanel east = new JPanel(new BorderLayout());
        east.setOpaque(false);
        east.add(expandButton, BorderLayout.NORTH);
        east.add(listButtonPanel, BorderLayout.CENTER);

        add(listScrollPane, BorderLayout.CENTER);
        add(east, BorderLayout.EAST);
        add(addValuePanel, BorderLayout.SOUTH);
        updateButtons();
    }

    private JButton button(String key, String fallback, ActionListener listener)
    {
        JButton button = new JButton();
        // An icon from the registry wins; without one the button shows the registry label or the
        // fallback text. The tooltip falls back to the same text.
        javax.swing.ImageIcon icon = registry.getImageIcon(key + ".ICON");
        if (icon != null)
        {
            button.setIcon(icon);
        }
        else
        {
            button.setText(registry.getString(key + ".LABEL", fallback));
        }
        button.setToolTipText(registry.getString(key + ".TIP", fallback));
        button.addActionListener(listener);
        return button;
    }

    /**
     * Builds the panel values are added with: the list of values of the property when it has
     * one, else a field, with the Add and Modify buttons.
     */
    protected void buildAddValuePanel()
    {
        // The panel is cleared because this runs again whenever the descriptor changes whether a
        // list of values is attached; the same Add and Modify buttons are re-added each time.
        addValuePanel.removeAll();
        JPanel buttons = new JPanel(new GridLayout(1, 0, 1, 1));
        buttons.setOpaque(false);
        buttons.add(addButton);
        buttons.add(modifyButton);
        if (descriptor != null && descriptor.hasLOVAttached())
        {
            m_lovDisplayer = new LOVDisplayer(descriptor);
            addValueTextField = null;
            document = null;
            addValuePanel.add(m_lovDisplayer, BorderLayout.CENTER);
        }
        else
        {
            m_lovDisplayer = null;
            // A positive maximum from the descriptor limits the field (a maximum of 32 gives
            // FilterDocument(32)); otherwise -1 is passed.
            int length = descriptor != null && descriptor.getMaxStringLength() > 0 ? descriptor.getMaxStringLength() : -1;
            document = new FilterDocument(length);
            addValueTextField = new iTextField(document, "", 12);
            // Pressing Enter in the field adds the value, just like the Add button.
            addValueTextField.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    addValue();
                }
            });
            addValueTextField.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent event)
                {
                    updateButtons();
                }
            });
            addValuePanel.add(addValueTextField, BorderLayout.CENTER);
        }
        addValuePanel.add(buttons, BorderLayout.EAST);
        addValuePanel.revalidate();
    }

    /** The text of the value being entered (typed or picked); empty for none. */
    private String enteredText()
    {
        if (m_lovDisplayer != null)
        {
            String display = m_lovDisplayer.getSelectedDisplayValue();
            // No selection becomes an empty text, which addValue and modifyValue reject.
            return display == null ? "" : display;
        }
        return addValueTextField == null ? "" : addValueTextField.getText().trim();
    }

    private Object enteredModelObject()
    {
        if (m_lovDisplayer != null)
        {
            Object value = m_lovDisplayer.getSelectedValue();
            // An empty value is treated as none, so the display text then stands for itself.
            return value == null || "".equals(value) ? null : value;
        }
        return null;
    }

    private void clearEntered()
    {
        if (m_lovDisplayer != null)
        {
            m_lovDisplayer.clearSelection();
        }
        else if (addValueTextField != null)
        {
            addValueTextField.setText("");
        }
    }

    /**
     * Adds the value entered at the end of the list (not when it is empty, or listed already with
     * unique values).
     */
    protected void addValue()
    {
        // The checks run in order: editing allowed, text not empty and not a duplicate under
        // unique, then room left. For example, with a maximum array size of 3 and 3 values listed,
        // nothing is added and the entry is kept.
        if (!allowModify)
        {
            return;
        }
        String text = enteredText();
        if (text.isEmpty() || (unique && listModel.contains(text)))
        {
            return;
        }
        // A maximum array size of zero or less sets no limit here.
        if (descriptor != null && descriptor.getMaxArraySize() > 0 && listModel.size() >= descriptor.getMaxArraySize())
        {
            return;
        }
        listModel.addElement(text, enteredModelObject());
        // Selecting the new row fires the listener, which copies it into the field; clearEntered
        // runs afterwards so the field ends up empty.
        list.setSelectedIndex(listModel.size() - 1);
        clearEntered();
        valuesChanged();
    }

    /**
     * Replaces the selected value with the value entered.
     */
    protected void modifyValue()
    {
        int index = list.getSelectedIndex();
        String text = enteredText();
        // Under unique, the selected value may be replaced by itself. For example, with ["a","b"]
        // and "a" selected, entering "b" is rejected but entering "a" is accepted.
        if (!allowModify || index < 0 || text.isEmpty() || (unique && listModel.contains(text) && !text.equals(listModel.get(index))))
        {
            return;
        }
        listModel.set(index, text);
        listModel.putModelObject(text, enteredModelObject());
        list.setSelectedIndex(index);
        valuesChanged();
    }

    /**
     * Removes the selected value.
     */
    protected void removeValue()
    {
        int index = list.getSelectedIndex();
        if (!allowModify || index < 0)
        {
            return;
        }
        listModel.remove(index);
        if (listModel.size() > 0)
        {
            // The selection stays at the same position, or moves to the new last row. For example,
            // removing index 2 of 3 values selects index 1.
            list.setSelectedIndex(Math.min(index, listModel.size() - 1));
        }
        valuesChanged();
    }

    private void moveSelected(int step)
    {
        int index = list.getSelectedIndex();
        int target = index + step;
        // Moving the first value up or the last value down does nothing.
        if (!allowModify || index < 0 || target < 0 || target >= listModel.size())
        {
            return;
        }
        // Removing and reinserting swaps the value with its neighbour: [a,b,c] with index 1 and
        // step -1 gives [b,a,c].
        Object value = listModel.remove(index);
        listModel.insertElementAt(value, target);
        list.setSelectedIndex(target);
        valuesChanged();
    }

    /**
     * Sorts the values, ascending and descending in turn.
     */
    protected void sortValues()
    {
        if (!allowModify || listModel.size() < 2)
        {
            return;
        }
        List<String> values = new ArrayList<String>(Arrays.asList(getValues()));
        // Collator orders the values in a locale-aware way using the default locale.
        Collections.sort(values, Collator.getInstance());
        if (!m_sortAscending)
        {
            Collections.reverse(values);
        }
        // The values are collected before removeAllElements clears the map, then restored text by
        // text as the entries are re-added.
        Map<String, Object> models = new HashMap<String, Object>();
        for (String value : values)
        {
            models.put(value, listModel.getModelObject(value));
        }
        listModel.removeAllElements();
        for (String value : values)
        {
            listModel.addElement(value, models.get(value));
        }
        // The flag flips after the sort, so the first press sorts ascending and the second
        // descending; the button then shows the next direction.
        m_sortAscending = !m_sortAscending;
        setAscSortButton();
        valuesChanged();
    }

    /**
     * Shows on the sort button which order the next sort gives.
     */
    protected void setAscSortButton()
    {
        String key = m_sortAscending ? "sortAscending" : "sortDescending";
        javax.swing.ImageIcon icon = registry.getImageIcon(key + ".ICON");
        if (icon != null)
        {
            sortButton.setIcon(icon);
        }
        sortButton.setToolTipText(registry.getString(key + ".TIP", m_sortAscending ? "Sort ascending" : "Sort descending"));
    }

    /**
     * Puts the selected value into the field, to be modified.
     */
    protected void updateEditField()
    {
        Object selected = list.getSelectedValue();
        if (selected != null && addValueTextField != null)
        {
            addValueTextField.setText(selected.toString());
        }
    }

    private void updateButtons()
    {
        int index = list.getSelectedIndex();
        // Editing needs both allowModify and an enabled component; the expand button depends only
        // on the enabled state.
        boolean editable = allowModify && isEnabled();
        addButton.setEnabled(editable);
        modifyButton.setEnabled(editable && index >= 0);
        removeButton.setEnabled(editable && index >= 0);
        upButton.setEnabled(editable && index > 0);
        // Down is allowed only when a row is selected and it is not the last one.
        downButton.setEnabled(editable && index >= 0 && index < listModel.size() - 1);
        sortButton.setEnabled(editable && listModel.size() > 1);
        expandButton.setEnabled(isEnabled());
    }

    private void valuesChanged()
    {
        updateButtons();
        // With a null old value, the change event is always delivered to listeners.
        firePropertyChange("values", null, getValues());
    }

    /**
     * With unique values, a value already listed is not added again.
     */
    public void setUnique(boolean isUnique)
    {
        unique = isUnique;
    }

    public boolean isUnique()
    {
        return unique;
    }

    /**
     * The values listed, as shown.
     */
    public String[] getValues()
    {
        String[] values = new String[listModel.size()];
        for (int i = 0; i < values.length; i++)
        {
            // String.valueOf turns any element into its text, including elements added through
            // setValues or moveSelected.
            values[i] = String.valueOf(listModel.getElementAt(i));
        }
        return values;
    }

    /**
     * The values loaded.
     */
    public String[] getOrigValues()
    {
        // A copy is returned, so callers cannot alter the baseline.
        return origValues.clone();
    }

    /**
     * Lists the values (replacing those listed).
     */
    public void setValues(String[] values)
    {
        listModel.removeAllElements();
        if (values != null)
        {
            for (String value : values)
            {
                // Values listed this way have no mapped value and stand for their own text when
                // saved.
                listModel.addElement(value);
            }
        }
        valuesChanged();
    }

    /**
     * The frame the component is in; null when it is in none.
     */
    protected Frame getParentFrame(Component component)
    {
        Component parent = component;
        // Walks up the parents until it reaches a Frame or runs out of parents.
        while (parent != null && !(parent instanceof Frame))
        {
            parent = parent.getParent();
        }
        return (Frame) parent;
    }

    public void setProperty(String propertyName)
    {
        property = propertyName;
    }

    public String getProperty()
    {
        return property;
    }

    public void setMandatory(boolean isMandatory)
    {
        mandatory = isMandatory;
        repaint();
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    public boolean getMandatory()
    {
        return mandatory;
    }

    public void setModifiable(boolean isModifiable)
    {
        modifiable = isModifiable;
        // Before a descriptor is loaded, only the caller's flag counts.
        allowModify = isModifiable && (descriptor == null || descriptor.isEnabled());
        updateButtons();
    }

    public boolean getModifiable()
    {
        return modifiable;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        list.setEnabled(enabled);
        if (addValueTextField != null)
        {
            addValueTextField.setEnabled(enabled);
        }
        if (m_lovDisplayer != null)
        {
            m_lovDisplayer.setEnabled(enabled);
        }
        updateButtons();
    }

    /**
     * The values listed.
     */
    public Object getEditableValue()
    {
        return getValues();
    }

    /**
     * Lists the values of an array (or the single value given).
     */
    public void setUIFValue(Object value)
    {
        // Null gives an empty list. An Object[] gives one text per element (Integer[]{1,2} gives
        // "1","2"). Any other value, including a primitive array, which is not an Object[], gives
        // a single text from toString.
        if (value == null)
        {
            setValues(new String[0]);
        }
        else if (value instanceof Object[])
        {
            Object[] values = (Object[]) value;
            String[] texts = new String[values.length];
            for (int i = 0; i < values.length; i++)
            {
                texts[i] = String.valueOf(values[i]);
            }
            setValues(texts);
        }
        else
        {
            setValues(new String[] { value.toString() });
        }
    }

    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        // By default the order of the values matters.
        return isPropertyModified(component, false);
    }

    public boolean isPropertyModified(TCProperty tcProperty) throws Exception
    {
        return isPropertyModified(tcProperty, false);
    }

    /**
     * @param ignoreOrder true to compare the values regardless of their order
     */
    public boolean isPropertyModified(TCComponent component, boolean ignoreOrder) throws Exception
    {
        return property != null && isPropertyModified(component.getTCProperty(property), ignoreOrder);
    }

    /**
     * @param ignoreOrder true to compare the values regardless of their order
     */
    public boolean isPropertyModified(TCProperty tcProperty, boolean ignoreOrder) throws Exception
    {
        // Compares against origValues; unlike getPropertyToSave, nothing is written here.
        m_savable = tcProperty != null && tcProperty.isEnabled() && modifiable && differ(getValues(), origValues, ignoreOrder);
        return m_savable;
    }

    private static boolean differ(String[] current, String[] original, boolean ignoreOrder)
    {
        // A length difference decides first. For example, [a,b] against [b,a] is unchanged when
        // ignoreOrder is true (both sort to [a,b]) and changed when it is false.
        if (current.length != original.length)
        {
            return true;
        }
        if (ignoreOrder)
        {
            List<String> first = new ArrayList<String>(Arrays.asList(current));
            List<String> second = new ArrayList<String>(Arrays.asList(original));
            // Sorting copies in natural String order leaves the listed order and the baseline
            // untouched.
            Collections.sort(first);
            Collections.sort(second);
            return !first.equals(second);
        }
        return !Arrays.equals(current, original);
    }

    public void load(TCComponent tcComponent) throws Exception
    {
        if (tcComponent != null && property != null)
        {
            TCProperty tcProperty = tcComponent.getTCProperty(property);
            if (tcProperty != null)
            {
                load(tcProperty);
            }
        }
    }

    /**
     * Lists the values of the property.
     */
    public void load(TCProperty tcProperty) throws Exception
    {
        if (tcProperty == null)
        {
            return;
        }
        property = tcProperty.getPropertyName();
        // Records the owning object of the property being edited.
        component = tcProperty.getTCComponent();
        if (descriptor == null)
        {
            load(tcProperty.getPropertyDescriptor());
        }
        // Recomputed on each load from the property, the caller's flag and the descriptor.
        allowModify = tcProperty.isEnabled() && modifiable && (descriptor == null || descriptor.isEnabled());
        listModel.removeAllElements();
        List<String> displayed = tcProperty.getDisplayableValues();
        // An unset property gives no data, so the entries get display texts only, with no mapped
        // values.
        Object data = tcProperty.getNullVerdict() ? null : tcProperty.getPropertyData();
        // Primitive arrays go through toObjects; data that is not an array yields null.
        Object[] values = data instanceof Object[] ? (Object[]) data : toObjects(data);
        if (displayed != null)
        {
            for (int i = 0; i < displayed.size(); i++)
            {
                String display = displayed.get(i);
                Object value = values != null && i < values.length ? values[i] : null;
                // A value is mapped only when its text differs from the display text. A reference
                // shown as "Part A" keeps its object, while an int 5 shown as "5" is stored as
                // text alone.
                listModel.addElement(display, value != null && !display.equals(String.valueOf(value)) ? value : null);
            }
        }
        // The baseline is taken after filling the list, so comparisons are made between display
        // texts.
        origValues = getValues();
        updateButtons();
    }

    private static Object[] toObjects(Object array)
    {
        if (array == null || !array.getClass().isArray())
        {
            return null;
        }
        // Reflection boxes primitive elements: int[]{3,4} gives Integer 3 and Integer 4.
        int length = java.lang.reflect.Array.getLength(array);
        Object[] values = new Object[length];
        for (int i = 0; i < length; i++)
        {
            values[i] = java.lang.reflect.Array.get(array, i);
        }
        return values;
    }

    public void load(TCComponentType type) throws Exception
    {
        if (type != null && property != null)
        {
            load(type.getPropertyDescriptor(property));
        }
    }

    public void load(TCPropertyDescriptor propertyDescriptor) throws Exception
    {
        if (propertyDescriptor == null)
        {
            return;
        }
        // Only the first descriptor, or a change in whether a list of values is attached, rebuilds
        // the entry panel.
        boolean lovChanged = descriptor == null || descriptor.hasLOVAttached() != propertyDescriptor.hasLOVAttached();
        descriptor = propertyDescriptor;
        allowModify = propertyDescriptor.isEnabled() && modifiable;
        if (propertyDescriptor.isRequired())
        {
            setMandatory(true);
        }
        if (!propertyDescriptor.isDisplayable())
        {
            // Only hides the component; nothing here shows it again.
            setVisible(false);
        }
        if (lovChanged)
        {
            // The rebuild is queued on the event dispatch thread instead of running during the
            // load.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    buildAddValuePanel();
                }
            });
        }
        updateButtons();
    }

    public void save(TCComponent component) throws Exception
    {
        TCProperty tcProperty = getPropertyToSave(component);
        if (m_savable && tcProperty != null)
        {
            component.setTCProperty(tcProperty);
        }
    }

    public void save(TCProperty tcProperty) throws Exception
    {
        TCProperty toSave = getPropertyToSave(tcProperty);
        if (m_savable && toSave != null)
        {
            toSave.getTCComponent().setTCProperty(toSave);
        }
    }

    public TCProperty saveProperty(TCComponent component) throws Exception
    {
        TCProperty tcProperty = getPropertyToSave(component);
        return m_savable ? tcProperty : null;
    }

    public TCProperty saveProperty(TCProperty tcProperty) throws Exception
    {
        TCProperty toSave = getPropertyToSave(tcProperty);
        return m_savable ? toSave : null;
    }

    public TCProperty getPropertyToSave(TCComponent component) throws Exception
    {
        if (property == null)
        {
            m_savable = false;
            return null;
        }
        return getPropertyToSave(component.getTCProperty(property));
    }

    /**
     * The property with the values listed, when they changed; null when it cannot be modified.
     */
    public TCProperty getPropertyToSave(TCProperty tcProperty) throws Exception
    {
        // Cleared first, so an early return or an unchanged list leaves save doing nothing and
        // saveProperty returning null.
        m_savable = false;
        if (tcProperty == null || !tcProperty.isEnabled() || !modifiable)
        {
            return null;
        }
        String[] values = getValues();
        // An unchanged list returns the property without writing to it.
        if (!differ(values, origValues, false))
        {
            return tcProperty;
        }
        writeValues(tcProperty, values);
        m_savable = true;
        return tcProperty;
    }

    /** Writes the values into the array property, converted to its type. */
    private void writeValues(TCProperty tcProperty, String[] values) throws Exception
    {
        // Every listed text is converted before the setter runs, so one bad text throws
        // TCException and the property is left untouched.
        int count = values.length;
        switch (tcProperty.getPropertyType())
        {
            case TCProperty.PROP_int:
            {
                int[] numbers = new int[count];
                // Each element is either a mapped Number or the text parsed as an int: "42"
                // becomes 42.
                for (int i = 0; i < count; i++)
                    numbers[i] = ((Number) modelValue(values[i], TCProperty.PROP_int)).intValue();
                tcProperty.setIntValueArrayData(numbers);
                break;
            }
            case TCProperty.PROP_short:
            {
                short[] numbers = new short[count];
                // The text is parsed as an int and then narrowed with shortValue.
                for (int i = 0; i < count; i++)
                    numbers[i] = ((Number) modelValue(values[i], TCProperty.PROP_int)).shortValue();
                tcProperty.setShortValueArrayData(numbers);
                break;
            }
            case TCProperty.PROP_double:
            case TCProperty.PROP_float:
            {
                // Float and double properties both parse the text as a double; the type only picks
                // the setter.
                double[] numbers = new double[count];
                for (int i = 0; i < count; i++)
                    numbers[i] = ((Number) modelValue(values[i], TCProperty.PROP_double)).doubleValue();
                if (tcProperty.getPropertyType() == TCProperty.PROP_double)
                    tcProperty.setDoubleValueArrayData(numbers);
                else
                    tcProperty.setFloatValueArrayData(numbers);
                break;
            }
            case TCProperty.PROP_date:
            {
                Date[] dates = new Date[count];
                for (int i = 0; i < count; i++)
                    dates[i] = (Date) modelValue(values[i], TCProperty.PROP_date);
                tcProperty.setDateValueArrayData(dates);
                break;
            }
            case TCProperty.PROP_logical:
            {
                boolean[] flags = new boolean[count];
                // Boolean.valueOf gives true only for "true" in any case, so "yes" saves as false.
                for (int i = 0; i < count; i++)
                    flags[i] = Boolean.TRUE.equals(modelValue(values[i], TCProperty.PROP_logical));
                tcProperty.setLogicalValueArrayData(flags);
                break;
            }
            case TCProperty.PROP_typed_reference:
            case TCProperty.PROP_untyped_reference:
            case TCProperty.PROP_typed_relation:
            case TCProperty.PROP_untyped_relation:
            {
                TCComponent[] components = new TCComponent[count];
                for (int i = 0; i < count; i++)
                {
                    // A reference needs a mapped TCComponent, which comes from a load or a
                    // list-of-values pick; a typed text throws a TCException naming the text and
                    // the property.
                    Object model = listModel.getModelObject(values[i]);
                    if (!(model instanceof TCComponent))
                    {
                        throw new TCException(values[i] + " is not an object for " + tcProperty.getPropertyName());
                    }
                    components[i] = (TCComponent) model;
                }
                tcProperty.setReferenceValueArrayData(components);
                break;
            }
            case TCProperty.PROP_note:
            {
                String[] texts = new String[count];
                for (int i = 0; i < count; i++)
                    texts[i] = String.valueOf(modelValue(values[i], TCProperty.PROP_string));
                tcProperty.setNoteValueArrayData(texts);
                break;
            }
            default:
            {
                String[] texts = new String[count];
                // A mapped value's text is saved when there is one; otherwise the display text is
                // saved.
                for (int i = 0; i < count; i++)
                    texts[i] = String.valueOf(modelValue(values[i], TCProperty.PROP_string));
                tcProperty.setStringValueArrayData(texts);
                break;
            }
        }
    }

    /** The value a listed text stands for, as the type wants it. */
    private Object modelValue(String display, int type) throws TCException
    {
        Object model = listModel.getModelObject(display);
        // A mapped value takes precedence over the display text.
        Object value = model != null ? model : display;
        try
        {
            switch (type)
            {
                case TCProperty.PROP_int:
                    return value instanceof Number ? value : Integer.valueOf(value.toString().trim());
                case TCProperty.PROP_double:
                    return value instanceof Number ? value : Double.valueOf(value.toString().trim());
                case TCProperty.PROP_logical:
                    return value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim());
                case TCProperty.PROP_date:
                    // The default date format and locale are used; a text that cannot be parsed
                    // raises ParseException.
                    return value instanceof Date ? value : DateFormat.getDateInstance().parse(value.toString().trim());
                default:
                    return value;
            }
        }
        catch (NumberFormatException e)
        {
            // Both kinds of parse failure are rethrown as TCException with the display text in
            // front of the message.
            throw new TCException(display + " - " + e.getMessage());
        }
        catch (ParseException e)
        {
            throw new TCException(display + " - " + e.getMessage());
        }
    }

    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
        if (mandatory)
        {
            // The required marker is painted after the children, so it stays on top of them.
            Painter.paintIsRequired(this, g);
        }
    }
}
