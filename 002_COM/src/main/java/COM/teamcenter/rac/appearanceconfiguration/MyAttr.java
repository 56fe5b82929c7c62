package com.teamcenter.rac.appearanceconfiguration;

import com.teamcenter.rac.kernel.TCComponentAppearanceAttrDefinition;

public class MyAttr
{
    private String text;
    private TCComponentAppearanceAttrDefinition appearanceAttrDefinition;
    public TCComponentAppearanceAttrDefinition attr;
    public String attrName;
    public boolean deleted;

    public MyAttr(String text)
    {
        this.text = text;
    }

    public MyAttr(TCComponentAppearanceAttrDefinition appearanceAttrDefinition)
    {
        this.appearanceAttrDefinition = appearanceAttrDefinition;
    }
}
