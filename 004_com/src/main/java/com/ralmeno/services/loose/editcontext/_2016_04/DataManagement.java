package com.ralmeno.services.loose.editcontext._2016_04;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * This namespace sets this interface apart from the 2016-10 DataManagement, which has the same
 * simple name.
 */
@XMLNamespace(value = "http://ralmeno.com/Schemas/EditContext/2016-04/DataManagement")
public interface DataManagement {
    /**
     * Sets the change context of the input ItemRevisions.
     *
     * @param inputs A map that holds the input objects corresponding to a context object.
     * @return The response holding the service data and a map of input objects to their configured objects.
     */
    @Deprecated
    @InputParam(names = {"inputs"})
    public SetChangeContextResponse setChangeContext(Map<ModelObject, ModelObject[]> inputs);

    public static class SetChangeContextResponse {
        /**
         * Output data containing error messages.
         */
        public ServiceData serviceData;
        /**
         * The map containing the input ItemRevision and the array of configured ItemRevisions.
         */
        public Map<ModelObject, ModelObject[]> configuredObjects;

        public SetChangeContextResponse() {
            // A new response starts with an empty map, not null.
            this.configuredObjects = new HashMap<>();
        }
    }
}
