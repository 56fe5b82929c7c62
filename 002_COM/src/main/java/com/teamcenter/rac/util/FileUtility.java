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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;

/** A collection of file and filesystem utility methods. 
 */
public class FileUtility 
{

    
private static final String DEFAULT_BASE_PATH = "~your_portal_root_dir~";
private static final String DEFAULT_EXPORT_PATH = "~your_export_dir~";
private static final int BUFF_SIZE = 4096;

/**
 * One buffer serves every copy call in the JVM. Each read and write pair holds its lock, so
 * concurrent copies interleave chunk by chunk but never share bytes in flight.
 */
private static final byte[] sm_copyBuffer = new byte[BUFF_SIZE];
/**
 * Chosen once per JVM, so every getUserExportDir call in one session returns the same subfolder
 * and separate sessions get different ones.
 */
private static final UUID USER_FOLDER_NAME = UUID.randomUUID();

private static final String INVALID_PATH = "invalidPath.MSG";
private static final String INVALID_PATH_CHAR = "invalidPathChar.MSG";

    private static final Pattern  validTopicName=Pattern.compile("[0-9A-Za-z-_.]");  
    /** Don't allow instantiation of this class */
    private FileUtility() {}

    /** Gets the fully qualified pathname of the runner command. The default is runner. Users
	can modify this by setting the runnerCommand global registry variable for the client_specific
	registry. You can specify either just the command name or the fully qualified pathname.
	@return the fully qualified runner command */
	
    public static String getRunnerCommand()
    {
	String cmd = Registry.getRegistry("client_specific").getString("runnerCommand", "runner");
	// Only a setting starting with the placeholder prefix is rebased under PROOT, PLAT and images.
	// Without PROOT, the placeholder text is returned as is.
	if (cmd.startsWith(DEFAULT_BASE_PATH) && System.getenv("PROOT") != null)
	    cmd = System.getenv("PROOT")+File.separator+System.getenv("PLAT")+File.separator+"images"
		+ cmd.substring(DEFAULT_BASE_PATH.length());
	return cmd;
    }

    /** Gets user specified output directory to store output files. 
	You can specify the output directory
	using the TCExportDir global registry variable. If you
	don't specify an output directory, files will be written in whatever
	the system recognizes as the temporary directory. 
     *   
     * Can use $VarName or %VarName% to specify an environment variable
     * 
     *  * @return the fully qualified output directory. */
    
    public static String getExportDir()
    {
	String tmp = Registry.getRegistry("client_specific").getString("TCExportDir", "");
	// A setting still starting with the placeholder counts as unset, so the system temp directory
	// is used.
	if (tmp.startsWith(DEFAULT_EXPORT_PATH))
	    tmp = "";
	
	String dir = tmp;
	String lastReplacement = null;
	
	if( tmp.length() == 0 )  // Was not defined so go with system tmp directory
	{
	    dir = System.getProperty("java.io.tmpdir");
	}
    	// If you can get the system variable filled in, you don't do anything else
	else if(tmp.contains("%") || tmp.contains("$")) {
		// Any '$' selects the Unix form for the whole string, and '%' markers are then left alone.
		boolean useUnix = tmp.contains("$");
		if( useUnix ) {
		lastReplacement = replaceVarUnix(tmp);
	    // Expansion repeats until the text stops changing, so a variable whose value holds another
	    // variable is expanded too. An unset variable yields null, which ends the loop and makes
	    // the method return the unexpanded setting.
	    while( lastReplacement != null && !lastReplacement.equals(tmp) ) {
	    	tmp = lastReplacement;
	    	lastReplacement =replaceVarUnix(tmp);
	    	}
		}
		else {
		lastReplacement = replaceVarWNT(tmp);
		while( lastReplacement != null && !lastReplacement.equals(tmp) ) {
			tmp = lastReplacement;
			lastReplacement = replaceVarWNT(tmp);
			}
		}
	}

	if( lastReplacement != null && lastReplacement.length() > 0)
		return lastReplacement;
		
	return dir;
    }


