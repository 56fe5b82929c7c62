package com.teamcenter.services.loose.core._2009_10;

public interface DataManagement
{
    public class GetItemFromAttributeInfo
    {
        public Object itemAttributes;
        public String[] revIds = new String[0];
    }

    public class GetItemFromAttributeResponse
    {
        public Object[] output = new Object[0];
        public Object serviceData;
    }
}
