package com.teamcenter.rac.cae.commands.saveas;

public class SaveAsCAEInfoPanel
{
    public String[] getEintCriteriaNames()
    {
        return null;
    }

    public String[] getEintCriteriaValues()
    {
        return null;
    }

    public String getEintFormType()
    {
        return null;
    }

    public String getLinkPath()
    {
        return null;
    }

    public Object getVaultModeComp()
    {
        return null;
    }
}
