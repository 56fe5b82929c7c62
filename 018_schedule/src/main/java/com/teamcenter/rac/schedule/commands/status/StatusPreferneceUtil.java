/*
 * Caches, in static fields, the task state/status list of values named "Fnd0state_status" and the
 * status indicator preferences held in the "ProgramView" dataset "State_Status_Ind_PV", and
 * answers lookups from them. In the LOV the top-level entries are states, and the filter LOV at
 * the same index lists that state's statuses; every lookup here relies on that index pairing.
 * Indicator preferences flow from the dataset to its first named reference file, then to an
 * exported local file, joined text, StatusPreferenceXMLParser and finally a
 * MasterStatusDataSetContainer, from which the icon maps are filled. Each cache is filled lazily
 * and refilled only while it is still empty or null. The caches are class-wide, so once filled
 * they serve every caller whatever session is passed.
 */
package com.teamcenter.rac.schedule.commands.status;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.eclipse.swt.graphics.Image;

public class StatusPreferneceUtil
{

    public StatusPreferneceUtil()
    {
    }

    /**
     * Parses the given XML text with a new StatusPreferenceXMLParser on each call. When reached
     * through getMasterDataSetContainer, the text is the joined file content from
     * loadMetaDataFromVolume.
     */
    public static MasterStatusDataSetContainer createMetaData(String metaData)
    {
        return(new StatusPreferenceXMLParser()).getPreferences(metaData);
    }

    /**
     * The dataset is looked up once and kept in stateStatusIndPvDS, and the type component is
     * cached separately so a failed find repeats only the find. If the type is absent, nothing is
     * found or a TCException is thrown, null is returned and the next call tries again.
     */
    public static TCComponentDataset getStateStatusMasterDataSet(TCSession tcsession)
    {
        if(stateStatusIndPvDS == null)
            try
            {
                if(datasetType == null)
                    datasetType = (TCComponentDatasetType)tcsession.getTypeComponent("ProgramView");
                if(datasetType != null)
                    stateStatusIndPvDS = datasetType.find("State_Status_Ind_PV");
            }
            catch(TCException tcexception)
            {
                Logger.singleton().error("getStateStatusMasterDataSet(): Error getting  master data set", tcexception);
            }
        return stateStatusIndPvDS;
    }

    /**
     * Only the first named reference is read, and only when it is a TCComponentTcFile. A null
     * dataset, a dataset with no references or one whose first reference is another kind yields
     * null. The container is not cached, so each call re-reads and re-parses the file.
     */
    private static MasterStatusDataSetContainer createMasterMetaData(TCComponentDataset tccomponentdataset, TCSession tcsession)
    {
        MasterStatusDataSetContainer masterstatusdatasetcontainer = null;
        try
        {
            if(tccomponentdataset != null)
            {
                TCComponent namedReferences[] = tccomponentdataset.getNamedReferences();
                if(namedReferences.length > 0 && (namedReferences[0] instanceof TCComponentTcFile))
                    masterstatusdatasetcontainer = createMetaData(loadMetaDataFromVolume((TCComponentTcFile)namedReferences[0], tcsession));
            }
        }
        catch(TCException tcexception)
        {
            Logger.singleton().error("createMasterMetaData(): Error creating master data set", tcexception);
        }
        return masterstatusdatasetcontainer;
    }

    /**
     * Lines are appended without their line breaks, so "<a>" on one line and "<b/>" on the next
     * become "<a><b/>". The file is decoded with the server's encoding name. Any failure is logged
     * and the text read so far is returned, which may be empty.
     */
    private static String loadMetaDataFromVolume(TCComponentTcFile tccomponenttcfile, TCSession tcsession)
    {
        StringBuffer stringbuffer = new StringBuffer("");
        BufferedReader bufferedreader = null;
        try
        {
            // Exported files are cached per TC file so the volume is only read once
            File file = tcFile2FileMap.get(tccomponenttcfile);
            if(file == null)
            {
                file = tccomponenttcfile.getFile(getDefaultExportDirectory(tcsession));
                tcFile2FileMap.put(tccomponenttcfile, file);
            }
            if(file != null)
            {
                FileInputStream fileinputstream = new FileInputStream(file.toString());
                bufferedreader = new BufferedReader(new InputStreamReader(fileinputstream, TCSession.getServerEncodingName(tcsession)));
                try
                {
                    for(String line = bufferedreader.readLine(); line != null; line = bufferedreader.readLine())
                        stringbuffer.append(line);

                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                    Logger.singleton().error("loadMetaDataFromVolume(): Error reading file", ioexception);
                }
                // Closing comes after the inner catch, so the reader is closed after a read error
                // as well as after a full read.
                bufferedreader.close();
            }
        }
        catch(Exception exception)
        {
            Logger.singleton().error("loadMetaDataFromVolume(): Error loading data ", exception);
        }
        return stringbuffer.toString();
    }

