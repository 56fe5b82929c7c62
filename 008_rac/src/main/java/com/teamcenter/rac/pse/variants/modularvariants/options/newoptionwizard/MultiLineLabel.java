package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

public class MultiLineLabel
{
    private String text;
    private boolean visible;

    public MultiLineLabel(String text)
    {
        this.text = text;
    }

    public void setVisible(boolean flag)
    {
        this.visible = flag;
    }
}
