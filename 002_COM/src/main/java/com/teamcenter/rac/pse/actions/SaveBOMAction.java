package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.pse.AbstractPSEApplication;

/**
 * The structure view's save (BOMPanel.doSave): saves the application's BOM windows, the ones its
 * panel listed to save or else the current one.
 */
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
        pSEApplication.saveBOM();
    }
}
