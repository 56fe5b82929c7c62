package com.teamcenter.services.internal.rac.documentmanagement._2008_06;

/**
 * Stand-in for DocumentControl of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DocumentControl
{
    public class IRDCResponse
    {
        public Object[] outIRDC = new Object[0];
    }
}
