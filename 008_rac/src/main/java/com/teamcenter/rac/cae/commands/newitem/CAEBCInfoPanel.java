package com.teamcenter.rac.cae.commands.newitem;

public class CAEBCInfoPanel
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

    public String getVaultModeComp()
    {
        return null;
    }
}
