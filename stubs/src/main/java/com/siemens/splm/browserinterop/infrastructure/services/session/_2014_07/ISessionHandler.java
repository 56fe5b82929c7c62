/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * Told when the web client asks the host to bring session objects up to date.
 */
package com.siemens.splm.browserinterop.infrastructure.services.session._2014_07;

import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_07.StringArrayProperty;

import java.util.List;

public interface ISessionHandler
{
    void handleSessionRequest( List<InteropObjectRef> listObjRefs, List<StringArrayProperty> listRequests );
}
