package com.teamcenter.rac.ecmanagement;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

public class ECPSETree
{
    public int open(TCComponentItemRevision itemRevision, TCComponent tCComponent)
    {
        return 0;
    }
}
