/*
 * Defines the abstract front for session calls, with a factory that chooses the implementation by
 * the connection's binding. Callers get an instance from getService and then call operations that
 * take plain strings, a boolean, an int or model objects. These operations return a schema, a
 * boolean, a ServiceData or a string.
 */
package com.teamcenter.services.internal.loose.core;

import com.teamcenter.schemas.internal.core._2006_03.types.InitTypeByNamesInput;
import com.teamcenter.schemas.internal.core._2006_03.types.InitTypeByUidsInput;
import com.teamcenter.schemas.internal.core._2007_05.session.RefreshPOMCachePerRequestInput;
import com.teamcenter.schemas.internal.core._2007_05.session.RefreshPOMCachePerRequestOutput;
import com.teamcenter.schemas.internal.core._2007_12.session.GetPropertiesInput;
import com.teamcenter.schemas.internal.core._2008_03.session.DisableUserSessionStateInput;
import com.teamcenter.schemas.internal.core._2008_06.session.CancelOperationInput;
import com.teamcenter.schemas.internal.core._2008_06.session.CancelOperationOutput;
import com.teamcenter.schemas.internal.core._2014_11.session.GetSecurityTokenInput;
import com.teamcenter.schemas.internal.core._2014_11.session.GetSecurityTokenOutput;
import com.teamcenter.schemas.soa._2006_03.base.ModelSchema;
import com.teamcenter.schemas.soa._2006_03.base.ObjectFactory;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;
import java.math.BigInteger;
import java.util.List;

public abstract class SessionService
{
    /**
     * Only the REST binding is served.
     */
    public static SessionService getService(Connection connection)
    {
        // Case is ignored, so "rest" works too. Every call returns a fresh stub, and any other
        // binding throws IllegalArgumentException.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new SessionRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Both init operations return the ModelSchema of the _2006_03 base package imported here, not
     * the member-less ModelSchema of the _2011_06 metamodel package.
     */
    public abstract ModelSchema initTypeByNames(String[] inputs);

    public abstract ModelSchema initTypeByUids(String[] inputs);

    public abstract boolean refreshPOMCachePerRequest(boolean refresh);

    public abstract ServiceData getProperties(ModelObject[] objects, String[] attributes);

    public abstract ServiceData disableUserSessionState(String[] clientUids);

    public abstract boolean cancelOperation(String id);

    /**
     * The only operation here that declares the checked ServiceException, so callers must catch or
     * propagate it.
     */
    public abstract String getSecurityToken(int validity) throws ServiceException;
}
