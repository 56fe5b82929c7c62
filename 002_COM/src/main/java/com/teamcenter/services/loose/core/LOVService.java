/*
 * Abstract LOV service obtained through getService. It accepts only the REST binding, in any
 * letter case, and otherwise throws IllegalArgumentException naming the binding.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core._2013_05.LOV;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

public abstract class LOVService
{
    public static LOVService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new LOVRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Takes one InitialLovData rather than an array.
     */
    public abstract LOVService.InitialLOVValues getInitialLOVValues(LOV.InitialLovData initialLovData);

    public abstract com.teamcenter.services.loose.core._2011_06.LOV.LOVAttachmentsResponse getLOVAttachments(com.teamcenter.services.loose.core._2011_06.LOV.LOVAttachmentsInput[] lOVAttachmentsInputs);

    /**
     * Response holder returned by getInitialLOVValues; lovData stays null until it is filled.
     */
    public static class InitialLOVValues
    {
        public LOV.LOVData lovData;
    }
}
