/*
 * Keeps two list models and moves entries between them, with every move, by button or double
 * click, going through move(). Each move snapshots the right-hand values, moves the entries,
 * selects them in the target list, refreshes the buttons and fires LIST_VALUES_PROPERTY with the
 * old and new right-hand arrays. The values passed to setLeftValues and setRightValues fill the
 * models without firing that property. The read-only flag and the panel's enabled state together
 * decide whether buttons and double clicks can move anything.
 */
package com.teamcenter.rac.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Two lists side by side with buttons to move entries between them (one, selected ones, all),
 * as used to choose the shown and the hidden values of a list of values or the active entries
 * of a configuration. A double click moves an entry too. Each list can show a description below
 * it. Values are shown by the text a value renderer map gives (value to text), else by their
 * toString. A change of the lists fires the property "listValues".
 */
public class ListDataRenderer extends JPanel
{
    private static final long serialVersionUID = 1L;

    public static final String LIST_VALUES_PROPERTY = "listValues";

    private final DefaultListModel leftModel = new DefaultListModel();
    private final DefaultListModel rightModel = new DefaultListModel();
    private final JList leftList = new JList(leftModel);
    private final JList rightList = new JList(rightModel);
    private final JTextArea leftDescription = new JTextArea(3, 20);
    private final JTextArea rightDescription = new JTextArea(3, 20);
    private final JButton toRightButton = new JButton(">");
    private final JButton allToRightButton = new JButton(">>");
    private final JButton toLeftButton = new JButton("<");
    private final JButton allToLeftButton = new JButton("<<");
    /**
     * Looked up with Map.get, so a value's text is found by its equals and hashCode; null, or a
     * value missing from the map, falls back to toString.
     */
    private Map<?, String> valueTexts;
    private boolean readOnly;

