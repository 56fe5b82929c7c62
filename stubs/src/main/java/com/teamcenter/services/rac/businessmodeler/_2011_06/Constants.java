package com.teamcenter.services.rac.businessmodeler._2011_06;

/**
 * Stand-in for Constants of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Constants
{
    public class GlobalConstantValue2
    {
        public String[] value = new String[0];
    }

    public class GlobalConstantValueResponse2
    {
        public Constants.GlobalConstantValue2[] constantValues = new Constants.GlobalConstantValue2[0];
    }
}
