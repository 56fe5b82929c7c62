/*
 * An editable Swing list of distinct, trimmed text values, with an optional panel of editing
 * controls. The expand toggle shows or hides the side buttons and the add row together. The add,
 * modify and remove buttons call the overridable methods and then updateButtons. The up and down
 * buttons go through move, which reselects the moved value. Selecting a value copies it into the
 * input field when modifying is allowed. The input field stays null until a subclass sets it, and
 * every use of it first checks for null.
 */
package com.teamcenter.rac.common;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;

/**
 * An editable list of text values for the CAE preference panels: the list, an expand button that
 * shows the editing controls (buttons to remove, move up and down, and a row to add or modify a
 * value). Subclasses put their input field (addValueTextField, on document) into addValuePanel
 * and decide how values are added, modified and removed.
 */
public class CAEListViewComponent extends JPanel
{
    private static final long serialVersionUID = 1L;

    protected final Registry r = Registry.getRegistry(CAEListViewComponent.class);
    protected DefaultListModel listModel = new DefaultListModel();
    protected JList list = new JList(listModel);
    protected JScrollPane listScrollPane = new JScrollPane(list);
    protected JPanel listButtonPanel = new JPanel(new GridLayout(0, 1, 1, 1));
    protected JPanel addValuePanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
    protected JToggleButton expandButton;
    protected JButton addButton;
    protected JButton modifyButton;
    protected JButton removeButton;
    protected JButton upButton;
    protected JButton downButton;
    protected Document document = new PlainDocument();
    protected iTextField addValueTextField;
    /**
     * Fixed at construction; these only decide which buttons are added to the panels. All five
     * buttons always exist, so updateButtons can set their state even when they are not shown.
     */
    private final boolean allowModify;
    private final boolean allowReorder;

