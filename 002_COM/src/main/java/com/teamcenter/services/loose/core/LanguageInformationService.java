/*
 * Abstract language-information service. getService returns LanguageInformationRestBindingStub for
 * a REST binding in any letter case and throws IllegalArgumentException naming any other binding.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core._2010_04.LanguageInformation;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

public abstract class LanguageInformationService
{
    public static LanguageInformationService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new LanguageInformationRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Takes a single string and returns the _2010_04 LanguageResponse.
     */
    public abstract LanguageInformation.LanguageResponse getLanguagesList(String string);
}
