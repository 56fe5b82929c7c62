package com.teamcenter.services.internal.loose.core._2010_09;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

/**
 * Results and errors come back only through the returned ServiceData.
 */
@SuppressWarnings("unused")
public interface FileManagement
{
    /**
     * The operation commits a set of files to the file management system,
     * replacing the files referenced by the given CommitReplacedFileInfo entries.
     */
    public ServiceData commitReplacedFiles(CommitReplacedFileInfo[] commitReplacedFileInfos, boolean[] createNewVersionAfterReplaces);

    /**
     * This structure describes an uploaded replacement file, the new original
     * file name (newOriginalFileName) and the ImanFile to replace.
     */
    public static class CommitReplacedFileInfo
    {
        /**
         * The ticket and the new file name start as empty strings; imanFile starts null and has to
         * be set.
         */
        public String replaceFileTicket = "";
        public String newOriginalFileName = "";
        public ModelObject imanFile = null;
    }

}
