/*
 * Plain holders for list-of-values queries and results: public fields only, no checks; strings
 * start empty and arrays at length zero, while the maps and nested holders start null.
 */
package com.teamcenter.services.rac.core._2013_05;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.soa.client.model.ServiceData;
import java.util.Map;

/**
 * Stand-in for LOV of the server's client library, outside code: the structures of this service
 * release, filled by the caller and by the server.
 */
public interface LOV
{
    public class InitialLovData
    {
        public LOV.LovFilterData filterData;
        public LOV.LOVInput lovInput;
        public String propertyName = "";
    }

    public class LOVBehaviorData
    {
        public LOV.LOVColumnNames columnNames;
        public String[] dependendProps = new String[0];
        public boolean[] descriptionsAttached = new boolean[0];
        public int lovUsage;
        public String rangeLowerLimit = "";
        public String rangeUpperLimit = "";
        public String style = "";
    }

    public class LOVColumnNames
    {
        public Map<String, String> displayNames;
        public String[] filterProperties = new String[0];
        public String lovDescrProp = "";
        public String lovValueProp = "";
    }

    public class LOVData
    {
    }

    public class LOVInput
    {
        public String boName = "";
        public String operationName = "";
        public TCComponent owningObject;
        public Map<String, String[]> propertyValues;
    }

    public class LOVSearchResults
    {
        public LOV.LOVBehaviorData behaviorData;
        public LOV.LOVData lovData;
        public LOV.LOVValueRow[] lovValues = new LOV.LOVValueRow[0];
        public boolean moreValuesExist;
        public ServiceData serviceData;
    }

    public class LOVValueRow
    {
        public LOV.LOVValueRow[] childRows = new LOV.LOVValueRow[0];
        public Map<String, String[]> propDisplayValues;
        public Map<String, String[]> propInternalValues;
        public String uid = "";
    }

    public class LovFilterData
    {
        public String filterString = "";
        public int maxResults;
        public int numberToReturn;
        public int order;
        public String sortPropertyName = "";
    }

    public class ValidateLOVValueSelectionsResponse
    {
        public String[] dependentPropNames = new String[0];
        public boolean propHasValidValues;
        public ServiceData serviceData;
        public LOV.LOVValueRow updatedPropValues;
    }
}
