package com.teamcenter.services.internal.loose.core._2017_05;

import com.teamcenter.soa.client.model.ModelObject;

/**
 * This operation reuses the 2014_10 GetPlmdFileTicketResponse, so changing that structure changes
 * this result too.
 */
@SuppressWarnings("unused")
public interface FileManagement
{
    /**
     * This operation requests a file ticket for replacing files.
     */
    public com.teamcenter.services.internal.loose.core._2014_10.FileManagement.GetPlmdFileTicketResponse getPlmdFileTicketForReplace(DatashareManagerReplaceInfo[] datashareManagerReplaceInfos);

    /**
     * This structure contains all the information for the file to replace:
     * the dataset, the ImanFile, the named reference name and the file path.
     */
    public static class DatashareManagerReplaceInfo
    {
        /**
         * The ModelObject fields start null and the string fields start empty.
         */
        public ModelObject dataset = null;
        public ModelObject imanFile = null;
        public String namedReferenceName = "";
        public String absoluteFilePath = "";
    }

}
