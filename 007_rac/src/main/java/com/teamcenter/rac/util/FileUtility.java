/*
 * Static helpers locate client directories, copy files and streams, extract zip archives and clean
 * up file names. The export path is built in layers: getExportDir reads a configured value and
 * expands environment variables through replaceVarUnix or replaceVarWNT, and getUserExportDir adds
 * a per-user subdirectory to it. Zip extraction runs unzipFile, then unzipEntry for each entry,
 * which checks the entry's target with resolveEntryFile and streams its bytes through copy. copy
 * shares one static buffer across all callers and locks on that buffer for each chunk.
 */
package com.teamcenter.rac.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;

/**
 * Utility class with commonly used methods for retrieving files and
 * directories, copying and deleting files, and extracting zip files.
 */
public class FileUtility
{
	/**
	 * Marker prefix in a configured runner command; when it is present and PROOT is set,
	 * getRunnerCommand swaps it for the images directory path.
	 */
	private static final String DEFAULT_BASE_PATH = "~your_portal_root_dir~";
	/**
	 * Marker prefix in a configured export directory; any value that starts with it counts as not
	 * configured, so the temp directory is used.
	 */
	private static final String DEFAULT_EXPORT_PATH = "~your_export_dir~";
    private static final int BUFF_SIZE = 4096;
    /**
     * Single buffer shared by every call to copy; each read-and-write of one chunk holds its lock,
     * so concurrent copies cannot overwrite each other's chunk before it is written.
     */
    private static final byte[] sm_copyBuffer = new byte[BUFF_SIZE];

    /**
     * Matches one allowed file-name character; normalizeFilename tests each character against it
     * separately.
     */
    private static final Pattern validTopicName = Pattern.compile("[0-9A-Za-z-_.]");



    /**
     * Private, so the class is used only through its static methods.
     */
    private FileUtility()
	{
	}


	/**
	 * This method is used to get Runner Command from client_specific.properties file.
	 * If no value for 'runnerCommand' is provided then default path 'runner' is returned.
	 * Additionally, if DEFAULT_BASE_PATH is present at the start of the command and PROOT
	 * is set, it will be replaced with the images directory path and returned, else
	 * 'runnerCommand'/'runner' exactly matching with the provided value is returned.
	 *
	 * @return string representing 'runnerCommand'
	 * */
	public static String getRunnerCommand()
	{
		String runnerCommand = Registry.getRegistry("client_specific").getString("runnerCommand", "runner");
		// Example: with PROOT=/p and PLAT=lnx, "~your_portal_root_dir~/bin/run" becomes /p, lnx
		// and images joined by the file separator, followed by "/bin/run".
		if(runnerCommand.startsWith(DEFAULT_BASE_PATH) && System.getenv("PROOT")!=null)
			return System.getenv("PROOT")+File.separator+System.getenv("PLAT")+File.separator+"images"+runnerCommand.substring(DEFAULT_BASE_PATH.length());
		return runnerCommand;
	}


