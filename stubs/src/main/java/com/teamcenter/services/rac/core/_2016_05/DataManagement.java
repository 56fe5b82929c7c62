package com.teamcenter.services.rac.core._2016_05;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import java.util.Calendar;
import java.util.Map;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class PropData
    {
        public TCComponent businessObject;
        public Calendar lastSavedDateExportedToClient;
        public DataManagement.PropertyNameValuesStruct[] vecPropNameVal = new DataManagement.PropertyNameValuesStruct[0];
    }

    public class PropertyNameValuesStruct
    {
        public String[] newValues = new String[0];
        public String[] oldValues = new String[0];
        public String propertyName;
    }

    public class SetPropsAndDetectOverwriteResponse
    {
        public ServiceData data;
        public Map<TCComponent, String[]> overwriteDetectedObjPropMap;
    }
}
