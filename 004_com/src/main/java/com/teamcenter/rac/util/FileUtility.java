package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.TcLogger;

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

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;

/**
 * This is a set of static methods that concern file and stream i/o.
 */

public class FileUtility
{
	private static final String DEFAULT_BASE_PATH = "~your_portal_root_dir~"; //$NON-NLS-1$
	private static final String DEFAULT_EXPORT_PATH = "~your_export_dir~"; //$NON-NLS-1$

	private FileUtility()
	{
	}

	/**
	 * Get the runner command from the client specific registry. A value
	 * starting with the default base path is resolved against PROOT/PLAT.
	 * @return The runner command.
	 */
	public static String getRunnerCommand()
	{
		// Example: "~your_portal_root_dir~/bin/run" with PROOT=/opt/tc and PLAT=lnx gives
		// "/opt/tc/lnx/images/bin/run" on Unix. Without PROOT the value is returned unchanged.
		String basePath = Registry.getRegistry("client_specific").getString("runnerCommand", "runner"); //$NON-NLS-1$,$NON-NLS-2$

		if (basePath.startsWith(DEFAULT_BASE_PATH)
				&& System.getenv("PROOT") != null) //$NON-NLS-1$
		{
			basePath =  System.getenv("PROOT") //$NON-NLS-1$
				+ File.separator + System.getenv("PLAT") + File.separator //$NON-NLS-1$
				+ "images" + basePath.substring(DEFAULT_BASE_PATH.length()); //$NON-NLS-1$
		}

		return basePath;
	}

	/**
	 * Get the export directory used to store temporary files.
	 * @return The platform specific path that specifies where all files are stored.
	 */
	public static String getExportDir() {
		Registry registry = Registry.getRegistry("client_specific");
		// Default value should be empty string
		String exportPath = registry.getString("TCExportDir", "");

		// In case the export path is changed to the default value, reset it
		if (exportPath.startsWith(DEFAULT_EXPORT_PATH)) {
			exportPath = "";
		}

		String export = exportPath;

		// In case TEMP directory is not set, we use Java temp directory
		if (exportPath.length() == 0)
		{
			export = System.getProperty("java.io.tmpdir");
		}
		else
		{
			String tempExport = null;

			// Substitute environment variables given with $ or % signs.
			if (exportPath.indexOf('$') >= 0) // $ sign
			{
				// Substitution repeats until a pass changes nothing. A pass returns null when a
				// variable is unset, which stops the loop and keeps the configured path. The $
				// form wins when both signs occur.
				tempExport = exportPath;

				tempExport = replaceVarUnix(tempExport);
				while (tempExport != null && !tempExport.equals(exportPath)) {
					exportPath = tempExport;
					tempExport = replaceVarUnix(exportPath);
				}
			}
			else if (exportPath.indexOf('%') >= 0) // % sign
			{
				tempExport = exportPath;

				tempExport = replaceVarWNT(tempExport);
				while (tempExport != null && !tempExport.equals(exportPath)) {
					exportPath = tempExport;
					tempExport = replaceVarWNT(exportPath);
				}
			}

			// If the substituted path is valid, we use it. Otherwise, we
			// keep the configured value.
			if (tempExport != null && tempExport.length() > 0)
			{
				export = tempExport;
			}
		}

		return export;
	}

	/**
	 * Replace shell variables in the path
	 *
	 * @param path
	 * @return path with variables replaced
	 */
	private static String replaceVarUnix(String path) {
		// Replaces the first $NAME, where the name runs to the next '/' or the end, and every
		// other occurrence of that same $NAME. Example: "$HOME/exp" with HOME=/home/u gives
		// "/home/u/exp". Returns the path unchanged when there is no '$', and null when the
		// variable is unset.
		String newPath = null;
		int i = 0;
		i = path.indexOf('$', i);
		if (i < 0) { return path; }
		int j = path.indexOf('/', i + 1);
		if (j < 0) { j = path.length(); }
		String var = path.substring(i + 1, j);
		String varpath = path.substring(i, j);
		String value = System.getenv(var);
		if (value != null) { newPath = path.replace(varpath, value); }
		return newPath;
	}

