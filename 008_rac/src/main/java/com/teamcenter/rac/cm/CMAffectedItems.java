package com.teamcenter.rac.cm;

import com.teamcenter.rac.kernel.TCComponent;

public class CMAffectedItems
{
    public void setTree(Object value, TCComponent tCComponent)
    {
    }
}
