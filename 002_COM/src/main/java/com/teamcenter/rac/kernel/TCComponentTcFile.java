package com.teamcenter.rac.kernel;

import com.teamcenter.rac.filetransfer.FileTransferFactory;
import com.teamcenter.rac.filetransfer.IFileManager;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.text.MessageFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * A file object whose transfers are delegated to TCComponentTcFileType. Directory handling for
 * exports is done here.
 */
public class TCComponentTcFile extends TCComponent
{
    public static final String PROP_TCFILE_NAME  = "original_file_name";
    public static final String PROP_FMSFILE_NAME = "file_name";

    private String m_refDatasetNamedReferences;


    /**
     * Builds export dir + separator + "tc_<user>_<millis>". For example, export dir /tmp, user
     * user1 and time 1700000000000 give /tmp/tc_user1_1700000000000. Two calls by the same user in
     * the same millisecond get the same path, and an existing directory is accepted as is.
     */
    public String getWorkingDir() throws TCException
    {
        long        ctime = new Date().getTime();
        String      exportDir = FileUtility.getExportDir();
        
        TCSession   session = getSession();
        String      username = session.getUserName();
        String      subDir = "tc_" + username + "_" + ctime;
        String      workingDir = exportDir + File.separator + subDir;

        // If it contains illegal character in path it will not be written to and just using the regular
        // File class might not catch it and might just try and some use other receptacle and that can cause issues
        // Catch it early
        if (FileUtility.isValidPathString(workingDir))
        {
            File        dirFile = new File(workingDir);
    
            // mkdir, not mkdirs, so the export directory itself must already exist or this throws.
            if (!dirFile.exists() && !dirFile.mkdir())
            {
                Registry    registry = session.getRegistry();
    
                throw TCComponent.handleException(registry.getString("createDirFailed") + " " + workingDir + "\n\n" +
                                                  registry.getString("checkTCExportDir"));
            }
        }
        else
        {
            // Both messages come from the FMSDelegateCommon registry. The invalid part of the path
            // is inserted into the second, and the two are joined with the platform line
            // separator.
            String pathMessage = Registry.getRegistry(FMSDelegateCommon.class).getString(FileUtility.getInvalidPathMessage());
            String invalidPathString = FileUtility.getInvalidPathString(workingDir);
            String specificMessage = MessageFormat.format(Registry.getRegistry(FMSDelegateCommon.class).getString(FileUtility.getInvalidPathCharacterMessage()), invalidPathString);
            String fullExceptionMessage = pathMessage + System.getProperty("line.separator") + specificMessage;

            throw new TCException(fullExceptionMessage);
        }
        return workingDir;
    }


    /**
     * Deletes only the direct entries of dirName. File.delete fails on a non-empty subdirectory
     * without throwing, and its result is ignored. dirName must name an existing directory, since
     * File.list returns null otherwise and the loop throws NullPointerException.
     */
    public void removeWorkingDir(String dirName) throws TCException
    {
        File        dir = new File(dirName);
        String[]    fileList = dir.list();

        for (String file : fileList)
        {
            File    workingDir = new File(dir, file);

            try
            {
                workingDir.delete();
            }
            catch (SecurityException ex)
            {
                throw TCComponent.handleException(ex);
            }
        }

        // A failed directory delete is only logged at debug level. The caller is not told.
        if(!dir.delete())
        {
			Logger.getLogger(TCComponentTcFile.class).debug("Unable to delete directory: "+dir.getAbsolutePath());

        }
    }



    /**
     *  Returns a <code>File</code> object representing the file in the directory
     *  specified by <code>dirName</code> with the name <code>fileName</code>.
     *
     *  @param  dirName The name of the directory where the file will live
     *  @param  fileName The name of the file to be read
     *  @return The file read
     */
    public File getFile(String dirName, String fileName) throws TCException
    {
        return getFile(null, dirName, fileName);
    }



    /**
     *  Returns a <code>File</code> object representing the file in the directory
     *  specified by <code>dirName</code> with the name <code>fileName</code>.
     *  The file is read from the dataset file object of the dataset handle <code>dataset</code>.
     *
     *  @param  dataset The dataset handle to read the file from
     *  @param  dirName The name of the directory where the file will live
     *  @param  fileName The name of the file to be read
     *  @return The file read
     */
    public File getFile(TCComponentDataset dataset, String dirName,
                          String fileName) throws TCException
    {
        // With no file name the dataset argument is ignored and this file is read by its own name.
        if (fileName == null)
            return getFile(dirName);

        // Each call with a null dirName creates a new working directory under the export
        // directory.
        if (dirName == null)
            dirName = getWorkingDir();
        IFileManager    fileTransferManager = FileTransferFactory.getFileManagerforTransfer(FileTransferFactory.FILE_TRANSFER_TYPE.DATASHARE_MANGER_MODE);
        
        return ((TCComponentTcFileType)getTypeComponent()).getFile(dataset, this, dirName, fileName, fileTransferManager);
    }



    /**
     *  Returns a <code>File</code> object representing this file in the
     *  directory <code>dirName</code>.
     *  <br>
     *  If the directory name is not specified, a working directory is created
     *  as a sub-directory to the TC export directory.
     *
     *  @param  dirName The directory to read the file into
     *  @return The file read
     */
    public File getFile(String dirName) throws TCException
    {
        // Same fallback as above: a null dirName creates a fresh working directory per call.
        if (dirName == null)
            dirName = getWorkingDir();
        IFileManager    fileTransferManager = FileTransferFactory.getFileManagerforTransfer(FileTransferFactory.FILE_TRANSFER_TYPE.DATASHARE_MANGER_MODE);

        return ((TCComponentTcFileType)getTypeComponent()).getFile(this, dirName, fileTransferManager);
    }

    
    public File getFmsFile() throws TCException
    {
        return ((TCComponentTcFileType)getTypeComponent()).getFmsFile(this);
    }

    
    public static File getFmsFile(String path)  throws TCException
    {
        return TCComponentTcFileType.getFmsFile(path);
    }

    
    public void setOriginalFileName(TCComponentDataset dataset, String fileRef) throws TCException
    {
        ((TCComponentTcFileType)getTypeComponent()).setOriginalFileName(this, dataset, fileRef);
    }

    
    public String getPath() throws TCException
    {
        return ((TCComponentTcFileType)getTypeComponent()).getPath(this);
    }

	/**
	 * Returns the last-modified date of this file in the OS.
	 * @return The last-modified date of this file in the OS.
	*/
    public String getOSLastModifiedDate() throws TCException
    {
        return ((TCComponentTcFileType)getTypeComponent()).getOSLastModifiedDate(this);
    }
    
    
    /**
     * Returns the named reference of the dataset this file was created from.
     * 
     * @return named reference
     */
    public String getRefDatasetNamedReferences() 
    {
    	// Null until setRefDatasetNamedReferences is called. Nothing else in this class assigns
    	// it.
    	return m_refDatasetNamedReferences;
    }

    /**
     * Holds the named reference of the dataset from which this file was created.
     * 
     * @param refDatasetNamedReferences
     */
    public void setRefDatasetNamedReferences(String refDatasetNamedReferences) 
    {
    	m_refDatasetNamedReferences = refDatasetNamedReferences;
    }
    
    
}
