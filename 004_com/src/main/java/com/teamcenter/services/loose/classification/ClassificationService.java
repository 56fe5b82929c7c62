/*
 * Abstract entry point for classification: getService returns ClassificationRestBindingStub for a
 * connection whose binding equals "REST" ignoring case, and otherwise throws
 * IllegalArgumentException naming the binding. The single abstract operation fetches key LOVs for
 * dependent attributes.
 */
package com.teamcenter.services.loose.classification;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.classification._2015_03.Classification;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

public abstract class ClassificationService
{
    public static ClassificationService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new ClassificationRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract Classification.GetDependencyKeyLOVsResponse getKeyLOVsForDependentAttributes(Classification.DependencyAttributeStruct[] dependencyAttributeStructs);
}