    /**
     * Package-private. The preference is read once and trimmed. A blank value is stored as null,
     * which leaves the cache unset, so the preference is queried again on the next call.
     */
    static String getDefaultExportDirectory(TCSession tcsession)
    {
        if(defaultDirectory == null)
        {
            defaultDirectory = tcsession.getPreferenceService().getString(0, "defaultExportDirectory");
            defaultDirectory = defaultDirectory.trim();
            if(defaultDirectory.length() == 0)
                defaultDirectory = null;
        }
        return defaultDirectory;
    }

    /**
     * Every call goes through dataset lookup, file read and XML parse. Only the dataset and the
     * exported file are reused between calls, not the parsed container.
     */
    public static MasterStatusDataSetContainer getMasterDataSetContainer(TCSession tcsession)
    {
        return createMasterMetaData(getStateStatusMasterDataSet(tcsession), tcsession);
    }

    /**
     * Builds a fresh container for each lookup instead of using statusImageHashMap. Returns null
     * when no container could be built.
     */
    public static ImageIcon getStatusImageByStatus(String status, TCSession tcsession)
    {
        ImageIcon imageicon = null;
        MasterStatusDataSetContainer masterstatusdatasetcontainer = getMasterDataSetContainer(tcsession);
        if(masterstatusdatasetcontainer != null)
            imageicon = masterstatusdatasetcontainer.getIndicatorByStatus(status, tcsession);
        return imageicon;
    }

    /**
     * Fills statusImageHashMap, keyed by each row's status, only while the map is empty. A status
     * that appears in several rows keeps the icon of the last one. The outer for loop ends with
     * break, so its body runs at most once and acts as a null check on the row vector.
     */
    private static void populateStatusImageHashMap(TCSession tcsession)
    {
        if(statusImageHashMap.size() == 0)
        {
            MasterStatusDataSetContainer masterstatusdatasetcontainer = getMasterDataSetContainer(tcsession);
            if(masterstatusdatasetcontainer != null)
            {
                for(Vector vector = (Vector)masterstatusdatasetcontainer.getStateStatuRow(); vector != null;)
                {
                    String status = null;
                    ImageIcon imageicon = null;
                    for(int i = 0; i < vector.size(); i++)
                    {
                        status = ((StateStatusRow)vector.get(i)).getStatus();
                        imageicon = masterstatusdatasetcontainer.getIndicatorByStatus(status, tcsession);
                        statusImageHashMap.put(status, imageicon);
                    }

                    break;
                }

            }
        }
    }

    /**
     * Same walk as populateStatusImageHashMap, but it stores SWT Image indicators in
     * statusindicatorHashMap_SWT.
     */
    private static void populateStatusHashMapImage_SWT(TCSession tcsession)
    {
        if(statusindicatorHashMap_SWT.size() == 0)
        {
            MasterStatusDataSetContainer masterstatusdatasetcontainer = getMasterDataSetContainer(tcsession);
            if(masterstatusdatasetcontainer != null)
            {
                for(Vector vector = (Vector)masterstatusdatasetcontainer.getStateStatuRow(); vector != null;)
                {
                    String status = null;
                    Image image = null;
                    for(int i = 0; i < vector.size(); i++)
                    {
                        status = ((StateStatusRow)vector.get(i)).getStatus();
                        image = masterstatusdatasetcontainer.getIndicatorByStatusImage_SWT(status, tcsession);
                        statusindicatorHashMap_SWT.put(status, image);
                    }

                    break;
                }

            }
        }
    }

