/*
 * Abstract classification service. getService returns the REST stub for a REST binding and
 * otherwise throws IllegalArgumentException, and each of its two abstract operations takes model
 * objects. Unlike the other services here, it implements no interface and declares its own
 * hierarchy holder.
 */
package com.teamcenter.services.internal.loose.classification;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.classification._2009_10.Classification;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import java.util.Map;

public abstract class ClassificationService
{
    public static ClassificationService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new ClassificationRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract ClassificationService.ClassificationHierarchies getClassificationHierarchies(ModelObject[] modelObjects);

    public abstract Classification.GetClassificationPropertiesResponse getClassificationProperties(ModelObject[] modelObjects);

    public static class ClassificationHierarchies
    {
        /**
         * Maps string keys to string arrays; it has no default, so it is null until filled.
         */
        public Map<String, String[]> hierarchies;
    }
}