    /**
     * @param allowModify whether a selected value can be replaced by the text of the input field
     * @param allowReorder whether values can be moved up and down
     */
    public CAEListViewComponent(boolean allowModify, boolean allowReorder)
    {
        super(new BorderLayout(2, 2));
        this.allowModify = allowModify;
        this.allowReorder = allowReorder;
        list.setVisibleRowCount(5);

        expandButton = new JToggleButton(r.getString("expand.TEXT", "Edit"));
        expandButton.setToolTipText(r.getString("expand.TIP", "Edit the values"));
        expandButton.setMargin(new Insets(0, 2, 0, 2));
        expandButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The revalidate call makes the BorderLayout lay the panel out again once the
                // hidden parts appear or vanish.
                boolean shown = expandButton.isSelected();
                listButtonPanel.setVisible(shown);
                addValuePanel.setVisible(shown);
                revalidate();
            }
        });

        addButton = button(r.getString("add.TEXT", "Add"), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addValue();
                updateButtons();
            }
        });
        modifyButton = button(r.getString("modify.TEXT", "Modify"), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                modifyValue();
                updateButtons();
            }
        });
        removeButton = button(r.getString("remove.TEXT", "Remove"), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeValue();
                updateButtons();
            }
        });
        upButton = button(r.getString("up.TEXT", "Up"), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A direction of -1 moves the value toward index 0; the down button uses 1.
                move(-1);
            }
        });
        downButton = button(r.getString("down.TEXT", "Down"), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                move(1);
            }
        });

        listButtonPanel.add(removeButton);
        if (allowReorder)
        {
            listButtonPanel.add(upButton);
            listButtonPanel.add(downButton);
        }
        // The editing controls start hidden, matching the toggle's unselected state.
        listButtonPanel.setVisible(false);

        addValuePanel.add("right.nobind", addButton);
        if (allowModify)
            addValuePanel.add("right.nobind", modifyButton);
        addValuePanel.setVisible(false);

        JPanel east = new JPanel(new BorderLayout(1, 1));
        east.add(expandButton, BorderLayout.NORTH);
        east.add(listButtonPanel, BorderLayout.CENTER);
        add(listScrollPane, BorderLayout.CENTER);
        add(east, BorderLayout.EAST);
        add(addValuePanel, BorderLayout.SOUTH);

        list.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                {
                    Object selected = list.getSelectedValue();
                    // The selection is null after the selected value is removed, so nothing is
                    // copied then.
                    if (allowModify && selected != null && addValueTextField != null)
                        addValueTextField.setText(selected.toString());
                    updateButtons();
                }
            }
        });
        // Nothing is selected yet, so this disables remove, modify, up and down.
        updateButtons();
    }

    private static JButton button(String text, ActionListener action)
    {
        JButton button = new JButton(text);
        button.setMargin(new Insets(0, 2, 0, 2));
        button.addActionListener(action);
        return button;
    }

    /** Adds the text of the input field when it is not empty and not listed yet. */
    protected void addValue()
    {
        if (addValueTextField == null)
            return;
        // Duplicates are checked after trimming, with equals. If "a" is listed, typing " a " adds
        // nothing and leaves the field as it is.
        String text = addValueTextField.getText().trim();
        if (text.length() > 0 && !listModel.contains(text))
        {
            listModel.addElement(text);
            addValueTextField.setText("");
        }
    }

    /** Replaces the selected value by the text of the input field. */
    protected void modifyValue()
    {
        int index = list.getSelectedIndex();
        if (index < 0 || addValueTextField == null)
            return;
        String text = addValueTextField.getText().trim();
        // Text equal to any listed value is refused, including the selected value itself.
        if (text.length() == 0 || listModel.contains(text))
            return;
        listModel.set(index, text);
        // Selecting the index again keeps the changed value selected for further edits.
        list.setSelectedIndex(index);
    }

    /** Removes the selected values. */
    protected void removeValue()
    {
        int[] selected = list.getSelectedIndices();
        // Indices are removed from the highest down, so each removal leaves the lower indices in
        // place. For the selection {1, 3}, index 3 goes first, then index 1. Going upward would
        // shift the old index 3 to 2 and remove the wrong value.
        for (int i = selected.length - 1; i >= 0; i--)
            listModel.remove(selected[i]);
    }

    private void move(int direction)
    {
        int index = list.getSelectedIndex();
        // With 3 values, index 2 and direction 1, the target is 3, which is not below the size, so
        // nothing moves.
        int target = index + direction;
        if (index < 0 || target < 0 || target >= listModel.size())
            return;
        // Removing the value and inserting it at the target swaps it with its neighbour.
        Object value = listModel.remove(index);
        listModel.add(target, value);
        list.setSelectedIndex(target);
        updateButtons();
    }

    protected void updateButtons()
    {
        // Up and down use getSelectedIndex, which is the lowest selected index when several values
        // are selected.
        boolean selected = !list.isSelectionEmpty();
        removeButton.setEnabled(selected && isEnabled());
        // The modify button is enabled by selection even when allowModify is false; in that case
        // it is simply never added to a panel.
        modifyButton.setEnabled(selected && isEnabled());
        upButton.setEnabled(selected && list.getSelectedIndex() > 0 && isEnabled());
        downButton.setEnabled(selected && list.getSelectedIndex() < listModel.size() - 1 && isEnabled());
    }

    /** The values in list order. */
    public Object[] getListValues()
    {
        // Returns a new array, so later list edits do not change it.
        return listModel.toArray();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // The component's own state is set first because updateButtons reads isEnabled to gate
        // every button.
        super.setEnabled(enabled);
        list.setEnabled(enabled);
        expandButton.setEnabled(enabled);
        addButton.setEnabled(enabled);
        if (addValueTextField != null)
            addValueTextField.setEnabled(enabled);
        updateButtons();
    }

    public boolean isModifyAllowed()
    {
        return allowModify;
    }

    public boolean isReorderAllowed()
    {
        return allowReorder;
    }
}
