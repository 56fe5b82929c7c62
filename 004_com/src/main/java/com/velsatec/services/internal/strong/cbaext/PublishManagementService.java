/*
 * Factory for the 2013-05 publish interface: a REST binding, matched without regard to case, gets
 * a new REST stub; any other binding throws IllegalArgumentException.
 */
package com.velsatec.services.internal.strong.cbaext;

import com.velsatec.services.internal.strong.cbaext._2013_05.PublishManagement;
import com.teamcenter.soa.client.Connection;

//Service
public abstract class PublishManagementService implements PublishManagement
{
    public static PublishManagementService getService( Connection connection )
    {
        if( connection.getBinding().equalsIgnoreCase( "REST" ) )
        {
            return new PublishManagementRestBindingStub( connection );
        }
        else
        {
            throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." );
        }
    }
}
