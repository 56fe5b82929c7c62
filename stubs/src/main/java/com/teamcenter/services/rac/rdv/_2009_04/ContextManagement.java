package com.teamcenter.services.rac.rdv._2009_04;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

/**
 * Stand-in for ContextManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ContextManagement
{
    public class GetPastePrimeInfo
    {
        public TCComponentBOMLine[] componentBomLine = new TCComponentBOMLine[0];
        public int flag;
        public TCComponentBOMLine[] parentBomLine = new TCComponentBOMLine[0];
    }
}