    /**
     * Walks every state's filter LOV and maps each internal status value, as String.valueOf of the
     * value object, to its display string; values and display values are paired by index. A status
     * listed under two states keeps the later state's display string. After an error the partly
     * filled map is kept and, being non-empty, is not filled again.
     */
    private static void populateDisplayStatusActualStatusMap(TCSession tcsession)
    {
        try
        {
            if(displayStatusActualStatusMap.size() == 0)
            {
                populateStateStatusLOV(tcsession);
                ListOfValuesInfo listofvalues = stateStatusLOV.getListOfValues();
                int filterCount = listofvalues.getNumberOfLOVFilters();
                for(int j = 0; j < filterCount; j++)
                {
                    ListOfValuesInfo filterValues = listofvalues.getListOfFilterAtIndex(j).getListOfValues();
                    String displayValues[] = filterValues.getLOVDisplayValues();
                    Object values[] = filterValues.getListOfValues();
                    for(int k = 0; k < displayValues.length; k++)
                        displayStatusActualStatusMap.put(String.valueOf(values[k]), String.valueOf(displayValues[k]));

                }

            }
        }
        catch(Exception exception)
        {
            Logger.singleton().error("populateDisplayStatusActualStatusMap(): Error populating map. ", exception);
        }
    }

    /**
     * The inverse of populateDisplayStatusActualStatusMap: it maps each display status to its
     * internal value. When two statuses share a display string, only the later value remains.
     */
    private static void populateDbStatusByDisStatusMap(TCSession tcsession)
    {
        try
        {
            if(provideDbStatusByDisStatusMap.size() == 0)
            {
                populateStateStatusLOV(tcsession);
                ListOfValuesInfo listofvalues = stateStatusLOV.getListOfValues();
                int filterCount = listofvalues.getNumberOfLOVFilters();
                for(int j = 0; j < filterCount; j++)
                {
                    ListOfValuesInfo filterValues = listofvalues.getListOfFilterAtIndex(j).getListOfValues();
                    String displayValues[] = filterValues.getLOVDisplayValues();
                    Object values[] = filterValues.getListOfValues();
                    for(int k = 0; k < displayValues.length; k++)
                        provideDbStatusByDisStatusMap.put(String.valueOf(displayValues[k]), String.valueOf(values[k]));

                }

            }
        }
        catch(Exception exception)
        {
            // Clearing drops a partial map, so the next getter call finds it empty and repeats the
            // whole fill.
            provideDbStatusByDisStatusMap.clear();
            Logger.singleton().error("populateDbStatusByDisStatusMap(): Error populating map. ", exception);
        }
    }

    /**
     * Maps top-level state values to their display strings and reads no filters. Only TCException
     * is caught here, so any other exception reaches the caller.
     */
    private static void populateDisStateByDbStateMap(TCSession tcsession)
    {
        try
        {
            if(provideDisStateByDbStateMap.size() == 0)
            {
                populateStateStatusLOV(tcsession);
                ListOfValuesInfo listofvalues = stateStatusLOV.getListOfValues();
                Object values[] = listofvalues.getListOfValues();
                String displayValues[] = listofvalues.getLOVDisplayValues();
                for(int i = 0; i < values.length; i++)
                    provideDisStateByDbStateMap.put(String.valueOf(values[i]), String.valueOf(displayValues[i]));

            }
        }
        catch(TCException tcexception)
        {
            Logger.singleton().error("populateDisStateByDbStateMap(): Error populating map. ", tcexception);
        }
    }

    /**
     * The inverse of populateDisStateByDbStateMap: it maps each state display string to its
     * internal state value.
     */
    private static void populateDbStateByDisStateMap(TCSession session)
    {
        try
        {
            if(provideDbStateByDisStateMap.size() == 0)
            {
                populateStateStatusLOV(session);
                ListOfValuesInfo listofvalues = stateStatusLOV.getListOfValues();
                Object values[] = listofvalues.getListOfValues();
                String displayValues[] = listofvalues.getLOVDisplayValues();
                for(int i = 0; i < values.length; i++)
                    provideDbStateByDisStateMap.put(String.valueOf(displayValues[i]), String.valueOf(values[i]));

            }
        }
        catch(Exception exception)
        {
            Logger.singleton().error("populateDbStateByDisStateMap(): Error populating map. ", exception);
        }
    }

    /**
     * Returns the shared static map itself, not a copy, so any change a caller makes is seen by
     * every later caller. The same holds for the other map getters.
     */
    public static Map<String, String> getDbStateByDisStateMap(TCSession tcsession)
    {
        if(provideDbStateByDisStateMap.size() == 0)
            populateDbStateByDisStateMap(tcsession);
        return provideDbStateByDisStateMap;
    }

