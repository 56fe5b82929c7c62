package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;

public class VariantConfigurationAction
{
    private AbstractAIFUIApplication aIFUIApplication;
    private String text;

    public VariantConfigurationAction(AbstractAIFUIApplication aIFUIApplication, String text)
    {
        this.aIFUIApplication = aIFUIApplication;
        this.text = text;
    }

    public VariantConfigurationAction(String text)
    {
        this.text = text;
    }
}
