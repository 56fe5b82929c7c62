package com.teamcenter.services.internal.rac.administration._2008_06;

/**
 * Stand-in for IRM of the server's client library, outside code: the structures of this service
 * release, filled by the caller and by the server.
 */
public interface IRM
{
    public class ACLInfoResponse
    {
        public IRM.ACLNameInfo[] aclNameInfos = new IRM.ACLNameInfo[0];
    }

    public class ACLNameInfo
    {
        public String aclName = "";
        public Object aclObject;
    }
}
