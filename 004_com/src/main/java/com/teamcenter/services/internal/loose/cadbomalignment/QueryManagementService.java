/*
 * Gathers four versioned query interfaces into one abstract service. It supplies a factory that
 * returns the REST stub for a REST connection and throws IllegalArgumentException for any other.
 * Callers get the service through getService and call any version's operation on the same object.
 */
package com.teamcenter.services.internal.loose.cadbomalignment;

import com.teamcenter.services.internal.loose.cadbomalignment._2010_09.QueryManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * The class is abstract and redeclares each interface method, so a concrete subclass must
 * implement all five operations.
 */
public abstract class QueryManagementService implements com.teamcenter.services.internal.loose.cadbomalignment._2010_09.QueryManagement, com.teamcenter.services.internal.loose.cadbomalignment._2012_02.QueryManagement, com.teamcenter.services.internal.loose.cadbomalignment._2013_05.QueryManagement, com.teamcenter.services.internal.loose.cadbomalignment._2014_12.QueryManagement
{
    /**
     * Only the REST binding is served.
     */
    public static QueryManagementService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new QueryManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Answers only a boolean, while refreshProxies2 from the 2012 interface returns ServiceData
     * for the same kind of input.
     */
    public abstract boolean refreshProxies(com.teamcenter.soa.client.model.ModelObject[] inObjects);

    public abstract com.teamcenter.soa.client.model.ServiceData refreshProxies2(com.teamcenter.soa.client.model.ModelObject[] inObjects);

    public abstract com.teamcenter.services.internal.loose.cadbomalignment._2013_05.QueryManagement.MultilevelEngineeringBreakdownResponse performMultilevelEngineeringBreakdown(com.teamcenter.services.internal.loose.cadbomalignment._2013_05.QueryManagement.BreakDownCriteria criteria);

    /**
     * Takes the 2014 component info type. The 2010 interface declares its own class of the same
     * simple name, which is a different type.
     */
    public abstract com.teamcenter.services.internal.loose.cadbomalignment._2014_12.QueryManagement.PMMProxyObjectResponse getPMMProxyObjectFromPMMComponent(com.teamcenter.services.internal.loose.cadbomalignment._2014_12.QueryManagement.PMMComponentInfo[] inputPmmComps);

    /**
     * Takes the 2013 criteria type but returns the 2014 response, so one criteria object can drive
     * both breakdown operations.
     */
    public abstract com.teamcenter.services.internal.loose.cadbomalignment._2014_12.QueryManagement.MultilevelACTBreakdownResponse performMultilevelACTBreakdown(com.teamcenter.services.internal.loose.cadbomalignment._2013_05.QueryManagement.BreakDownCriteria criteria);
}
