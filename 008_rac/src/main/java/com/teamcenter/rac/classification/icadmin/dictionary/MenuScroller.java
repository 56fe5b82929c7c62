package com.teamcenter.rac.classification.icadmin.dictionary;

import javax.swing.JPopupMenu;

public class MenuScroller
{
    private JPopupMenu jPopupMenu;
    private int index;

    public MenuScroller(JPopupMenu jPopupMenu, int index)
    {
        this.jPopupMenu = jPopupMenu;
        this.index = index;
    }
}
