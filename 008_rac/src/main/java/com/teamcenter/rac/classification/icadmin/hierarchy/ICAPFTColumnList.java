package com.teamcenter.rac.classification.icadmin.hierarchy;

import javax.swing.JList;

public class ICAPFTColumnList extends JList
{
    private boolean editable;

    public boolean oneLineIsSelected()
    {
        return false;
    }

    public void setEditable(boolean flag)
    {
        this.editable = flag;
    }
}