	private static String replaceVarUnix(String tmp) {
		String replacement = null;
		int dollarPos = tmp.indexOf('$');

		if( dollarPos < 0 ) {
			return tmp;
		}
		// The variable name runs from after '$' to the next '/' or the end. For "$HOME/out",
		// slashPos ends as 6, giving the name "HOME" and the text "$HOME" to replace.
		int slashPos = tmp.indexOf('/',dollarPos+1);
		if( slashPos < 0 ) {
			slashPos = tmp.length();
		}
		slashPos++;
		String myVar = tmp.substring(dollarPos+1, slashPos-1);
		String actualTmp = tmp.substring(dollarPos, slashPos-1);
		String tmpLoc =  System.getenv(myVar);
		if ( tmpLoc != null)
			replacement = tmp.replace(actualTmp, tmpLoc);
		return replacement;
	}


	private static String replaceVarWNT(String tmp) {
		String replacement = null;
		int percentPos = tmp.indexOf('%');

		if( percentPos < 0 ) {
			return tmp;
		}
		// A lone '%' returns the text unchanged, which stops the caller's loop. For "%TEMP%\x" the
		// name is "TEMP" and "%TEMP%" is replaced.
		int percentPos2 = tmp.indexOf('%',percentPos+1);
		if( percentPos2 < 0 ) {
			return tmp;
		}
		String myVar = tmp.substring(percentPos+1, percentPos2);
		String actualTmp = tmp.substring(percentPos, percentPos2+1);
		String tmpLoc =  System.getenv(myVar);
		if ( tmpLoc != null)
			replacement = tmp.replace(actualTmp, tmpLoc);
		
		return replacement;
	}
    /** Returns a user specific directory
     *  under the regular output directory */

    public static String getUserExportDir(){
        String exportDir = getExportDir();
        String dir = exportDir + File.separator + USER_FOLDER_NAME;
        String result = dir;
        try {
            //scan directory for validity.
            Assert.isTrue(isValidPathString(dir), Registry.getRegistry(FileUtility.class).getString(getInvalidPathMessage())+" - "+dir); 
            File root = new File(dir);
            if (!root.exists() ){
                // mkdir creates only the last level, so the export directory must already exist
                // for the subfolder to be made.
                if( !root.mkdir() ) {
                    result = exportDir; 
                    //scan directory for validity.
                    Assert.isTrue(isValidPathString(exportDir), Registry.getRegistry(FileUtility.class).getString(getInvalidPathMessage())+" - "+exportDir); 
                    File resultFile = new File(exportDir);
                    if(!resultFile.exists() && !resultFile.mkdir() ) {
                        Logger.getLogger(FileUtility.class).warn("Unable to create " + resultFile );
                    }
                }
            }
        }
        catch (Exception e)
    	{
        	result = exportDir;
    	}
        return result;
    }

    public static String getWorkspaceDir()
    {
    	String loc = null;
    	try
    		{
    		// getInstanceLocation can be null when no instance area is set. The resulting
    		// exception is swallowed and the temp directory is used instead.
    		loc = Platform.getInstanceLocation().getURL().getFile();
    		}
    	catch (Exception e)
    		{
    		
    		}
    	if (loc == null)
    		loc = getTempDir();
    	
    	return loc;
    }
    
    public static String getTempDir()
    	{
    		return System.getProperty("java.io.tmpdir");
    	}
    /** Copy a file */
    public static void copyFile(File sourceFile, File destFile)
    throws IOException
    {
	// Parent directories and an empty target are created first. Failures are only logged, so a
	// missing parent surfaces as the IOException from opening the output stream.
	if (!destFile.exists())
	{
	    if (destFile.getParentFile() != null && !destFile.getParentFile().exists() )
	    {
	        if ( !destFile.getParentFile().mkdirs() )
	        {
	            Logger.getLogger(FileUtility.class).warn("Unable to create " + destFile.getParentFile() );
	        }
	    }
	    
		if (!destFile.createNewFile())
		{
                    Logger.getLogger(FileUtility.class).warn("Unalbed to create " + destFile );
		}
	}

	FileChannel source = null;
	FileChannel destination = null;

	try
	{
	    source = new FileInputStream(sourceFile).getChannel();
	    // FileOutputStream truncates an existing target, so a longer old file leaves no trailing
	    // bytes.
	    destination = new FileOutputStream(destFile).getChannel();
	    destination.transferFrom(source, 0, source.size());
	}
	finally
	{
	    if (source != null)
		source.close();
	    if (destination != null)
		destination.close();
	}
    }

