package com.teamcenter.fms.clientcache.proxy;

/**
 * This class encapsulates version information regarding the version and
 * build date of the FCCJavaClientProxy jar file. This class can also be
 * executed by typing: java com.teamcenter.fms.clientcache.proxy.FCCJavaClientProxyInfo
 * at the command line.
 */

public final class FCCJavaClientProxyInfo
{
	/*
	 * The version string of this jar file.
	 */
	private static final String VERSION = "11.6.0";

	/*
	 * The build date of this jar file, of the form yyyyMMdd, where yyyy is four
	 * digits for year, MM is two digits for month, and dd is two digits for day.
	 */
	private static final String BUILD_DATE = "20190930";
	/**
	 * Built once when the class loads, from VERSION and BUILD_DATE; main prints it as a single
	 * line.
	 */
	private static final String JAR_VERSION_STRING =
		"FCCJavaClientProxy version: " + VERSION + ", build date: " + BUILD_DATE;

	/**
	 * Private constructor so this class cannot be instantiated.
	 * All accessors are static, so no objects of this class are necessary.
	 */
	private FCCJavaClientProxyInfo()
	{
	}

	/**
	 * Executable method which prints the version string to the console.
	 * @param args String[] not used.
	 */
	public static void main(String[] args)
	{
		// args are ignored; the only output is the version line.
		System.out.println( JAR_VERSION_STRING );
	}

	/**
	 * Gets the version string.
	 * @return the FCC Java Client Proxy version string.
	 */
	public static String getVersion()
	{
		return VERSION;
	}

	/**
	 * Get the build date string.
	 * @return the build date string, as yyyyMMdd.
	 */
	public static String getBuildDate()
	{
		return BUILD_DATE;
	}
}