    public static Map<String, String> getDisStateByDbStateMap(TCSession tcsession)
    {
        if(provideDisStateByDbStateMap.size() == 0)
            populateDisStateByDbStateMap(tcsession);
        return provideDisStateByDbStateMap;
    }

    public static Map<String, ImageIcon> getStatusImageHashMap(TCSession tcsession)
    {
        if(statusImageHashMap.size() == 0)
            populateStatusImageHashMap(tcsession);
        return statusImageHashMap;
    }

    public static Map<String, Image> getStatusImageHashMap_SWT(TCSession tcsession)
    {
        if(statusindicatorHashMap_SWT.size() == 0)
            populateStatusHashMapImage_SWT(tcsession);
        return statusindicatorHashMap_SWT;
    }

    /**
     * Returns the state display strings, cached in fnd0StateLOV after the first success, and hands
     * the same array object to every later caller. This method is synchronized, like the other
     * array getters, while the map getters are not.
     */
    public static synchronized String[] getTaskStateLOV(TCSession tcsession)
    {
        if(fnd0StateLOV == null)
            try
            {
                populateStateStatusLOV(tcsession);
                ListOfValuesInfo listofvalues = stateStatusLOV.getListOfValues();
                fnd0StateLOV = listofvalues.getLOVDisplayValues();
            }
            catch(TCException tcexception)
            {
                Logger.singleton().error("Error Getting state LOV", tcexception);
                fnd0StateLOV = null;
            }
        return fnd0StateLOV;
    }

    /**
     * Flattens the statuses of every state into one array in LOV order. For example, states
     * A{s1,s2} and B{s3} give [s1, s2, s3]. If the LOV or its values are missing, nothing is
     * cached and null is returned until a later call succeeds.
     */
    public static synchronized String[] getTaskLOVfnd0Status(TCSession tcsession)
    {
        if(fnd0StatusLOV == null)
        {
            ArrayList arraylist = new ArrayList();
            try
            {
                populateStateStatusLOV(tcsession);
                if(stateStatusLOV != null)
                {
                    ListOfValuesInfo listofvalues = stateStatusLOV.getListOfValues();
                    if(listofvalues != null)
                    {
                        // getLength() is checked first, so an LOV with no entries gives a
                        // zero-length array without reading the filter count.
                        int filterCount = listofvalues.getLength();
                        if(filterCount > 0)
                            filterCount = listofvalues.getNumberOfLOVFilters();
                        String displayValues[] = null;
                        for(int j = 0; j < filterCount; j++)
                        {
                            displayValues = listofvalues.getListOfFilterAtIndex(j).getListOfValues().getLOVDisplayValues();
                            for(int k = 0; k < displayValues.length; k++)
                                arraylist.add(displayValues[k]);

                        }

                        fnd0StatusLOV = new String[arraylist.size()];
                        arraylist.toArray(fnd0StatusLOV);
                    }
                }
            }
            catch(TCException tcexception)
            {
                Logger.singleton().error("Error Getting status LOV", tcexception);
                fnd0StatusLOV = null;
            }
        }
        return fnd0StatusLOV;
    }

    /**
     * Returns one state's status display strings, looked up by the state's display string. States
     * are scanned in order and each state passed is cached with its list. The requested key is
     * cached even when no state matched, with a null value, so an unknown state later gets null
     * straight from the cache.
     */
    public static synchronized String[] getTaskLOVfnd0Status(TCSession tcsession, String state)
    {
        try
        {
            if(!cachedStatusMap.containsKey(state))
            {
                populateStateStatusLOV(tcsession);
                ListOfValuesInfo listofvalues = stateStatusLOV.getListOfValues();
                String matchedStatuses[] = null;
                String statusValues[] = null;
                String stateDisplayValues[] = listofvalues.getLOVDisplayValues();
                for(int i = 0; i < stateDisplayValues.length; i++)
                {
                    // Filter index i is taken to hold the statuses of state i.
                    statusValues = listofvalues.getListOfFilterAtIndex(i).getListOfValues().getLOVDisplayValues();
                    cachedStatusMap.put(stateDisplayValues[i], statusValues);
                    if(stateDisplayValues[i].equals(state))
                    {
                        matchedStatuses = statusValues;
                        // The scan stops at the match. For states [A, B, C], a request for B
                        // caches A and B, and a later request for C rescans A and B before
                        // reaching C.
                        break;
                    }
                }

                // Re-puts the matched entry, or records null for a state that is not in the LOV.
                cachedStatusMap.put(state, matchedStatuses);
                return matchedStatuses;
            } else
            {
                return cachedStatusMap.get(state);
            }
        }
        catch(TCException tcexception)
        {
            Logger.singleton().error("Error getting Status Values", tcexception);
        }
        return null;
    }

