/*
 * Holders for looking up items by attribute values: the input maps attribute names to values and
 * lists revision ids, and each output pairs a found item with revision outputs, with ServiceData
 * in the response.
 */
package com.teamcenter.services.loose.core._2009_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface DataManagement
{
    public class GetItemFromAttributeInfo
    {
        /**
         * Starts as an empty HashMap, so entries can be put without first assigning a map.
         */
        public java.util.Map<String, String> itemAttributes = new java.util.HashMap<String, String>();
        public String[] revIds = new String[0];
    }

    public class GetItemFromAttributeOutput
    {
        public ModelObject item;
        public DataManagement.ItemRevOutput[] itemRevOutput = new DataManagement.ItemRevOutput[0];
    }

    public class GetItemFromAttributeResponse
    {
        public DataManagement.GetItemFromAttributeOutput[] output = new DataManagement.GetItemFromAttributeOutput[0];
        public ServiceData serviceData;
    }

    public class ItemRevOutput
    {
        public ModelObject itemRevision;
    }
}