	/**
	 * Replace shell variables in the path
	 *
	 * @param path
	 * @return path with variables replaced
	 */
	private static String replaceVarWNT(String path) {
		// Same for %NAME%. An unmatched '%' returns the path unchanged, which ends the caller's
		// loop.
		String newPath = null;
		int i = 0;
		i = path.indexOf('%', i);
		if (i < 0) { return path; }
		int j = path.indexOf('%', i + 1);
		if (j < 0) { return path; }
		String var = path.substring(i + 1, j);
		String varpath = path.substring(i, j + 1);
		String value = System.getenv(var);
		if (value != null) { newPath = path.replace(varpath, value); }
		return newPath;
	}

	/**
	 * Random name of a subdirectory of the export directory, generated once
	 * per session.
	 */
	private static final UUID USER_FOLDER_NAME = UUID.randomUUID();

	/**
	 * This function returns a session specific export directory so that
	 * several clients running at the same time do not overwrite each other.
	 *
	 * @return String the user specific export directory
	 */

	public static String getUserExportDir() {
		// The random folder name is fixed for this JVM, so every call in one session gets the same
		// folder.
		String localTempDir = getExportDir();
		String userTempName = localTempDir + File.separator +
			USER_FOLDER_NAME;
		String finalTempName = userTempName;
		try {
			// The second argument is looked up as a registry key to build the assertion message. A
			// failed check throws and falls back to the export directory.
			Assert.isTrue(isValidPathString(finalTempName), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + finalTempName); //$NON-NLS-1$
			File userTempFilePath = new File(finalTempName);
			// mkdir, not mkdirs, so the export directory must already exist. If the folder cannot
			// be made, the export directory is returned, even when it too cannot be created.
			if (!userTempFilePath.exists() && !userTempFilePath.mkdir()) {
				finalTempName = localTempDir;
				Assert.isTrue(isValidPathString(finalTempName), Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - " + finalTempName); //$NON-NLS-1$
				final File finalTempFilePath = new File(finalTempName);
				if (!finalTempFilePath.exists() && !finalTempFilePath.mkdir()) {
					TcLogger.getLogger(FileUtility.class).warn("Unable to create " + finalTempFilePath); //$NON-NLS-1$
				}
			}
		} catch (Exception e) {
			finalTempName = localTempDir;
		}
		return finalTempName;
	}

	public static String getWorkspaceDir() {
		String workspaceDir = null;
		try {
			// Any failure here, including no instance location, falls back to the temp directory.
			workspaceDir = Platform.getInstanceLocation().getURL().getFile();
		} catch (Exception e) {}
		if (workspaceDir == null) {
			workspaceDir = getTempDir();
		}
		return workspaceDir;
	}

	public static String getTempDir() {
		return System.getProperty("java.io.tmpdir");
	}

	public static void copyFile(File source, File target) throws IOException {
		// Creation failures are only logged. The copy still proceeds and throws if the target
		// cannot be opened.
		if (!target.exists()) {
			if (target.getParentFile() != null && !target.getParentFile().exists() && !target.getParentFile().mkdirs()) {
				TcLogger.getLogger(FileUtility.class).warn("Unable to create " + target.getParentFile()); //$NON-NLS-1$
			}
			if (!target.createNewFile()) {
				TcLogger.getLogger(FileUtility.class).warn("Unalbed to create " + target); //$NON-NLS-1$
			}
		}
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			inChannel = new FileInputStream(source).getChannel();
			// Opening for write truncates an existing target.
			outChannel = new FileOutputStream(target).getChannel();

			outChannel.transferFrom(inChannel, 0, inChannel.size());
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}

	public static void unzipFile(File zipFile, File dir) throws IOException {
		ZipFile z = null;
		try {
			z = new ZipFile(zipFile);
			for (Enumeration e = z.entries(); e.hasMoreElements();) {
				unzipEntry(z, (ZipEntry) e.nextElement(), dir);
			}
		} finally {
			if (z != null) {
				z.close();
			}
		}
	}

	private static void unzipEntry(ZipFile z, ZipEntry entry, File dir) throws IOException {
		// Entries that would resolve outside the target directory are skipped
		File target = new File(dir, entry.getName());
		// The separator is appended so a sibling such as "/out2" does not pass as inside "/out".
		// An entry naming the target directory itself is skipped too.
		if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
			TcLogger.getLogger(FileUtility.class).warn("Skipping zip entry outside target directory " + entry.getName()); //$NON-NLS-1$
			return;
		}

		if (entry.isDirectory()) {
			File f = new File(dir, entry.getName());
			if (!f.exists() && !f.mkdirs()) {
				TcLogger.getLogger(FileUtility.class).warn("Unable to make directory " + f); //$NON-NLS-1$
			}
			return;
		}

		File f = new File(dir, entry.getName());
		File fDir = f.getParentFile();
		// Failure is only logged; opening the output file then throws.
		if (!fDir.exists() && !fDir.mkdirs()) {
			TcLogger.getLogger(FileUtility.class).warn("Unable to make directory " + fDir); //$NON-NLS-1$
		}
		BufferedInputStream is = new BufferedInputStream(z.getInputStream(entry));
		BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(f));
		try {
			copy(is, os);
		} finally {
			os.close();
			is.close();
		}
	}

	/**
	 * Depth first; listFiles returns null for plain files, which ends the recursion. Only the
	 * top-level delete result is returned. It is false when dir is missing or when any child was
	 * left behind.
	 */
	public static boolean deleteAll(File dir) {
		if (dir.exists()) {
			File[] fAry = dir.listFiles();
			if (fAry != null) {
				for (File f : fAry) {
					deleteAll(f);
				}
			}
		}
		return dir.delete();
	}

	private static final int BUFF_SIZE = 4096;
	private static final byte[] sm_copyBuffer = new byte[BUFF_SIZE];

	/**
	 * Copy all the data from inputStream to outputStream
	 *
	 * @param inputStream
	 * @param outputStream
	 * @throws IOException
	 */
	public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
		try {
			while (true) {
				int nbytes;
				// The static buffer is shared by all callers, so each read and its write stay
				// under one lock. Concurrent copies therefore take turns chunk by chunk.
				synchronized (sm_copyBuffer) {
					nbytes = inputStream.read(sm_copyBuffer);
					if (nbytes == -1) {
						break;
					}
					outputStream.write(sm_copyBuffer, 0, nbytes);
				} //synchronized
			}
		}
		catch (IOException e) {
			// Read and write failures are logged and rethrown. Both streams are always closed, so
			// callers must not use them afterward.
			TcLogger.getLogger(FileUtility.class).info(e.getLocalizedMessage(), e);
			throw e;
		}
		finally {
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}

	/**
	 * Each character is matched on its own against this class.
	 */
	private static final Pattern validTopicName = Pattern.compile("[0-9A-Za-z-_.]"); //$NON-NLS-1$

	/** This method is useful for converting file names into suitable topic names
	 *
	 *      valid    alpha-num || - || _ || .
	 * 		invalid  replaced with '_'
	 *
	 * @param original original text string
	 * @return normalized string
	 */
	public static String normalizeFilename(String original) {
		// Example: "my file.txt" becomes "my_file.txt"; non-ASCII letters also become '_'.
		StringBuilder sb = new StringBuilder();

		for (char c : original.toCharArray()) {
			if (validTopicName.matcher(String.valueOf(c)).find()) {
				sb.append(c);
			} else {
				sb.append('_');
			}
		}
		return sb.toString();
	}

	/**
	 * Determine a file name's extension
	 * @param fileName
	 * @return ext, the file's extension, if any
	 */
	public static String getFileExtension(String fileName) {
		// Requiring i > 0 means a leading dot does not count: ".profile" gives "", "A.TAR.GZ"
		// gives "gz", and a trailing dot gives "".
		int i = fileName.lastIndexOf('.');
		String ext = ""; //$NON-NLS-1$
		if (i > 0 ) {
			ext = fileName.substring(i + 1, fileName.length()).toLowerCase();
		}
		return ext;
	}


	/**
	 * Check the validity of path string with security framework
	 *
	 * @param path stringt to be considered with framework
	 * @return true is path is valid otherwise false
	 */
	 public static boolean isValidPathString(String path)
	 {
		 // Create a List of invalid command set
		 ArrayList invalidStrings = new ArrayList();
		 invalidStrings.add( "rsh " );
		 invalidStrings.add( "mail " );
		 invalidStrings.add( "ls " );
		 invalidStrings.add( ";" );
		 invalidStrings.add( "cat " );
		 invalidStrings.add( "su " );
		 invalidStrings.add( "grep " );
		 invalidStrings.add( "sleep " );
		 invalidStrings.add( "mailx " );
		 invalidStrings.add( "att " );
		 invalidStrings.add( "stty " );
		 invalidStrings.add( "chown " );
		 invalidStrings.add( "mesg " );
		 invalidStrings.add( "env " );
		 invalidStrings.add( "groups " );
		 invalidStrings.add( "at " );
		 invalidStrings.add( "tail " );
		 invalidStrings.add( "|" );
		 invalidStrings.add( "\\..\\" );
		 invalidStrings.add( "/../" );

		 // Use the StringTokenizer vector to verify the proposed
		 // string to make sure it doesn't contain any invalid characters; a listed word arrives as
		 // its token and then the space token, and a parent segment as ".." between two slash
		 // tokens, so each token is matched alone and joined to the one or two before it
		 StringTokenizer st = new StringTokenizer( path, "+*/(), ;|\076\043\\", true );
		 String last = "", beforeLast = "";

		 while ( st.hasMoreTokens() )
		 {
			 String token = st.nextToken();
			 for ( String item : new String[] { token, last + token, beforeLast + last + token } )
			 {
			 if(invalidStrings.contains( item.toLowerCase()))
			 {
				 return false;
			 }
			 }
			 beforeLast = last;
			 last = token;
		 }

		 return true;
	 }

	 /**
	  * Get invalid token present in path string
	  *
	  * @param path String to be checked
	  * @return invalid token present in path;
	  */
	 public static String getInvalidPathString(String path)
	 {
		 // Create a List of invalid command set
		 ArrayList invalidStrings = new ArrayList();
		 invalidStrings.add( "rsh " );
		 invalidStrings.add( "mail " );
		 invalidStrings.add( "ls " );
		 invalidStrings.add( ";" );
		 invalidStrings.add( "cat " );
		 invalidStrings.add( "su " );
		 invalidStrings.add( "grep " );
		 invalidStrings.add( "sleep " );
		 invalidStrings.add( "mailx " );
		 invalidStrings.add( "att " );
		 invalidStrings.add( "stty " );
		 invalidStrings.add( "chown " );
		 invalidStrings.add( "mesg " );
		 invalidStrings.add( "env " );
		 invalidStrings.add( "groups " );
		 invalidStrings.add( "at " );
		 invalidStrings.add( "tail " );
		 invalidStrings.add( "|" );
		 invalidStrings.add( "\\..\\" );
		 invalidStrings.add( "/../" );

		 // Use the StringTokenizer vector to verify the proposed
		 // string to make sure it doesn't contain any invalid characters; a listed word arrives as
		 // its token and then the space token, and a parent segment as ".." between two slash
		 // tokens, so each token is matched alone and joined to the one or two before it
		 StringTokenizer st = new StringTokenizer( path, "+*/(), ;|\076\043\\", true );
		 String last = "", beforeLast = "";

		 while ( st.hasMoreTokens() )
		 {
			 String token = st.nextToken();
			 for ( String item : new String[] { token, last + token, beforeLast + last + token } )
			 {
			 if(invalidStrings.contains( item.toLowerCase()))
			 {
				 return item;
			 }
			 }
			 beforeLast = last;
			 last = token;
		 }
		 return null;
	 }

	 private static final String INVALID_PATH = "invalidPath.MSG";
	 private static final String INVALID_PATH_CHAR = "invalidPathChar.MSG";

	 /**
	  * Returns a registry key, not the message text.
	  */
	 public static String getInvalidPathMessage() {
		 return INVALID_PATH;
	 }

	 public static String getInvalidPathCharacterMessage() {
		 return INVALID_PATH_CHAR;
	 }
}
