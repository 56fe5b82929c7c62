package com.teamcenter.rac.appearanceconfiguration;

public class ApprSetPanel
{
    public Object deleteRevButton;
    public Object deleteItemButton;
    public Object scrollTable;

    public boolean getReadOnlyFlag()
    {
        return false;
    }
}
