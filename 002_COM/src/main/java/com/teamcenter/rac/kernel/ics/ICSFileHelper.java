/*
 * Maps a dataset's named-reference files to paths in the local export directory and makes sure
 * copies exist there. getFilePath builds each name from a prefix, the start of the dataset's
 * object string and its last-modified time in milliseconds, so a changed dataset gets new paths
 * and older copies are not picked up. getCachedFiles reuses an existing copy when the registry
 * flag allows it. Otherwise it exports the named reference and renames the matching exported file
 * onto the computed path. The private constructor leaves only static use.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.io.File;

import org.apache.log4j.Logger;

public class ICSFileHelper
{
  private static final Logger logger = Logger.getLogger(ICSFileHelper.class);
  
  private ICSFileHelper() {}
  
  /**
   * Returns files parallel to fileNames, but a rename that fails leaves an entry pointing at a
   * path that may not exist. Any exception is printed and the array built so far is returned,
   * which is null if the failure came before it was created.
   */
  public static File[] getCachedFiles(TCComponentDataset dataset, String[] fileNames, String namedReference)
  {
    File[] cachedFiles = null;
    try
    {
      File[] exportedFiles = null;
      Registry registry = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
      String exportDir = FileUtility.getExportDir();
      // true is passed as the fallback when the registry has no such key.
      boolean useLocalCache = registry.getBoolean("g4mClassViewer.useLocalImageCache", true);
      cachedFiles = new File[fileNames.length];
      for (int k = 0; k < fileNames.length; k++)
      {
        String filePath = getFilePath(dataset, exportDir, fileNames[k], namedReference);
        if (FileUtility.isValidPathString(filePath))
        {
          cachedFiles[k] = new File(filePath);
          if ((useLocalCache) && (cachedFiles[k].exists())) {
            Debug.println("ICS", "ICSFileHelper  :  " + cachedFiles[k].getName() + " exists. ");
          } else {
            Debug.println("ICS", "ICSFileHelper  :  " + namedReference + " download. ");
            // the named reference files are exported only once and then renamed into the cache
            if (exportedFiles == null) {
              exportedFiles = dataset.getFiles(namedReference, exportDir);
            }
            if (exportedFiles != null)
            {
              for (int i = 0; i < exportedFiles.length; i++)
              {
                File exportedFile = exportedFiles[i];
                if (exportedFile.getName().equals(fileNames[k]))
                {
                  // A failed rename is only logged at debug level and the loop moves on.
                  if (!exportedFile.renameTo(cachedFiles[k])) {
                    logger.debug("Unable to rename file From: " + exportedFile.getAbsoluteFile() + " To: " + cachedFiles[k]);
                  }
                  break;
                }
              }
            }
          }
        }
        else
        {
          logger.error("Invalid Path specified - " + filePath);
          // Stops at the first unusable path, leaving later entries null.
          return cachedFiles;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return cachedFiles;
  }
  
  /**
   * Gives null both when the property is absent and when reading it throws.
   */
  public static String[] getNamedReferences(TCComponentDataset dataset)
  {
    try
    {
      TCProperty refNamesProperty = dataset.getTCProperty("ref_names");
      if (refNamesProperty == null) {
        return null;
      }
      return refNamesProperty.getStringValueArray();
    }
    catch (TCException e) {}
    return null;
  }
  
  /**
   * Example: object string "Bracket-A", modified time 1000 and file "img.png" give
   * exportDir/cLBracket-A1000img.png. For ICS-ClassIcon, "icon.gif" keeps only ".gif", giving
   * iCBracket-A1000.gif, and the object string is cut to 11 characters instead of 13. A file name
   * without a dot makes substring throw, which shows a message box and returns null.
   */
  private static String getFilePath(TCComponentDataset dataset, String exportDir, String fileName, String namedReference)
  {
    String filePath = null;
    long modTime = 0L;
    try
    {
      TCProperty modDateProperty = dataset.getTCProperty("last_mod_date");
      if (modDateProperty == null)
      {
        MessageBox.post("No last_mod_date property associated with the dataset", "", "ICSCachedFiles:   getFilePath", 1);
        return null;
      }
      modTime = modDateProperty.getDateValue().getTime();
      String part;
      if (namedReference.equals("ICS-ClassIcon"))
      {
        part = fileName.substring(fileName.lastIndexOf("."));
        String objectString = dataset.getObjectString();
        filePath = exportDir + File.separator + "iC" + objectString.substring(0, Math.min(11, objectString.length())) + modTime + part;
      }
      else
      {
        part = dataset.getObjectString();
        filePath = exportDir + File.separator + "cL" + part.substring(0, Math.min(13, part.length())) + modTime + fileName;
      }
    }
    catch (TCException e)
    {
      Debug.println("TCException " + e.getErrorCode() + " " + e + " getFilePath " + "\"" + "\"");
      MessageBox.post("TCException " + e.getErrorCode(), e + "", "getFilePath " + "\"" + "\"", 1);
    }
    catch (Exception e)
    {
      Debug.println("ICS", "ICSFileHelper.getFilePath  Exception " + e);
      MessageBox.post("Exception", e, "getFilePath", 1);
    }
    return filePath;
  }
}
