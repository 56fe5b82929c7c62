package com.teamcenter.rac.kernel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Caches the state/status list of values and the map from display status
 * values to database status values.
 */
public class StateStatusPreferneceUtil
{

    private static final Logger logger = Logger.getLogger(StateStatusPreferneceUtil.class);

    /**
     * These maps are static, so their contents are shared by every session and kept for the life
     * of the class.
     */
    private static Map<String, ImageIcon> statusImageHashMap = new HashMap<String, ImageIcon>();

    private static Map<String, String> provideDbStatusByDisStatusMap = new HashMap<String, String>();

    private static Map<String, String> provideDbStateByDisStateMap = new HashMap<String, String>();

    private static Map<TCComponentTcFile, File> tcFile2FileMap = new HashMap<TCComponentTcFile, File>();

    // list of values for state and status

    private static TCComponentListOfValues stateStatusLOV = null;

    private static void populateDbStatusByDisStatusMap(TCSession session)
    {
        try
        {
            // Filled only while empty; once any entry exists it is never refreshed. An exception
            // is logged and swallowed, and the map is cleared so a later call fills it again.
            if (provideDbStatusByDisStatusMap.size() == 0)
            {
                populateStateStatusLOV(session);
                ListOfValuesInfo lovInfo = stateStatusLOV.getListOfValues();
                int filterSize = 0;
                ListOfValuesInfo tempLovInfo = null;
                Object[] lovValues = null;
                String[] lovDisplayVals = null;

                filterSize = lovInfo.getNumberOfLOVFilters();
                for (int i = 0; i < filterSize; i++)
                {
                    tempLovInfo = lovInfo.getListOfFilterAtIndex(i).getListOfValues();
                    lovDisplayVals = tempLovInfo.getLOVDisplayValues();
                    lovValues = tempLovInfo.getListOfValues();
                    // Display values and database values are paired by index within each filter; a
                    // display value repeated in a later filter overwrites the earlier entry.
                    for (int j = 0; j < lovDisplayVals.length; j++)
                    {
                        provideDbStatusByDisStatusMap.put(String.valueOf(lovDisplayVals[j]),
                                String.valueOf(lovValues[j]));
                    }
                }
            }
        }
        catch (Exception ex)
        {
            provideDbStatusByDisStatusMap.clear();
            logger.error("populateDbStatusByDisStatusMap(): Error populating map. ", ex);
        }
    }

    /**
     * Returns the shared static map itself, so changes made by a caller are seen by all later
     * callers.
     */
    public static Map<String, String> getDbStatusByDisStatusMap(TCSession session)
    {
        populateStateStatusLOV(session);
        if (provideDbStatusByDisStatusMap.size() == 0)
        {
            populateDbStatusByDisStatusMap(session);
        }
        return provideDbStatusByDisStatusMap;

    }

    /**
     * populate statelov property
     */
    private static void populateStateStatusLOV(TCSession session)
    {
        // Looked up once by name and cached; later calls reuse it even when a different session is
        // passed.
        if (stateStatusLOV == null)
        {

            stateStatusLOV = TCComponentListOfValuesType.findLOVByName(session, "Fnd0state_status");

        }

    }

}
