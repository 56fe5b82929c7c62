/*
 * Abstract client implementing four versions of RealizationManagement (2014_10, 2015_07, 2016_05
 * and 2018_06) and declaring their operations. getService returns a new REST stub and rejects any
 * other binding. createOrUpdateCompositionSubset is overloaded by input type: the 2015_07 and
 * 2016_05 CompositionSubsetModelContentInfo classes both lead to the 2015_07 response, and the
 * compile-time type of the argument picks the overload. Of the operations declared here, only
 * createOrUpdateModelToModelRealization declares the checked ServiceException, which callers must
 * catch or rethrow.
 */
package com.renberio.services.loose.realization;

import com.renberio.services.loose.realization._2014_10.RealizationManagement;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class RealizationManagementService implements com.renberio.services.loose.realization._2014_10.RealizationManagement, com.renberio.services.loose.realization._2015_07.RealizationManagement, com.renberio.services.loose.realization._2016_05.RealizationManagement, com.renberio.services.loose.realization._2018_06.RealizationManagement
{
    /**
     * Only the REST binding is served.
     */
    public static RealizationManagementService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new RealizationManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract RealizationManagement.ModelToModelRealizationContentResponse createOrUpdateModelToModelRealization(RealizationManagement.RealizeModelContentInfo realizeContentInfo) throws ServiceException;

    /**
     * Takes an array of target model objects and returns a 2014_10 response class.
     */
    public abstract RealizationManagement.SourceModelConfigResponse getSourceModelConfigInfo(ModelObject[] targetModelObjects);

    public abstract com.renberio.services.loose.realization._2015_07.RealizationManagement.M2MCompositionSubsetContentResponse createOrUpdateCompositionSubset(com.renberio.services.loose.realization._2015_07.RealizationManagement.CompositionSubsetModelContentInfo compSubsetModelContentInfo);

    /**
     * Returns a bare ServiceData rather than a response class.
     */
    public abstract ServiceData uncoupleModelRealization(com.renberio.services.loose.realization._2015_07.RealizationManagement.UncoupleModelRealizationInputInfo[] uncoupleModelRealizationInputInfo);

    /**
     * Overload of the 2015_07 declaration, differing only in the package of its input class; the
     * response type is the same.
     */
    public abstract com.renberio.services.loose.realization._2015_07.RealizationManagement.M2MCompositionSubsetContentResponse createOrUpdateCompositionSubset(com.renberio.services.loose.realization._2016_05.RealizationManagement.CompositionSubsetModelContentInfo compSubsetModelContentInfo);

    /**
     * Takes ModelElementInfo entries instead of a ModelObject array, unlike
     * getSourceModelConfigInfo, and returns a 2018_06 response.
     */
    public abstract com.renberio.services.loose.realization._2018_06.RealizationManagement.SourceItemConfigResponse getSourceItemConfigInfo(com.renberio.services.loose.realization._2018_06.RealizationManagement.ModelElementInfo[] targetModelElementInfo);
}
