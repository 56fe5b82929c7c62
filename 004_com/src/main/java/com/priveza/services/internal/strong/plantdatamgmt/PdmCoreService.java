/*
 * Abstract base that joins the 2018-06, 2019-06 and 2020-12 PdmCore interfaces. getService returns
 * a PdmCoreRestBindingStub when the connection's binding equals "REST", ignoring case. For any
 * other binding it throws IllegalArgumentException naming that binding.
 */
package com.priveza.services.internal.strong.plantdatamgmt;

import com.priveza.services.internal.strong.plantdatamgmt._2018_06.PdmCore;
import com.teamcenter.soa.client.Connection;

public  abstract class  PdmCoreService implements  PdmCore, com.priveza.services.internal.strong.plantdatamgmt._2019_06.PdmCore, com.priveza.services.internal.strong.plantdatamgmt._2020_12.PdmCore {

    public PdmCoreService() {
    }

    public static PdmCoreService getService(Connection connection)
    {
        if(connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new PdmCoreRestBindingStub(connection);
        }

        else throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
}
