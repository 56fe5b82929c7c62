package com.teamcenter.rac.classification.icadmin.keylov;

public class FlexButtonLayout
{
    private int index;

    public FlexButtonLayout(int index, int index2, int index3)
    {
        this.index = index;
        this.index = index2;
        this.index = index3;
    }


}
