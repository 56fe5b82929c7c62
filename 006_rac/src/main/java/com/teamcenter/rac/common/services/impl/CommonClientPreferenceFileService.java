/*
 * Makes sure the files behind one or more preference names are unpacked into a client root
 * directory, downloading them only when needed. assurePreferenceFilesAvailable drives the flow: it
 * checks the directory and asks the in-memory cache whether every name was already handled. If
 * not, it fetches dataset info from the presentation management service and compares each
 * dataset's ticket GUIDs with those recorded in an InstallInfo_<prefName>.dat file. It then
 * downloads and unzips the missing datasets and rewrites their record files. The record files keep
 * install state on disk, while the cache map only spares repeated server calls within one service
 * instance.
 */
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
import com.teamcenter.services.internal.rac.core._2013_05.PresentationManagement;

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
import java.util.Set;

import org.apache.log4j.Logger;

public class CommonClientPreferenceFileService implements ICommonClientPreferenceFileService {

    private static final String INSTALL_INFO_FILE_NAME = "InstallInfo";
    private static final String INSTALL_INFO_FILE_EXT  = ".dat";
    /**
     * Formats each dataset's last modification date into the third column of the install record
     * lines; this one instance is reused for every record the service writes.
     */
    private DateFormat m_dateFormat;
    /**
     * Marks preference names whose files were made available during this instance's lifetime; only
     * TRUE is ever stored, so a missing entry means the name still needs checking against the
     * server.
     */
    private Map<String, Boolean> m_mapPrefName2ResourceCacheState;


    public CommonClientPreferenceFileService() {
        super();
        m_dateFormat = new SimpleDateFormat("yyyy-MM-dd::HH:mm:sssZ");
        m_mapPrefName2ResourceCacheState = new HashMap<String, Boolean>(1);
    }

    @Override
    public boolean assurePreferenceFilesAvailable(String[] prefNames, String clientRoot, boolean resetInstalledData) {

        String[] arPrefNames = prefNames;
        if (arPrefNames == null) {
            // A null array becomes one empty name, so the cache loop and the server request still
            // get a single element, used like any other name.
            arPrefNames = new String[]{""};
        }

        File rootDir = new File(clientRoot);
        if (!rootDir.exists()) {
            // A freshly created directory cannot hold installed files, so the cache is ignored
            // even if it lists the names.
            resetInstalledData = true;
            if (!rootDir.mkdirs()) {
                Logger.getLogger(CommonClientPreferenceFileService.class).error(
                        "Unable to create client root directory: " + clientRoot);
                return false;
            }
        }
        else {
            if (!rootDir.canWrite()) {
                Logger.getLogger(CommonClientPreferenceFileService.class).error(
                        "Unable to write to client root directory: " + clientRoot);
                return false;
            }
        }
        if (!resetInstalledData) {
            for (String prefName : arPrefNames) {
                Boolean isCached = m_mapPrefName2ResourceCacheState.get(prefName);
                // One name missing from the cache is enough to refresh the whole array; with names
                // A and B where only A was cached, the loop stops at B with resetInstalledData
                // true.
                resetInstalledData = isCached == null || !isCached.booleanValue();
                if (resetInstalledData) {
                    break;
                }
            }
        }
        if (!resetInstalledData) {
            return true;
        }
        // Keyed by preference name; null means the service call failed or returned no datasets.
        Map<String, PresentationManagement.DatasetInfo> mapDatasets = getSharedCommonClientFilesResponse(arPrefNames);
        if (mapDatasets == null || mapDatasets.isEmpty()) {
            StringBuilder errorMsg = new StringBuilder(
                    "No Dataset information associated with preference name(s): ");
            boolean isFirst = true;
            for (String prefName : arPrefNames) {
                if (!isFirst) {
                    errorMsg.append(", ");
                }
                isFirst = false;
                errorMsg.append(prefName);
            }
            Logger.getLogger(CommonClientPreferenceFileService.class).error(errorMsg);
            return false;
        }
        // Keeps only datasets with at least one ticket GUID absent from their name's record file.
        HashMap<String, PresentationManagement.DatasetInfo> mapNotInstalled = getNotYetInstalledDatasets(rootDir, mapDatasets);
        if (!mapNotInstalled.isEmpty()) {
            // Unpacking comes before recording the GUIDs, so a dataset is written into its install
            // record only after its download and unzip succeeded.
            extractAllZipFiles(rootDir, mapNotInstalled);
            // The map is emptied when registration, download or unzipping throws, so no records
            // are written and the names are not cached, and the next call tries again.
            if (mapNotInstalled.isEmpty()) {
                return true;
            }
            saveInstalledFileGuids(rootDir, mapNotInstalled);
        }
        // Reached both when nothing was missing and after a successful install, so later calls
        // with the same names return early unless a reset is requested.
        for (String prefName : arPrefNames) {
            m_mapPrefName2ResourceCacheState.put(prefName, Boolean.TRUE);
        }
        return true;
    }

