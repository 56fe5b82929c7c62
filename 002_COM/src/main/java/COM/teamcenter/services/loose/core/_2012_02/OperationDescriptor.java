package com.teamcenter.services.loose.core._2012_02;

public interface OperationDescriptor
{
    public class DeepCopyDataInput
    {
        public Object object;
        public String operation = "";
    }

    public class GetDeepCopyDataResponse
    {
        public Object deepCopyInfoMap;
    }
}
