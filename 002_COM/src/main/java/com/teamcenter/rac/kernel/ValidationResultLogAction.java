package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Before a dataset action runs, this fetches the XSL formatter file whose configured extension
 * matches the selected file. Afterwards, it deletes that XSL file from the working directory.
 */
public class ValidationResultLogAction implements InterfaceDatasetAction
{

    /** The static Logger object used for Logging purpose. */
    private static final Logger logger            = Logger.getLogger(ValidationResultLogAction.class);

    /**
     * The static Preference Values
     */
    public static String[]      preferenceValues  = null;

    /**
     * The array of XSL Dataset TCCompoent
     */
    public static TCComponentDataset[]    formatXSLDatasets = null;

    /**
     * The lock Object used for synchronization
     */
    private static final Object lock              = new Object();

    /**
     * The fomatterXSLFile is used to store the required formatter XSL file as File
     */
    private File                fomatterXSLFile;

    /**
     * Dataset Action type implementation
     * 
     * @see com.teamcenter.rac.kernel.InterfaceDatasetAction#preProcess(com.teamcenter.rac.kernel.TCComponentDataset,
     *      com.teamcenter.rac.kernel.AEShell, int)
     */
    @Override
    public int preProcess(TCComponentDataset preProcessDataSet, AEShell shell, int xslSelection)
    {
        /**
         * Read "TC_VALIDATION_STYLESHEET_DATASETNAME" preference and find the
         * matching datasets and get xsl file by analyzing file type
         * 
         * This may need connecting to server. Synchronize this block
         */
        try
        {
                      
            // The preference values and found datasets are cached in static fields, so the query
            // runs only while either is null. Every failure path below resets both to null, so the
            // next call reads the preference again.
            String[] cachedValues;
            TCComponentDataset[] cachedDatasets;
            synchronized (lock)
            {
                // Check preferenceValues is null or not
                if (preferenceValues == null || formatXSLDatasets == null)
                {
                    // Read the values from the preference
                    TCSession session = preProcessDataSet.getSession();
                    // Each preference value must hold at least five whitespace-separated fields:
                    // dataset type, reference name, dataset name, XSL file name, and a file name
                    // whose extension is matched.
                    preferenceValues = session.getPreferenceService().getStringValues(
                            "TC_VALIDATION_STYLESHEET_DATASETNAME");

                    // If No Preference values found then display message dialog
                    if (preferenceValues == null || preferenceValues.length <= 0)
                    {
                        // formatXSLDatasets is still null here, so the next call reads the
                        // preference again.
                        MessageBox.post(Registry.getRegistry(this).getString("noPerferenceValue"),
                                Registry.getRegistry(this).getString("noPerferenceValue.TITLE"),
                                1);
                        return 0;
                    }

                    // Initialize the Array of XSLTdatasets with Preference length
                    if (preferenceValues.length > 0)
                    {
                        // The preference values and datasets are parallel arrays with the same
                        // index.
                        formatXSLDatasets = new TCComponentDataset[preferenceValues.length];
                    }

                    // Logic for checking and storing the matched Datasets from preference string
                    for (int i = 0; i < preferenceValues.length; i++)
                    {
                        // Preference value parsing
                        String strSpaceEliminator = "\\s+";
                        String[] actionSpcArguments = preferenceValues[i].trim().split(
                                strSpaceEliminator);

                        // One short value rejects the whole preference, including values already
                        // resolved.
                        if (actionSpcArguments.length < 5)
                        {
                            MessageBox.post(Registry.getRegistry(this).getString(
                                    "invalidPreferenceValue"), Registry.getRegistry(this).getString(
                                    "invalidPreferenceValue.TITLE"), 1);
                            preferenceValues = null;
                            formatXSLDatasets = null;
                            
                            return 0;
                        }

                        // Start Searching for the Datasets with proper name and type
                        /**
                         * actionSpcArguments[0] - Dataset Type
                         * actionSpcArguments[1] - Reference Name
                         * actionSpcArguments[2] - Dataset Name
                         * actionSpcArguments[3] - XSL File Name
                         * actionSpcArguments[4] - File name whose extension is matched against the selected file
                         */
                        String strDsType = actionSpcArguments[0];
                        String strDsName = actionSpcArguments[2];

                        // Query for finding XSL Datasets with Query Criteria
                        TCComponentQueryType queryService = (TCComponentQueryType) session
                                .getTypeComponent("ImanQuery");
                        // The returned texts are in key order: [0] is the query name, [1] and [2]
                        // are the attribute names for dataset name and type.
                        String[] queryName = session.getTextService().getTextValues(
                                new String[]
                                {
                                    "k_find_dataset_name",
                                    "Name",
                                    "DatasetType",
                                });
                        TCComponentQuery imanQuery = (TCComponentQuery) queryService.find(queryName[0]);

                        if (imanQuery == null)
                        {
                            MessageBox.post(Registry.getRegistry(this).getString("queryXSLFile"),
                                    Registry.getRegistry(this).getString("queryXSLFile.TITLE"),
                                    1);
                            preferenceValues = null;
                            formatXSLDatasets = null;
                            return 0;
                        }
                        // Attribute order must match value order: name first, then type.
                        String[] queryAttributes =
                        {
                                queryName[1], queryName[2]
                        };
                        String[] queryValues =
                        {
                                strDsName, strDsType
                        };

                        // Make the query and check whether any matching result is found or not
                        TCComponentContextList queryResult = null;
                        try
                        {
                            queryResult = imanQuery.getExecuteResultsList(queryAttributes, queryValues);
                        }
                        catch (TCException e)
                        {
                            MessageBox.post(e.getMessage(), Registry.getRegistry(this).getString(
                                    "queryXSLFile.TITLE"), 1);
                            preferenceValues = null;
                            formatXSLDatasets = null;
                            
                            return 0;
                        }

                        if (queryResult == null)
                        {
                            MessageBox.post(Registry.getRegistry(this).getString("noXSLFile"),
                                    Registry.getRegistry(this).getString("noXSLFile.TITLE"),
                                    1);
                            preferenceValues = null;
                            formatXSLDatasets = null;
                            return 0;
                        }

                        TCComponent[] result = queryResult.toTCComponentArray();
                        if (result == null || result.length < 1)
                        {
                            MessageBox.post(Registry.getRegistry(this).getString("noXSLFile"),
                                    Registry.getRegistry(this).getString("noXSLFile.TITLE"),
                                    1);
                            preferenceValues = null;
                            formatXSLDatasets = null;
                            return 0;
                        }
                        // Store the dataset to the static TCComponentDataset
                        formatXSLDatasets[i] = (TCComponentDataset) result[0];
                    }
                }
                cachedValues = preferenceValues;
                cachedDatasets = formatXSLDatasets;
            }

            // Now finally store the required XSL File
            if (cachedValues != null && cachedDatasets != null)
            {
                // This step runs outside the lock and reads the cache references taken under it.
                // The first preference whose extension the selected file ends with wins.
                String strSelectedFile = shell.askSelectedFileName();  
                // Reset so that a file from an earlier call cannot satisfy this one.
                fomatterXSLFile = null;
                String Target_Dir = preProcessDataSet.getCurrentWorkingDir();
                for (int i = 0; i < cachedValues.length; i++)
                {
                    TCComponentDataset dataset = cachedDatasets[i];
                    if (dataset != null)
                    {
                        // Parse the preference string value
                        String strSpaceEliminator = "\\s+";
                        String[] actionSpcArguments = cachedValues[i].trim().split(
                                strSpaceEliminator);
                        // The extension is the text after the last "." of the fifth field, for
                        // example "xml" from "report.xml". A field with no "." is used whole. The
                        // test is a plain endsWith, so "data.myxml" also matches "xml".
                        String strFileExtension = actionSpcArguments[4].substring(actionSpcArguments[4]
                                .lastIndexOf(".") + 1);
                        if (strSelectedFile.toLowerCase().endsWith(strFileExtension.toLowerCase()))
                        {
                            // If the selected file matches then get the Xsl file
                            try
                            {
                                fomatterXSLFile = dataset.getFile(actionSpcArguments[1], actionSpcArguments[3],
                                        Target_Dir);
                            }
                            catch (TCException e)
                            {
                                // A failed download counts as no file, and the loop still stops at
                                // this entry.
                                fomatterXSLFile = null;
                            }
                            break;
                        }

                    }

                }
            }

            if (fomatterXSLFile == null)
            {
                MessageBox.post(Registry.getRegistry(this).getString("noXSLFile"),
                        Registry.getRegistry(this).getString("noXSLFile.TITLE"), 1);
                return 0;
            }

            // Returns 0 both when a file was found and when it was not.
            return 0;

        }
        catch (TCException e)
        {
            synchronized (lock)
            {
                preferenceValues = null;
                formatXSLDatasets = null;
            }
            MessageBox.post(e);            
            return 0;
        }

    }

