package com.ralmeno.services.loose.editcontext._2016_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * This namespace differs from the 2016-04 DataManagement, which has the same simple name, so the
 * two are not interchangeable.
 */
@XMLNamespace(value = "http://ralmeno.com/Schemas/EditContext/2016-10/DataManagement")
public interface DataManagement {

    /**
     * Sets the change context of the input objects.
     *
     * @param inputs A map of context objects to the input objects and the change configuration
     *               mode to apply.
     * @return The response holding the service data and a map of context objects to their
     *     change context and configured objects.
     * @see SetChangeContextResponse2
     */
    @InputParam(names = {"inputs"})
    public SetChangeContextResponse2 setChangeContext2(
            Map<ModelObject, ChangeContextStructIn> inputs);

    public static class SetChangeContextResponse2 {
        /**
         * A map of context objects to their change context and configured objects.
         */
        public Map<ModelObject, ChangeContextStructOut> configuredObjectsMap;


        /**
         * Output data containing error messages.
         */
        public ServiceData serviceData;

        public SetChangeContextResponse2() {
            // A new response starts with an empty map, not null.
            this.configuredObjectsMap = new HashMap<>();
        }
    }

    public static class ChangeContextStructIn {
        /**
         * The input objects for the context.
         */
        public ModelObject[] inputObjects;

        /**
         * The change configuration mode.
         */
        public String changeConfigurationMode;

        public ChangeContextStructIn() {
            // Defaults are an empty array and an empty string, never null. The mode string is sent
            // as given, and nothing here checks its value.
            this.inputObjects = new ModelObject[0];
            this.changeConfigurationMode = "";
        }
    }

    public static class ChangeContextStructOut {
        /**
         * The ChangeContext object if set to the input objects.
         */
        public ModelObject changeContext;

        /**
         * The configured objects.
         */
        public ModelObject[] configuredObjs;

        public ChangeContextStructOut() {
            // Null means no change context has been filled in. The configured objects start as an
            // empty array rather than null.
            this.changeContext = null;
            this.configuredObjs = new ModelObject[0];
        }
    }
}
