package com.teamcenter.services.internal.rac.documentmanagement._2008_06;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for DocumentControl of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DocumentControl
{
    public class IRDCResponse
    {
        public TCComponent[] outIRDC = new TCComponent[0];
    }
}