    /** Unzip an archive file
	@param srcFile - the archive file to be unzipped
	@param destDir - the directory in which the unzipped file will
	be copied. */

    public static void unzipFile(File srcFile, File destDir)
    throws IOException
    {
	ZipFile archive = null;

	try
	{
	    archive = new ZipFile(srcFile);

	    Enumeration e = archive.entries();
	    while (e.hasMoreElements())
		unzipEntry(archive, (ZipEntry) e.nextElement(), destDir);
	    	    
	} 
	finally
	{
	    if (archive != null)
		archive.close();

	}
    }


    private static void unzipEntry(ZipFile zipFile, ZipEntry zipEntry, File destDir)
    throws IOException
    {
	// Every entry name, directory or file, goes through resolveEntryFile, so one escaping entry
	// aborts the unzip with the entries before it already written.
	if (zipEntry.isDirectory())
	{
	    File dir = resolveEntryFile(destDir, zipEntry.getName());
	    if( !dir.exists() && !dir.mkdirs() )
	    {
	        Logger.getLogger(FileUtility.class).warn("Unable to make directory " + dir );
	    }
	    return;
	}

	File destFile = resolveEntryFile(destDir, zipEntry.getName());
	File parent = destFile.getParentFile();
	
	// Archives need not list directory entries, so the parent is made here for each file.
	if( !parent.exists() && !parent.mkdirs() )
	{
	    Logger.getLogger(FileUtility.class).warn("Unable to make directory " + parent );
	}

	BufferedInputStream in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
	BufferedOutputStream out = null;

	try
	{
	    out = new BufferedOutputStream(new FileOutputStream(destFile));
	    copy(in, out);
	}
	finally
	{
	    if (out != null)
		out.close();
	    in.close();
	}
    }

