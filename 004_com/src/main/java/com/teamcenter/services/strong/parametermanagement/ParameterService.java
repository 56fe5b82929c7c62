/*
 * Maps a connection to the REST stub and implements two interfaces that are both named Parameter,
 * so the implements clause gives each its full package name.
 */
package com.teamcenter.services.strong.parametermanagement;

import com.teamcenter.services.strong.parametermanagement._2009_10.Parameter;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.BitDef;
import com.teamcenter.soa.client.model.strong.BitValue;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * No operations are declared here, so the concrete stub must supply all six: four from the 2009_10
 * interface and two from 2012_02.
 */
public abstract class ParameterService implements com.teamcenter.services.strong.parametermanagement._2009_10.Parameter, com.teamcenter.services.strong.parametermanagement._2012_02.Parameter
{
    /**
     * Only the REST binding is served.
     */
    public static ParameterService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new ParameterRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
}
