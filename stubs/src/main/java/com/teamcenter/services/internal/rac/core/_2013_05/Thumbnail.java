package com.teamcenter.services.internal.rac.core._2013_05;

import com.teamcenter.rac.kernel.TCComponent;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Thumbnail of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Thumbnail
{
    public class ThumbnailFileTicketsResponse2
    {
        public Map<TCComponent, String[]> thumbnailFileTicketsMap = new HashMap<TCComponent, String[]>();
    }
}
