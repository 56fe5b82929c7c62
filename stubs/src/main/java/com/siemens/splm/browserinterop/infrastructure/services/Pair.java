/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * One named setting sent to the web client.
 */
package com.siemens.splm.browserinterop.infrastructure.services;

public class Pair
{
    public String Key;
    public String Value;

    public Pair( String key, String value )
    {
        Key = key;
        Value = value;
    }
}
