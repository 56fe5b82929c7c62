/*
 * Holders for setting properties: a PropInfo names one model object and name-to-values pairs, each
 * value list a string array, and the response wraps ServiceData in a field named data.
 */
package com.teamcenter.services.loose.core._2010_09;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface DataManagement
{
    public class NameValueStruct1
    {
        public String name = "";
        public String[] values = new String[0];
    }

    public class PropInfo
    {
        public ModelObject object;
        public DataManagement.NameValueStruct1[] vecNameVal = new DataManagement.NameValueStruct1[0];
    }

    public class SetPropertyResponse
    {
        public ServiceData data;
    }
}
