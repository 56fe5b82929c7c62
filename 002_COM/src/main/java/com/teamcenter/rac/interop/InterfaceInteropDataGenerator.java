package com.teamcenter.rac.interop;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;

/**
 * The selection sent to an outside tool (NX, a viewer) when it is launched from the client: it
 * makes the data the tool opens, such as the PLM XML of the selected objects, a bookmark of a
 * structure or a VVI file, through the interop service of the server.
 */
public interface InterfaceInteropDataGenerator
{
    /**
     * @param service the interop service of the session
     * @param value the interop data type of the launch, or the process id or role of the tool
     *            asking, as the launching session gives it
     * @return the data for the tool
     */
    StringBuilder generateInteropData(TCInteropService service, int value) throws TCException;
}
