package com.sap.mw.jco;

import java.util.Properties;

/**
 * Stand-in for the middleware layer base of SAP's Java Connector 2 (outside code; the part holds
 * only pieces of the connector, among them the RFC implementation of this layer). It keeps the
 * middleware properties and hands the connection parameters that an implementation builds to the
 * connection. Called members only.
 */
public abstract class IMiddleware
{
    /** The middleware's own properties, filled by the implementation when it is loaded. */
    protected static Properties properties = new Properties();

    /** The client side of the middleware: logon, calls and transactions of one client connection. */
    public interface IClient
    {
        String[][] getPropertyInfo();

        void initialize(JCO.Client connection, Properties params);

        void connect(JCO.Client connection, String conn_params);

        void disconnect(JCO.Client connection);

        void abort(JCO.Client connection, String comment);

        void reset(JCO.Client connection);

        boolean isAlive(JCO.Client connection);

        void getAttributes(JCO.Client connection);

        void execute(JCO.Client connection, String RFCName, JCO.ParameterList importParams, JCO.ParameterList tableParams,
                JCO.ParameterList exportParams, JCO.ParameterList importTableParams, String TID, String queueName, int action);

        void confirmTID(JCO.Client connection, String TID);

        String createTID(JCO.Client connection);
    }

    /** The server side of the middleware: a registered program that SAP calls. */
    public interface IServer
    {
        String[][] getPropertyInfo();

        void initialize(JCO.Server server, Properties params);

        void listen(JCO.Server server, String param_string);

        void disconnect(JCO.Server server);

        void abort(JCO.Server server, String reason);

        boolean isAlive(JCO.Server server);

        void getAttributes(JCO.Server server);

        void execute(JCO.Server server, JCO.Function function);

        void execute(JCO.Server server, String RFCName, JCO.ParameterList importParams, JCO.ParameterList exportParams,
                JCO.ParameterList tableParams, String TID, String queueName, int action);

        void setRfcTrace(JCO.Server server, boolean with_trace);
    }

    public abstract IClient getClientInterface();

    public abstract IServer getServerInterface();

    public abstract String[][] getPropertyInfo();

    public abstract void setTraceLevel(int trace_level);

    /** The value of a middleware property, or null. */
    public String getProperty(String key)
    {
        return (key == null) ? null : properties.getProperty(key);
    }

    /** Sets a middleware property; a null value removes it. */
    public void setProperty(String key, String value)
    {
        if (key == null)
            return;
        if (value == null)
            properties.remove(key);
        else
            properties.setProperty(key, value);
    }

    /** Hands the parameter string built from the logon properties to the connection. */
    protected void setConnParams(JCO.Connection conn, String conn_params)
    {
        conn.connParams = conn_params;
    }

    /** "1", "true", "yes" and "on" (any case) are true. */
    protected boolean toBoolean(String value)
    {
        if (value == null)
            return false;
        String v = value.trim();
        return v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on");
    }

    /** The value of key in the connection's properties, else the middleware's own value. */
    protected String findProperty(String key, Properties props)
    {
        String value = (props == null) ? null : props.getProperty(key);
        return (value != null) ? value : getProperty(key);
    }

    /** The string without its trailing blanks. */
    protected String rightTrim(String value)
    {
        int end = value.length();
        while (end > 0 && value.charAt(end - 1) <= ' ')
            end--;
        return value.substring(0, end);
    }

    protected void removeProperty(String key, Properties props)
    {
        if (props != null)
            props.remove(key);
    }
}
