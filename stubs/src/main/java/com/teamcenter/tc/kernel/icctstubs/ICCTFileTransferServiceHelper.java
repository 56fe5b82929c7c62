package com.teamcenter.tc.kernel.icctstubs;

import com.teamcenter.rac.kernel.TCSession;

/**
 * Stand-in for ICCTFileTransferServiceHelper of the server's client library, outside code: narrows
 * a server object reference to its service stub.
 */
public class ICCTFileTransferServiceHelper
{
    public static ICCTFileTransferService narrow(TCSession tCSession, ObjectReference objectReference)
    {
        // The reference names the server object; the stub reaches it through the session's connection.
        return new ICCTFileTransferService(tCSession.getSoaConnection());
    }
}
