package com.teamcenter.fms.util;

/**
 * <P>Provides the native library suffix for the running platform: "v160" for
 * Windows 32 bit, "v16064" for Windows 64 bit, "64" for Unix 64 bit and ""
 * otherwise. The system property "client.bits.suffix" overrides it.</P>
 */
public final class FMSLibTag {

	private final static boolean isUnix;
	private static final boolean isWindows;
	private static final String LIBRARY_SUFFIX;
	
	private static String BACKWARD_COMPATIBILITY_SUFFIX;
	
	static {
		isUnix = RuntimeChecker.isUnix();
		isWindows = RuntimeChecker.isWindows();
		final boolean is64bit = RuntimeChecker.is64Bit();
		final String bitSuffix = System.getProperty("client.bits.suffix");
		String localLibSuffix = null;
		if (isWindows && !is64bit) {
			localLibSuffix = "v160";
			BACKWARD_COMPATIBILITY_SUFFIX = "v160";
		} else if (isWindows && is64bit){
			localLibSuffix = "v16064";
			BACKWARD_COMPATIBILITY_SUFFIX = "v16064";
		} else if (isUnix && is64bit) {
			localLibSuffix = "64";
			BACKWARD_COMPATIBILITY_SUFFIX = null;
		} else {
			localLibSuffix = "";
			BACKWARD_COMPATIBILITY_SUFFIX = null;
		}
		if (bitSuffix != null){
		    localLibSuffix = bitSuffix;
		}
		LIBRARY_SUFFIX = localLibSuffix;
	}
	
	@SuppressWarnings("unused")
	private FMSLibTag(){
		throw new Error("Cannot instatiate FMSLibTag() because it is a final class.");
	}
	
	/**
	 * Retrieve the Library Suffix written in this class.
	 * @return String
	 */
	public static String getLibSuffix(){
		return LIBRARY_SUFFIX;
	}
	
	/**
	 * Returns a suffix for backward compatibility with FMS Client.
	 * @return String to backward compatibility client suffix
	 */
	public static String getBackwardCompatibilitySuffix(){
	    return BACKWARD_COMPATIBILITY_SUFFIX;
	}
}
