package com.teamcenter.services.loose.reports._2007_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * This service provides operations on cube reports.
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Reports/2007-06/CubeReports")
public interface CubeReports
{
    /**
     * The single argument goes out under the name inputCriteria given here, not under its Java
     * parameter name, so only this string has to stay in step with the operation's input. A
     * ServiceException ends the call with no response at all, whereas partial errors come back
     * inside serviceData of a returned reply.
     */
    @InputParam(names = "inputCriteria")
    public ConstructReportURLResponse constructReportURL(TcRAReportsCriteria tcRAReportsCriteria) throws ServiceException;

//==================================================
/**
 * This is the input data holder for the "constructReportURL" operation.
 */
//==================================================

    public static class TcRAReportsCriteria
    {
            /**
             * Java only - gets the message name.
             */
            public String messageName = "";

            /**
             * Java only - gets the report definition.
             */
            public ModelObject reportDefinition = null;

            /**
             * Java only - gets the context objects.
             */
            public ModelObject []contextObjects = new ModelObject[0];

    }

//==================================================
/**
 * This is the return object for the "constructReportURL" operation.
 */
//==================================================

    public static class ConstructReportURLResponse
    {
            /**
             * Java only - gets the URL.
             */
            public String url = "";

            /**
             * This contains partial errors.
             */
            public ServiceData serviceData;

    }
}
