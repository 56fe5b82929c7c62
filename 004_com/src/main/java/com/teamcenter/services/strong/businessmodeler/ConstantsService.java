/*
 * Picks the REST stub for a connection and declares four abstract constant lookups. Three use the
 * 2007_06 Constants classes and one uses the 2011_06 classes.
 */
package com.teamcenter.services.strong.businessmodeler;

import com.teamcenter.services.strong.businessmodeler._2007_06.Constants;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class ConstantsService implements com.teamcenter.services.strong.businessmodeler._2007_06.Constants, com.teamcenter.services.strong.businessmodeler._2011_06.Constants
{
    /**
     * Only the REST binding is served.
     */
    public static ConstantsService getService(Connection connection)
    {
        // Case-insensitive match on the binding name. Every call makes a fresh stub, and any other
        // binding throws IllegalArgumentException naming it.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new ConstantsRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract Constants.GlobalConstantValueResponse getGlobalConstantValues(String[] constantNames);

    public abstract Constants.PropertyConstantValueResponse getPropertyConstantValues( Constants.PropertyConstantKey[] constantKeys);

    public abstract Constants.TypeConstantValueResponse getTypeConstantValues( Constants.TypeConstantKey[] constantKeys);

    /**
     * Written with full package names because the import binds the simple name Constants to the
     * 2007_06 interface.
     */
    public abstract com.teamcenter.services.strong.businessmodeler._2011_06.Constants.GlobalConstantValueResponse2 getGlobalConstantValues2( String[] constantNames);
}
