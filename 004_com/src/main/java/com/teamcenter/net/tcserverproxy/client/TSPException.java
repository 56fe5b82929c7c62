/*
 * A checked exception of the server proxy client, with an optional message.
 */
package com.teamcenter.net.tcserverproxy.client;

public class TSPException extends Exception
{
    public TSPException()
    {
    }

    public TSPException(String string)
    {
        super(string);
    }
}
