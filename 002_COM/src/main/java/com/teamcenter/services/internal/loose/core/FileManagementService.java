/*
 * Defines the abstract front for file management calls, along with the factory that picks an
 * implementation from the connection's binding. Callers obtain an instance through getService and
 * then call the abstract operations. Each operation takes an array of inputs, strings or model
 * objects and returns a typed response or a ServiceData. The input and response types come from
 * several release packages, so one instance covers operations from all of them, and no interface
 * is implemented, so every operation is declared here.
 */
package com.teamcenter.services.internal.loose.core;

import com.teamcenter.services.internal.loose.core._2008_06.FileManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FileManagementService
{
    /**
     * Only the REST binding is served.
     */
    public static FileManagementService getService(Connection connection)
    {
        // Matching ignores case, so "rest" or "Rest" also selects the stub; each call builds a new
        // stub rather than reusing one.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new FileManagementRestBindingStub(connection);
        // Any other binding ends here, and the binding's own text is placed in the message.
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract FileManagement.CommitUploadedRegularFilesResponse commitRegularFiles(FileManagement.CommitUploadedRegularFilesInput[] inputs);

    public abstract FileManagement.GetRegularFileWriteTicketsResponse getRegularFileTicketsForUpload(FileManagement.GetRegularFileWriteTicketsInput[] inputs);

    public abstract FileManagement.FileTicketsResponse getWriteTickets(FileManagement.WriteTicketsInput[] inputs);

    public abstract FileManagement.UpdateImanFileCommitsResponse updateImanFileCommits(String[] cleanupInfo);

    public abstract FileManagement.GetFileTransferTicketsResponse getFileTransferTickets(com.teamcenter.soa.client.model.ModelObject[] imanFiles);

    /**
     * The only operation here that takes a second argument, a boolean array, alongside its inputs.
     */
    public abstract ServiceData commitReplacedFiles(com.teamcenter.services.internal.loose.core._2010_09.FileManagement.CommitReplacedFileInfo[] commitInfo, boolean[] flags);

    public abstract com.teamcenter.services.internal.loose.core._2014_10.FileManagement.GetPlmdFileTicketResponse getPlmdFileTicketForDownload(com.teamcenter.services.internal.loose.core._2014_10.FileManagement.DatashareManagerDownloadInfo[] datInfo);

    public abstract com.teamcenter.services.internal.loose.core._2014_10.FileManagement.GetPlmdFileTicketResponse getPlmdFileTicketForUpload(com.teamcenter.services.internal.loose.core._2014_10.FileManagement.DatashareManagerUploadInfo[] datInfo);

    public abstract ServiceData postCleanUpFileCommits(com.teamcenter.soa.client.model.ModelObject[] imanFiles);

    /**
     * Takes its input type from the _2017_05 package yet returns the same _2014_10 response type
     * as the download and upload ticket calls.
     */
    public abstract com.teamcenter.services.internal.loose.core._2014_10.FileManagement.GetPlmdFileTicketResponse getPlmdFileTicketForReplace(com.teamcenter.services.internal.loose.core._2017_05.FileManagement.DatashareManagerReplaceInfo[] datInfo);

    public abstract com.teamcenter.services.internal.loose.core._2018_11.FileManagement.GetTransientTicketsDownloadResponse getTransientFileTicketsForDownload(com.teamcenter.services.internal.loose.core._2018_11.FileManagement.GetTransientTicketsDownloadInput[] getTicketInputs);
}
