/*
 * Reads a profiler component's fnd0server_request_id property as its request id, logging any
 * TCException and then falling back to the component's UID.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentFnd0Profiler extends TCComponent {

	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentFnd0Profiler.class);
    public Object getRequestId()
    {
        try
        {
            return getProperty("fnd0server_request_id");
        }
        catch(TCException tcexception)
        {
        	m_tcLogger.error(tcexception.getLocalizedMessage(), tcexception);
        }
        // Reached only when the property read throws; a null property value is returned as is.
        return this.getUid();
    }

	public TCComponentFnd0Profiler()
    {

	}
}
