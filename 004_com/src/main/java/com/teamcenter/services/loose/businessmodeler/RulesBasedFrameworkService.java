package com.teamcenter.services.loose.businessmodeler;

import com.teamcenter.services.loose.businessmodeler._2007_06.RulesBasedFramework;
import com.teamcenter.soa.client.Connection;

/**
 * Base class of the Rules Based Framework (RBF) service.
 *
 * <br><br><b>Methods:</b><br>
 * executeRbfRules(String id, RbfNameValue[] inputs)<br><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;<i>Executes the Rules Based Framework rules associated with the given rule identifier.</i><br>
 */
public abstract class RulesBasedFrameworkService implements RulesBasedFramework
{
    /**
     * Static method to get helper class.
     *
     * @param conn - Current Connection
     * @return Webservice Interface Definition class
     * @throws IllegalArgumentException if the connection's binding is not REST
     */
    public static RulesBasedFrameworkService getService( Connection conn )
    {
        // The binding name is compared ignoring case, so "rest" also selects REST. Any other
        // binding throws IllegalArgumentException naming it. Each call creates a new stub.
        if( conn.getBinding().equalsIgnoreCase( "REST" ) )
        {
           return new RulesBasedFrameworkRestBindingStub( conn );
        }
        else
        {
            throw new IllegalArgumentException("The " + conn.getBinding() + " binding is not supported.");
        }
    }
}
