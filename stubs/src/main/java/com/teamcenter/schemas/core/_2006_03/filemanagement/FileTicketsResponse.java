package com.teamcenter.schemas.core._2006_03.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;
import java.util.List;

/**
 * Stand-in for FileTicketsResponse of the server's client library, outside code.
 */
public class FileTicketsResponse
{
    protected ServiceData serviceData;
    protected List tickets;

    public ServiceData getServiceData()
    {
        return serviceData;
    }

    public List getTickets()
    {
        return tickets;
    }
}
