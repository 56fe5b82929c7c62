package com.teamcenter.fms.servercache;

public class FSCConstants
{
    public static FSCErrorInfo1 ERROR_AUTHENTICATION_REQUIRED;
    public static FSCErrorInfo2 ERROR_DIGEST_VERIFICATION_FAILURE;
    public static FSCErrorInfo ERROR_HOOK_FAILURE;
    public static FSCErrorInfo ERROR_HOOK_FILENOTFOUND;
    public static FSCErrorInfo ERROR_HOOK_SETUP_ERROR;
    public static FSCErrorInfo ERROR_HOOK_TIMEOUT;
    public static FSCErrorInfo3 ERROR_INVALID_DIGEST_ARGUMENTS;
    public static FSCErrorInfo2 ERROR_MISSING_DIGEST_VALUE;
    public static FSCErrorInfo1 ERROR_PARSING_DIGEST;
    public static FSCErrorInfo1 ERROR_PARSING_METADATA_PART;
    public static Object ERROR_REASSEMBLING_DOWNLOAD_DATA_0;
    public static FSCErrorInfo2 ERROR_SIZE_VERIFICATION_FAILURE;
    public static FSCErrorInfo0 ERROR_TCSS_CREDENTIALS_REQUEST_EXCEPTION;
    public static FSCErrorInfo1 ERROR_UNKNOWN_DIGEST_ALGORITHM;
    public static Object ERROR_UNKNOWN_TICKET_TYPE;
    public static FSCErrorInfo ERROR_VIRUSSCAN_FAILURE;
    public static FSCErrorInfo ERROR_VIRUSSCAN_FILENOTFOUND;
    public static FSCErrorInfo ERROR_VIRUSSCAN_NONZERORET;
    public static FSCErrorInfo ERROR_VIRUSSCAN_TIMEOUT;
    public static String[] FSC_DEPRECATED_DIGEST_ALGORITHMS;
    public static String[] FSC_SUPPORTED_DIGEST_ALGORITHMS;

    public static boolean fscLocalizableHttpErrorTypes(int int0)
    {
        return false;
    }

    public static int getBuffSize()
    {
        return 0;
    }

    public static int getSocketBuffSize()
    {
        return 0;
    }
}
