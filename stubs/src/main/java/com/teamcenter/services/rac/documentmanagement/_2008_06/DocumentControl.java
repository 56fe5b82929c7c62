/*
 * Plain holders for check-in file queries and replies: public fields only, no checks, strings
 * starting empty and arrays at length zero.
 */
package com.teamcenter.services.rac.documentmanagement._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

/**
 * Stand-in for DocumentControl of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DocumentControl
{
    public class CommitDatasetInfo
    {
        public TCComponentDataset dataset;
        public String dsTypeName = "";
        public DocumentControl.FileTicketInfo fileTicketInfo;
    }

    public class FileInfo
    {
        public boolean allowReplace;
        public String fileName = "";
        public String namedReferencedName = "";
    }

    public class FileTicketInfo
    {
        public DocumentControl.FileInfo fileInfo;
    }

    public class GetAdditionalFilesForCheckinInputs
    {
        public String[] filenames = new String[0];
        public TCComponentItemRevision itemRevision;
    }

    public class GetAdditionalFilesForCheckinOutputs
    {
        public DocumentControl.CommitDatasetInfo[] datasetInfos = new DocumentControl.CommitDatasetInfo[0];
    }

    public class GetAdditionalFilesForCheckinOutputsResponse
    {
        public DocumentControl.GetAdditionalFilesForCheckinOutputs[] outs = new DocumentControl.GetAdditionalFilesForCheckinOutputs[0];
        public ServiceData serviceData;
    }

    public class GetCheckinModeAndFilesOutputs
    {
        public String[] filenames = new String[0];
        public TCComponentItemRevision itemRevision;
        public String mode = "";
    }

    public class GetCheckinModeAndFilesOutputsResponse
    {
        public DocumentControl.GetCheckinModeAndFilesOutputs[] outs = new DocumentControl.GetCheckinModeAndFilesOutputs[0];
        public ServiceData serviceData;
    }
}
