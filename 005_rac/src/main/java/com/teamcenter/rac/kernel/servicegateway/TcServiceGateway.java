/*
 * Wraps one gateway stub of one of two kinds, chosen by the constructor, and forwards server
 * queries to it only when it is the CORBA kind. The type code and stub are set together through
 * setStub, which asserts that they match. The no-argument constructor leaves the type at -1 with
 * no stub, so queries return an empty string or null.
 */
package com.teamcenter.rac.kernel.servicegateway;

import com.teamcenter.tc.kernel.icctstubs.TcCorbaServiceGateway;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

public class TcServiceGateway
{
    private static final int CORBA = 0;
	private static final int WEBSERVICE = 1;
	private Object m_gatewayStub;
	private int m_serviceType;
	private Map<String, String> serverEnvVariableMap;

	public TcServiceGateway(final TcCorbaServiceGateway a_stub)
	{
		m_serviceType = -1;
		m_serviceType = CORBA;
		setStub(a_stub);
	}

	public TcServiceGateway(final TcWebServiceGateway a_stub)
	{
		m_serviceType = -1;
		m_serviceType = WEBSERVICE;
		setStub(a_stub);
	}

	public TcServiceGateway()
	{
		m_serviceType = -1;
	}

	public String getServerEnvVariable(final String a_releasePropertyName)
	{
		String val = "";
		if (a_releasePropertyName != null)
		{
			// The map is created on the first call with a non-null name, and that call skips the
			// lookup. After a miss the fetched value is cached, or an empty string when the type
			// is not CORBA or the stub returns null, so later calls for that name are answered
			// from the map; a null name returns an empty string and is not cached.
			if (serverEnvVariableMap == null)
			{
				serverEnvVariableMap = new HashMap<String, String>();
			}
			else
			{
				val = serverEnvVariableMap.get(a_releasePropertyName);
				if(val != null)
				{
					return val;	
				}
			}
			if (m_serviceType == CORBA && getCorbaStub() != null)
			{
				val = getCorbaStub().getEnvironmentVariable(a_releasePropertyName);				
			}
			if(val == null)
			{
				val = "";
			}
			serverEnvVariableMap.put(a_releasePropertyName, val);
		}
		return val;
	}

	public String getPdiServerIOR()
	{
		String server_ior = null;
		// Any type other than CORBA yields null here and in getTcServerIOR.
		if (m_serviceType == CORBA)
		{
			server_ior = getCorbaStub().getPDIServerIOR();
		}
		return server_ior;
	}

	public String getTcServerIOR()
	{
		String server_ior = null;
		if (m_serviceType == CORBA)
		{
			server_ior = getCorbaStub().getTcServerIOR();
		}
		return server_ior;
	}

	private TcCorbaServiceGateway getCorbaStub()
	{
		Assert.isTrue(m_serviceType == CORBA);
		TcCorbaServiceGateway stub = (TcCorbaServiceGateway) m_gatewayStub;
		return stub;
	}

	private void setStub(final Object a_stub)
	{
		Assert.isTrue((m_serviceType == CORBA && (a_stub instanceof TcCorbaServiceGateway))
				|| (m_serviceType == WEBSERVICE && (a_stub instanceof TcWebServiceGateway)));
		m_gatewayStub = a_stub;
	}
}
