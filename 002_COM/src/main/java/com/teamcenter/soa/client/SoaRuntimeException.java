/*
 * Runtime exception that carries parallel arrays of error codes, severities and messages, storing
 * each message as bytes in the platform default charset.
 */
package com.teamcenter.soa.client;

import java.nio.charset.Charset;

/**
 * Runtime exception carrying error codes, severities and messages.
 *
 */
public class SoaRuntimeException extends RuntimeException
{
    public int[] errorCodes;
    public final int[] errorSeverities;
    public byte[][] errorMessages;

    public SoaRuntimeException(int[] ec, int[] sev, String[] msgs)
    {
        // An empty msgs array makes this throw ArrayIndexOutOfBoundsException.
        super(msgs[0]);
        errorSeverities = sev;
        errorCodes = ec;
        // Sized by ec.length, so msgs needs at least that many entries.
        this.errorMessages = new byte[ec.length][];

        for (int i = 0; i < ec.length; i++)
        {
            this.errorMessages[i] = msgs[i].getBytes(Charset.defaultCharset());
        }

    }

}
