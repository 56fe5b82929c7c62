package com.teamcenter.services.internal.rac.administration._2017_11;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for IRM of the server's client library, outside code: the structures of this service
 * release, filled by the caller and by the server.
 */
public interface IRM
{
    public class AccessorInformation
    {
        public TCComponent accessorObject;
        public String accessorType = "";
    }

    public class AccessorsInfoResponse
    {
        public IRM.AccessorInformation[] accessorInformations = new IRM.AccessorInformation[0];
    }
}
