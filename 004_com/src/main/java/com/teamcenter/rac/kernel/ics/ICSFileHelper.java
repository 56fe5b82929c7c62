/*
 * Resolves a dataset's named files to local files in the export directory, building each cache
 * path from a prefix, the start of the dataset's object string, its last-modified time and the
 * file name. A file already at that path is reused when caching is on. Otherwise the reference's
 * files are downloaded at most once per call and the matching one is renamed onto the cache path.
 * A separate method reads the dataset's reference names, returning null on any failure.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;

import java.io.File;
import java.util.MissingResourceException;

public class ICSFileHelper
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(ICSFileHelper.class);
    private ICSFileHelper(){
        
    }
    
    /**
     * Get the locally cached files of the dataset, downloading the ones not yet cached
     * @param p_dataset the dataset
     * @param p_names the file names
     * @param p_refName the reference name
     * @return File[] array of local files
     */
    public static File[] getCachedFiles(TCComponentDataset p_dataset, String[] p_names, String p_refName)
    {
        // Stays null if an exception is caught before the array is allocated, so callers can get
        // null instead of an array.
        File files[] = null;
        try
        {
            // Filled lazily and shared across all requested names, so the dataset's files for the
            // reference are downloaded at most once per call.
            File exportedFiles[] = null;
            Registry registry = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
            String exportLocation = FileUtility.getExportDir();
            // Caching defaults to true when the registry has no such key.
            boolean useCache = registry.getBoolean("g4mClassViewer.useLocalImageCache", true);
            // One slot per requested name, index for index; a slot stays null when no path could
            // be built for that name.
            files = new File[p_names.length];
            for(int i = 0; i < p_names.length; i++)
            {
                String path = getFilePath(p_dataset, exportLocation, p_names[i], p_refName);
                // A null path means getFilePath failed; that name is skipped and its slot stays
                // null.
                if(path != null)
                {
                    if(!FileUtility.isValidPathString(path)) 
                    {
                        m_tcLogger.error("Invalid Path specified - " + path);
                        // Stops at the first invalid path, so this slot and all later slots stay
                        // null.
                        return files;
                    }
                    files[i] = new File(path);
                    // Because the path embeds the last-modified time, a changed dataset yields a
                    // new path, and the stale cached file is not matched.
                    if(useCache && files[i].exists())
                    {
                        Debug.println("ICS", "ICSFileHelper  :  " + files[i].getName() + " exists. ");
                    }
                    else
                    {
                        Debug.println("ICS", "ICSFileHelper  :  " + p_refName + " download. ");
                        if(exportedFiles == null)
                        {
                            exportedFiles = p_dataset.getFiles(p_refName, exportLocation);
                        }
                        if(exportedFiles != null)
                        {
                            for(File file : exportedFiles)
                            {
                                String fileName = file.getName();
                                // The match is by exact name, so if no downloaded file matches,
                                // files[i] points to a path that may not exist.
                                if(fileName.equals(p_names[i]))
                                {
                                    // A failed rename is only logged, so the returned File may not
                                    // exist on disk.
                                    if(!file.renameTo(files[i]))
                                    {
                                    	m_tcLogger.debug("Unable to rename file From: " + file.getAbsoluteFile() + " To: " + files[i]);
                                    }
                                    break;
                                }

                            }
                        }
                    }

                }
            }
        }
        catch(MissingResourceException e)
        {
        	m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        catch(TCException tce)
        {
        	m_tcLogger.error(tce.getLocalizedMessage(), tce);
        }
        return files;
    }

    /**
     * Get the reference names of the dataset
     * @param p_dataset 
     * @return String[] array of reference names
     */
    public static String[] getNamedReferences(TCComponentDataset p_dataset)
    {
        // Returns null both when the property is absent and on TCException, so callers must check
        // for null.
        try
        {
            TCProperty tcProperty = p_dataset.getTCProperty("ref_names");
            if(tcProperty == null)
            {
                return null;
            }
            String filesArray[] = tcProperty.getStringValueArray();
            return filesArray;
        }
        catch(TCException tcException)
        {
            return null;
        }
    }
    
    /**
     * Gets the path.
     *
     * @param p_dataset the dataset
     * @param p_exportLocation the export location
     * @param p_fileName the file name
     * @param p_ref the reference name
     * 
     * @return the local file path for the specified class image in the 
     * current file system.
     */
    private static String getFilePath(TCComponentDataset p_dataset, String p_exportLocation, String p_fileName, String p_ref)
    {
        // Stays null when an exception is caught; the error is then shown to the user in a message
        // box.
        String path = null;
        try
        {
            TCProperty tcProperty = p_dataset.getTCProperty("last_mod_date");
            if(tcProperty == null)
            {
                MessageBox.post("No last_mod_date property associated with the dataset", "", "ICSCachedFiles:   getFilePath",1);
                return null;
            }
            long lastModTime = 0;
            java.util.Date date = tcProperty.getDateValue();
            lastModTime = date.getTime();
            String objectString = p_dataset.getObjectString();
            // For example, object string "BracketAssembly01", time 1000 and name "a.png" give
            // exportDir/iCBracketAssem1000.png, using at most 11 characters and only the extension
            // from the last dot.
            if(p_ref.equals("ICS-ClassIcon"))
            {
                path = p_exportLocation + File.separator + "iC" + objectString.substring(0, Math.min(11, objectString.length())) 
                        + lastModTime  
                            + p_fileName.substring(p_fileName.lastIndexOf("."));
            }
            else
            {
                // For example, object string "BracketAssembly01", time 1000 and name "a.png" give
                // exportDir/cLBracketAssemb1000a.png, using at most 13 characters and the whole
                // file name.
                path = p_exportLocation + File.separator + "cL" + objectString.substring(0, Math.min(13, objectString.length())) 
                        + lastModTime + p_fileName;
            }
        }
        catch(TCException ex)
        {
            Debug.println("TCException " + ex.getErrorCode() + " " + ex + " getFilePath \"" + "\"");
            MessageBox.post("TCException " + ex.getErrorCode(), ex + "", "getFilePath \"" + "\""  ,1);

        }

        catch(Exception ex)
        {
            Debug.println("ICS", "ICSFileHelper.getFilePath  " + "Exception " + ex);
            MessageBox.post("Exception", ex, "getFilePath" ,1);
        }
        return path;
    }

}