    /**
     * Returns the display string of the first state whose status list contains displayStatus, so a
     * status shared by two states resolves to the earlier one. Returns null when no state matches.
     */
    public static synchronized String getDbStateFromDisplayStatus(TCSession tcsession, String displayStatus)
    {
        ArrayList arraylist = new ArrayList();
        String dbState = null;
        // The state list comes back null if the LOV lookup failed. In that case no state is
        // searched and null is returned.
        String stateValues[] = getTaskStateLOV(tcsession);
        String statusValues[] = null;
        Map map = getDbStatusByDisStatusMap(tcsession);
        // The display status is compared against each state's status display list, and the first
        // state containing it is returned.
        String dbStatus = (String)map.get(displayStatus);
        String states[] = stateValues;
        int i = states == null ? 0 : states.length;
        for(int j = 0; j < i; j++)
        {
            String state = states[j];
            arraylist.add(new ListData(false, state));
            statusValues = getTaskLOVfnd0Status(tcsession, state);
            if(statusValues != null)
            {
                String statuses[] = statusValues;
                int k = statuses.length;
                for(int l = 0; l < k; l++)
                {
                    String status = statuses[l];
                    if(status.equals(displayStatus))
                    {
                        dbState = state;
                        return dbState;
                    }
                }

            }
        }

        return dbState;
    }

    /**
     * Compares status display strings and returns the state display string at the same index as
     * the matching filter. For states [A, B] whose filters hold {s1} and {s2, s3}, status s3
     * matches in filter 1 and gives B. Returns null when nothing matches or a TCException is
     * thrown.
     */
    public static String getTaskStateDisplayByStatus(TCSession tcsession, String status)
    {
        try
        {
            populateStateStatusLOV(tcsession);
            ListOfValuesInfo listofvalues = stateStatusLOV.getListOfValues();
            String statusDisplayValues[] = null;
            String stateDisplayValues[] = listofvalues.getLOVDisplayValues();
            int filterCount = listofvalues.getNumberOfLOVFilters();
            String state;
            int j;
            for(j = 0; j < filterCount; j++)
            {
                statusDisplayValues = listofvalues.getListOfFilterAtIndex(j).getListOfValues().getLOVDisplayValues();
                for(int k = 0; k < statusDisplayValues.length; k++)
                    if(status.equals(statusDisplayValues[k]))
                    {
                        state = stateDisplayValues[j];
                        return state;
                    }

            }

        }
        catch(TCException tcexception)
        {
            Logger.singleton().error("getTaskStateDisplayByStatus(): Error getting State from Status.", tcexception);
        }
        return null;
    }

    /**
     * Same search as getTaskStateDisplayByStatus, but on internal string values, both for the
     * status compared and for the state returned.
     */
    public static String getTaskStateInternalByStatus(TCSession tcsession, String status)
    {
        try
        {
            populateStateStatusLOV(tcsession);
            ListOfValuesInfo listofvalues = stateStatusLOV.getListOfValues();
            String statusValues[] = null;
            String stateValues[] = listofvalues.getStringListOfValues();
            int filterCount = listofvalues.getNumberOfLOVFilters();
            for(int j = 0; j < filterCount; j++)
            {
                statusValues = listofvalues.getListOfFilterAtIndex(j).getListOfValues().getStringListOfValues();
                for(int k = 0; k < statusValues.length; k++)
                    if(status.equals(statusValues[k]))
                    {
                        String state = stateValues[j];
                        return state;
                    }

            }

        }
        catch(TCException tcexception)
        {
            Logger.singleton().error("getTaskStateByStatus(): Error getting State from Status.", tcexception);
        }
        return null;
    }

