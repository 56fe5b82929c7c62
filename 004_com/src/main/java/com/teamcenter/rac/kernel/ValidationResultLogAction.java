/*
 * Dataset action that, before a dataset file is processed, finds the XSL stylesheet dataset whose
 * configured extension matches the file the user selected and fetches its file into the dataset's
 * working directory; afterwards it deletes a file of the configured name from that directory. The
 * preference values and the datasets they name are held in static fields, loaded on the first
 * preProcess and reused by later calls and by postProcess. Any error during loading clears both,
 * so the next call reloads them. preProcess always returns 0 and postProcess always returns false.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

import java.io.File;

public class ValidationResultLogAction implements InterfaceDatasetAction
{
    private static final TcLogger        m_tcLogger        = TcLogger.getLogger(ValidationResultLogAction.class);

    /**
     * Each entry is one preference string, and index i of formatXSLDatasets holds the dataset
     * found for entry i. Both arrays must stay the same length and be set or cleared together.
     */
    public static String[]               preferenceValues  = null;
    public static TCComponentDataset[]   formatXSLDatasets = null;
    /**
     * Serialises the check-and-load of the two static arrays for calls on this instance.
     */
    private Object                       lock              = new Object();

    /**
     * The stylesheet file chosen by the last preProcess, or null when no entry matched or fetching
     * failed.
     */
    private File                         fomatterXSLFile;

    @Override
    public int preProcess(TCComponentDataset dataset, AEShell aeshell, int mode)
    {

        TCSession session;
        try
        {
            synchronized (lock)
            {
                // Loads only when either array is missing, which is the first call or any call
                // after an error cleared them.
                if (preferenceValues == null || formatXSLDatasets == null)
                {
                    session = dataset.getSession();
                    preferenceValues = session.getPreferenceService().getStringValues(
                            "TC_VALIDATION_STYLESHEET_DATASETNAME");
                    TCComponentDataset fileXSLDataset = null;
                    // With no preference values a message is shown and nothing is cached, so the
                    // next call tries again.
                    if (preferenceValues == null || preferenceValues.length <= 0)
                    {
                        MessageBox.post(
                                (Registry.getRegistry(this)).getString("noPerferenceValue"),
                                (Registry.getRegistry(this)).getString("noPerferenceValue" + ".TITLE"),
                                1);
                        return 0;
                    }

                    if (preferenceValues.length > 0)
                    {
                        formatXSLDatasets = new TCComponentDataset[preferenceValues.length];
                    }

                    for (int i = 0; i < preferenceValues.length; i++)
                    {
                        // Each value holds at least five whitespace separated fields,
                        // the first being the dataset name and the third the dataset type
                        String[] subPrefs = preferenceValues[i].trim().split("\\s+");
                        // For example "a b c d e" splits into five fields. A value with fewer
                        // fields shows a message and clears the cache, so none of the entries is
                        // used.
                        if (subPrefs.length < 5)
                        {
                            MessageBox.post((Registry.getRegistry(this)).getString("invalidPreferenceValue"),
                                    (Registry.getRegistry(this)).getString("invalidPreferenceValue" + ".TITLE"),
                                    1);
                            preferenceValues = null;
                            formatXSLDatasets = null;
                            return 0;
                        }
                        String xslDatasetName = subPrefs[0];
                        String xslDatasetType = subPrefs[2];
                        //Query Dataset from Dataset Name and type
                        TCComponentQueryType queryType = (TCComponentQueryType) session
                                .getTypeComponent("ImanQuery");
                        String queryName = "k_find_dataset_name";
                        String attributes[] = { "Name", "DatasetType" };
                        // The query name and the two entry names are translated through the text
                        // service. Index 0 names the saved query to find, and indexes 1 and 2
                        // become the search keys.
                        String nameNType[] = session.getTextService().getTextValues((new String[] { queryName, attributes[0],
                                attributes[1] }));
                        TCComponentQuery query = (TCComponentQuery) queryType.find(nameNType[0]);

                        if (query == null)
                        {
                            MessageBox.post((Registry.getRegistry(this)).getString("queryXSLFile"),
                                    (Registry.getRegistry(this)).getString("queryXSLFile" + ".TITLE"),
                                    1);

                            preferenceValues = null;
                            formatXSLDatasets = null;
                            return 0;
                        }
                        else
                        {
                            String searchKey[] = new String[2];
                            String searchValue[] = new String[2];
                            searchKey[0] = nameNType[1];
                            searchKey[1] = nameNType[2];
                            searchValue[0] = xslDatasetType;
                            searchValue[1] = xslDatasetName;
                            TCComponentContextList results;

                            try
                            {
                                results = query.getExecuteResultsList(searchKey, searchValue);
                            }
                            catch (TCException ex)
                            {
                                MessageBox
                                        .post(ex.getMessage(), (Registry.getRegistry(this))
                                                .getString("queryXSLFile" + ".TITLE"), 1);
                                preferenceValues = null;
                                formatXSLDatasets = null;
                                return 0;
                            }

                            // A null result and an empty result list both count as no stylesheet
                            // found, and only the first returned object is used.
                            if (results != null)
                            {
                                TCComponent objects[] = results.toTCComponentArray();
                                if (objects != null && objects.length >= 1)
                                {
                                    fileXSLDataset = (TCComponentDataset) objects[0];
                                }
                                else
                                {

                                    MessageBox.post((Registry.getRegistry(this)).getString("noXSLFile"),
                                            (Registry.getRegistry(this)).getString("noXSLFile" + ".TITLE"),
                                            1);
                                    preferenceValues = null;
                                    formatXSLDatasets = null;
                                    return 0;
                                }
                            }
                            else
                            {
                                MessageBox.post((Registry.getRegistry(this)).getString("noXSLFile"),
                                        (Registry.getRegistry(this)).getString("noXSLFile" + ".TITLE"),
                                        1);
                                preferenceValues = null;
                                formatXSLDatasets = null;
                                return 0;
                            }
                        }

                        // Reached only when a dataset was found, so after a full loop every slot
                        // is non-null.
                        formatXSLDatasets[i] = fileXSLDataset;

                    }
                }
            }

            // Runs on every call, including those that reused the cached arrays.
            if (preferenceValues != null && formatXSLDatasets != null)
            {

                String fileName = aeshell.askSelectedFileName();

                // Reset so that a file from an earlier call is not reused when nothing matches
                // now.
                fomatterXSLFile = null;
                String workingDir = dataset.getCurrentWorkingDir();
                for (int i = 0; i < preferenceValues.length; i++)
                {
                    TCComponentDataset fileXSLDataset = formatXSLDatasets[i];
                    if (fileXSLDataset != null)
                    {
                        String[] subPrefs = preferenceValues[i].trim().split("\\s+");
                        // The text after the last dot of the fifth field is the extension, so
                        // "report.html" gives "html", matched case-insensitively against the end
                        // of the selected name. A field with no dot is used whole, since
                        // lastIndexOf returns -1.
                        String type = subPrefs[4].substring(subPrefs[4].lastIndexOf(".") + 1);
                        if (fileName.toLowerCase().endsWith(type.toLowerCase()))
                        {
                            try
                            {
                                // The second and fourth fields and the working directory go to
                                // getFile. A failure leaves the file null, and break still stops
                                // at the first entry whose extension matched.
                                fomatterXSLFile = fileXSLDataset.getFile(subPrefs[1], subPrefs[3], workingDir);
                            }
                            catch (TCException ex)
                            {
                                fomatterXSLFile = null;
                            }
                            break;
                        }
                    }
                }
            }

            // Covers both the case of no matching entry and a failed fetch.
            if (fomatterXSLFile == null)
            {

                MessageBox.post((Registry.getRegistry(this)).getString("noXSLFile"),
                        (Registry.getRegistry(this)).getString("noXSLFile" + ".TITLE"), 1);

                return 0;
            }

            return 0;
        }
        catch (TCException tce)
        {
            // A failure while loading clears the cache so the next call reloads, and then the
            // exception is shown.
            preferenceValues = null;
            formatXSLDatasets = null;
            MessageBox.post(tce);
            return 0;
        }
    }

    @Override
    public boolean postProcess(TCComponentDataset dataset, String workingDir, int mode)
    {
        // Does nothing unless the cache is loaded.
        if (preferenceValues != null && formatXSLDatasets != null)
        {
            File dir = new File(workingDir);
            if (dir.isDirectory())
            {
                String files[] = dir.list();
                // Stops at the first directory entry that equals any entry's fourth field,
                // ignoring case. It deletes the file of that configured name in the working
                // directory and returns; a failed delete is only logged at debug level.
                for (String file : files)
                {
                    if (file != null)
                    {
                        for (String prefValue : preferenceValues)
                        {
                            String[] subPrefs = prefValue.trim().split("\\s+");
                            if (file.equalsIgnoreCase(subPrefs[3]))
                            {
                                File deleteFile = new File(workingDir, subPrefs[3]);
                                if (deleteFile.exists())
                                {
                                    if (!deleteFile.delete())
                                    {
                                        m_tcLogger.debug("Unable to delete file: " + deleteFile.getAbsolutePath());
                                    }
                                    return false;
                                }
                            }
                        }
                    }
                }

            }
        }
        return false;
    }
}
