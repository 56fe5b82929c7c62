/*
 * Holds the URL, server name and protocol of a web service connection, all fixed by the
 * constructor; getHost returns the URL and toString returns the name.
 */
package com.teamcenter.rac.kernel;

public class TcServiceGatewayWebServiceConnection implements InterfaceServerConnection
{
    public TcServiceGatewayWebServiceConnection(String url, String name, String protocol)
    {
        m_urlSpec = url;
        m_serverName = name;
        m_protocol = protocol;
    }

    public final String getProtocol()
    {
        return m_protocol;
    }
    @Override
	public final String getName()
    {
        return m_serverName;
    }
    @Override
	public final String getHost()
    {
        return m_urlSpec;
    }

    @Override
    public final String toString()
    {
        return getName();
    }

    private final String m_urlSpec;          // specification of URL of the server
    private final String m_serverName;
    private final String m_protocol;
}
