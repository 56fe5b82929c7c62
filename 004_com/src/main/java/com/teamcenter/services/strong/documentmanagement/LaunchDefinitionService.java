/*
 * Creates LaunchDefinition service instances. getService builds a new REST binding stub when the
 * connection reports a "REST" binding in any letter case, and otherwise throws
 * IllegalArgumentException with the binding in its message.
 */
package com.teamcenter.services.strong.documentmanagement;

import com.teamcenter.services.strong.documentmanagement._2010_04.LaunchDefinition;
import com.teamcenter.soa.client.Connection;

@SuppressWarnings( "unused" )
public abstract class LaunchDefinitionService implements
        LaunchDefinition
{
    public static LaunchDefinitionService getService( Connection connection )
    {
        String binding = connection.getBinding();
        if( binding.equalsIgnoreCase( "REST" ) )
        {
            return new LaunchDefinitionRestBindingStub( connection );
        }
        else
        {
            throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." );
       }
   }
}
