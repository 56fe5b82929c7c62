/*
 * Abstract service type that merges the 2015-03, 2016-03, 2016-09 and 2018-06 public
 * LinkedDataRequest interfaces, with getService as its factory.
 */
package com.elbevan.services.strong.ldf;

import com.elbevan.services.strong.ldf._2015_03.LinkedDataRequest;
import com.teamcenter.soa.client.Connection;

public abstract class LinkedDataRequestService implements LinkedDataRequest, com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest, com.elbevan.services.strong.ldf._2016_09.LinkedDataRequest, com.elbevan.services.strong.ldf._2018_06.LinkedDataRequest
{
    public static LinkedDataRequestService getService(Connection connection)
    {
        // The binding match ignores case, so "REST" and "rest" both return a new stub on each
        // call. Any other binding throws IllegalArgumentException naming that binding.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new LinkedDataRequestRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
}
