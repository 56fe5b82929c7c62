package com.teamcenter.services.rac.manufacturing._2012_09;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class ApplyConfigInput
    {
        public TCComponent configObj;
        public Object context;
    }

    public class CreateConfigInput
    {
        public Object basedOn;
        public com.teamcenter.services.rac.manufacturing._2009_10.DataManagement.CreateInput data;
        public Object modifyObject;
    }
}
