/*
 * Carries delays, write tickets and ServiceData. With no setters or lazy creation, each getter
 * returns its field as it is, null until filled.
 */
package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;
import java.util.List;

public class UpdateImanFileCommitsResponse
{
    protected List delays;
    protected ServiceData serviceData;
    protected List writeTickets;

    public List getDelays()
    {
        return delays;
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
