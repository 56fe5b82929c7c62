/*
 * Declares the client entry for creating or updating hierarchy views and picks its implementation:
 * getService compares the connection's binding name to REST ignoring case, returns a new stub on
 * each call, and otherwise throws IllegalArgumentException naming the binding.
 */
package com.bellatra.services.internal.loose.classificationcore;

import com.bellatra.services.internal.loose.classificationcore._2013_05.Classification;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class ClassificationService implements com.bellatra.services.internal.loose.classificationcore._2013_05.Classification
{
    /**
     * Only the REST binding is served.
     */
    public static ClassificationService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new ClassificationRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract Classification.CreateOrUpdateHierarchyViewsResponse createOrUpdateHierarchyViews( Classification.HierarchyViewDetails[] hierarchyViewCreateOrUpdateInput );
}