    /**
     * Builds one flat list: each state, followed by its statuses, each prefixed with status_blank.
     * For state A with statuses s1 and s2, the items are "A", "     s1", "     s2". A state with
     * no status list adds only its own item, and a failed state lookup gives an empty array.
     */
    public static String[] getStatusComboItem(TCSession tcsession)
    {
        String items[] = null;
        ArrayList arraylist = new ArrayList();
        String statusValues[] = null;
        String stateValues[] = getTaskStateLOV(tcsession);
        String states[] = stateValues;
        int i = states == null ? 0 : states.length;
        for(int j = 0; j < i; j++)
        {
            String state = states[j];
            arraylist.add(state);
            statusValues = getTaskLOVfnd0Status(tcsession, state);
            if(statusValues != null)
            {
                String statuses[] = statusValues;
                int k = statuses.length;
                for(int l = 0; l < k; l++)
                {
                    String status = statuses[l];
                    // Statuses are indented below their state in the combo
                    arraylist.add((new StringBuilder(String.valueOf(status_blank))).append(status).toString());
                }

            }
        }

        items = new String[arraylist.size()];
        arraylist.toArray(items);
        return items;
    }

    /**
     * Same order as getStatusComboItem, but each entry is a ListData flagged false for a state and
     * true for a status, instead of an indented string.
     */
    public static ArrayList getStateStatusListData(TCSession tcsession)
    {
        ArrayList arraylist = new ArrayList();
        String statusValues[] = null;
        String stateValues[] = getTaskStateLOV(tcsession);
        String states[] = stateValues;
        int i = states == null ? 0 : states.length;
        for(int j = 0; j < i; j++)
        {
            String state = states[j];
            arraylist.add(new ListData(false, state));
            statusValues = getTaskLOVfnd0Status(tcsession, state);
            if(statusValues != null)
            {
                String statuses[] = statusValues;
                int k = statuses.length;
                for(int l = 0; l < k; l++)
                {
                    String status = statuses[l];
                    arraylist.add(new ListData(true, status));
                }

            }
        }

        return arraylist;
    }

    /**
     * Keys are internal status values and the values are their display strings.
     */
    public static Map<String, String> getDisplayStatusActualStatusMap(TCSession tcsession)
    {
        populateStateStatusLOV(tcsession);
        if(displayStatusActualStatusMap.size() == 0)
            populateDisplayStatusActualStatusMap(tcsession);
        return displayStatusActualStatusMap;
    }

    /**
     * Keys are status display strings and the values are the internal status values.
     */
    public static Map<String, String> getDbStatusByDisStatusMap(TCSession tcsession)
    {
        populateStateStatusLOV(tcsession);
        if(provideDbStatusByDisStatusMap.size() == 0)
            populateDbStatusByDisStatusMap(tcsession);
        return provideDbStatusByDisStatusMap;
    }

    /**
     * The LOV is looked up by name only while the field is null. When it is not found the field
     * stays null, and the lookup is repeated on the next call.
     */
    private static void populateStateStatusLOV(TCSession tcsession)
    {
        if(stateStatusLOV == null)
            stateStatusLOV = TCComponentListOfValuesType.findLOVByName(tcsession, "Fnd0state_status");
    }

    private static Map<String, ImageIcon> statusImageHashMap = new HashMap<>();
    private static Map<String, Image> statusindicatorHashMap_SWT = new HashMap<>();
    private static Map<String, String> displayStatusActualStatusMap = new HashMap<>();
    private static Map<String, String> provideDbStatusByDisStatusMap = new HashMap<>();
    private static Map<String, String> provideDbStateByDisStateMap = new HashMap<>();
    private static Map<String, String> provideDisStateByDbStateMap = new HashMap<>();
    /**
     * Keyed by state display string. A null value records a state that was requested but not found
     * in the LOV.
     */
    private static Map<String, String[]> cachedStatusMap = new HashMap<>();
    private static TCComponentListOfValues stateStatusLOV = null;
    /**
     * All statuses across states, flattened. Stays null until getTaskLOVfnd0Status(TCSession)
     * succeeds.
     */
    private static String fnd0StatusLOV[] = (String[])null;
    private static String fnd0StateLOV[] = (String[])null;
    /**
     * The exported local file for each TC file, filled in loadMetaDataFromVolume.
     */
    private static Map<TCComponentTcFile, File> tcFile2FileMap = new HashMap<>();
    /**
     * Public and mutable. It is the five-space indent put in front of status items in
     * getStatusComboItem.
     */
    public static String status_blank = "     ";
    private static TCComponentDatasetType datasetType = null;
    private static TCComponentDataset stateStatusIndPvDS = null;
    private static String defaultDirectory = null;

}
