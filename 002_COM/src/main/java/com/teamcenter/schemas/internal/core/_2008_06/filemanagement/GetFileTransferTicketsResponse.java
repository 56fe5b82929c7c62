/*
 * Holds the read tickets, write tickets and ServiceData of one reply. There are no setters and no
 * lazy list creation, so each getter returns null until the protected fields are filled.
 */
package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;
import java.util.List;

public class GetFileTransferTicketsResponse
{
    protected List readTickets;
    protected ServiceData serviceData;
    protected List writeTickets;

    public List getReadTickets()
    {
        return readTickets;
    }

    public ServiceData getServiceData()
    {
        return serviceData;
    }

    public List getWriteTickets()
    {
        return writeTickets;
    }
}
