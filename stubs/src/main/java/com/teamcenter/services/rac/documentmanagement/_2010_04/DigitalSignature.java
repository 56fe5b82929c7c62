package com.teamcenter.services.rac.documentmanagement._2010_04;

import com.teamcenter.rac.kernel.TCComponentDataset;

/**
 * Stand-in for DigitalSignature of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface DigitalSignature
{
    public class DigitalSignSaveInput
    {
        public TCComponentDataset baseObj;
        public String createToolName = "";
        public String signTime = "";
        public String signedFileTicket = "";
        public Object userNameWhoSign;
        public boolean validSignature;
    }
}
