package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import java.util.List;

public class UpdateImanFileCommitsInput
{
    public List getCleanupInfo()
    {
        return null;
    }
}
