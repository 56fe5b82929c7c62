package com.teamcenter.fms.util;

/**
 * A failure of a file management operation, with the error code of the file client cache or the
 * file server when one reported it.
 */
public class FMSException extends Exception
{
    /**
     * The code of an error that no cache or server reported.
     */
    public static final int NO_ERROR_CODE = 0;

    private final int errorCode;

    public FMSException(String message)
    {
        this(NO_ERROR_CODE, message);
    }

    public FMSException(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
