package com.teamcenter.services.internal.rac.structuremanagement._2007_06;

/**
 * Stand-in for PublishByLink of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface PublishByLink
{
    public class CreateIDCWindowResponse
    {
        public Object output;
        public Object serviceData;
    }
}
