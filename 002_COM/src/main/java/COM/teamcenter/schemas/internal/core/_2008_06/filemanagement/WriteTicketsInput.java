package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import java.math.BigInteger;
import java.util.List;

public class WriteTicketsInput
{
    public String getClientId()
    {
        return null;
    }

    public String getDatasetTypeName()
    {
        return null;
    }

    public List getFileInfos()
    {
        return null;
    }

    public Object getVersion()
    {
        return null;
    }

    public void setClientId(String string)
    {
    }

    public void setDatasetTypeName(String string)
    {
    }

    public void setVersion(BigInteger bigInteger)
    {
    }
}
