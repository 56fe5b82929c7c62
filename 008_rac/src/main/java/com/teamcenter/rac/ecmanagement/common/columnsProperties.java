package com.teamcenter.rac.ecmanagement.common;

public class columnsProperties
{
    private String text;
    private int index;
    private boolean flag;

    public columnsProperties(String text, int index, int index2, boolean flag)
    {
        this.text = text;
        this.index = index;
        this.index = index2;
        this.flag = flag;
    }
}
