/*
 * Abstract base joining the 2013-05 and 2013-12 DataManagement interfaces, so one stub object
 * serves operations from both versions; getService picks the stub from the connection's binding.
 */
package com.cyvidex.services.internal.strong.fourdplanning;

import com.cyvidex.services.internal.strong.fourdplanning._2013_05.DataManagement;
import com.teamcenter.soa.client.Connection;

public abstract class DataManagementService
        implements
        DataManagement,
        com.cyvidex.services.internal.strong.fourdplanning._2013_12.DataManagement
    {
    /**
     * This operation will create and return the corresponding service stub
     * based on the connected binding protocol.
     */
    public static DataManagementService getService(
            Connection connection )
        {
        // Compared ignoring case, so REST or rest both give the REST stub; any other binding
        // throws.
        if( connection.getBinding().equalsIgnoreCase( "REST" ) )
            {
            return new DataManagementRestBindingStub( connection );
            }
        throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." );
        }
    }
