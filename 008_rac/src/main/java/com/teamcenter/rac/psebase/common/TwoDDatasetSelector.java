package com.teamcenter.rac.psebase.common;

import org.eclipse.swt.widgets.Shell;

public class TwoDDatasetSelector
{
    private Shell shell;
    private String[] strings;
    private int index;

    public TwoDDatasetSelector(Shell shell, String[] strings, int index)
    {
        this.shell = shell;
        this.strings = strings;
        this.index = index;
    }

    public int getSelected()
    {
        return 0;
    }

    public int open()
    {
        return 0;
    }
}
