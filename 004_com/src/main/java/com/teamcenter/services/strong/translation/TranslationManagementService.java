/*
 * Maps a connection to the REST stub and declares the abstract creation of translation requests
 * from an array of argument objects.
 */
package com.teamcenter.services.strong.translation;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.strong.translation._2007_06.TranslationManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class TranslationManagementService implements com.teamcenter.services.strong.translation._2007_06.TranslationManagement
{
    /**
     * Only the REST binding is served.
     */
    public static TranslationManagementService getService(Connection connection)
    {
        // Binding names are compared without case; every other binding throws
        // IllegalArgumentException carrying the name.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new TranslationManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Of the operations shown, only this one declares ServiceException in its signature.
     */
    public abstract TranslationManagement.CreateTranslationRequestResponse createTranslationRequest( TranslationManagement.CreateTranslationRequestArgs[] inputs) throws ServiceException;
}
