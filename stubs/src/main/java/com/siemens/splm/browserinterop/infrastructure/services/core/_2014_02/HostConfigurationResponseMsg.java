/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The 2014_02 answer to the web client's request for the host configuration.
 */
package com.siemens.splm.browserinterop.infrastructure.services.core._2014_02;

public class HostConfigurationResponseMsg
{
    public String AllowThemeChange;
    public String AllowUserSessionChange;
    public String HasFullScreenSupport;
    public String HostType;
    public String ShowSiemensLogo;
    public String Theme;
    public String AllowGoHome;
}
