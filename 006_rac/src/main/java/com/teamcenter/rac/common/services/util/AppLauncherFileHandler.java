/*
 * Downloads local copies of dataset files through the active session. For each dataset UID, it
 * picks the first named reference that has files and fetches that reference's first file. The
 * files go into one directory under the user export directory, created when the first resolvable
 * dataset is reached. The directory is named from that dataset's UID and paired name, and later
 * datasets in the same call reuse it. The result maps each UID to its File. On a missing session
 * or component manager, a directory that cannot be created, or any exception, the method sets
 * errorMsg.errorMessage and returns null.
 */
package com.teamcenter.rac.common.services.util;

import com.teamcenter.applauncher.util.AppLauncherError;
import com.teamcenter.applauncher.util.FileHandler;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.Messages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class AppLauncherFileHandler implements FileHandler 
{
	private static final Logger m_logger = Logger.getLogger(AppLauncherFileHandler.class);
	
	/**
	 * Static, so the export directory looked up once is shared by every instance.
	 */
	private static String USER_EXPORT_DIR = null;
	private String m_downloadDir = null;
	/**
	 * Matches any single character other than ASCII letters, digits, underscore and dash.
	 */
	private static final String NON_ALPHANUMERIC_STRING = "[^a-zA-Z0-9_-]";
	private static final String UNDERSCORE = "_";
	private static final String DASH = "-";

	/**
	 * Downloads dataset files for the list of passed dataset Uids.  It downloads
	 * the first file associated with the dataset.
	 * 
	 * @param datsetUids a list of dataset item uids 
	 * @return Hashtable mapping datasetUids to downloaded File objects.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Hashtable<String, File> downloadFiles(List<String> datsetUids, List<String> uidNames, AppLauncherError errorMsg) 
	{
		Hashtable<String, File> datsetUid2LocalFileMap = new Hashtable<String,File>();
		TCComponentManager theManager = null;

		TCSession theSession = (TCSession)Activator.getDefault().getSessionService().getActivePerspectiveSession();
		if(theSession == null){
			errorMsg.errorMessage = Messages.getString("AppLauncherRequestHandler.SessionError");
			m_logger.error(errorMsg.errorMessage);
			return null;
		}
		theManager = theSession.getComponentManager();
		if(theManager == null){
			errorMsg.errorMessage = Messages.getString("AppLauncherRequestHandler.CompManagerError");
			m_logger.error(errorMsg.errorMessage);
			return null;
		}
		
		if(USER_EXPORT_DIR  == null || USER_EXPORT_DIR  == ""){
			USER_EXPORT_DIR  = FileUtility.getUserExportDir();
		}
		// Reset so each call names its directory after its own first resolvable dataset;
		// getFileDirectoryPath reports this value.
		m_downloadDir = null;
		// Names are paired with UIDs by position. If uidNames is shorter, next() throws
		// NoSuchElementException outside the try block.
		Iterator iter = uidNames.iterator();
		for(String iuid : datsetUids){
			String itemName = (String) iter.next();
			String filterName = null;

			try 
			{
				TCComponent datasetcomp = theManager.getTCComponentGivenUid(iuid, TCComponent.NULLUID);
				// UIDs that resolve to nothing, or to something other than a dataset, are skipped
				// with no map entry and no error.
				if(datasetcomp != null && datasetcomp instanceof TCComponentDataset)
				{
					TCComponentDataset thisDs = (TCComponentDataset) datasetcomp;
					String[] refNames = thisDs.getDatasetDefinitionComponent().getNamedReferences();
					if(m_downloadDir == null || m_downloadDir == ""){
						//  create a directory off the User Export dir named from the uid and item name combined.
						String downloadDirName = iuid+UNDERSCORE+itemName;
						// For UID "AbC$12" and name "My Part.1", the combined "AbC$12_My Part.1"
						// becomes "AbC-12_My-Part-1".
						downloadDirName = downloadDirName.replaceAll(NON_ALPHANUMERIC_STRING, DASH);
						String downloadDirPath = USER_EXPORT_DIR+File.separatorChar+downloadDirName;
						File downloadDir  = (new File(downloadDirPath));
						boolean createdDownloadDir = true;
						if(!downloadDir.exists()){
							m_logger.debug("Create download directory: " + downloadDir.getPath());
							// mkdir creates only the last path level, so this fails if the export
							// directory itself does not exist.
							createdDownloadDir = downloadDir.mkdir(); 
						}
						// An already existing directory counts as created.
						if(!createdDownloadDir){
							errorMsg.errorMessage = "Error: Unable to create download directory: "+downloadDirPath;
							m_logger.error(errorMsg.errorMessage);
							return null;
						}
						m_downloadDir = downloadDirPath;
						m_logger.debug("File download directory: " + m_downloadDir);
					}
					// References with no files are passed over. The break below stops at the first
					// one that has files, and a dataset with none gets no map entry.
					for(int i = 0 ; i < refNames.length ; i++){
						String refName = null, fileName = null;
						String fileNames[] = thisDs.getFileNames(refNames[i]);
						if(fileNames.length > 0){
							refName = refNames[i];
							fileName = fileNames[0];
						}
						if(refName != null){
							m_logger.debug("download file for datasetUid: " + iuid);
							File file = null;
							//  download file
							String localFilePath = m_downloadDir+File.separatorChar+fileName;
							File localFile = new File(localFilePath);
							if(!localFile.exists()){
								m_logger.debug("download file "+localFilePath);
								// The map holds whatever File getFile returns.
								datsetUid2LocalFileMap.put(iuid, thisDs.getFile(refName, fileName, m_downloadDir));
							}
							else{
								//  remove existing file and redownload it
								if(localFile.delete()){
									m_logger.debug("re-download file "+localFilePath);
									file = thisDs.getFile(refName, fileName, m_downloadDir);
								}
								else{
									m_logger.warn("Unable to delete existing file "+localFile.getAbsolutePath()+
											".  File maybe locked by the Viewing application.");
									// A file that cannot be deleted is returned as it already was
									// on disk, without a fresh download.
									file = localFile;
								}
								datsetUid2LocalFileMap.put(iuid, file);
							}
							break;
						}
					}  
				}
			}
			catch (Exception e) {
				// Any partial map built so far is discarded, and the exception message is appended
				// to the localized text.
				errorMsg.errorMessage = Messages.getString("AppLauncherFileHandler.DownloadFilesError") + e.getMessage();
				m_logger.error(errorMsg.errorMessage);
				return null;
			}
		}
		m_logger.debug("Local file count: " + datsetUid2LocalFileMap.size());
		return datsetUid2LocalFileMap;
	}

	/**
	 * Returns null before any call, or when the last call resolved no dataset before finishing or
	 * failing.
	 */
	public String getFileDirectoryPath() 
	{
		return m_downloadDir;
	}
}