	/**
	 * Returns the configured TCExportDir with environment variables expanded, or the JVM temp
	 * directory when nothing usable is configured. A '$' anywhere selects Unix-style expansion;
	 * otherwise '%' selects Windows-style. Expansion repeats until a pass changes nothing, so
	 * several variables are replaced in turn. If a variable is unset, the replacer returns null
	 * and the original unexpanded string is returned.
	 */
	public static String getExportDir()
	{
		String tcExportDir = Registry.getRegistry("client_specific").getString("TCExportDir", "");
		if(tcExportDir.startsWith(DEFAULT_EXPORT_PATH))
		    tcExportDir = "";
		String alternateExportDir=tcExportDir;
		String retVal = null;
		if(tcExportDir.length()==0)
		{
		    tcExportDir = System.getProperty("java.io.tmpdir");
		}
	    else if(tcExportDir.contains("%") || tcExportDir.contains("$"))
	    {
	        if(tcExportDir.contains("$"))
	        {
	            retVal = replaceVarUnix(alternateExportDir);
	    		while ( (retVal != null) && !retVal.equals(alternateExportDir) )
	    		{
	    			alternateExportDir = retVal;
	    			retVal = replaceVarUnix(alternateExportDir);
	    		}
	        }
	        else
	        {
	            retVal = replaceVarWNT(alternateExportDir);
	            while ( (retVal != null) && !retVal.equals(alternateExportDir) )
				{
					alternateExportDir = retVal;
					retVal = replaceVarWNT(alternateExportDir);
				}
	        }
	    }
		// retVal stays null when no expansion ran, so plain configured paths and the temp
		// directory fall through to tcExportDir.
		if( (retVal != null) && (retVal.length() > 0) 	)
		{
			return retVal;
		}

		return tcExportDir;
	}
    /**
     * Expands the first $NAME, where NAME runs to the next '/' or to the end; every occurrence of
     * that same $NAME is replaced. Example: "$HOME/exp" with HOME=/u/a gives "/u/a/exp". Returns
     * the input unchanged when no '$' is left, which ends the caller's loop, and null when the
     * variable is unset.
     */
    private static String replaceVarUnix(String tcExportDir)
    {
    	String retVal = null;
		int startInx = tcExportDir.indexOf('$');
		if( startInx >= 0 )
		{
			int endInx = tcExportDir.indexOf('/', startInx + 1);
			if( endInx < 0 )
			{
				endInx = tcExportDir.length();
			}
			String envVar = tcExportDir.substring(startInx + 1, endInx);
			String envStr = tcExportDir.substring(startInx, endInx);
			String envValue = System.getenv(envVar);
			if( envValue != null )
			{
				retVal = tcExportDir.replace(envStr, envValue);
			}
		}
		else
		{
			retVal = tcExportDir;
		}
		return retVal;
	}
    /**
     * Expands the first %NAME% pair the same way. An opening '%' with no closing one returns the
     * input unchanged, so the caller stops and keeps the partly expanded text. Example:
     * "%TEMP%\exp" with TEMP=C:\t gives "C:\t\exp".
     */
    private static String replaceVarWNT(String tcExportDir)
	{
		String retVal = null;
		int startInx = tcExportDir.indexOf('%');
		if( startInx >= 0 )
		{
			int endInx = tcExportDir.indexOf('%', startInx + 1);
			if( endInx < 0 )
			{
				return tcExportDir;
			}
			String envVar = tcExportDir.substring(startInx + 1, endInx);
			String envStr = tcExportDir.substring(startInx, endInx + 1);
			String envValue = System.getenv(envVar);
			if( envValue != null )
			{
				retVal = tcExportDir.replace(envStr, envValue);
			}
		}
		else
		{
			retVal = tcExportDir;
		}
		return retVal;
	}
    /**
     * Appends the user name unless the export path already contains that name anywhere. Only the
     * last level is created (mkdir, not mkdirs). If that fails, the export directory itself is
     * returned and created if missing, and a warning is logged when even that fails.
     */
    public static String getUserExportDir()
	{
	    String ted = getExportDir();
		String userName = System.getProperty("user.name");
		String userDir = ted;
		if ( !ted.contains(userName) )
		{
			userDir = ted + File.separator + userName;
		}
		String retVal = userDir;
		try
		{
			File f = new File(userDir);
			if ( !f.exists() )
			{
			    if (!f.mkdir()){
			        retVal = ted;
			        File f1 = new File (retVal );
			        if ( !f1.exists() ){
			            if ( !f1.mkdir() ){
			                Logger.getLogger(FileUtility.class).warn("Unable to create " + f1);
			            }
			        }
			    }
			}
		}
		catch ( Exception ex )
		{
		    retVal = ted;
		}
		return retVal;
	}

	/**
	 * Uses the file path of the Eclipse instance location; any exception is swallowed and the temp
	 * directory is used instead.
	 */
	public static String getWorkspaceDir()
	{
		String retVal = null;
		try
		{
			retVal = Platform.getInstanceLocation().getURL().getFile();
		}
		catch ( Exception ex )
		{}
	    if (retVal == null)
	    {
	        retVal = getTempDir();
	    }
	    return retVal;
	}

	public static String getTempDir()
	{
		String tmpDir = System.getProperty("java.io.tmpdir");
		return tmpDir;
	}


	/**
	 * Creates missing parent directories and the destination file first, logging rather than
	 * failing when either cannot be made. It then copies all of src through file channels,
	 * starting at position 0. Opening dest with FileOutputStream truncates it, so a longer
	 * existing file is fully replaced.
	 */
	public static void copyFile(File src, File dest) throws IOException
	{
	    if ( !dest.exists() )
	    {
	        if( dest.getParentFile() != null && !dest.getParentFile().exists() )
	        {
		        boolean bMkDirs = dest.getParentFile().mkdirs();
		        if ( !bMkDirs )
		        {
			        Logger.getLogger(FileUtility.class).warn("Unable to create " + dest.getParentFile());
		        }
	        }

	        if( !dest.createNewFile() )
	        {
	            Logger.getLogger(FileUtility.class).warn("Unalbed to create " + dest);
	        }
	    }
	    FileChannel in = null;
	    FileChannel out = null;

	    try
	    {
	        in = new FileInputStream(src).getChannel();
	        out = new FileOutputStream(dest).getChannel();
	        out.transferFrom(in, 0, in.size());
	    }
	    finally
	    {
	        if ( in != null )
	        {
	            in.close();
	        }
	        if ( out != null )
	        {
	            out.close();
	        }
	    }
	}