    private static File resolveEntryFile(File destDir, String entryName)
    throws IOException
    {
	File target = new File(destDir, entryName);
	// Canonical paths resolve ".." and links on both sides, so an entry named ../x is judged by
	// where it really lands.
	String basePath = new File(destDir, ".").getCanonicalPath();
	String targetPath = target.getCanonicalPath();
	// The separator suffix keeps a sibling such as /out/dir2 from passing as inside /out/dir. A
	// base that already ends in a separator, like a filesystem root, is used as is.
	String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
	if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix))
	{
	    throw new IOException("Archive entry is outside of the target directory: " + entryName);
	}
	return target;
    }

    	
    public static boolean deleteAll(File rootFolder)
    {

		if( rootFolder.exists() )
		{
			File[] childFolders = rootFolder.listFiles();
			if( childFolders != null )
			{
				// Children go first because File.delete fails on a non-empty directory. The result
				// reports only whether the root itself was removed.
				for (File file : childFolders)
				{
					deleteAll(file);
				}
			}
		}
        return rootFolder.delete();
    }
    
    /** Copies input stream to output stream, closes both streams.
	@param in - the input stream.
	@param out - the output stream.
    */

    public static void copy(InputStream in, OutputStream out)
    throws IOException
    {
        try
        {
        	// Read and write failures are logged at info and rethrown. Both streams are closed
        	// either way.
        	while(true)
        	{
        		synchronized(sm_copyBuffer)
        		{
        			int bytesRead = in.read(sm_copyBuffer);
        			if (bytesRead == -1)
                            break;
        			out.write(sm_copyBuffer, 0, bytesRead);
        		}
        	}
        }
        catch(IOException e)
        {
            Logger.getLogger(FileUtility.class).info(e.getLocalizedMessage(), e);
            throw e;
        }
        finally
        {
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }
    }

	public static String normalizeFilename(String name)
	{
		StringBuilder sb = new StringBuilder();

		for (char c : name.toCharArray())
		{
			// Each character is matched alone, and anything outside the pattern becomes one '_',
			// so the length is kept: "a b/c" becomes "a_b_c".
			if( validTopicName.matcher(String.valueOf(c)).find() )
			{
				sb.append(c);
			}
			else
			{
				sb.append('_');
			}
		}

		return sb.toString();
	}

	public static String getFileExtension( String fileName )
	{
		int pos = fileName.lastIndexOf( '.' );
		String extn = "";
		// pos > 0 means a leading dot marks no extension: ".profile" gives "", "a.TAR.Gz" gives
		// "gz", and "a." gives "".
		if( pos > 0 )
		{
			extn = fileName.substring( pos + 1, fileName.length()).toLowerCase();
		}
		return extn;
	} // end getFileExtension
	
	/**
	 * method to verify that a string does not contain any malicious commands for unix command sequences. 
 	 * @param s, String.
	 * @return boolean, true if the string's safe.
	 */
	public static boolean isValidPathString(String s)    {
	    boolean validPath = true;
	    ArrayList<String> regExpString = new ArrayList<String>();
	    	regExpString.add("rsh ");
	    	regExpString.add("mail ");
	    	regExpString.add("ls ");
	    	regExpString.add(";");
	    	regExpString.add("cat ");
	    	regExpString.add("su ");
	    	regExpString.add("grep ");
	    	regExpString.add("sleep "); 
	    	regExpString.add("mailx ");
	    	regExpString.add("att ");
	    	regExpString.add("stty ");
	    	regExpString.add("chown ");
	    	regExpString.add("mesg ");
	    	regExpString.add("env ");
	    	regExpString.add("groups ");
	    	regExpString.add("at ");
	    	regExpString.add("tail ");
	    	regExpString.add("|");
	    	regExpString.add("\\..\\");
	    	regExpString.add("/../");
	    		 
	    		 // Delimiters are returned as tokens too, so ';' and '|' arrive as
	    		 // single-character tokens, a listed word as its token and then the space token, and
	    		 // a parent segment as "..", between two slash tokens: each token is matched alone and
	    		 // joined to the one or two before it. Matching ignores case through toLowerCase.
	    		 StringTokenizer st = new StringTokenizer(s, "+*/(), ;|>#\\", true);
	    		 String last = "", beforeLast = "";
	    		 while(validPath && st.hasMoreTokens()) {
	    			 String token = st.nextToken();
	    			 for (String found : new String[] { token, last + token, beforeLast + last + token }) {
	    		     if ( regExpString.contains(found.toLowerCase() ) ){
	    			 validPath=false;
	    			 break;
	    		     }
	    			 }
	    			 beforeLast = last;
	    			 last = token;
	    		 }
	    return validPath;
	}
	
	/**
	 * method to return invalid token from a string that is found after a pass through of know commands. 
 	 * @param String
	 * @return String, returns unvalid string.
	 */
	public static String getInvalidPathString(String s)    {
	    String invalidToken = null;
	    ArrayList<String> regExpString = new ArrayList<String>();
	    regExpString.add("rsh ");
	    regExpString.add("mail ");
	    regExpString.add("ls ");
	    regExpString.add(";");
	    regExpString.add("cat ");
	    regExpString.add("su ");
	    regExpString.add("grep ");
	    regExpString.add("sleep "); 
	    regExpString.add("mailx ");
	    regExpString.add("att ");
	    regExpString.add("stty ");
	    regExpString.add("chown ");
	    regExpString.add("mesg ");
	    regExpString.add("env ");
	    regExpString.add("groups ");
	    regExpString.add("at ");
	    regExpString.add("tail ");
	    regExpString.add("|");
	    regExpString.add("\\..\\");
	    regExpString.add("/../");
	    
	    // Same list and tokenizing as isValidPathString, so this returns the listed text that made
	    // that method return false, or null when it returned true. Keep both lists in step.
	    StringTokenizer st = new StringTokenizer(s, "+*/(), ;|>#\\", true);
	    String last = "", beforeLast = "";
		 while(invalidToken == null && st.hasMoreTokens()) {
			 String token = st.nextToken();
			 for (String found : new String[] { token, last + token, beforeLast + last + token }) {
		     if ( regExpString.contains(found.toLowerCase() ) ){
		    	 invalidToken = found;
		    	 break;
		     }
			 }
			 beforeLast = last;
			 last = token;
		 }
	    return invalidToken;
	}
	
	public static String getInvalidPathMessage(){
		return INVALID_PATH;
	}
	    
	public static String getInvalidPathCharacterMessage(){
	    return INVALID_PATH_CHAR;
	}

}
