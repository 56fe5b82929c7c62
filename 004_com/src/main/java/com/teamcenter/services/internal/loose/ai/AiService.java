/*
 * Picks the Ai implementation for a connection based on its binding name; REST is the only binding
 * accepted.
 */
package com.teamcenter.services.internal.loose.ai;

import com.teamcenter.services.internal.loose.ai._2008_06.Ai;
import com.teamcenter.soa.client.Connection;

/**
 * Base class of the Ai service interfaces; returns the implementation for a connection's binding.
 */
@SuppressWarnings("deprecation")
public abstract class AiService 
implements Ai,com.teamcenter.services.internal.loose.ai._2016_03.Ai,com.teamcenter.services.internal.loose.ai._2016_04.Ai {

    /**
     * The check ignores case, so "REST" and "rest" both build an AiRestBindingStub. Any other
     * binding throws IllegalArgumentException naming the binding, and a null binding throws
     * NullPointerException at equalsIgnoreCase. Each call builds a new stub, with nothing cached
     * between calls.
     */
    public static AiService getService(Connection connection)
    {
        AiService service;
        String binding = connection.getBinding();
        
        if (binding.equalsIgnoreCase("REST")) {
        	service = new AiRestBindingStub(connection);
        }
        else {
        	throw new IllegalArgumentException("The " + binding + " binding is not supported.");
        }
        return service;       
    }
}
