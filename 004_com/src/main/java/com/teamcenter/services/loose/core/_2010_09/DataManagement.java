package com.teamcenter.services.loose.core._2010_09;

public interface DataManagement
{
    public class NameValueStruct1
    {
        public Object name;
        public Object values;
    }

    public class PropInfo
    {
        public Object object;
        public DataManagement.NameValueStruct1[] vecNameVal = new DataManagement.NameValueStruct1[0];
    }
}
