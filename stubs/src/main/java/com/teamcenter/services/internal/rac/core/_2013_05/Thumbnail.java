package com.teamcenter.services.internal.rac.core._2013_05;

/**
 * Stand-in for Thumbnail of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Thumbnail
{
    public class ThumbnailFileTicketsResponse2
    {
        public boolean thumbnailFileTicketsMap;
    }
}
