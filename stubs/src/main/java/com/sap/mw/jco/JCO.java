package com.sap.mw.jco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the core class of SAP's Java Connector 2 (outside code; the part holds only pieces
 * of the connector). Called members only. Client connections run through the middleware layer
 * named by the system property "jco.middleware.class" (by default the part's RFC middleware, which
 * needs SAP's native RFC library). No SAP system belongs to this build: without that library a
 * connection fails with a JCO.Exception, as it does when no SAP system answers.
 */
public final class JCO
{
    private static final String DEFAULT_MIDDLEWARE = "com.sap.mw.jco.rfc.MiddlewareRFC";

    private static IMiddleware middleware;
    private static volatile int traceLevel;
    private static final List<TraceListener> traceListeners = new CopyOnWriteArrayList<TraceListener>();
    private static final PoolManager poolManager = new PoolManager();

    private JCO()
    {
    }

    /** Receives the trace messages of the connector. */
    public interface TraceListener
    {
        void trace(int level, String message);
    }

    /** An error of the connector: a group number (103 = logon failure, ...) and a key. */
    public static class Exception extends RuntimeException
    {
        private static final long serialVersionUID = 1L;
        private final int group;
        private final String key;

        public Exception(int group, String key, String message)
        {
            super(message);
            this.group = group;
            this.key = key;
        }

        public int getGroup()
        {
            return group;
        }

        public String getKey()
        {
            return key;
        }

        @Override
        public String toString()
        {
            return key + ": " + getMessage();
        }
    }

    /** A connection to SAP: its logon properties and the parameter string the middleware built. */
    public abstract static class Connection
    {
        protected final Properties properties;
        String connParams;
        long connectionHandle;

        protected Connection(Properties props)
        {
            this.properties = (props == null) ? new Properties() : (Properties) props.clone();
        }

        public long getConnectionHandle()
        {
            return connectionHandle;
        }
    }

    /** A client connection; it logs on through the middleware when connected. */
    public static class Client extends Connection
    {
        private boolean connected;
        Pool pool;

        public Client(Properties props)
        {
            super(props);
        }

        public synchronized void connect()
        {
            if (connected)
                return;
            IMiddleware.IClient mw = getMiddleware().getClientInterface();
            mw.initialize(this, properties);
            mw.connect(this, connParams);
            connected = true;
        }

        public synchronized void disconnect()
        {
            if (!connected)
                return;
            connected = false;
            getMiddleware().getClientInterface().disconnect(this);
        }

        public boolean isAlive()
        {
            return connected && getMiddleware().getClientInterface().isAlive(this);
        }

        /** ABAP debugging was asked for in the logon properties. */
        public boolean getAbapDebug()
        {
            String v = properties.getProperty("jco.client.abap_debug");
            return v != null && (v.trim().equals("1") || v.trim().equalsIgnoreCase("true"));
        }

        /** The SAP GUI mode of the logon properties (0 = none). */
        public int getSapGui()
        {
            try
            {
                return Integer.parseInt(properties.getProperty("jco.client.use_sapgui", "0").trim());
            }
            catch (NumberFormatException ex)
            {
                return 0;
            }
        }

        /** The logon attributes of this connection (the password left out). */
        public Properties getAttributes()
        {
            if (connected)
                getMiddleware().getClientInterface().getAttributes(this);
            Properties attributes = new Properties();
            for (String name : properties.stringPropertyNames())
                if (!name.endsWith(".passwd"))
                    attributes.setProperty(name, properties.getProperty(name));
            return attributes;
        }

        public void execute(Function function)
        {
            connect();
            getMiddleware().getClientInterface().execute(this, function.getName(), function.getImportParameterList(),
                    function.getTableParameterList(), function.getExportParameterList(), null, null, null, 0);
        }
    }

    /** A server connection: a program registered at an SAP gateway. */
    public static class Server extends Connection
    {
        public Server(Properties props)
        {
            super(props);
        }
    }

    /** The import, export or table parameters of a function. */
    public static class ParameterList
    {
    }

    /** A structure parameter of a function. */
    public static class Structure
    {
    }

    /** A remote function module with its parameter lists. */
    public static class Function
    {
        private final String name;
        private final ParameterList importParams;
        private final ParameterList exportParams;
        private final ParameterList tableParams;

        public Function(String name, ParameterList importParams, ParameterList exportParams, ParameterList tableParams)
        {
            this.name = name;
            this.importParams = importParams;
            this.exportParams = exportParams;
            this.tableParams = tableParams;
        }

        public String getName()
        {
            return name;
        }

        public ParameterList getImportParameterList()
        {
            return importParams;
        }

        public ParameterList getExportParameterList()
        {
            return exportParams;
        }

        public ParameterList getTableParameterList()
        {
            return tableParams;
        }
    }

    /** A pool of client connections sharing one set of logon properties. */
    public static class Pool
    {
        private final String name;
        private final int maxConnections;
        private final Properties properties;
        private final List<Client> idle = new ArrayList<Client>();
        private int open;

        Pool(String name, int maxConnections, Properties properties)
        {
            this.name = name;
            this.maxConnections = maxConnections;
            this.properties = properties;
        }

        public String getName()
        {
            return name;
        }

        synchronized Client getClient()
        {
            if (!idle.isEmpty())
                return idle.remove(idle.size() - 1);
            if (open >= maxConnections)
                throw new Exception(106, "JCO_ERROR_RESOURCE", "Connection pool " + name + " is exhausted. The current pool size limit is " + maxConnections + " connections.");
            Client client = new Client(properties);
            client.connect();
            client.pool = this;
            open++;
            return client;
        }

        synchronized void release(Client client)
        {
            idle.add(client);
        }

        synchronized void close()
        {
            for (Client client : idle)
                client.disconnect();
            idle.clear();
            open = 0;
        }
    }

    /** The client pools by name. */
    public static class PoolManager
    {
        private final Map<String, Pool> pools = new HashMap<String, Pool>();

        public synchronized Pool getPool(String name)
        {
            return pools.get(name);
        }

        synchronized void add(Pool pool)
        {
            if (pools.containsKey(pool.getName()))
                throw new Exception(106, "JCO_ERROR_RESOURCE", "Connection pool " + pool.getName() + " already exists.");
            pools.put(pool.getName(), pool);
        }

        synchronized Pool remove(String name)
        {
            return pools.remove(name);
        }
    }

    /** Loads the middleware layer once; a layer that cannot load fails as an initialization error. */
    static synchronized IMiddleware getMiddleware()
    {
        if (middleware == null)
        {
            String name = System.getProperty("jco.middleware.class", DEFAULT_MIDDLEWARE);
            try
            {
                middleware = (IMiddleware) Class.forName(name).getDeclaredConstructor().newInstance();
                middleware.setTraceLevel(traceLevel);
            }
            catch (Throwable t)
            {
                Throwable cause = (t.getCause() != null) ? t.getCause() : t;
                throw new Exception(134, "JCO_ERROR_INITIALIZATION", "Could not load middleware layer '" + name + "': " + cause);
            }
        }
        return middleware;
    }

    public static String getMiddlewareProperty(String key)
    {
        return getMiddleware().getProperty(key);
    }

    public static String getMiddlewareVersion()
    {
        return getMiddlewareProperty("jco.middleware.version");
    }

    public static int getTraceLevel()
    {
        return traceLevel;
    }

    public static void setTraceLevel(int level)
    {
        traceLevel = level;
        synchronized (JCO.class)
        {
            if (middleware != null)
                middleware.setTraceLevel(level);
        }
    }

    /** Hands a message to every trace listener when level is within the trace level. */
    public static void fireTrace(int level, String message)
    {
        if (level > traceLevel)
            return;
        for (TraceListener listener : traceListeners)
            listener.trace(level, message);
    }

    public static void addTraceListener(TraceListener listener)
    {
        if (listener != null && !traceListeners.contains(listener))
            traceListeners.add(listener);
    }

    public static void removeTraceListener(TraceListener listener)
    {
        traceListeners.remove(listener);
    }

    public static void addClientPool(String poolName, int maxConnections, Properties properties)
    {
        poolManager.add(new Pool(poolName, maxConnections, properties));
        fireTrace(1, "JCO.addClientPool(" + poolName + ", " + maxConnections + ")");
    }

    public static void removeClientPool(String poolName)
    {
        Pool pool = poolManager.remove(poolName);
        if (pool != null)
            pool.close();
    }

    public static Client getClient(String poolName)
    {
        Pool pool = poolManager.getPool(poolName);
        if (pool == null)
            throw new Exception(106, "JCO_ERROR_RESOURCE", "Connection pool " + poolName + " does not exist.");
        return pool.getClient();
    }

    /** Gives a pooled client back to its pool; a client of no pool is disconnected. */
    public static void releaseClient(Client client)
    {
        if (client == null)
            return;
        if (client.pool != null)
            client.pool.release(client);
        else
            client.disconnect();
    }

    public static PoolManager getClientPoolManager()
    {
        return poolManager;
    }
}
