package com.teamcenter.services.internal.loose.core._2018_11;

import com.teamcenter.soa.client.model.ServiceData;

@SuppressWarnings("unused")
public interface FileManagement
{
    /**
     * This operation requests a transient read ticket. The transient file
     * ticket is returned in GetTransientTicketsDownloadResponse.
     */
    public GetTransientTicketsDownloadResponse getTransientFileTicketsForDownload(GetTransientTicketsDownloadInput[] getTransientTicketsDownloadInputs);

    /**
     * This structure is used to get transient file write ticket and
     * the deleteFlag is used to flag the file deletion on download.
     */
    public static class GetTransientTicketsDownloadInput
    {
        /**
         * The ticket starts empty; deleteFlag defaults to false unless set.
         */
        public String transientFileWriteTicket = "";
        public boolean deleteFlag;
    }

    /**
     * The GetTransientTicketsDownloadResponse structure contains read tickets
     * for the transient files.
     */
    public static class GetTransientTicketsDownloadResponse
    {
        /**
         * This starts as a zero-length array, so a response with no tickets reads as empty, not
         * null.
         */
        public String[] transientFileReadTickets = new String[0];
        /**
         * serviceData stays null until the response is filled.
         */
        public ServiceData serviceData;
    }
}
