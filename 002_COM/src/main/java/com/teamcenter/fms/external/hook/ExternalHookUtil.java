package com.teamcenter.fms.external.hook;

import com.teamcenter.fms.servercache.FSCConstants;
import com.teamcenter.fms.servercache.FSCErrorInfo;

public class ExternalHookUtil 
{
    /**
     * Given an error code, return the associated error info (for a scanner or post process hook
     * error). If the error code does not match any hook or scanner error info, null is returned.
     * @param errorCode the error code to look up
     * @return the FSCErrorInfo object for this scanner or post process hook error, or null. 
     */
    public static FSCErrorInfo getErrorInfoFromErrorCode( int errorCode )
    {
        // Hook codes are tried before scanner codes, so a code present in both sets resolves to
        // the hook entry.
        FSCErrorInfo errorInfo = getHookErrorInfoFromErrorCode( errorCode );
        if ( errorInfo != null )
        {
            return errorInfo;
        }
        
        errorInfo = getScannerErrorInfoFromErrorCode( errorCode );
        
        return errorInfo;
    }

    /**
     * Matches on the errorCode field and returns the shared FSCConstants instance itself; any code
     * outside the four hook errors gives null.
     */
    public static FSCErrorInfo getHookErrorInfoFromErrorCode( int errorCode )
    {
        if ( errorCode == FSCConstants.ERROR_HOOK_FAILURE.errorCode )
        {
            return FSCConstants.ERROR_HOOK_FAILURE;
        }
        else if ( errorCode == FSCConstants.ERROR_HOOK_FILENOTFOUND.errorCode )
        {
            return FSCConstants.ERROR_HOOK_FILENOTFOUND;
        }
        else if ( errorCode == FSCConstants.ERROR_HOOK_SETUP_ERROR.errorCode )
        {
            return FSCConstants.ERROR_HOOK_SETUP_ERROR;
        }
        else if ( errorCode == FSCConstants.ERROR_HOOK_TIMEOUT.errorCode )
        {
            return FSCConstants.ERROR_HOOK_TIMEOUT;
        }
        return null;
    }

    /**
     * Same contract as the hook lookup, applied to the four virus-scan errors, with null when
     * nothing matches.
     */
    public static FSCErrorInfo getScannerErrorInfoFromErrorCode( int errorCode )
    {
        if ( errorCode == FSCConstants.ERROR_VIRUSSCAN_FAILURE.errorCode )
        {
            return FSCConstants.ERROR_VIRUSSCAN_FAILURE;
        }
        else if ( errorCode == FSCConstants.ERROR_VIRUSSCAN_FILENOTFOUND.errorCode )
        {
            return FSCConstants.ERROR_VIRUSSCAN_FILENOTFOUND;
        }
        else if ( errorCode == FSCConstants.ERROR_VIRUSSCAN_NONZERORET.errorCode )
        {
            return FSCConstants.ERROR_VIRUSSCAN_NONZERORET;
        }
        else if ( errorCode == FSCConstants.ERROR_VIRUSSCAN_TIMEOUT.errorCode )
        {
            return FSCConstants.ERROR_VIRUSSCAN_TIMEOUT;
        }
        return null;
    }

}
