package com.teamcenter.services.loose.core._2013_05;

public interface LOV
{
    public class InitialLovData
    {
        public LOV.LovFilterData filterData;
        public LOV.LOVInput lovInput;
        public Object propertyName;
    }

    public class LOVInput
    {
        public Object boName;
        public String operationName = "";
        public Object owningObject;
    }

    public class LovFilterData
    {
        public int maxResults;
        public Object numberToReturn;
    }
}
