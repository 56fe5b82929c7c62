package com.teamcenter.rac.common.services.impl;

import com.teamcenter.rac.commonclient.Activator;
import com.teamcenter.rac.commonclient.common.ICommonClientPreferenceFileService;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.FmsFileUtility;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.internal.rac.core.PresentationManagementService;
import com.teamcenter.services.internal.rac.core._2013_05.PresentationManagement.DatasetInfo;
import com.teamcenter.services.internal.rac.core._2013_05.PresentationManagement.GetSharedCommonClientFilesResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Downloads the shared client files for preference names and unzips them into a target directory.
 * For each server map key K it records the installed file GUIDs in InstallInfo_K.dat, so a zip
 * already on disk is not extracted again. Names handled by this instance are also remembered in
 * memory.
 */
public class CommonClientPreferenceFileService implements ICommonClientPreferenceFileService {
	private DateFormat m_dateFormat;
	private Map<String, Boolean> m_mapPrefName2ResourceCacheState;
	
	private static final String INSTALL_INFO_FILE_NAME = "InstallInfo";
	private static final String INSTALL_INFO_FILE_EXT = ".dat";
	
	public CommonClientPreferenceFileService() {
		m_dateFormat = new SimpleDateFormat("yyyy-MM-dd::HH:mm:sssZ");
		// Capacity 1 is only the starting size; the map grows as names are added.
		m_mapPrefName2ResourceCacheState = new HashMap<String, Boolean>(1);
	}

	/**
	 * Returns true when the files were installed now or on an earlier call. Returns false when the
	 * directory cannot be created or written, when the server reports no datasets, or when the
	 * download or extraction of the files fails. Passing
	 * isDroppedDownResource as true always queries the server, and a newly created directory does
	 * the same.
	 */
	@Override
	public boolean assurePreferenceFilesAvailable(String[] prefNames, String targetDirToStoreFiles,
			boolean isDroppedDownResource) {
		boolean bRetCode = false;
		
		// A null array becomes a single empty name, which is still sent to the server and cached
		// like any other name.
		String[] lclPrefNames = prefNames == null ? new String[]{""} : prefNames;  // Default even if name is empty string
		
		File rootDir = new File(targetDirToStoreFiles);
		if (!rootDir.exists()) {
			isDroppedDownResource = true;
			boolean mkDirsSuccess = rootDir.mkdirs();
			if (!mkDirsSuccess) {
				Logger.getLogger(CommonClientPreferenceFileService.class).error(
						new StringBuilder("Unable to create client root directory: ").append(targetDirToStoreFiles).toString());
				return bRetCode;
			}
		}
		else if (!rootDir.canWrite()) {
			Logger.getLogger(CommonClientPreferenceFileService.class).error(
					new StringBuilder("Unable to write to client root directory: ").append(targetDirToStoreFiles).toString());
			return bRetCode;			
		}
		
		// Make sure we haven't already installed this resource
		if (!isDroppedDownResource) {
			// One uncached name is enough to request every name again in a single server call.
			for (String prefName : lclPrefNames) {
				Boolean isCached = m_mapPrefName2ResourceCacheState.get(prefName);
				isDroppedDownResource = (isCached == null || !isCached.booleanValue());
				if (isDroppedDownResource) break;	
			}
		}
		
		// If one or more files must be downloaded
		if ( isDroppedDownResource ) {
			Map<String, DatasetInfo> lclMapPrefName2DatasetInfo = getSharedCommonClientFilesResponse(lclPrefNames);		
			if (lclMapPrefName2DatasetInfo != null && !lclMapPrefName2DatasetInfo.isEmpty()) {
				// Make sure we don't re-extract the same zip twice
				Map<String, DatasetInfo> mapIncludesPrefName2DatasetInfo = getNotYetInstalledDatasets(rootDir, lclMapPrefName2DatasetInfo);
				if (!mapIncludesPrefName2DatasetInfo.isEmpty()) {
					extractAllZipFiles(rootDir, mapIncludesPrefName2DatasetInfo);
					// An empty map here means the download or extraction failed
					if (mapIncludesPrefName2DatasetInfo.isEmpty()) {
						return bRetCode;
					}
				
					// After download, store the file GUIDs for future reference
					saveInstalledFileGuids(rootDir, mapIncludesPrefName2DatasetInfo);					
				}
				
				// Mark each of these names as downloaded and installed
				for (String prefName : lclPrefNames) {
					// Names are marked as cached, so later calls for them return true without
					// asking the server.
					m_mapPrefName2ResourceCacheState.put(prefName, true);
				}
				bRetCode = true;
			}
			else {
				StringBuilder errorMsgBuf = new StringBuilder("No Dataset information associated with preference name(s): ");
				boolean notFirstTime = false;
				for (String prefName : lclPrefNames) {						
					if (notFirstTime) {
						errorMsgBuf.append(", ");
					}
					notFirstTime = true;
					errorMsgBuf.append(prefName);
				}		
				Logger.getLogger(CommonClientPreferenceFileService.class).error(errorMsgBuf);
			}
		}
		else {
			// resources already loaded on a previous call
			bRetCode = true;
		}
		
		return bRetCode;
	}

