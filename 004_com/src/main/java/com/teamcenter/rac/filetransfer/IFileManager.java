/*
 * Defines the file transfer operations that both the FMS and Data Share Manager implementations
 * provide: uploading local files into a dataset, downloading dataset files by UID, and fetching a
 * ticket through the Data Share Manager.
 */
package com.teamcenter.rac.filetransfer;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.io.File;

public interface IFileManager 
{

	public void UploadFile( TCComponentDataset iDataset, String[] strFileName, String[] strTypes, String[] strFilePType, String[]  strNamedRefNames, int assignOpen, TCSession iSession ) throws TCException;
	public File[] DownloadFile( TCComponentDataset iDataset, String[] strDatasetUid, String[] strFileName, TCSession iSession) throws TCException;
	public File[] DownloadFile( TCComponentDataset iDataset, String[] strDatasetUid, String[] strFileName, String strDestDirectory,TCSession iSession) throws TCException;
	/**
	 * The FMS implementation always throws here.
	 */
	public void DownloadFilesWithDM( String[] strSubTickets ) throws TCException;
}
