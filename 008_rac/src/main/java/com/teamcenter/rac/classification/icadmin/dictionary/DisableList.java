package com.teamcenter.rac.classification.icadmin.dictionary;

import javax.swing.JList;
import javax.swing.DefaultListModel;

public class DisableList extends JList
{
    private DefaultListModel defaultListModel;
    private int selectedIndexUnchecked;

    public DisableList(DefaultListModel defaultListModel)
    {
        this.defaultListModel = defaultListModel;
    }

    public void setSelectedIndexUnchecked(int index)
    {
        this.selectedIndexUnchecked = index;
    }
}
