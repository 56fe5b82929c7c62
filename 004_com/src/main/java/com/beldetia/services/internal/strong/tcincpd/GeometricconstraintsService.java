/*
 * Picks the client-side implementation of the geometric-constraint operations for a connection.
 */
package com.beldetia.services.internal.strong.tcincpd;

import com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints;
import com.teamcenter.soa.client.Connection;

public abstract class GeometricconstraintsService implements Geometricconstraints
{
    public static GeometricconstraintsService getService( Connection connection )
    {
        String binding = connection.getBinding();
        // Matched ignoring case, so "rest" also selects the REST stub; a new stub is built on
        // every call, and any other binding throws below.
        if( binding.equalsIgnoreCase( "REST" ) )
        {
            return new GeometricconstraintsRestBindingStub( connection );
        }
        else
        {
            throw new IllegalArgumentException( "The " + binding + " binding is not supported." );
        }
    }

}
