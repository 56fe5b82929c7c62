package com.teamcenter.fms.servercache;

/**
 * The file server cache's error table, digest algorithms and transfer buffer sizes shared by the
 * client and the server side of the file transfers.
 * <p>
 * Each error names the HTTP code it is answered with, its own FSC error code and the text id of
 * its message in the "com/teamcenter/fms/clientcache" text bundle. A text id ends with the number
 * of parameters its message takes (as CAUSED_BY_0 and the configuration messages do), and the
 * FSCErrorInfoN type of an error fills that many parameters.
 */
public class FSCConstants
{
    /** HTTP code of the errors the client raises itself, without an answer from a server. */
    private static final int CLIENT_RAISED = -2;

    /** The request's content or its metadata is invalid. */
    private static final int BAD_REQUEST = 400;

    /** The request needs an authenticated user. */
    private static final int UNAUTHORIZED = 401;

    /** A transaction hook or the virus scanner refused the file. */
    private static final int REFUSED = 403;

    public static final FSCErrorInfo1 ERROR_AUTHENTICATION_REQUIRED = new FSCErrorInfo1( UNAUTHORIZED, 1001, "AUTHENTICATION_REQUIRED_1" );
    public static final FSCErrorInfo0 ERROR_TCSS_CREDENTIALS_REQUEST_EXCEPTION = new FSCErrorInfo0( UNAUTHORIZED, 1002, "TCSS_CREDENTIALS_REQUEST_EXCEPTION_0" );

    public static final FSCErrorInfo3 ERROR_INVALID_DIGEST_ARGUMENTS = new FSCErrorInfo3( BAD_REQUEST, 2001, "INVALID_DIGEST_ARGUMENTS_3" );
    public static final FSCErrorInfo1 ERROR_UNKNOWN_DIGEST_ALGORITHM = new FSCErrorInfo1( BAD_REQUEST, 2002, "UNKNOWN_DIGEST_ALGORITHM_1" );
    public static final FSCErrorInfo2 ERROR_SIZE_VERIFICATION_FAILURE = new FSCErrorInfo2( BAD_REQUEST, 2003, "SIZE_VERIFICATION_FAILURE_2" );
    public static final FSCErrorInfo2 ERROR_MISSING_DIGEST_VALUE = new FSCErrorInfo2( BAD_REQUEST, 2004, "MISSING_DIGEST_VALUE_2" );
    public static final FSCErrorInfo1 ERROR_PARSING_DIGEST = new FSCErrorInfo1( BAD_REQUEST, 2005, "PARSING_DIGEST_1" );
    public static final FSCErrorInfo2 ERROR_DIGEST_VERIFICATION_FAILURE = new FSCErrorInfo2( BAD_REQUEST, 2006, "DIGEST_VERIFICATION_FAILURE_2" );
    public static final FSCErrorInfo1 ERROR_PARSING_METADATA_PART = new FSCErrorInfo1( BAD_REQUEST, 2007, "PARSING_METADATA_PART_1" );

    public static final FSCHookErrorInfo ERROR_HOOK_FAILURE = new FSCHookErrorInfo( REFUSED, 3001, "HOOK_FAILURE_1" );
    public static final FSCHookErrorInfo ERROR_HOOK_FILENOTFOUND = new FSCHookErrorInfo( REFUSED, 3002, "HOOK_FILENOTFOUND_1" );
    public static final FSCHookErrorInfo ERROR_HOOK_SETUP_ERROR = new FSCHookErrorInfo( REFUSED, 3003, "HOOK_SETUP_ERROR_0" );
    public static final FSCHookErrorInfo ERROR_HOOK_TIMEOUT = new FSCHookErrorInfo( REFUSED, 3004, "HOOK_TIMEOUT_0" );
    public static final FSCHookErrorInfo ERROR_VIRUSSCAN_FAILURE = new FSCHookErrorInfo( REFUSED, 3101, "VIRUSSCAN_FAILURE_0" );
    public static final FSCHookErrorInfo ERROR_VIRUSSCAN_FILENOTFOUND = new FSCHookErrorInfo( REFUSED, 3102, "VIRUSSCAN_FILENOTFOUND_0" );
    public static final FSCHookErrorInfo ERROR_VIRUSSCAN_NONZERORET = new FSCHookErrorInfo( REFUSED, 3103, "VIRUSSCAN_NONZERORET_0" );
    public static final FSCHookErrorInfo ERROR_VIRUSSCAN_TIMEOUT = new FSCHookErrorInfo( REFUSED, 3104, "VIRUSSCAN_TIMEOUT_0" );

    public static final FSCErrorInfo1 ERROR_UNKNOWN_TICKET_TYPE = new FSCErrorInfo1( CLIENT_RAISED, 4001, "UNKNOWN_TICKET_TYPE_1" );
    public static final FSCErrorInfo0 ERROR_REASSEMBLING_DOWNLOAD_DATA_0 = new FSCErrorInfo0( CLIENT_RAISED, 4002, "REASSEMBLING_DOWNLOAD_DATA_0" );

    /** Every error of the table, for the lookup of the HTTP codes that carry localizable text. */
    private static final FSCErrorInfo[] ERRORS = {
        ERROR_AUTHENTICATION_REQUIRED, ERROR_TCSS_CREDENTIALS_REQUEST_EXCEPTION,
        ERROR_INVALID_DIGEST_ARGUMENTS, ERROR_UNKNOWN_DIGEST_ALGORITHM, ERROR_SIZE_VERIFICATION_FAILURE,
        ERROR_MISSING_DIGEST_VALUE, ERROR_PARSING_DIGEST, ERROR_DIGEST_VERIFICATION_FAILURE, ERROR_PARSING_METADATA_PART,
        ERROR_HOOK_FAILURE, ERROR_HOOK_FILENOTFOUND, ERROR_HOOK_SETUP_ERROR, ERROR_HOOK_TIMEOUT,
        ERROR_VIRUSSCAN_FAILURE, ERROR_VIRUSSCAN_FILENOTFOUND, ERROR_VIRUSSCAN_NONZERORET, ERROR_VIRUSSCAN_TIMEOUT,
        ERROR_UNKNOWN_TICKET_TYPE, ERROR_REASSEMBLING_DOWNLOAD_DATA_0 };

    /** Digest algorithms a transfer may name; MD5 is the default and SHA-256 the preferred one. */
    public static final String[] FSC_SUPPORTED_DIGEST_ALGORITHMS = { "MD5", "SHA-1", "SHA-256" };

    /** Supported algorithms that still work but draw a warning to move to SHA-256. */
    public static final String[] FSC_DEPRECATED_DIGEST_ALGORITHMS = { "SHA-1" };

    /** Size of the buffers that file and stream contents are copied through. */
    private static final int BUFF_SIZE = 0x10000;

    /**
     * Tells whether an error answered with this HTTP code carries a localizable message (a text id
     * with its parameters) rather than plain text: the codes of the error table do.
     */
    public static boolean fscLocalizableHttpErrorTypes(int httpCode)
    {
        for (FSCErrorInfo error : ERRORS)
        {
            if (error.httpCode == httpCode)
                return true;
        }
        return false;
    }

    public static int getBuffSize()
    {
        return BUFF_SIZE;
    }

    /**
     * The socket send and receive buffers hold one copy buffer, so that each read of a transfer
     * can fill it at once.
     */
    public static int getSocketBuffSize()
    {
        return getBuffSize();
    }
}
