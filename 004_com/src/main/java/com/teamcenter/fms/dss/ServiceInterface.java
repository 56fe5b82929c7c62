/*
 * Declares the storage operations a DSS-backed service offers: ticket-based and chunked uploads
 * from a file path or a stream, dataset creation with deferred upload, plain and chunked
 * downloads, dataset existence checks and deletion, vault creation, and a status check for a file
 * location.
 */
package com.teamcenter.fms.dss;

import com.teamcenter.fms.dss.model.CreateDatasetDeferredUploadInput;
import com.teamcenter.fms.dss.model.CreateDatasetDeferredUploadOutput;
import com.teamcenter.fms.dss.model.CreateVaultInput;
import com.teamcenter.fms.dss.model.CreateVaultOutput;
import com.teamcenter.fms.dss.model.DownloadInput;
import com.teamcenter.fms.dss.model.UploadFileByTicketInput;
import com.teamcenter.fms.util.FMSException;

import java.io.IOException;

import org.apache.http.HttpResponse;

public interface ServiceInterface {
	
    /**
     * Returns the raw HttpResponse, so callers inspect the status and body themselves.
     */
    HttpResponse uploadFileByTicket(UploadFileByTicketInput uploadFileByTicketInput) throws Exception;

	void chunkedFileUpload(String filePath, UploadFileByTicketInput input) throws Exception;

	void chunkedStreamUpload(UploadFileByTicketInput input) throws Exception;

	CreateDatasetDeferredUploadOutput createDatasetDeferredUpload(CreateDatasetDeferredUploadInput input) throws Exception;

    HttpResponse downloadFile(DownloadInput input) throws IOException;

    /**
     * Reports absence as a boolean instead of an exception, leaving the caller to decide how to
     * treat a missing dataset.
     */
    boolean verifyDatasetExists(String vaultId, String datasetId);

	HttpResponse downloadFileResponse(DownloadInput downloadFileInput) throws IOException;

	CreateVaultOutput createVault(CreateVaultInput createVaultInput) throws Exception;

	/**
	 * Failure is signalled only through FMSException, since the method returns nothing.
	 */
	void deleteDataset(String vaultId, String datasetId) throws FMSException;

	void chunkedFileDownload(DownloadInput downloadInput) throws Exception;

	boolean checkStatus(String fileLoc);
}
