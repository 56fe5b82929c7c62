/*
 * Combines the Ai operation interfaces of every release into one abstract type and chooses a
 * concrete implementation from the connection's binding. Only a REST binding is served, by
 * AiRestBindingStub; any other binding raises IllegalArgumentException.
 */
package com.teamcenter.services.loose.ai;

import com.teamcenter.services.loose.ai._2006_03.Ai;
import com.teamcenter.soa.client.Connection;

/** 
 * This abstract class combines the Ai service interfaces of all releases.
 */
public abstract class AiService implements Ai, com.teamcenter.services.loose.ai._2007_12.Ai, com.teamcenter.services.loose.ai._2008_05.Ai, com.teamcenter.services.loose.ai._2008_06.Ai, com.teamcenter.services.loose.ai._2009_06.Ai, com.teamcenter.services.loose.ai._2009_10.Ai, com.teamcenter.services.loose.ai._2010_09.Ai, com.teamcenter.services.loose.ai._2012_09.Ai, com.teamcenter.services.loose.ai._2013_05.Ai, com.teamcenter.services.loose.ai._2013_12.Ai, com.teamcenter.services.loose.ai._2014_12.Ai, com.teamcenter.services.loose.ai._2018_06.Ai
{

    /** 
     * Returns a AiService instance
     */
    public static com.teamcenter.services.loose.ai.AiService getService( Connection connection)
    {
        // The comparison ignores case, so a binding of "rest" or "Rest" also selects the REST
        // stub.
        if(connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new com.teamcenter.services.loose.ai.AiRestBindingStub( connection);
        }
        // The message names the rejected binding as the connection reports it, for example "The
        // SOAP binding is not supported."
        throw new java.lang.IllegalArgumentException(new java.lang.StringBuilder().append("The ").append(connection.getBinding()).append(" binding is not supported.").toString());
    }
}
