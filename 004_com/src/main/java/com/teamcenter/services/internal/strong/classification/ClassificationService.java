/*
 * Abstract front for classification calls. getService returns the REST stub for a REST connection.
 * The methods read hierarchies, properties and class definitions and save classification objects,
 * using types from three internal version packages plus the public 2007_01 classification type.
 */
package com.teamcenter.services.internal.strong.classification;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.strong.classification._2009_10.Classification;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class ClassificationService
{
    /**
     * Only the REST binding is served.
     */
    public static ClassificationService getService(Connection connection)
    {
        // Matched ignoring case. Any other binding throws IllegalArgumentException naming it, so
        // no null is returned.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new ClassificationRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Only this method and getClassificationProperties declare ServiceException. The class
     * definition and save calls declare no checked exception.
     */
    public abstract Classification.GetClassificationHierarchiesResponse getClassificationHierarchies( WorkspaceObject[] inputObjects ) throws ServiceException;

    public abstract Classification.GetClassificationPropertiesResponse getClassificationProperties( WorkspaceObject[] inputObjects) throws ServiceException;

    /**
     * Takes plain strings rather than workspace objects, unlike the two calls above.
     */
    public abstract com.teamcenter.services.internal.strong.classification._2017_05.Classification.GetClassDefinitionsResponseNX getClassDefinitionsNX( String[] inputObjects);

    /**
     * Takes the public services package's ClassificationObject rather than an internal type, and
     * returns the 2018_11 save response.
     */
    public abstract com.teamcenter.services.internal.strong.classification._2018_11.Classification.SaveClassificationObjectsResponse saveClassificationObjects ( com.teamcenter.services.strong.classification._2007_01.Classification.ClassificationObject[] classificationObjects);
}
