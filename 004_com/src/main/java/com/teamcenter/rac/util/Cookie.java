/*
 * Named property files with a .cookie suffix, stored under the plugin state location that the
 * static initialiser reads once. getCookie(name, bGlobal) creates that root directory if needed
 * and returns a Cookie over root/name.cookie. exists builds a Cookie on the same path without
 * creating the directory and asks it whether it exists. createCookieFolder makes a subfolder under
 * the root, and the File overload puts a cookie in any given folder without creating it.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.TcLogger;

import java.io.File;

import org.eclipse.core.runtime.Assert;

public class Cookie extends PropertyFile
{
	private static final TcLogger logger = TcLogger.getLogger(Cookie.class);
	private static String PCOOKIE_ROOT;
	public static Cookie getCookie(String cookieName)
	{
		return getCookie(cookieName, false);
	}

	public static Cookie getCookie(String cookieName, boolean bGlobal)
	{
		StringBuilder cookieDirName = getDirectoryName(bGlobal);
		createDirectory(cookieDirName.toString());
		cookieDirName.append(File.separator).append(cookieName);
		return new Cookie(cookieDirName.toString());
	}

	public static Cookie getCookie(String cookieName, File folder)
	{
		String s = (new StringBuilder(String.valueOf(folder.getPath()))).append(File.separator).append(cookieName).toString();
		return new Cookie(s);
	}

	public static File createCookieFolder(String folderName, boolean bGlobal)
	{
		StringBuilder cookieDirName = getDirectoryName(bGlobal);
		cookieDirName.append(File.separator).append(folderName);
		return createDirectory(cookieDirName.toString());
	}

	private Cookie(String cookieDirName)
	{
		// The .cookie suffix is added here, so callers pass bare names; e.g. getCookie("x") maps
		// to root/x.cookie.
		super((new StringBuilder(String.valueOf(cookieDirName))).append(".cookie").toString());
		logger.debug(cookieDirName);
	}

	private static File createDirectory(String path)
	{
		File directoryFile = null;
		// Assert.isTrue throws an AssertionFailedException carrying the registry's invalid-path
		// message and the path when the path string is rejected.
		Assert.isTrue(FileUtility.isValidPathString(path), (new StringBuilder(String.valueOf(Registry.getRegistry(com.teamcenter.rac.util.FileUtility.class).getString(FileUtility.getInvalidPathMessage())))).append(" - ").append(path).toString());
		directoryFile = new File(path);
		// A failed mkdirs is only logged, and the File is returned anyway.
		if(!directoryFile.exists())
			if(directoryFile.mkdirs())
				logger.debug(directoryFile);
			else
				logger.error((new StringBuilder("Failed to create directory ")).append(directoryFile.getPath()).toString());
		return directoryFile;
	}

	public static boolean exists(String cookieName, boolean bGlobal)
	{
		StringBuilder cookieDirName = getDirectoryName(bGlobal);
		cookieDirName.append(File.separator).append(cookieName);
		Cookie cookie = new Cookie(cookieDirName.toString());
		return cookie.exists();
	}

	// The same root is used whether or not the cookie is global
	private static StringBuilder getDirectoryName(boolean bGlobal)
	{
		return new StringBuilder(PCOOKIE_ROOT);
	}

	static
	{
		PCOOKIE_ROOT = UtilPlugin.getDefault().getStateLocation().toOSString();
	}
}
