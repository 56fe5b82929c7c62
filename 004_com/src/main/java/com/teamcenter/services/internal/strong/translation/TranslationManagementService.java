/*
 * Abstract entry point for the 2007-06 translation-management interface. getService returns a REST
 * binding stub for a REST connection, in any letter case, and throws IllegalArgumentException
 * naming any other binding. Callers then create and insert dataset versions and query and update
 * translation requests through the four operations declared here.
 */
package com.teamcenter.services.internal.strong.translation;

import com.teamcenter.services.internal.strong.translation._2007_06.TranslationManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class TranslationManagementService implements com.teamcenter.services.internal.strong.translation._2007_06.TranslationManagement
{
    /**
     * Only the REST binding is served.
     */
    public static TranslationManagementService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new TranslationManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Each of the four operations takes its input as an array and declares no checked exception.
     * Callers are therefore not forced to handle ServiceException, as they are with getIRDCs.
     */
    public abstract TranslationManagement.CreateDatasetOfVersionResponse createDatasetOfVersion(TranslationManagement.CreateDatasetOfVersionArgs[] createDatasetInfo);

    public abstract TranslationManagement.InsertDatasetVersionResponse insertDatasetVersion(TranslationManagement.InsertDatasetVersionArgs[] insertDatasetInfo);

    public abstract TranslationManagement.QueryTranslationRequestsResponse queryTranslationRequests(TranslationManagement.QueryTranslationRequestsArgs[] queryParam);

    public abstract TranslationManagement.UpdateTranslationRequestResponse updateTranslationRequest(TranslationManagement.UpdateTranslationRequestArgs[] updateTranslationRequestTable);
}
