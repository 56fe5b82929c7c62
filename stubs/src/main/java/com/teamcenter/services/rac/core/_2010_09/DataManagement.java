package com.teamcenter.services.rac.core._2010_09;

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

    public class PostEventResponse
    {
        public boolean output;
        public Object serviceData;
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
        public Object output;
    }
}