	private void extractAllZipFiles(File rootDir, Map<String, DatasetInfo> mapIncludesPrefName2DatasetInfo) {
		List<String> arrTicket = new ArrayList<String>(mapIncludesPrefName2DatasetInfo.size());
		for (Entry<String, DatasetInfo> prefName2Dataset: mapIncludesPrefName2DatasetInfo.entrySet()) {
			for (String ticket: prefName2Dataset.getValue().fileTickets) {
				arrTicket.add(ticket);
			}
		}
		
		File fmsZipFile;
		try {
			// Tickets from all datasets are registered and downloaded in one call. Returned paths
			// that do not exist are skipped.
			String[] fileNames = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null, null, FmsFileCacheProxy.RegisterTickets(arrTicket.toArray(new String[arrTicket.size()])));
			for (int i=0; i<fileNames.length; i++) {
				fmsZipFile = new File(fileNames[i]);
				if (fmsZipFile.exists()) {
					// Unzip into the root directory
					FileUtility.unzipFile(fmsZipFile, rootDir);
				}
			}
		} catch (TCException e) {
			Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(), e);
			mapIncludesPrefName2DatasetInfo.clear();
		} catch (IOException e) {
			Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(), e);
			mapIncludesPrefName2DatasetInfo.clear();
		}
	}

	/**
	 * Reads the first comma field of each line in InstallInfo_<key>.dat. A missing or unreadable
	 * file yields an empty or partial set, and the caller then treats the dataset as not
	 * installed.
	 */
	private Set<String> getInstalledFileGuids(File rootDir, String prefName) {
		Set<String> setInstalledFileGuids = new HashSet<String>();
		
		File curFile = new File(rootDir, new StringBuilder(INSTALL_INFO_FILE_NAME).append('_').append(prefName).append(INSTALL_INFO_FILE_EXT).toString());
		if (curFile.exists()) {
			BufferedReader in = null;
			try {
				String oneCsv;
			    FileInputStream fstream = new FileInputStream(curFile);
			    DataInputStream dstream = new DataInputStream(fstream);
			    in = new BufferedReader(new InputStreamReader(dstream, "UTF-8"));
			    while ((oneCsv = in.readLine()) != null) {
			    	// Each line represents <GUID><Comma><Key><Comma><Last Modified Date/time>.
			    	// We just need to store the GUID
			    	String[] splitVals = oneCsv.split(",");
			    	// A line without a comma is taken whole as the GUID.
			    	setInstalledFileGuids.add(splitVals[0]);
			    }
			} 
			catch (FileNotFoundException e) {
				Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(), e);
			} catch (IOException e) {
				Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(), e);
			}
			finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(), e);
					}
				}
			}	
		}

		return setInstalledFileGuids;
	}

	/**
	 * Returns null when the server map is empty or any exception occurs. The caller treats null
	 * and empty alike.
	 */
	private Map<String, DatasetInfo> getSharedCommonClientFilesResponse(String[] lclPrefNames) {
		Map<String, DatasetInfo> mapPrefName2DatasetInfo = null;
		
		try {
			PresentationManagementService presMgrService = PresentationManagementService.getService((TCSession)((ISessionService)OSGIUtil.getService(Activator.getDefault(), ISessionService.class)).getSession(TCSession.class.getName()));
			// Ask the server for the file information associated to the preference names
			GetSharedCommonClientFilesResponse cltResp = presMgrService.getSharedCommonClientFiles(lclPrefNames);
			
			if (!cltResp.datasetInfoMap.isEmpty()) {
				// Transfer map contents to a type-safe Map collection
				mapPrefName2DatasetInfo = new HashMap<String, DatasetInfo>(cltResp.datasetInfoMap.size());
				for (Object obj : cltResp.datasetInfoMap.entrySet()) {
					// The response map is untyped, so the cast does not check key or value types
					// here.
					if (obj instanceof Entry<?, ?>) {
						Entry<String, DatasetInfo> entry = (Entry<String, DatasetInfo>) obj;
						mapPrefName2DatasetInfo.put(entry.getKey(), entry.getValue());
					}
				}			
			}
		}
		catch (Exception ex) {
			Logger.getLogger(CommonClientPreferenceFileService.class).error(ex.getLocalizedMessage(), ex);
		}
		
		return mapPrefName2DatasetInfo;
	}

	/**
	 * Rewrites each key's file from scratch, one line per ticket: guid,key,lastModified. For key K
	 * with two tickets, InstallInfo_K.dat gets two lines.
	 */
	private void saveInstalledFileGuids(File rootDir, Map<String, DatasetInfo> mapPrefName2DatasetInfo) {
		BufferedWriter out = null;
		try {
			Iterator<Entry<String, DatasetInfo>> iterator = mapPrefName2DatasetInfo.entrySet().iterator();
			while ( iterator.hasNext() )
			{
				Entry<String, DatasetInfo> entry = iterator.next();
				
				String curPresentationFileUid = entry.getKey();
				String paragraphsFileName = new StringBuilder(INSTALL_INFO_FILE_NAME).append('_').append(curPresentationFileUid).append(INSTALL_INFO_FILE_EXT).toString();
				File curFile = new File(rootDir, paragraphsFileName);
				// A failed delete or create only logs a warning, because FileOutputStream below
				// still truncates or creates the file.
				if (curFile.exists()) {
					boolean bDeleteSuccess = curFile.delete();
					if (!bDeleteSuccess) {
						Logger.getLogger(CommonClientPreferenceFileService.class).warn(new StringBuilder("Unable to delete ").append(paragraphsFileName).toString());
					}
				}
				boolean bCreateSuccess = curFile.createNewFile();
				if (!bCreateSuccess) {
					Logger.getLogger(CommonClientPreferenceFileService.class).warn(new StringBuilder("Unable to create ").append(paragraphsFileName).toString());
				}	    
				
				FileOutputStream fos = new FileOutputStream(curFile);
			    OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
			    out = new BufferedWriter(writer);
				
				DatasetInfo value = entry.getValue();
				for (String fileTicket : value.fileTickets) {
					// Server sends back the guid as part of the ticket
					String guidWithoutComma = FmsFileUtility.getGUIDFromTicket(fileTicket);
					
					out.write(guidWithoutComma);
					// Write the key along with this guid (which is a unique file entry) to help in recognizing whether
					// we've already installed this dataset.
					out.write(",");
					out.write(curPresentationFileUid);
					out.write(",");
					out.write(m_dateFormat.format(value.lastModDate.getTime()));
					out.write("\n");
				}
				// Each file is closed inside the loop. The finally block then closes only the last
				// writer, or the one open when an exception occurred.
				out.close();
			}
		} 
		catch (IOException e) {
			Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(), e);
		} 
		finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(), e);
				}
			}
		}
	}

	/**
	 * A dataset is kept when it has no record, or when any of its ticket GUIDs is missing from the
	 * record. Extra recorded GUIDs are ignored. A recorded dataset with no tickets is dropped.
	 */
	private HashMap<String, DatasetInfo> getNotYetInstalledDatasets(File rootDir, Map<String, DatasetInfo> mapIncludesPrefName2DatasetInfo) {
		HashMap<String, DatasetInfo> mapRetRemainingPrefName2DatasetInfo = new HashMap<String, DatasetInfo>(mapIncludesPrefName2DatasetInfo.size());
		for (Entry<String, DatasetInfo> entry : mapIncludesPrefName2DatasetInfo.entrySet()) {
			String dsUid = entry.getKey();
			DatasetInfo entryValue = entry.getValue();
			Set<String> setInstalledFileGuids = getInstalledFileGuids(rootDir, dsUid);
		    // Make sure we don't redownload files that are already on the client machine
			if (!setInstalledFileGuids.isEmpty()) {
				// One or more files were found in the cache so lets make sure every file GUID is already installed
				for (String fileTicket : entryValue.fileTickets) {
					String guidWithoutComma = FmsFileUtility.getGUIDFromTicket(fileTicket);
					if ( !setInstalledFileGuids.contains(guidWithoutComma) ) {
						mapRetRemainingPrefName2DatasetInfo.put(dsUid, entryValue);
						break;
					}
				}	
			}
			else {
				mapRetRemainingPrefName2DatasetInfo.put(dsUid, entryValue);
			}
		}
		
		return mapRetRemainingPrefName2DatasetInfo;
	}

}
