package com.teamcenter.rac.util;

//
// This interface implemented by the caller enables for the below call back
//
public interface InterfaceExceptionStack
{
    //constants that can be used to identify the severity of the error code
    public static int SEVERITY_INFORMATION = 1;
    /**
     * Interface fields are implicitly final; codes 1 to 4 are what getErrorSeverities entries use,
     * one per error string.
     */
    public static int SEVERITY_WARNING = 2;
    public static int SEVERITY_ERROR = 3;
    public static int SEVERITY_USER_ERROR = 4;

    

    /**
     * getErrorStack is to return a list of the error strings, that where retrieved from a call
     */
    public String[] getErrorStack();
    
    /**
     * getErrorCodes is to return a list of the errorcodes in correspondece with error strings, which can be correlated to the String error code
     */
    
    public int[] getErrorCodes();

    /**
     * getErrorSeverities is to return a list of the errorcodes in correspondece with error strings, which can be correlated to the 
     * String error code and identified based on the constants defined above
     */
    
    public int[] getErrorSeverities();

    
}
