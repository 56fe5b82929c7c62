/*
 * Forwards log entries from the browser interop logger to log4j at info level as the entry's level
 * and formatted text. When the HostSkipClientDebugNoise system property is set, a few repeated
 * client debug messages are dropped first.
 */
package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.logging._2014_02;

import com.siemens.splm.browserinterop.infrastructure.services.logging._2014_02.LoggerEntryMessage;
import com.siemens.splm.browserinterop.infrastructure.services.logging._2014_02.LoggerForwardSvc;

import org.apache.log4j.Logger;

public class LogEntryHandler implements LoggerForwardSvc.ILogEntryHandler
{
    /**
     * Read once when the class initializes, so later changes to the property have no effect;
     * Boolean.getBoolean is true only for the value "true", ignoring case.
     */
    static final boolean m_isSkipClientDebugNoiseEnabled = Boolean.getBoolean("HostSkipClientDebugNoise");

    public void handleEntry(LoggerEntryMessage msg)
    {
        // Skip known noisy client debug messages when the system property is set
        if (m_isSkipClientDebugNoiseEnabled &&
           ((msg.FormatMessage.contains("called server") &&  msg.FormatMessage.contains("times!"))
                   ||
                   (msg.FormatMessage.contains("Could not find Property Descriptor for:"))))
        {
            return;
        }

        Logger.getLogger(LogEntryHandler.class).info("Log Entry:\n" + msg.Level + ":" + msg.FormatMessage);
    }
}
