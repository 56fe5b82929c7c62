/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * The 2014_10 object reference: Data holds a 2014_02 reference written as JSON.
 */
package com.siemens.splm.browserinterop.infrastructure.services.core._2014_10;

public class InteropObjectRef
{
    public String Data;
}
