/*
 * Creates the object-data service client for a connection; the returned stub answers both the
 * _2020_04 and _2020_12 operations because this class implements both interfaces.
 */
package com.jalvinix.services.internal.loose.objectdataservices;

import com.jalvinix.services.internal.loose.objectdataservices._2020_04.ObjectDataServices;
import com.teamcenter.soa.client.Connection;

public abstract class ObjectDataServicesService implements ObjectDataServices , com.jalvinix.services.internal.loose.objectdataservices._2020_12.ObjectDataServices
{
    public static ObjectDataServicesService getService( Connection connection )
    {
        String binding = connection.getBinding();
        // Matched ignoring case; any binding other than REST throws IllegalArgumentException
        // naming it, and each successful call builds a new stub.
        if( binding.equalsIgnoreCase( "REST" ) )
        {
            return new ObjectDataServicesRestBindingStub( connection );
        }
        else
        {
            throw new IllegalArgumentException( "The " + binding + " binding is not supported." );
        }
    }

}