    /**
     * Dataset Action type implementation
     * 
     * @see com.teamcenter.rac.kernel.InterfaceDatasetAction#postProcess(com.teamcenter.rac.kernel.TCComponentDataset,
     *      java.lang.String, int)
     */
    @Override
    public boolean postProcess(TCComponentDataset postProcessDataSet, String Target_Dir, int xslSelection)
    {

        // With nothing cached, there is no file name to delete.
        if (preferenceValues == null || formatXSLDatasets == null)
        {
            return false;
        }
        File target_file = new File(Target_Dir);
        // Check the directory exist or not
        if (target_file.isDirectory())
        {
            String[] array_file = target_file.list();

            // Search the target directory for the XSL file and delete it
            for (String string : array_file)
            {
                if (string == null)
                {
                    continue;
                }
                for (String preferenceStr : preferenceValues)
                {
                    String strSpaceEliminator = "\\s+";
                    String[] actionSpcArguments = preferenceStr.trim().split(strSpaceEliminator);

                    // Directory entries are compared to the XSL file name ignoring case, but the
                    // file is then built from the name as written in the preference.
                    if (string.equalsIgnoreCase(actionSpcArguments[3]))
                    {
                        File xsl_file = new File(Target_Dir, actionSpcArguments[3]);
                        if (xsl_file.exists())
                        {
                            boolean val = xsl_file.delete();
                            if (!val)
                            {
                                logger.debug("Unable to delete file: " + xsl_file.getAbsolutePath());
                            }
                            // Stops after the first matching file, whether or not the delete
                            // succeeded. The method returns false on every path.
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }
}
