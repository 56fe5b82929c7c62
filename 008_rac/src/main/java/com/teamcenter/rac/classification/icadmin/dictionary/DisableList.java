package com.teamcenter.rac.classification.icadmin.dictionary;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionListener;

/**
 * A list of the format options of one kind (string, integer, real, date, time range) in the
 * dictionary's format popup. It is disabled while the format may not be changed, and still shows
 * the option of the attribute. setSelectedIndexUnchecked shows an option as the selected one
 * without telling the selection listeners, which react to the user's choice only.
 */
public class DisableList extends JList
{
    private DefaultListModel defaultListModel;

    public DisableList(DefaultListModel defaultListModel)
    {
        super(defaultListModel);
        this.defaultListModel = defaultListModel;
    }

    public void setSelectedIndexUnchecked(int index)
    {
        ListSelectionListener[] listeners = getListSelectionListeners();
        for (ListSelectionListener listener : listeners)
            removeListSelectionListener(listener);
        try
        {
            if (index >= 0 && index < defaultListModel.getSize())
            {
                setSelectedIndex(index);
                ensureIndexIsVisible(index);
            }
            else
            {
                clearSelection();
            }
        }
        finally
        {
            for (ListSelectionListener listener : listeners)
                addListSelectionListener(listener);
        }
    }
}
