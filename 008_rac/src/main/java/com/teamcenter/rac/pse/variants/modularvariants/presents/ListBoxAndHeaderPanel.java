package com.teamcenter.rac.pse.variants.modularvariants.presents;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * A list under its header. The option and path lists have a check box below them that selects
 * every entry (and then locks the list, so the choice stands for the whole list); the module list
 * has none and selects one entry.
 */
public class ListBoxAndHeaderPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JList listBox;

    private final JCheckBox checkBox;

    public ListBoxAndHeaderPanel(String header, OptionListModel model, String checkBoxText)
    {
        this(header, (ListModel) model, checkBoxText, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    public ListBoxAndHeaderPanel(String header, PathListModel model, String checkBoxText)
    {
        this(header, (ListModel) model, checkBoxText, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    public ListBoxAndHeaderPanel(String header, ModuleListModel model)
    {
        this(header, (ListModel) model, null, ListSelectionModel.SINGLE_SELECTION);
    }

    private ListBoxAndHeaderPanel(String header, ListModel model, String checkBoxText, int selectionMode)
    {
        super(new BorderLayout(2, 2));
        listBox = new JList(model);
        listBox.setSelectionMode(selectionMode);
        add(new JLabel(header), BorderLayout.NORTH);
        add(new JScrollPane(listBox), BorderLayout.CENTER);
        if (checkBoxText != null)
        {
            checkBox = new JCheckBox(checkBoxText);
            checkBox.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    applyCheckBox();
                }
            });
            add(checkBox, BorderLayout.SOUTH);
        }
        else
        {
            checkBox = null;
        }
    }

    /** Checked: every entry is selected and the list locked; unchecked: the list is free again. */
    private void applyCheckBox()
    {
        if (checkBox.isSelected())
        {
            int size = listBox.getModel().getSize();
            if (size > 0)
            {
                listBox.setSelectionInterval(0, size - 1);
            }
            listBox.setEnabled(false);
        }
        else
        {
            listBox.setEnabled(true);
            listBox.clearSelection();
        }
    }

    public JList getListBox()
    {
        return listBox;
    }

    public Object getSelectedValue()
    {
        return listBox.getSelectedValue();
    }

    public Object[] getSelectedValues()
    {
        return listBox.getSelectedValuesList().toArray();
    }

    /** True while the check box stands for the whole list. */
    public boolean isEverythingSelected()
    {
        return checkBox != null && checkBox.isSelected();
    }

    public void setCheckBox(boolean checkBoxSelected)
    {
        if (checkBox != null)
        {
            checkBox.setSelected(checkBoxSelected);
            applyCheckBox();
        }
    }

    public void setCheckBoxEnabled(boolean checkBoxEnabled)
    {
        if (checkBox != null)
        {
            checkBox.setEnabled(checkBoxEnabled);
        }
    }
}
