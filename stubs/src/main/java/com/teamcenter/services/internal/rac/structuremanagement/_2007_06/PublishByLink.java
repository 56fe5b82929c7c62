package com.teamcenter.services.internal.rac.structuremanagement._2007_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentIDCWindow;

/**
 * Stand-in for PublishByLink of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface PublishByLink
{
    /** The IDC window made for one design assembly revision. */
    public class CreateIDCWindowOutput
    {
        public TCComponent designAsmRev;
        public TCComponentIDCWindow idcWindow;
    }

    public class CreateIDCWindowResponse
    {
        public CreateIDCWindowOutput[] output = new CreateIDCWindowOutput[0];
        public ServiceData serviceData;
    }
}
