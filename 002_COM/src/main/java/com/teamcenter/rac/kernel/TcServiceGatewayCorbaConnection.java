package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;

/**
 * Server connection described by a host, a server name and an optional port.
 */
public class TcServiceGatewayCorbaConnection implements InterfaceServerConnection
{
    /**
     * Constructor for the TcServiceGatewayCorbaConnection.
     * <p>
     * If the host name is empty <a href="#nullHostParameter">an exception</a> is thrown.
     *
     * @param host                              the name or the IP address of the host where the server is running.
     * @param name                              the name of the TcService.
     * @exception IllegalArgumentException      If the parameter <em>host</em> is empty.
     */
    public TcServiceGatewayCorbaConnection(String host, String name)
    {
        // An empty host is rejected with a message from the registry.
        if(host.length() == 0)
        {
            throw new IllegalArgumentException(m_registry.getString("nullHostParameter"));          //$NON-NLS-1$
        } else
        {
            setHost(host);
            setName(name);
            // The marker server name starts out equal to the service name.
            setMarkerServerName(m_name);
        }
    }

    /**
     * Sets the tCServer port.
     *
     * @param port  the value to assign to the TCServer port.
     * @see         #getPort
     */
    public void setPort(int port)
    {
        // Ports of zero or less are ignored and the earlier value is kept.
        if(port > 0)
        {
            m_portNumber = port;
        }
    }

    /**
     * Gets the tCServer port.
     *
     * @return  the tCServer port
     * @see     #setPort(int)
     */
    public int getPort()
    {
        return m_portNumber;
    }
    @Override
	public String getName()
    {
        return m_name;
    }
    @Override
	public String getHost()
    {
        return m_host;
    }
    
    public String getMarkerServerName()
    {
        return m_markerServerName;
    }

    public void setMarkerServerName(String markerServerName)
    {
        m_markerServerName = markerServerName;
    }

	public void shutdown()
    {
    }

    @Override
    public String toString()
    {
        return getName();
    }

    private void setHost(String s)
    {
        m_host = s;
    }

    private void setName(String s)
    {
        m_name = s;
    }


    /**
     * Field initializers run before the constructor body, so the registry is already there for the
     * empty-host check.
     */
    private final Registry m_registry = Registry.getRegistry(this);
    /**
     * -1 means no port has been set.
     */
    private int m_portNumber = -1;
    private String m_name;
    private String m_host;
    private String m_markerServerName;
}
