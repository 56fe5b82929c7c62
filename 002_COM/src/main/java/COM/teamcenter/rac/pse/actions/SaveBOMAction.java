package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.pse.AbstractPSEApplication;

public class SaveBOMAction
{
    private AbstractPSEApplication pSEApplication;
    private String text;

    public SaveBOMAction(AbstractPSEApplication pSEApplication, String text)
    {
        this.pSEApplication = pSEApplication;
        this.text = text;
    }

    public void run()
    {
    }
}