    /**
     * Registers and downloads every ticket of the given datasets in one batch and unzips each file
     * into rootDir. Paths that do not exist are skipped. Errors are logged, not rethrown, and
     * clear mapNotInstalled.
     */
    private void extractAllZipFiles(File rootDir, Map<String, PresentationManagement.DatasetInfo> mapNotInstalled) {

        // Tickets of all pending datasets are collected so registration and download each happen
        // in one batch call.
        List<String> unregistredTickets = new ArrayList<String>(mapNotInstalled.size());
        for (Map.Entry<String, PresentationManagement.DatasetInfo> mapNotInstalledEntry : mapNotInstalled.entrySet()) {
            for (String ticket : mapNotInstalledEntry.getValue().fileTickets) {
                unregistredTickets.add(ticket);
            }
        }
        try {
            String[] registredTickets;
            registredTickets = FmsFileCacheProxy.RegisterTickets(unregistredTickets.toArray(new String[unregistredTickets.size()]));
            String[] filePaths = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null, null, registredTickets);
            // Each downloaded path that exists is unzipped straight into rootDir, so the contents
            // of all datasets share that directory.
            for (int i = 0; i < filePaths.length; i++) {
                File zipFile = new File(filePaths[i]);
                if (zipFile.exists()) {
                    FileUtility.unzipFile(zipFile, rootDir);
                }
            }
        } catch (TCException e) {
            Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(),e);
            mapNotInstalled.clear();
        } catch (IOException e) {
            Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(),e);
            mapNotInstalled.clear();
        }
    }

    /**
     * Reads InstallInfo_<prefName>.dat in rootDir and returns the GUIDs from its first
     * comma-separated column. A missing file gives an empty set and a read error a partial one,
     * and the caller then treats the absent GUIDs as not installed.
     */
    private Set<String> getInstalledFileGuids(File rootDir, final String prefName) {

        Set<String> installedGuids = new HashSet<String>();
        File installResourceDataFile = new File(rootDir, INSTALL_INFO_FILE_NAME +
                "_" + prefName + INSTALL_INFO_FILE_EXT);
        if (installResourceDataFile.exists()) {
            BufferedReader reader = null;
            try {
                FileInputStream in = new FileInputStream(installResourceDataFile);
                DataInputStream dataInputStream = new DataInputStream(in);
                reader = new BufferedReader(new InputStreamReader(dataInputStream, "UTF-8"));
                String installedLine;
                while ((installedLine = reader.readLine()) != null) {
                    // A line without a comma yields its whole text as the GUID.
                    String[] arInstallInfo = installedLine.split(",");
                    // the GUID is the first column of each line
                    installedGuids.add(arInstallInfo[0]);
                }
            } catch (FileNotFoundException e) {
                Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(),e);
            } catch (IOException e) {
                Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(),e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(),e);
                    }
                }
            }
        }
        return installedGuids;
    }

    /**
     * Resolves the current TCSession through the OSGi session service and asks the presentation
     * management service for the datasets bound to the names. The raw response map is copied into
     * a typed HashMap, skipping any entry that is not a Map.Entry. Returns null when the response
     * map is empty or any exception is thrown.
     */
    private Map<String, PresentationManagement.DatasetInfo> getSharedCommonClientFilesResponse(final String[] arPrefNames) {

        try {
            ISessionService sessionService = OSGIUtil.getService(Activator.getDefault(), ISessionService.class);
            PresentationManagementService clientLocationSyncService = PresentationManagementService.getService((TCSession) sessionService.getSession(TCSession.class.getName()));
            PresentationManagement.GetSharedCommonClientFilesResponse sharedCommonClientFilesResponse = clientLocationSyncService.getSharedCommonClientFiles(arPrefNames);
            if (sharedCommonClientFilesResponse.datasetInfoMap.isEmpty()) {
                return null;
            }
            Map<String, PresentationManagement.DatasetInfo> mapPrefName2Datasets = new  HashMap<String, PresentationManagement.DatasetInfo>(sharedCommonClientFilesResponse.datasetInfoMap.size());
            for (Object entry : sharedCommonClientFilesResponse.datasetInfoMap.entrySet()) {
                if (entry instanceof Map.Entry<?,?>) {
                    @SuppressWarnings("unchecked")
                    Map.Entry<String, PresentationManagement.DatasetInfo> mapEntry= (Map.Entry<String, PresentationManagement.DatasetInfo>) entry;
                    mapPrefName2Datasets.put(mapEntry.getKey(), mapEntry.getValue());
                }
            }
            return mapPrefName2Datasets;
        } catch (Exception e) {
            Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(),e);
        }
        return null;
    }

    /**
     * Rewrites one record file per dataset: an existing file is deleted and recreated, then a line
     * "GUID,prefName,formatted lastModDate" is written for each ticket, so two tickets give two
     * lines with the same date. Delete or create failures are only logged and writing is still
     * attempted. An IOException ends the loop, so datasets after it stay unrecorded and count as
     * not installed on the next check.
     */
    private void saveInstalledFileGuids(File rootDir, Map<String, PresentationManagement.DatasetInfo> mapSavedData) {

        BufferedWriter out = null;
        try {
            for (Iterator<Map.Entry<String, PresentationManagement.DatasetInfo>> savedDataIterator = mapSavedData.entrySet().iterator(); savedDataIterator.hasNext();) {
                Map.Entry<String, PresentationManagement.DatasetInfo> savedDataMapEntry = savedDataIterator.next();
                String prefName = savedDataMapEntry.getKey();
                String fileName = INSTALL_INFO_FILE_NAME + "_" + prefName + INSTALL_INFO_FILE_EXT;
                File installResourceDataFile = new File(rootDir, fileName);
                if (installResourceDataFile.exists()) {
                    if (!installResourceDataFile.delete()) {
                        Logger.getLogger(CommonClientPreferenceFileService.class).warn("Unable to delete " + fileName);
                    }
                }
                if(!installResourceDataFile.createNewFile()) {
                    Logger.getLogger(CommonClientPreferenceFileService.class).warn("Unable to create " + fileName);
                }
                OutputStreamWriter osWriter = new OutputStreamWriter(new FileOutputStream(installResourceDataFile), "UTF-8");
                out = new BufferedWriter(osWriter);
                PresentationManagement.DatasetInfo datasetInfo = savedDataMapEntry.getValue();
                for (String fileTicket : datasetInfo.fileTickets) {
                    String guidFromTicket = FmsFileUtility.getGUIDFromTicket(fileTicket);
                    out.write(guidFromTicket);
                    out.write(",");
                    out.write(prefName);
                    out.write(",");
                    out.write(m_dateFormat.format(datasetInfo.lastModDate.getTime()));
                    out.write("\n");
                }
                // Each writer is closed once its file is done; the finally block handles one left
                // open by an exception, and closing an already closed BufferedWriter has no
                // effect.
                out.close();
            }
        } catch (IOException e) {
            Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(),e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.getLogger(CommonClientPreferenceFileService.class).error(e.getLocalizedMessage(),e);
                }
            }
        }
    }

    /**
     * A dataset counts as not installed when its record file yields no GUIDs or when any of its
     * ticket GUIDs is missing from that set, and then the whole dataset with all its tickets is
     * queued. With recorded GUIDs {g1, g2} and tickets for g1 and g3, the loop queues it at g3.
     */
    private HashMap<String, PresentationManagement.DatasetInfo> getNotYetInstalledDatasets(File rootDir, Map<String, PresentationManagement.DatasetInfo> mapDatasets) {

        HashMap<String, PresentationManagement.DatasetInfo> mapNotInstalled = new HashMap<String, PresentationManagement.DatasetInfo>(mapDatasets.size());
        for (Iterator<Map.Entry<String, PresentationManagement.DatasetInfo>> prefName2DataIterator = mapDatasets.entrySet().iterator(); prefName2DataIterator.hasNext();) {
            Map.Entry<String, PresentationManagement.DatasetInfo> prefName2DataEntry = prefName2DataIterator.next();
            String prefName = prefName2DataEntry.getKey();
            PresentationManagement.DatasetInfo datasetInfo = prefName2DataEntry.getValue();
            Set<String> alreadyInstalled = getInstalledFileGuids(rootDir, prefName);
            if (alreadyInstalled.isEmpty()) {
                mapNotInstalled.put(prefName, datasetInfo);
                continue;
            }
            for (String fileTicket : datasetInfo.fileTickets) {
                String guidFromTicket = FmsFileUtility.getGUIDFromTicket(fileTicket);
                if (!alreadyInstalled.contains(guidFromTicket)) {
                    mapNotInstalled.put(prefName, datasetInfo);
                    break;
                }
            }
        }
        return mapNotInstalled;
    }
}
