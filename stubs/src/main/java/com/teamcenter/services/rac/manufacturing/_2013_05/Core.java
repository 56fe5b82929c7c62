package com.teamcenter.services.rac.manufacturing._2013_05;

/**
 * Stand-in for Core of the server's client library, outside code: the structures of this service
 * release, filled by the caller and by the server.
 */
public interface Core
{
    public class FindNodeInContextInputInfo
    {
        public int relationDepth;
        public int relationDirection;
        public String[] relationTypes = new String[0];
    }
}
