package com.jalberio.services.strong.mes;

import com.jalberio.services.strong.mes._2010_09.WorkInstructions;
import com.teamcenter.soa.client.Connection;

/**
 *  Functionality for dealing with Structured Text files.
 */
public abstract class WorkInstructionsService implements WorkInstructions, com.jalberio.services.strong.mes._2012_09.WorkInstructions, com.jalberio.services.strong.mes._2013_05.WorkInstructions
{
    /**
     * Gets the WorkInstructionsService.
     * 
     * @param connection Client's connection to the server
     * 
     * @return the WorkInstructionsService service.
     */
    public static WorkInstructionsService getService( Connection connection )
    {
        // Compared ignoring case, so "rest" or "Rest" also selects the REST stub; any other
        // binding throws IllegalArgumentException naming it.
        if( connection.getBinding().equalsIgnoreCase( "REST" ) ) //$NON-NLS-1$
        {
            // A new stub is built on every call; nothing here caches it.
            return new WorkInstructionsRestBindingStub( connection );
        }
        else
        {
            throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." ); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
    

}
