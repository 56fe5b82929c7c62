/*
 * Declares one relation-creation operation: each Relationship carries a client id, a relation type
 * string, primary and secondary objects and an optional user-data object, and each output pairs a
 * client id with the created relation. The response also carries shared service data.
 */
package com.renberio.services.internal.loose.realization._2016_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value = "http://renberio.com/Schemas/Internal/Realization/2016-10/RealizationManagement")
public interface RealizationManagement {
    @InputParam(names = {"input"})
    CreateRelationsResponse createRelations(Relationship[] relationships);

    public static class CreateRelationsResponse {
        /**
         * Starts as an empty array rather than null, so a response with no entries can still be
         * iterated.
         */
        public CreateRelationsOutput[] output = new CreateRelationsOutput[0];
        public ServiceData serviceData;
    }

    public static class CreateRelationsOutput {
        public String clientId = "";
        public ModelObject relation = null;
    }

    public static class Relationship {
        public String clientId = "";
        public String relationType = "";
        public ModelObject primaryObject = null;
        public ModelObject secondaryObject = null;
        public ModelObject userData = null;
    }
}
