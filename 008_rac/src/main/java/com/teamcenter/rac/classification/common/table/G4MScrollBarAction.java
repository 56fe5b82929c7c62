package com.teamcenter.rac.classification.common.table;

import javax.swing.JScrollPane;

public class G4MScrollBarAction
{
    private JScrollPane jScrollPane;
    private int index;

    public G4MScrollBarAction(JScrollPane jScrollPane, int index, int index2, int index3)
    {
        this.jScrollPane = jScrollPane;
        this.index = index;
        this.index = index2;
        this.index = index3;
    }


}
