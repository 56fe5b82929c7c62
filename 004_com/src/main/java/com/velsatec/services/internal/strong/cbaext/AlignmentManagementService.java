/*
 * Joins the 2012-02, 2013-05 and 2014-12 alignment interfaces into one abstract type, whose
 * factory builds a REST stub for the given connection.
 */
package com.velsatec.services.internal.strong.cbaext;

import com.velsatec.services.internal.strong.cbaext._2012_02.AlignmentManagement;
import com.teamcenter.soa.client.Connection;

//Service
public abstract class AlignmentManagementService implements AlignmentManagement, 
											 com.velsatec.services.internal.strong.cbaext._2013_05.AlignmentManagement,
											 com.velsatec.services.internal.strong.cbaext._2014_12.AlignmentManagement
{
    public static AlignmentManagementService getService( Connection connection )
    {
        // The match ignores case, so "rest" is also accepted; any other binding throws
        // IllegalArgumentException.
        if( connection.getBinding().equalsIgnoreCase( "REST" ) )
        {
            return new AlignmentManagementRestBindingStub( connection );
        }
        else
        {
            throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." );
        }
    }
}
