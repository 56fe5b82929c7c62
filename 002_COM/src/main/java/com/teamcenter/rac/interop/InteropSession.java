/*
 * Represents one interop session with an external application type, created by
 * InteropSessionManager through reflection with the manager, a type identifier, a MIME type and a
 * tool name. Its name, MIME type and tool prefix are looked up in the manager by identifier, and
 * its role is the tool name with that prefix removed. Launching, interoperating, listener changes
 * and closing are forwarded to an optional InteropWriter, and processMessage is forwarded to an
 * optional InteropReader. Each forwarding call does nothing while the matching object is unset.
 */
package com.teamcenter.rac.interop;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.InterfaceShellListener;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class InteropSession implements InterfaceShellListener
{

    //
    // This class represent an interoperability session with a particular type of external application that implemented
    // the initialize interface.
    //
    public InteropSession(InteropSessionManager session_manager, String identifier, String mim_type,
            String interfaceName)
    {

        m_session_manager = session_manager;
        m_identifier = identifier;
        // Must run after both fields are set, because setToolName asks the manager for the tool
        // prefix by m_identifier.
        setToolName(interfaceName);

    }

    /**
     * These three hooks answer false by default, and subclasses can override them.
     */
    public boolean usePDICorba() throws TCException
    {
        return false;
    }

    public boolean usePDIHttp() throws TCException
    {
        return false;
    }

    public boolean addAdditionalOptsArguments(Vector vector) throws TCException
    {
        return false;
    }

    protected abstract void init();

    public final InteropSessionManager getInteropSessionManager()
    {
        return m_session_manager;
    }

    public final InteropWriter getInteropWriter()
    {
        return m_interop_writer;
    }

    public final void setInteropWriter(InteropWriter interop_writer)
    {
        m_interop_writer = interop_writer;
    }

    public final InteropReader getInteropReader()
    {
        return m_interop_reader;
    }

    public final void setInteropReader(InteropReader interop_reader)
    {
        m_interop_reader = interop_reader;
    }

    public final String getRole()
    {
        return m_role;
    }

    public final void setRole(String s)
    {
        m_role = s;
    }

    /**
     * The manager returns "" when the identifier is not among its built types.
     */
    public final String getApplicationMimeType()
    {
        return m_session_manager.getMimeType(m_identifier);
    }

    public final String getName()
    {
        return m_session_manager.getApplicationName(m_identifier);
    }

    protected final void setToolName(String tool_name)
    {
        Debug.println("interop_debug", "> " + getClass().getName() + ":setToolName(tool_name)");
        m_toolname = tool_name;
        // The role is cleared first because the manager calls setToolName again on a reused
        // session, and a role left from the previous tool must not survive. The tool name must not
        // be null, since isEmpty is called on it.
        m_role = null;
        if (!m_toolname.isEmpty())
        {
            String tool_prefix = m_session_manager.getToolPrefix(m_identifier);
            // Example: prefix "Cad" with tool "CadViewer" gives role "Viewer". If the manager does
            // not know the identifier it returns "", and startsWith("") is true, so the role
            // becomes the whole tool name.
            if (tool_prefix != null && m_toolname.startsWith(tool_prefix))
            {
                m_role = m_toolname.substring(tool_prefix.length());
            }
        }
        // A tool name that is empty, lacks the prefix or equals the prefix exactly ends here with
        // role "" and a warning.
        if (m_role == null || m_role.isEmpty())
        {
            Logger.getLogger(InteropSession.class)
                .warn("No role defined for tool name: " + m_toolname + " (identifier=" + m_identifier + ")");
            m_role = "";
        }
        Debug.println("interop_debug", "< " + getClass().getName() + ":setToolName(tool_name)");
    }

    protected final String getToolName()
    {
        return m_toolname;
    }

    public final boolean inProgress()
    {
        // This is true only while a writer exists and reports a launch in progress.
        if (m_interop_writer != null && m_interop_writer.inProgress())
        {
            return true;
        }
        return false;
    }

    public final void interoperate(InterfaceInteropDataGenerator data_generator) throws TCException, IOException
    {
        if (m_interop_writer != null)
        {
            // The status text is read from the registry, with a fallback text, and shown in the
            // session's status line until performAction returns.
            String status = Registry.getRegistry(this).getString("statusStarting.MESSAGE",
                    "Starting application") + " " + getName();
            getInteropSessionManager().getTCSession().setStatus(status);
            m_interop_writer.performAction(data_generator);
            getInteropSessionManager().getTCSession().setReadyStatus();
        }
    }

    public final void processMessage() throws TCException, IOException
    {
        if (m_interop_reader != null)
        {
            m_interop_reader.processMessage();
        }
    }

    public final void startApplication() throws TCException
    {
        if (m_interop_writer != null)
        {
            m_interop_writer.startApplication();
        }
    }

    public final void addListener(InterfaceShellListener shell_listener)
    {
        if (m_interop_writer != null)
        {
            m_interop_writer.addListener(shell_listener);
        }
    }

    public final void removeListener(InterfaceShellListener shell_listener)
    {
        if (m_interop_writer != null)
        {
            m_interop_writer.removeListener(shell_listener);
        }
    }

    public final void close() throws TCException
    {
        if (m_interop_writer != null)
        {
            m_interop_writer.close();
        }
    }

    @Override
    public abstract void shellCompleted(int i);

    public abstract int getInteropDataType();

    private final InteropSessionManager m_session_manager;
    private final String m_identifier;
    private String m_toolname; // The tool name
    private String m_role; // The role of this session: the tool name without the tool prefix
    /**
     * Both the writer and the reader are set from outside the constructor. While they are null,
     * the forwarding methods above return without effect.
     */
    private InteropWriter m_interop_writer;
    private InteropReader m_interop_reader;
}
