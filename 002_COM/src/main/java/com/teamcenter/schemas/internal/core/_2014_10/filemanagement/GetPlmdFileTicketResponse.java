/*
 * Carries one ticket string and ServiceData. With no setters, both getters return null until the
 * protected fields are filled.
 */
package com.teamcenter.schemas.internal.core._2014_10.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;

public class GetPlmdFileTicketResponse
{
    protected ServiceData serviceData;
    protected String ticket;

    public ServiceData getServiceData()
    {
        return serviceData;
    }

    public String getTicket()
    {
        return ticket;
    }
}
