package com.teamcenter.rac.classification.icadmin.hierarchy;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * The list of the columns of a part family template that are not mapped to a class attribute
 * yet. Its model is a DefaultListModel the mapping list fills and empties. While the template may
 * be edited, columns can be dragged from it onto the attributes table.
 */
public class ICAPFTColumnList extends JList
{
    private boolean editable;

    public ICAPFTColumnList()
    {
        super(new DefaultListModel());
    }

    /**
     * Whether exactly one column is selected.
     */
    public boolean oneLineIsSelected()
    {
        return getSelectedIndices().length == 1;
    }

    public void setEditable(boolean flag)
    {
        this.editable = flag;
        setDragEnabled(flag);
    }

    public boolean isEditable()
    {
        return editable;
    }
}