	/**
	 * Utility method that opens the given file as a zip file, and copies the
	 * contents into the given directory.
	 *
	 * @param   srcZip  Zip file to extract.
	 * @param   tgtDir  Output directory where zip file will be extracted.
	 *
	 * @throws  IOException  Thrown when unzip fails.
	 */
	public static void unzipFile(File srcZip, File tgtDir) throws IOException
	{
		ZipFile zf = new ZipFile(srcZip);
		try
		{
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while ( entries.hasMoreElements() )
			{
				ZipEntry ze = entries.nextElement();
				unzipEntry(zf, ze, tgtDir);
			}
		}
		finally
		{
			zf.close();
		}
	}

    private static void unzipEntry(ZipFile zf, ZipEntry ze, File tgtDir) throws IOException
    {
        if ( ze.isDirectory() )
        {
        	// Directory entries only create the directory and its parents. mkdirs also returns
        	// false when the directory already exists, which logs a warning but does not stop
        	// extraction.
        	File zeF = resolveEntryFile(tgtDir, ze.getName());
            if (!zeF.mkdirs()){
                Logger.getLogger(FileUtility.class).warn("Unable to make directory " + zeF);
            }

        }


        else
        {
            // File entries get their parent directories created first, because zip entries need
            // not come after their directory entries.
            File zeF = resolveEntryFile(tgtDir, ze.getName());
            File dirF = zeF.getParentFile();
            if (!dirF.exists()){
                if (!dirF.mkdirs()){
                    Logger.getLogger(FileUtility.class).warn("Unable to make directory " + dirF);
                }
            }
            BufferedInputStream bff = new BufferedInputStream(zf.getInputStream(ze));
            BufferedOutputStream out = null;
            try
            {
            	out = new BufferedOutputStream(new FileOutputStream(zeF));
            	// copy closes both streams itself. The finally block also covers the case where
            	// the output file cannot be opened, so the entry's input stream still gets closed.
            	copy(bff, out);
            }
            finally
            {
            	if ( out != null ) out.close();
            	bff.close();
            }
        }
    }

    /**
     * Resolves an entry name against tgtDir and compares canonical paths, so names using ".." or
     * absolute paths that land outside tgtDir throw IOException. The separator is added to the
     * base before the prefix test, so a sibling such as /out2 is not accepted for the base /out.
     */
    private static File resolveEntryFile(File tgtDir, String name) throws IOException
    {
        File zeF = new File(tgtDir, name);
        String basePath = tgtDir.getCanonicalPath();
        String entryPath = zeF.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if ( !entryPath.equals(basePath) && !entryPath.startsWith(basePrefix) )
        {
            throw new IOException("Zip entry is outside the target directory: " + name);
        }
        return zeF;
    }

	/**
	 * Utility method that recursively deletes the given directory and its contents.
	 * @param dir  The directory to delete
	 * @return  true if the directory was deleted successfully, false if not
	 */
	public static boolean deleteAll(File dir)
	{
		if (dir.exists())
		{
			// listFiles returns null for a plain file, so files go straight to delete. Failures on
			// children are ignored; the parent's delete then fails because it is not empty, and
			// false is returned.
			File[] dirContents = dir.listFiles();
			if(dirContents != null)
			{
				for (File dirItem : dirContents)
				{
					deleteAll(dirItem);
				}
			}
		}
		return dir.delete();
	}

	public static void copy(InputStream is, OutputStream os) throws IOException
	{
		int bytes = 0;
		try
		{
			while ( true )
			{
				synchronized (sm_copyBuffer)
				{
					bytes = is.read(sm_copyBuffer);
					// read returns -1 only at end of stream; a read of 0 bytes just loops again.
					if ( bytes == -1 )
						break;
					os.write(sm_copyBuffer, 0, bytes);
				}
			}
		}
		catch ( IOException ex )
		{
		    // Read or write failures are logged and rethrown. Both streams are closed either way,
		    // including streams the caller passed in.
		    Logger.getLogger(FileUtility.class).info(ex.getLocalizedMessage(), ex);
		    throw ex;
		}
		finally
		{
			if ( is != null ) is.close();
			if ( os != null ) os.close();
		}
	}

	/**
	 * Replaces each character that does not match validTopicName with '_' and keeps the length;
	 * e.g. "a b/c" becomes "a_b_c".
	 */
	public static String normalizeFilename(String name) {
        StringBuilder normal = new StringBuilder();
        for (char c : name.toCharArray()) {
            String strC = String.valueOf(c);
            Matcher matcher = validTopicName.matcher(strC);
            if (!matcher.find()){
                c = '_';
            }
            normal.append(c);
        }
        return normal.toString();
    }


    /**
     * Returns the lowercased text after the last dot, or "" when there is no dot or the only dot
     * is at position 0: "Report.PDF" gives "pdf", while ".profile" and "notes" give "".
     */
    public static String getFileExtension(String sFilename)
	{
		String fileExtension = "";
		int indx = sFilename.lastIndexOf(".");
		if ( indx > 0 )
		{
			fileExtension = sFilename.substring(indx + 1,sFilename.length()).toLowerCase();
		}
		return fileExtension;
	}

}
