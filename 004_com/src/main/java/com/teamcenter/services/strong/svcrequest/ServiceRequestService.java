package com.teamcenter.services.strong.svcrequest;

import com.teamcenter.services.strong.svcrequest._2010_04.ServiceRequest;
import com.teamcenter.soa.client.Connection;

/**
 * This service provides setup and servicing of service offerings.
 * 
 */
public abstract class ServiceRequestService  implements ServiceRequest, com.teamcenter.services.strong.svcrequest._2012_02.ServiceRequest
{
    /**
     * Use this method to get instance of the service stub for given connection.
     * 
     * @param connection is the connection object for which service stub to be returned. Only the REST binding is supported.
     * 
     * @return instance of ServiceRequestService for given input connection.
     */
    public static ServiceRequestService getService(Connection connection)
    {
        // The binding name is compared ignoring case, so "rest" also matches. Any other binding
        // throws IllegalArgumentException instead of returning null.
        if(connection.getBinding().equalsIgnoreCase("REST"))
            return new ServiceRequestRestBindingStub(connection);
        else
            throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
}
