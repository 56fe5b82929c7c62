/*
 * Entry point for the linked-data request service. One abstract type implements all five internal
 * interface versions, 2015-03 through 2018-06, so a single stub serves every versioned operation.
 * getService builds a new REST stub on each call when the binding equals "REST" in any letter
 * case. Otherwise it throws IllegalArgumentException carrying the binding's name.
 */
package com.elbevan.services.internal.strong.ldf;

import com.elbevan.services.internal.strong.ldf._2015_03.LinkedDataRequest;
import com.teamcenter.soa.client.Connection;

public abstract class LinkedDataRequestService implements LinkedDataRequest,
                                                           com.elbevan.services.internal.strong.ldf._2016_03.LinkedDataRequest,
                                                           com.elbevan.services.internal.strong.ldf._2017_05.LinkedDataRequest,
                                                           com.elbevan.services.internal.strong.ldf._2017_11.LinkedDataRequest,
                                                           com.elbevan.services.internal.strong.ldf._2018_06.LinkedDataRequest

{
    /**
     * Returns the service stub for the connection's binding; only REST is supported.
     */
    public static LinkedDataRequestService getService( Connection connection )
    {
        if( connection.getBinding().equalsIgnoreCase("REST"))
            return new LinkedDataRequestRestBindingStub(connection);
        else
            throw new IllegalArgumentException("The "+connection.getBinding()+" binding is not supported.");

    }
}
