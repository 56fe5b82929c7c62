/*
 * Times one system-monitor transaction, identified by the id given at construction, through the
 * session's monitor service. start() asks the service whether that id is enabled and, if so,
 * fetches the measurement info. The caller may then set a counter and a string, and ends with
 * stop() or fail(), which write status 0 or 1 into the first metric value and pass the info back.
 * stop() and fail() do nothing when monitoring is disabled.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.ISessionService;

/**
 * SystemMonitorUtil Perform system monitor util operations
 */
public class SystemMonitorUtil
{
    private int m_transID;
    private boolean m_enabled;
    private TCSession m_session;
    private SystemMonitorInfo m_smInfo;
    private TCSystemMonitorService m_smService;
    private int m_counter;
    private String m_stringValues;

    public SystemMonitorUtil(int transID)
    {
        m_transID = transID;
        m_enabled = false;
        m_session = null;
        m_smInfo = null;
        m_smService = null;
        m_counter = 0;
        m_stringValues = null;
    }

    public void start()
    {
        ISessionService sessionService = AifrcpPlugin.getSessionService();
       

        // If no session service is found, m_session stays null and the next line throws; the catch
        // then leaves monitoring disabled, and any other failure here is handled the same way.
        try
        {   
            if( sessionService != null )
            {
                //Need to cast as TCSession
                m_session = (TCSession)sessionService.getSession("com.teamcenter.rac.kernel.TCSession"); //$NON-NLS-1$
            }
            
            m_smService = m_session.getTCSystemMonitorService();
            m_enabled = m_smService.is_enabled(m_transID);
        }
        catch (Exception e)
        {
            m_enabled = false;
        }
        
        if (m_enabled)
        {
            m_smInfo = m_smService.start(m_transID);
        }
    }

    public void stop()
    {
        if (m_enabled)
        {
            // Always compute metricvalues[0]
            m_smInfo.getMetricvalues()[0].numericid32(0);

            // If counter is set, set metricvalues[1]=counter
            if (m_counter > 0 && m_smInfo.getMetricvalues().length > 1)
            {
                try
                {
                    m_smInfo.getMetricvalues()[1].counter32(m_counter);
                }
                catch (Exception e)
                {
                    m_smInfo.getMetricvalues()[1].counter32(0);
                }
            }

            // If string value is set, pass it to SM 
            if (m_stringValues != null && m_stringValues.length() > 0)
            {
                m_smInfo.setString32(m_stringValues);
            }

            m_smService.stop(m_transID, m_smInfo.getHandle(), 0, m_smInfo.getInfosize(), m_smInfo.getMetriccount(),
                    m_smInfo.getMetrictypes(), m_smInfo.getString32(), m_smInfo.getMetricvalues());
        }
    }

    public void fail()
    {
        // Unlike stop(), this ignores any counter or string value the caller has set.
        if (m_enabled)
        {
            // Always compute metricvalues[0]
            m_smInfo.getMetricvalues()[0].numericid32(1);

            m_smService.stop(m_transID, m_smInfo.getHandle(), 1, m_smInfo.getInfosize(), m_smInfo.getMetriccount(),
                    m_smInfo.getMetrictypes(), m_smInfo.getString32(), m_smInfo.getMetricvalues());
        }
    }

    public void setCounter32(int counter)
    {
        m_counter = counter;
    }

    public boolean isEnabled()
    {
        return m_enabled;
    }

    public void setStringValue(String values)
    {
        m_stringValues = values;
    }
}
