package com.teamcenter.rac.classification.common.table;

public class G4MTableUI
{
    public boolean performDrag()
    {
        return false;
    }
}
