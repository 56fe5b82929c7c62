package com.teamcenter.net.tcmodeleventmanager.client;

/**
 * Tool for distributing the version and build date information embedded in the TcMemJavaBinding jar.
 * 
 */
public final class TcMemJavaBindingInfo
{
	/**
	 * VERSION and BUILD_DATE are compile-time constants, so code compiled against them gets a copy
	 * of the values. Only the accessors below return the value held in this jar.
	 */
	private static final String VERSION = "13.1";
	private static final String BUILD_DATE = "20201115";
	/**
	 * Built once from the two constants, so main prints the jar name, VERSION and BUILD_DATE on
	 * one line.
	 */
	private static final String JAR_VERSION_STRING = "TcMemJavaBinding version: " + VERSION + ", build date: "
			+ BUILD_DATE;


	/**
	 * Private because the class has only static members and is never instantiated.
	 */
	private TcMemJavaBindingInfo()
	{
		// This constructor intentionally left empty.
	}


	/**
	 * Executed when the jar file is run as a command line program, which will display the version and build date infor in the
	 * console.
	 * 
	 * @param args
	 *            Ignored arguments
	 */
	public static void main(String[] args)
	{
		System.out.println(JAR_VERSION_STRING);
	}


	/**
	 * Version field accessor, to be used programmatically to get the version from the jar.
	 * 
	 * @return The value of the VERSION field.
	 */
	public static String getVersion()
	{
		return VERSION;
	}


	/**
	 * Build date field accessor, to be used programmatically to get the build date from the jar.
	 * 
	 * @return The value of the BUILD_DATE field.
	 */
	public static String getBuildDate()
	{
		return BUILD_DATE;
	}
}
