package com.teamcenter.fms.external.hook;

import com.teamcenter.fms.util.FMSLibTag;

/**
 * This class is responsible for invoking the DLP 
 * transaction hooks.
 */
public class DLPApiHook
{
	private static boolean libraryLoaded = false;
	public static final int TEST_RETURN_CODE = 5;
	public static final char INACTIVE_DLP_CLASSIFICATION = ' ';
	
	/**
	 * The only instance, used to reach the native instance method. The constructor is private, so
	 * no other instance can be made.
	 */
	private static DLPApiHook instance = new DLPApiHook();
	private static final String DLP_LIB_NAME = "DLPApplicationHook";
	
	static 
	{
		// load the native DLP library; if it is missing the hook is skipped
		String libName = DLP_LIB_NAME + FMSLibTag.getLibSuffix();
        try
        {
            System.loadLibrary(libName);
            libraryLoaded = true;
        }
        catch(UnsatisfiedLinkError ule)
        {
        	// Only UnsatisfiedLinkError is caught. Other errors from loading propagate out of
        	// class initialization.
        	libraryLoaded = false;
        }
	}
		
	private native int DLPApplicationHook(String fileName, char classificationCode);
	
	private DLPApiHook() {}
	
	/** 
	 * Invokes the DLP transaction hook.
	 * 
	 * @param fileName The name of the file.
	 * @param classificationCode A DLP classification code.
	 * @return The DLP transaction hook return code.
	 */
	public static int invokeDLPApplicationHook(String fileName, char classificationCode)
	{
		int result = 0;
		// Without the native library the hook is not called, and 0 is returned.
		if (libraryLoaded)
			result = instance.DLPApplicationHook(fileName, classificationCode);
			
		return result;
	}
}
