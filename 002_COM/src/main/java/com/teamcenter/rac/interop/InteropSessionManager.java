/*
 * Manages interop sessions through a single shared instance. It reads interop type definitions
 * from its Registry under INTEROP_TYPES, each with Name, MimeType, DefaultTool, ToolPrefix and
 * ClassName keys. It resolves each ClassName to a constructor taking (InteropSessionManager,
 * String, String, String). getSession maps a tool name to a MIME type through the OSGi
 * TCInteropService and creates at most one session per type on first use, then reuses it with the
 * new tool name. Sessions call back into the identifier lookups for their name, MIME type and tool
 * prefix. On logout the manager deregisters itself and closes every session it created.
 */
package com.teamcenter.rac.interop;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFSessionLogoutListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.apache.log4j.Logger;

public final class InteropSessionManager implements InterfaceAIFSessionLogoutListener
{

    // This class manages all interop sessions
    //
    public static void startLogging(String desired_log_level)
    {
        // do nothing if we've already started logging:
        if (loggingStarted)
        {
            // The flag is static, so only the first call in the process logs the banner, and later
            // requested levels are ignored.
            return;
        }

        // be sure we have valid log priority level:
        String log_level = InteropConst.validLogLevel(desired_log_level);
        // A null from validLogLevel is the only case reported as an invalid level.
        if (log_level == null)
        {
            logger.error("The log level " + desired_log_level + " is not valid.\n"
                    + "Defaulting to level 'INTEROP_WARN'.");
        }

        // The banner is written at three levels so the log shows which of them are enabled.
        logger.debug("----- Interop Module: debug log level -----");
        logger.warn("------ Interop Module: warn log level ------");
        logger.info("------ Interop Module: info log level ------");

        loggingStarted = true;
    }

    public static InteropSessionManager getSessionManager(TCSession session)
    {
        // The first caller's session is kept. Later calls ignore their argument and return the
        // same instance.
        if (interop_session_manager == null)
        {
            interop_session_manager = new InteropSessionManager(session);
        }
        return interop_session_manager;
    }

    private InteropSessionManager(TCSession session)
    {
        m_session = session;

        // Types are loaded at construction because every lookup and getSession scans
        // interop_types.
        initTypes();
    }

