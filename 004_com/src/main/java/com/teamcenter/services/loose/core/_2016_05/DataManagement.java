/*
 * Holders for setting properties while detecting overwrites: each PropData names a business
 * object, a last saved date, and property structs whose name, old and new value fields are all
 * typed as Object.
 */
package com.teamcenter.services.loose.core._2016_05;

import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.soa.client.model.ServiceData;

public interface DataManagement
{
    public class GenerateContextSpecificIDsResponse
    {
    }

    public class PropData
    {
        public com.teamcenter.soa.client.model.ModelObject businessObject;
        public java.util.Calendar lastSavedDateExportedToClient;
        public DataManagement.PropertyNameValuesStruct[] vecPropNameVal = new DataManagement.PropertyNameValuesStruct[0];
    }

    public class PropertyNameValuesStruct
    {
        public Object newValues;
        public Object oldValues;
        public Object propertyName;
    }

    public class SetPropsAndDetectOverwriteResponse
    {
        public ServiceData data;
        /**
         * Typed as Object, so callers must cast it to read it.
         */
        public Object overwriteDetectedObjPropMap;
    }
}
