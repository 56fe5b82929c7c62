/*
 * Stand-in for the browser-interop library (outside code no registry serves: the host side of the
 * messages between this client and the web client shown in an embedded SWT browser).
 * A change of the web client's clipboard: cleared, or objects added and removed.
 */
package com.siemens.splm.browserinterop.solutions.services.clipboard._2014_02;

import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;

import java.util.List;

public class RemoteClipboardChangeEvent
{
    private final boolean                m_clear;
    private final List<InteropObjectRef> m_addUIDs;
    private final List<InteropObjectRef> m_removalUIDs;

    public RemoteClipboardChangeEvent( boolean clear, List<InteropObjectRef> addUIDs, List<InteropObjectRef> removalUIDs )
    {
        m_clear = clear;
        m_addUIDs = addUIDs;
        m_removalUIDs = removalUIDs;
    }

    public boolean isClearEvent()
    {
        return m_clear;
    }

    public List<InteropObjectRef> getAddUIDs()
    {
        return m_addUIDs;
    }

    public List<InteropObjectRef> getRemovalUIDs()
    {
        return m_removalUIDs;
    }
}