    // fill up the session list with all possible session types
    private void initTypes()
    {
        // The signature must match the session subclass constructor exactly: manager, identifier,
        // MIME type and tool name. This is the same order getSession passes. getClass() is exactly
        // InteropSessionManager because the class is final.
        Class[] constructor_arguement_list = new Class[] { getClass(), String.class, String.class, String.class };

        Registry registry = Registry.getRegistry(this);
        String[] interop_types = registry.getStringArray("INTEROP_TYPES");

        if (interop_types == null)
        {
            // The flag is static, so it stays false for the process. interop_types stays null, and
            // getSession and the lookups answer null or "" for that case.
            bValidInteropPropsFile = false;
            return;
        }

        int count = interop_types.length;
        // Slot i stays null for a type that is incomplete or whose class or constructor cannot be
        // resolved. The compaction at the end removes those slots.
        this.interop_types = new InteropType[count];

        for (int i = 0; i < count; i++)
        {
            String identifier = interop_types[i];
            String name = registry.getString(identifier + ".Name", null);
            String mime_type = registry.getString(identifier + ".MimeType", null);
            String default_tool = registry.getString(identifier + ".DefaultTool", null);
            String tool_prefix = registry.getString(identifier + ".ToolPrefix", null);
            String class_name = registry.getString(identifier + ".ClassName", null);

            if (logger.isDebugEnabled())
            {
                StringBuilder sb = new StringBuilder();
                sb.append("Found interop type ").append(identifier).append('\n');
                sb.append("    Name:        ").append(name == null ? "<null>" : name).append('\n');
                sb.append("    MimeType:    ").append(mime_type == null ? "<null>" : mime_type).append('\n');
                sb.append("    DefaultTool: ").append(default_tool == null ? "<null>" : default_tool).append('\n');
                sb.append("    ToolPrefix:  ").append(tool_prefix == null ? "<null>" : tool_prefix).append('\n');
                sb.append("    ClassName:   ").append(class_name == null ? "<null>" : class_name);

                logger.debug(sb.toString());
            }

            // All five keys are required. A type missing any one of them is skipped with a warning
            // and is never offered by getSession.
            if (name == null || mime_type == null || default_tool == null || class_name == null || tool_prefix == null)
            { // be sure we have all data items
                String problem = registry.getString("missingType.MESSAGE") + " " + identifier;
                logger.warn(problem);
            }
            else
            {
                // NOTE: Class.forName() will throw a ClassNotFoundException if
                // the class isn't in the classpath.
                try
                {
                    Class session_class = Class.forName(class_name);

                    // also need to be sure this class has the right type of
                    // constructor:
                    Constructor constructor = session_class.getConstructor(constructor_arguement_list);

                    this.interop_types[i] = new InteropType(identifier, i, name, mime_type, default_tool, tool_prefix,
                            constructor);
                }
                catch (ClassNotFoundException x)
                {
                    logger.warn("ERROR: no class found with name " + class_name);
                    Debug.printStackTrace("interop_warn", x);
                }
                catch (NoSuchMethodException x)
                {
                    logger.warn("ERROR: no constructor of this type");
                    Debug.printStackTrace("interop_warn", x);
                }
            }
        }

        // keep only the types that were built
        int built = 0;
        // Compaction is done in place, which works because the write index never passes the read
        // index. Example: types A, B, C with B failing give [A, null, C], which becomes [A, C]
        // with length 2, keeping configured order.
        for (InteropType type : this.interop_types)
        {
            if (type != null)
            {
                this.interop_types[built++] = type;
            }
        }
        this.interop_types = Arrays.copyOf(this.interop_types, built);
    }

    public TCSession getTCSession()
    {
        return m_session;
    }

    // Returns the session for the MIME type of the given tool, creating it
    // on first use; null if no interop type matches.
    public InteropSession getSession(String toolName) throws TCException
    {
        // This is null only when INTEROP_TYPES was missing from the registry.
        if (interop_types == null)
        { // interop types were never initialized
            return null;
        }

        TCInteropService interopService = OSGIUtil.getService(Activator.getDefault(),
                TCInteropService.class);

        // The first built type whose MIME type equals the tool's MIME type wins. A null MIME type
        // matches nothing, so null is returned.
        String toolMimeType = interopService.getToolMimeType(toolName);

        for (InteropType type : interop_types)
        {
            if (type.mime_type.equals(toolMimeType))
            {
                InteropSession session = type.session;
                if (session == null)
                { // create one if none found
                    Constructor constructor = type.constructor;
                    if (constructor == null)
                    { // shouldn't happen
                        String problem = "ERROR: no constructor for " + type.name;
                        logger.warn(problem);
                        throw new TCException(problem);
                    }

                    // The argument order must match constructor_arguement_list built in initTypes.
                    Object[] constructor_arguements = new Object[] { this, type.identifier, type.mime_type, toolName };

                    try
                    {
                        // Any failure inside the constructor is rethrown as TCException, and
                        // type.session stays null, so a later call tries again.
                        session = (InteropSession) constructor.newInstance(constructor_arguements);
                    }
                    catch (Exception x)
                    {
                        logger.warn("ERROR:");
                        Debug.printStackTrace("interop_warn", x);
                        throw new TCException(x);
                    }

                    // The session is cached so every tool with this MIME type shares one session.
                    type.session = session;
                }
                else
                {
                    // set the toolName for the existing session
                    session.setToolName(toolName);
                }

                logger.debug("\tSession: " + session.toString());
                // return the session that handles this type
                return session;
            }
        }
        // no matching session found:
        return null;
    }

