package com.teamcenter.rac.util;

import java.io.File;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * A Cookie is a type of PropertyFile that is used for recording information about how
 * a user has interacted with the application.  Cookies are also used for recording
 * the user's interface preferences like the location of a modal dialog, the state of
 * an advanced section, etc.  
 */
public class Cookie extends PropertyFile
{
    private static final Logger logger = Logger.getLogger(Cookie.class);

   

    /**
     * Resolved once, at class load, to the utility plugin's state location. Every cookie from
     * getCookie and exists lives under it.
     */
    private static String PCOOKIE_ROOT = com.teamcenter.rac.util.UtilPlugin.getDefault().getStateLocation().toOSString();

   
    /**
     * Create a Cookie based on the given file name.  The "cookie" extension is
     * appended to the name.
     * @param cookieName - the name of the cookie file to use
     * @return a new cookie instance
     */
    public static Cookie getCookie(String cookieName)
    {
        return Cookie.getCookie(cookieName, /* globalCookie */ false);
    }

    /**
     * Create a Cookie based on the given file name in the cookie folder, creating the
     * folder if needed.  The "cookie" extension is appended to the name.
     * @param cookieName - the name of the cookie file to use
     * @param globalCookie - passed on to the directory lookup, which currently ignores it.
     * @return a new cookie instance
     */
    public static Cookie getCookie(String cookieName, boolean globalCookie)
    {
        // Check for existence of the cookie folder and create if needed.
        StringBuilder sb = getDirectoryName(globalCookie);

        // The folder is created before the path is handed to the constructor, so the cookie file
        // has a folder to go in.
        createDirectory(sb.toString());

        // The name is used as given, without extension; the constructor adds .cookie.
        sb.append(File.separator).append(cookieName);

        return new Cookie(sb.toString());
    }

    /**
     * Create a cookie based on a file name and folder.  The "cookie" extension is
     * appended to the name.
     * @param name The filename to refer to the cookie
     * @param folder The folder in which to store the cookie
     * @return A reference to a cookie.
     */
    public static Cookie getCookie(String name, File folder)
    {
        // Unlike the other overloads, this neither uses the cookie root nor creates the folder.
        String fullname = new StringBuilder(folder.getPath()).append(File.separator).append(name).toString();

        return new Cookie(fullname);
    }

    /**
     * Get a File that points to the actual location of the folder based on the
     * name.  The folder will be created if it doesn't already exist on the workstation.
     * @param cookieFolderName The name of the folder to create
     * @param globalCookie passed on to the directory lookup, which currently ignores it.
     * @return the folder
     */
    public static File createCookieFolder(String cookieFolderName, boolean globalCookie)
    {
        // Generate the full pathname to the directory
        StringBuilder sb = getDirectoryName(globalCookie);
        sb.append(File.separator).append(cookieFolderName);

        return createDirectory(sb.toString());
    }


    /**
     * Create a cookie for the given path; the "cookie" extension is appended.
     * @param filename The full path of the cookie without extension
     */
    private Cookie(String filename)
    {
        // For example, name abc under the root becomes root/abc.cookie.
        super(new StringBuilder(filename).append(".cookie").toString());

        logger.debug(filename);
    }

    /**
     * Create the directory if it doesn't exist.  Asserts that the path is valid and logs an
     * error if the directory cannot be created.
     * @param directoryname The full pathname of the directory to create.
     * @return the directory
     */
    private static File createDirectory(String directoryname)
    {
        File dir = null;

        // Fails with an assertion exception on an invalid path. The message is built even when the
        // path is valid.
        Assert.isTrue(FileUtility.isValidPathString(directoryname),

		 // Get the name of the string from the file utility.
                      Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) +
		 " - " +  //$NON-NLS-1$
		 directoryname);

        dir = new File(directoryname);
        if (!dir.exists())
        {
            // A failed mkdirs is only logged, and the returned File may then not exist.
            if (dir.mkdirs())
                logger.debug(dir);
            else
                logger.error("Failed to create directory " + dir.getPath()); //$NON-NLS-1$
        }
        return dir;
    }

    /**
     * Get the full name of the cookie directory.
     * @param globalCookie currently ignored
     * @return the full name of the directory as an StringBuilder for the caller to continue building.
     */
    private static StringBuilder getDirectoryName(boolean globalCookie)
    {
        // globalCookie is ignored, so both settings share one folder.
        StringBuilder sb = new StringBuilder(PCOOKIE_ROOT);

        return sb;
    }

	/**
	 * Checks without creating the cookie folder, unlike getCookie.
	 */
	public static boolean exists(String cookieName, boolean globalCookie) {
		// Generate the full pathname to to the cookie entry
		StringBuilder sb = getDirectoryName(globalCookie);
		sb.append(File.separator).append(cookieName);

        Cookie c = new Cookie(sb.toString());
		return c.exists();
	}
}
