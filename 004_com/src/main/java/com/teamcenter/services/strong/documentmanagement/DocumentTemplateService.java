/*
 * Supplies DocumentTemplate service instances. getService returns a new REST binding stub when the
 * connection's binding equals "REST", ignoring case, and otherwise throws IllegalArgumentException
 * naming the binding.
 */
package com.teamcenter.services.strong.documentmanagement;

import com.teamcenter.services.strong.documentmanagement._2007_01.DocumentTemplate;
import com.teamcenter.soa.client.Connection;

@SuppressWarnings( "unused" )
public abstract class DocumentTemplateService implements
        DocumentTemplate
{
    public static DocumentTemplateService getService( Connection connection )
    {
        String binding = connection.getBinding();
        if( binding.equalsIgnoreCase( "REST" ) )
        {
            return new DocumentTemplateRestBindingStub( connection );
        }
        else
        {
            throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." );
       }
   }
}
