/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * One log entry the web client forwards to the host.
 */
package com.siemens.splm.browserinterop.infrastructure.services.logging._2014_02;

public class LoggerEntryMessage
{
    public String Level;
    public String FormatMessage;
}
