package com.teamcenter.services.rac.businessmodeler._2007_06;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for Constants of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Constants
{
    public class GlobalConstantValue
    {
        public String value = "";
    }

    public class GlobalConstantValueResponse
    {
        public Constants.GlobalConstantValue[] constantValues = new Constants.GlobalConstantValue[0];
    }

    public class TypeConstantKey
    {
        public String constantName = "";
        public String typeName = "";
    }

    public class TypeConstantValue
    {
        public Constants.TypeConstantKey key;
        public String value = "";
    }

    public class TypeConstantValueResponse
    {
        public Constants.TypeConstantValue[] constantValues = new Constants.TypeConstantValue[0];
        public ServiceData serviceData;
    }
}
