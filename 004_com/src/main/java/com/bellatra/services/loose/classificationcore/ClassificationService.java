/*
 * Declares the classification operations a client can call and supplies the factory for them.
 * getService returns a new REST binding stub for a connection whose binding equals REST in any
 * letter case, and throws IllegalArgumentException carrying the binding name for any other
 * binding.
 */
package com.bellatra.services.loose.classificationcore;

import com.bellatra.services.loose.classificationcore._2013_05.Classification;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class ClassificationService implements com.bellatra.services.loose.classificationcore._2013_05.Classification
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

    public abstract Classification.CreateOrUpdateClassificationObjectsResponse createOrUpdateClassificationObjects( Classification.ClassificationObjectInfo[] createOrUpdateInfo );

    public abstract Classification.CreateOrUpdateHierarchyNodesResponse createOrUpdateHierarchyNodes( Classification.HierarchyNodeDetails[] hierarchyNodeDetails );

    /**
     * The only operation here that takes a single string id and returns a plain ServiceData
     * instead of a response type.
     */
    public abstract ServiceData discardClassificationSearchResults ( String searchResultID );

    /**
     * Takes one input structure rather than an array, as searchClassificationObjects does.
     */
    public abstract Classification.GetClassificationSearchResultsResponse getClassificationSearchResults( Classification.GetClassificationSearchResultsInputInfo searchResultsInputInfo );

    public abstract Classification.GetHierarchyNodeChildrenResponse getHierarchyNodeChildren ( Classification.GetHierarchyNodeChildrenInputInfo[] getHierarchyNodeChildrenInfo );

    public abstract Classification.GetHierarchyNodeDetailsResponse getHierarchyNodeDetails( ModelObject hierarchyNodes[] );

    /**
     * The only operation in this class that takes no input.
     */
    public abstract Classification.GetTopLevelNodesResponse getTopLevelNodes();

    public abstract Classification.SearchClassificationObjectsResponse searchClassificationObjects ( Classification.SearchClassificationObjectsInputInfo searchClassificationObjectsInputInfo );
}
