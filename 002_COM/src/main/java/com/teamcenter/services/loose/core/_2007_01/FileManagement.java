package com.teamcenter.services.loose.core._2007_01;

import com.teamcenter.soa.client.model.ServiceData;

/**
 * This interface supports the operation for getting the Transient tickets for
 * uploading the Files to the FMS server.
 */
@SuppressWarnings("unused")
public interface FileManagement
{
	/**
	 * The operation returns transientFileTicketInfos which contains the ticket, filename and other
	 * properties for the specified transientFileInfos.
	 */
	public GetTransientFileTicketsResponse getTransientFileTicketsForUpload(TransientFileInfo[] transientFileInfos);

    // --------------------------------------------------
    // Structures for getTransientFileTicketsForUpload()
    // --------------------------------------------------

    /**
     * The GetTransientFileTicketsResponse structure contains upload tickets
     * for the transient files.
     */
    public static class GetTransientFileTicketsResponse
    {
        /**
         * This starts as a zero-length array, so an unfilled response has no ticket infos rather
         * than null.
         */
        public TransientFileTicketInfo[] transientFileTicketInfos = new TransientFileTicketInfo[0];
        public ServiceData serviceData;
    }

    /**
     * The TransientFileInfo structure contains information concerning transient
     * files. The client creates a TransientFileInfo to describe the file for
     * which it needs an upload ticket.
     */
    public static class TransientFileInfo
    {
        public String fileName = "";
        /**
         * This structure uses an isBinary flag, while the other file structures use isText. Both
         * it and deleteFlag default to false.
         */
        public boolean isBinary;
        public boolean deleteFlag;
    }

    /**
     * The TransientFileTicketInfo structure is the response from
     * <ul>
     * <li>getTransientFileTicketsForUpload.</li>
     * </ul>
     */
    public static class TransientFileTicketInfo
    {
        /**
         * This starts as a fresh TransientFileInfo, so it is not null unless reassigned.
         */
        public TransientFileInfo transientFileInfo = new TransientFileInfo();
        /**
         * ticket starts as an empty string.
         */
        public String ticket = "";
    }

}
