/*
 * Declares file-management operations as an abstract class chosen by binding through getService:
 * write and read tickets, transient upload tickets, digest information, and committing or
 * replacing dataset files. Inputs and responses come from the _2006_03 FileManagement types and
 * from the _2007_01, _2015_10 and _2017_05 packages. Results reported as ServiceData use the
 * client-model type.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.schemas.core._2006_03.filemanagement.CommitDatasetFilesInput;
import com.teamcenter.schemas.core._2006_03.filemanagement.GetDatasetWriteTicketsInput;
import com.teamcenter.schemas.core._2006_03.filemanagement.GetFileReadTicketsInput;
import com.teamcenter.schemas.core._2007_01.filemanagement.GetTransientFileTicketsForUploadInput;
import com.teamcenter.schemas.core._2015_10.filemanagement.GetDigestInfoForDatasetsInput;
import com.teamcenter.schemas.core._2015_10.filemanagement.GetDigestInfoForFilesInput;
import com.teamcenter.schemas.core._2017_05.filemanagement.CommitDatasetFilesInBulkInput;
import com.teamcenter.schemas.core._2017_05.filemanagement.ReplaceFilesInput;
import com.teamcenter.services.loose.core._2006_03.FileManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public abstract class FileManagementService
{
    /**
     * Only the REST binding is served.
     */
    public static FileManagementService getService(Connection connection)
    {
        // The match ignores case, so any spelling of REST selects FileManagementRestBindingStub.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new FileManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * commitDatasetFilesInBulk below takes the same CommitDatasetFileInfo array type, so both
     * commit forms accept identical input.
     */
    public abstract ServiceData commitDatasetFiles(FileManagement.CommitDatasetFileInfo commitInput[]);

    public abstract FileManagement.GetDatasetWriteTicketsResponse getDatasetWriteTickets(FileManagement.GetDatasetWriteTicketsInputData inputs[]);

    /**
     * Like getDigestInfoForFiles, this takes plain model objects rather than an input structure.
     */
    public abstract FileManagement.FileTicketsResponse getFileReadTickets(com.teamcenter.soa.client.model.ModelObject files[]);

    public abstract com.teamcenter.services.loose.core._2007_01.FileManagement.GetTransientFileTicketsResponse getTransientFileTicketsForUpload(com.teamcenter.services.loose.core._2007_01.FileManagement.TransientFileInfo _transientFileInfo[]);

    public abstract com.teamcenter.services.loose.core._2015_10.FileManagement.DatasetDigestInfoResponse getDigestInfoForDatasets(com.teamcenter.soa.client.model.ModelObject datasets[]);

    public abstract com.teamcenter.services.loose.core._2015_10.FileManagement.FileDigestInfoResponse getDigestInfoForFiles(com.teamcenter.soa.client.model.ModelObject files[]);

    public abstract ServiceData commitDatasetFilesInBulk(FileManagement.CommitDatasetFileInfo commitInput[]);

    /**
     * The only operation that uses the _2017_05 input type; it reports its outcome as ServiceData.
     */
    public abstract ServiceData replaceFiles(com.teamcenter.services.loose.core._2017_05.FileManagement.ReplaceFileInput inputs[]);
}