    public ListDataRenderer(String leftTitle, String rightTitle)
    {
        super(new GridBagLayout());
        // One renderer serves both lists; it hands DefaultListCellRenderer the display text
        // instead of the value, so the models keep the value objects themselves.
        DefaultListCellRenderer renderer = new DefaultListCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus)
            {
                return super.getListCellRendererComponent(list, getDisplayText(value), index, isSelected, cellHasFocus);
            }
        };
        leftList.setCellRenderer(renderer);
        rightList.setCellRenderer(renderer);
        leftList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        rightList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JPanel buttons = new JPanel(new GridLayout(4, 1, 0, 4));
        buttons.add(toRightButton);
        buttons.add(allToRightButton);
        buttons.add(toLeftButton);
        buttons.add(allToLeftButton);

        // The constraints object is reused: both lists get weightx 1 and share extra width
        // equally, while the button column, added last with weightx 0 and fill NONE, keeps its
        // preferred size and stays centred.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        c.gridx = 0;
        c.gridy = 0;
        add(listPanel(leftTitle, leftList, leftDescription), c);
        c.gridx = 2;
        add(listPanel(rightTitle, rightList, rightDescription), c);
        c.gridx = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        add(buttons, c);

        toRightButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                move(leftList, rightModel, false);
            }
        });
        allToRightButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                move(leftList, rightModel, true);
            }
        });
        toLeftButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                move(rightList, leftModel, false);
            }
        });
        allToLeftButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                move(rightList, leftModel, true);
            }
        });
        // move is called with all false, so a double click moves the current selection, which a
        // plain double click has just set to the clicked entry.
        leftList.addMouseListener(new DoubleClickMover(leftList, rightModel));
        rightList.addMouseListener(new DoubleClickMover(rightList, leftModel));
        ListSelectionListener buttonState = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                updateButtons();
            }
        };
        leftList.addListSelectionListener(buttonState);
        rightList.addListSelectionListener(buttonState);
        // Both models start empty, so this first call disables all four buttons.
        updateButtons();
    }

    private JPanel listPanel(String title, JList list, JTextArea description)
    {
        JPanel panel = new JPanel(new BorderLayout(0, 2));
        JScrollPane scroll = new JScrollPane(list);
        scroll.setBorder(BorderFactory.createTitledBorder(title == null ? "" : title));
        panel.add(scroll, BorderLayout.CENTER);
        description.setEditable(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        description.setOpaque(false);
        description.setVisible(false);
        panel.add(description, BorderLayout.SOUTH);
        return panel;
    }

    private class DoubleClickMover extends MouseAdapter
    {
        private final JList from;
        private final DefaultListModel to;

        DoubleClickMover(JList from, DefaultListModel to)
        {
            this.from = from;
            this.to = to;
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // isEnabled is the enclosing panel's, since the mouse adapter is no component; the
            // read-only check repeats the one in move so a blocked double click does nothing.
            if (e.getClickCount() == 2 && !readOnly && isEnabled())
                move(from, to, false);
        }
    }

    /**
     * Moves either every entry of the source list or only its selected ones into the other model,
     * appending them at its end. Example: left A, B, C with A and C selected, then ">": moved is
     * A, C, left keeps B, and the right list ends with A, C, both selected. Does nothing when
     * read-only or when nothing is selected or the source is empty.
     */
    private void move(JList from, DefaultListModel to, boolean all)
    {
        if (readOnly)
            return;
        DefaultListModel fromModel = (DefaultListModel) from.getModel();
        List<Object> moved = new ArrayList<Object>();
        if (all)
        {
            for (int i = 0; i < fromModel.size(); i++)
                moved.add(fromModel.get(i));
        }
        else
        {
            for (int index : from.getSelectedIndices())
                moved.add(fromModel.get(index));
        }
        if (moved.isEmpty())
            return;
        // Taken before the models change; the fired values are always the right-hand ones, even
        // for a move to the left. The event always goes out, because two distinct arrays never
        // compare equal.
        Object[] before = getRightValues();
        for (Object value : moved)
        {
            // removeElement and indexOf match by equals, so among equal values the first
            // occurrence is the one removed and the one selected.
            fromModel.removeElement(value);
            to.addElement(value);
        }
        // Selecting the moved entries in the target fires the selection listeners, and so
        // updateButtons, before the explicit call below.
        JList target = to == rightModel ? rightList : leftList;
        target.clearSelection();
        for (Object value : moved)
        {
            int index = to.indexOf(value);
            target.addSelectionInterval(index, index);
        }
        updateButtons();
        firePropertyChange(LIST_VALUES_PROPERTY, before, getRightValues());
    }

    private void updateButtons()
    {
        // Example: enabled, not read-only, left list holds two entries with none selected: ">" is
        // off and ">>" is on.
        boolean enabled = isEnabled() && !readOnly;
        toRightButton.setEnabled(enabled && !leftList.isSelectionEmpty());
        allToRightButton.setEnabled(enabled && !leftModel.isEmpty());
        toLeftButton.setEnabled(enabled && !rightList.isSelectionEmpty());
        allToLeftButton.setEnabled(enabled && !rightModel.isEmpty());
    }

    /** The text a value is shown with. */
    protected String getDisplayText(Object value)
    {
        // Null shows as an empty string; a map entry mapped to null also falls back to toString.
        if (value == null)
            return "";
        if (valueTexts != null)
        {
            String text = valueTexts.get(value);
            if (text != null)
                return text;
        }
        return value.toString();
    }

    /** The texts of the values (e.g. ListOfValuesInfo.getValueTable()); null shows toString. */
    public void setValueRenderer(Map<?, String> valueTexts)
    {
        // Only a repaint is needed, since the renderer asks getDisplayText each time it paints a
        // cell.
        this.valueTexts = valueTexts;
        leftList.repaint();
        rightList.repaint();
    }

    /** The array the values are returned in; subclasses return arrays of their value type. */
    protected Object[] newArray(int size)
    {
        // values() builds both getter results through this, so an override returning, for example,
        // new String[size] lets callers cast getLeftValues and getRightValues to that type; each
        // model element must then fit that array type.
        return new Object[size];
    }

    private static void fill(DefaultListModel model, Object[] values)
    {
        // A null array just clears the model, and null elements are skipped, so the model never
        // holds null.
        model.clear();
        if (values != null)
            for (Object value : values)
                if (value != null)
                    model.addElement(value);
    }

    private Object[] values(DefaultListModel model)
    {
        Object[] values = newArray(model.size());
        for (int i = 0; i < values.length; i++)
            values[i] = model.get(i);
        return values;
    }

    public void setLeftValues(Object[] values)
    {
        // Refills only the left model; the right one is not checked for the same values, and no
        // property change is fired.
        fill(leftModel, values);
        updateButtons();
    }

    public void setLeftValues(Collection<?> values)
    {
        setLeftValues(values == null ? null : values.toArray());
    }

    public void setRightValues(Object[] values)
    {
        fill(rightModel, values);
        updateButtons();
    }

    public void setRightValues(Collection<?> values)
    {
        setRightValues(values == null ? null : values.toArray());
    }

    public Object[] getLeftValues()
    {
        return values(leftModel);
    }

    public Object[] getRightValues()
    {
        return values(rightModel);
    }

    public JList getLeftList()
    {
        return leftList;
    }

    public JList getRightList()
    {
        return rightList;
    }

    public void setLeftDescription(String text)
    {
        leftDescription.setText(text == null ? "" : text);
        // Hidden for null or empty text; revalidate makes the layout give or take back the
        // description's room.
        leftDescription.setVisible(text != null && text.length() > 0);
        revalidate();
    }

    public void setRightDescription(String text)
    {
        rightDescription.setText(text == null ? "" : text);
        rightDescription.setVisible(text != null && text.length() > 0);
        revalidate();
    }

    /** Tells the listener of selection changes in either list (the event's source is the list). */
    public void addListSelectionListener(ListSelectionListener listener)
    {
        // The same listener is added to both lists; the button-state listener added in the
        // constructor stays in place whatever is added or removed here.
        leftList.addListSelectionListener(listener);
        rightList.addListSelectionListener(listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener)
    {
        leftList.removeListSelectionListener(listener);
        rightList.removeListSelectionListener(listener);
    }

    /** Read-only lists can be browsed but their entries cannot be moved. */
    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        updateButtons();
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // move itself does not check the enabled state; disabling the lists and buttons here,
        // together with the isEnabled check on double click, is what stops moves.
        super.setEnabled(enabled);
        leftList.setEnabled(enabled);
        rightList.setEnabled(enabled);
        updateButtons();
    }
}
