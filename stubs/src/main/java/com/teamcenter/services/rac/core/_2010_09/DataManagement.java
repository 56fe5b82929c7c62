package com.teamcenter.services.rac.core._2010_09;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class PostEventObjectProperties
    {
        public String clientId = "";
        public int errorCode;
        public Object errorMessage;
        public Object primaryObject;
        public int propertyCount;
        public String[] propertyNames = new String[0];
        public String[] propertyValues = new String[0];
        public Object secondaryObject;
    }

    public class PostEventOutput
    {
        public String clientId = "";
        public int ifailError;
    }

    public class PostEventResponse
    {
        public DataManagement.PostEventOutput[] output = new DataManagement.PostEventOutput[0];
        public ServiceData serviceData;
    }

    public class VerifyExtensionInfo
    {
        public String extensionName = "";
        public Object extensionType;
        public Object operationName;
        public Object typeName;
    }

    public class VerifyExtensionResponse
    {
        public boolean[] output = new boolean[0];
    }
}