    // call close() to all connected sessions listed in the interop types list
    public void close() throws TCException
    {
        // Only sessions already created are closed. type.session is not cleared, so later
        // getSession calls return the same objects.
        for (InteropType type : interop_types)
        {
            if (type.session != null)
            {
                type.session.close();
            }
        }
    }

    public String getMimeType(InteropSession session)
    {
        if (interop_types != null)
        {
            for (InteropType type : interop_types)
            {
                // The match is by equals on the cached session. A type whose session was never
                // created cannot match, and such a session yields "".
                if (type.session != null && type.session.equals(session))
                {
                    return type.mime_type;
                }
            }
            return ""; // session not found
        }
        else
        {
            return ""; // interop_types not set
        }
    }

    /**
     * This and the following identifier lookups return the field of the first type with that
     * identifier. They return "" when types were never loaded or the identifier is unknown,
     * including types dropped during initTypes.
     */
    public String getMimeType(String identifier)
    {
        if (interop_types == null)
        {
            return ""; // interop_types not set
        }
        for (InteropType type : interop_types)
        {
            if (type.identifier.equals(identifier))
            {
                return type.mime_type;
            }
        }
        return ""; // session not found
    }

    public String getToolPrefix(String identifier)
    {
        if (interop_types != null)
        {
            for (InteropType type : interop_types)
            {
                if (type.identifier.equals(identifier))
                {
                    return type.tool_prefix;
                }
            }
            return ""; // session not found
        }
        else
        {
            return ""; // interop_types not set
        }
    }

    public String getApplicationName(String identifier)
    {
        if (interop_types != null)
        {
            for (InteropType type : interop_types)
            {
                if (type.identifier.equals(identifier))
                {
                    return type.name;
                }
            }
            return ""; // session not found
        }
        else
        {
            return ""; // interop_types not set
        }
    }

    public String getDefaultTool(String identifier)
    {
        if (interop_types != null)
        {
            for (InteropType type : interop_types)
            {
                if (type.identifier.equals(identifier))
                {
                    return type.default_tool;
                }
            }
            return ""; // session not found
        }
        else
        {
            return ""; // interop_types not set
        }
    }

    public boolean validInteropPropsFile()
    {
        // The flag is static and becomes false once any instance finds INTEROP_TYPES missing.
        return bValidInteropPropsFile;
    }

    @Override
    public void sessionLogout(AbstractAIFSession session)
    {
        try
        {
            // The listener is removed before closing, so the removal holds even if a session close
            // throws. Errors are logged only when the "exception,tc" debug flag is on.
            session.removeSessionLogoutListener(this);
            close();
        }
        catch (Exception x)
        {
            if (Debug.isOn("exception,tc"))
            {
                logger.error(x.getLocalizedMessage(), x);
            }
        }
    }

    /**
     * Holds the configuration of one interop type together with its session, which is created on
     * first use and then reused.
     */
    private class InteropType
    {
        protected InteropType(String identifier, int pos, String name, String mime_type, String default_tool,
                String tool_prefix, Constructor constructor)
        {
            this.identifier = identifier;
            this.name = name;
            this.mime_type = mime_type;
            this.default_tool = default_tool;
            this.constructor = constructor;
            this.tool_prefix = tool_prefix;
        }

        protected String identifier = "";
        protected String name = "";
        protected String mime_type = "";
        protected String default_tool = "";
        protected String tool_prefix = "";
        protected Constructor constructor; // Constructor of the session
                                           // class, used by reflection
        protected InteropSession session; // Session for this type of
                                          // external module
    }

    private final static Logger logger = Logger.getLogger(InteropSessionManager.class);
    private InteropType[] interop_types;
    private final TCSession m_session;
    static private InteropSessionManager interop_session_manager; // singleton
    private static boolean loggingStarted = false;
    private static boolean bValidInteropPropsFile = true;
}
