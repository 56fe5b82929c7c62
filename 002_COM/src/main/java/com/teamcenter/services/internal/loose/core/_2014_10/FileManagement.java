package com.teamcenter.services.internal.loose.core._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

/**
 * This service provides operations for obtaining PLMD file tickets for
 * uploading and downloading files, and for post-commit clean-up of files.
 */
@SuppressWarnings("unused")
public interface FileManagement
{

    /**
     * Gets token for uploading files.
     * 
     * @return GetPlmdFileTicketResponse
     */
    public GetPlmdFileTicketResponse getPlmdFileTicketForUpload(DatashareManagerUploadInfo[] datashareManagerUploadInfos);

    /**
     * Gets token for downloading files.
     * 
     * @return GetPlmdFileTicketResponse
     */
    public GetPlmdFileTicketResponse getPlmdFileTicketForDownload(DatashareManagerDownloadInfo[] datashareManagerDownloadInfos);

    /**
     * Performs clean-up after the given ImanFiles are committed.
     * 
     * @return ServiceData
     */
    public ServiceData postCleanUpFileCommits(ModelObject[] imanFiles);

    // ------------------------------------------------
    // ------------ Structures --------------
    // ------------------------------------------------

    /**
     * This structure contains all the information for the file to upload.
     */
    public static class DatashareManagerUploadInfo
    {
        /**
         * dataset starts null and must be set, while both string fields start empty rather than
         * null.
         */
        public ModelObject dataset = null;
        public String namedReferenceName = "";
        public String absoluteFilePath = "";
    }

    /**
     * This structure contains all the information for the file to download.
     */
    public static class DatashareManagerDownloadInfo
    {
        /**
         * Both ModelObject references start null; absoluteFilePath starts as an empty string.
         */
        public ModelObject dataset = null;
        public ModelObject imanFile = null;
        public String absoluteFilePath = "";
    }

    /**
     * The GetPlmdFileTicketResponse structure holds the ticket for
     * uploading or downloading or replacing files.
     */
    public static class GetPlmdFileTicketResponse
    {
        /**
         * There is one ticket per response, even when several upload or download infos are passed
         * in.
         */
        public String ticket = "";
        /**
         * serviceData has no initializer and stays null until the response is filled.
         */
        public ServiceData serviceData;
    }

}
