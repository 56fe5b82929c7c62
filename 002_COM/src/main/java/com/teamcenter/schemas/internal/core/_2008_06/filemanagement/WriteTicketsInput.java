/*
 * Describes one write ticket request by a client id, a dataset type name, a version number and a
 * list of file infos.
 */
package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class WriteTicketsInput
{
    protected String clientId;
    protected String datasetTypeName;
    protected List fileInfos;
    /**
     * BigInteger holds the version without a size limit. It is null until setVersion runs, so
     * callers must check it before use.
     */
    protected BigInteger version;

    public String getClientId()
    {
        return clientId;
    }

    public String getDatasetTypeName()
    {
        return datasetTypeName;
    }

    /**
     * Created on the first call and returned live. Entries are added through this list because no
     * setter exists.
     */
    public List getFileInfos()
    {
        if (fileInfos == null)
        {
            fileInfos = new ArrayList();
        }
        return fileInfos;
    }

    public BigInteger getVersion()
    {
        return version;
    }

    public void setClientId(String string)
    {
        this.clientId = string;
    }

    public void setDatasetTypeName(String string)
    {
        this.datasetTypeName = string;
    }

    public void setVersion(BigInteger bigInteger)
    {
        this.version = bigInteger;
    }
}
