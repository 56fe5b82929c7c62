/*
 * Pairs a client id string with a list of regular file infos. The list is built on first access
 * and returned live, and callers add entries through it because no setter exists.
 */
package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import java.util.ArrayList;
import java.util.List;

public class GetRegularFileWriteTicketsInput
{
    protected String clientId;
    protected List regularFileInfos;

    public String getClientId()
    {
        return clientId;
    }

    public List getRegularFileInfos()
    {
        if (regularFileInfos == null)
        {
            regularFileInfos = new ArrayList();
        }
        return regularFileInfos;
    }

    public void setClientId(String string)
    {
        this.clientId = string;
    }
}
