package com.teamcenter.services.internal.rac.core._2009_10;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for Thumbnail of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface Thumbnail
{
    public class SearchOrders
    {
        public String[] datasetTypeSearchOrder = new String[0];
        public String[] relationSearchOrder = new String[0];
    }

    public class ThumbnailFileTicketsResponse
    {
        public String[] thumbnailFileTickets = new String[0];
    }

    public class UpdateThumbnailInputs
    {
        public boolean isAutoSelect;
        public boolean isNone;
        public TCComponent thumbnailSource;
    }
}
