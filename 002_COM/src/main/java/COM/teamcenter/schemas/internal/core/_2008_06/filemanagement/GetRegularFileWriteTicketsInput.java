package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import java.util.List;

public class GetRegularFileWriteTicketsInput
{
    public String getClientId()
    {
        return null;
    }

    public List getRegularFileInfos()
    {
        return null;
    }

    public void setClientId(String string)
    {
    }
}
