package com.teamcenter.fms.util;

/**
 * This utility class generates library suffixes used to load files
 * from the root installation.
*/
public final class FMSLibTag {
	private static final String LIBRARY_SUFFIX;
	private static String BACKWARD_COMPATIBILITY_SUFFIX;
	/**
	 * These flags are declared before the static block and are set when it runs. Moving them below
	 * the block would leave them false while it runs.
	 */
	private static final boolean isUnix = RuntimeChecker.isUnix();
	private static final boolean isWindows = RuntimeChecker.isWindows();
	
	static {
		final boolean is64bit = RuntimeChecker.is64Bit();
		final String bitSuffix = System.getProperty("client.bits.suffix");
		String localLibSuffix = null;
		
		if (isWindows && !is64bit) {			
			localLibSuffix = "v120";
			BACKWARD_COMPATIBILITY_SUFFIX = "v110";
		} else if (isWindows && is64bit) {
			localLibSuffix = "v12064";
			BACKWARD_COMPATIBILITY_SUFFIX = "v11064";
		} else if (isUnix && is64bit) {
			localLibSuffix = "64";
			BACKWARD_COMPATIBILITY_SUFFIX = null;
		} else {
			// 32-bit Unix and any platform that is neither Windows nor Unix get no suffix.
			localLibSuffix = "";
			BACKWARD_COMPATIBILITY_SUFFIX = null;
		}
		
		// Overrride default?
		if (bitSuffix != null)
			localLibSuffix = bitSuffix;
		
		LIBRARY_SUFFIX = localLibSuffix;
	}
	
	private FMSLibTag() {
		throw new Error("Cannot instatiate FMSLibTag() because it is a final class.");
	}
	
	/** Returns the suffix appended to the library version */
	public static String getLibSuffix() {
		return LIBRARY_SUFFIX;
	}

	/** Returns the backward compatibility suffix appended to the library version, or null if the current is to be used. */
	public static String getBackwardCompatibilitySuffix() {
		return BACKWARD_COMPATIBILITY_SUFFIX;
	}	
}
