/*
 * Decodes the URL-UTF-8-encoded ticket and returns the characters at indexes 70 through 101.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.fms.ticket.URLUTF8Encoder;

public class FmsFileUtility
{
    public static String getGUIDFromTicket(String ticket)
    {
        return URLUTF8Encoder.decode(ticket).substring(70, 102);
    }
}
