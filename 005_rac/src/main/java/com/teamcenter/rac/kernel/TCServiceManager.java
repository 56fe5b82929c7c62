/*
 * Creates and looks up kernel services contributed through the Kernel_Services extension point. A
 * static block indexes each contribution by its id attribute once per class load. Each constructor
 * call instantiates every contribution, gives it the session if it accepts one, and registers it
 * with OSGi, tagged with the session id. getService resolves an id to a class name, asks OSGi for
 * a match that prefers this session's tag, and caches the result per manager.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AbstractAIFServiceManager;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleContext;

public class TCServiceManager extends AbstractAIFServiceManager
{
    private static final Logger logger = Logger.getLogger(TCServiceManager.class);
	private final Map<String, InterfaceTCService> m_serviceName2Service;
	private final TCSession m_session;
	private String m_filter;
	/**
	 * This map is shared by all managers and keyed by the id attribute, so a later element with a
	 * duplicate id replaces an earlier one.
	 */
	private static Map<String,IConfigurationElement>  serviceDefn;
	static {
		serviceDefn = new HashMap<String,IConfigurationElement>();
		IExtensionRegistry extRegistry = Platform.getExtensionRegistry();
		IExtensionPoint extPoint = extRegistry.getExtensionPoint("com.teamcenter.rac.kernel.Kernel_Services" );
		IExtension[] extensions = extPoint.getExtensions();
		for( int i=0, len=extensions.length; i < len; i++ )
		{
			IConfigurationElement[] configElement = extensions[i].getConfigurationElements();
			for( IConfigurationElement element : configElement )
			{
				serviceDefn.put(element.getAttribute("id"), element);
			}
		}
	}
	
	public TCServiceManager( )
    {
        // A manager without a session registers services with no properties and looks them up
        // without a filter.
        this( null );
    }

    public TCServiceManager( TCSession session )
    {
        m_serviceName2Service = new HashMap<String,InterfaceTCService>();
        m_session = session;
        
        BundleContext context = KernelPlugin.getDefault().getBundle().getBundleContext();
        
        for( IConfigurationElement element : serviceDefn.values() )
        {
            InterfaceTCService service = null;
            try
            {
                // The class named by the "name" attribute is instantiated fresh for each manager;
                // a failure is logged and that contribution is skipped.
                service = (InterfaceTCService)element.createExecutableExtension( "name" );
            }
            catch( CoreException ce )
            {
                logger.error( ce.getClass().getName(), ce );
                continue;
            }
            if( service instanceof ITCSessionBackpointer )
                ((ITCSessionBackpointer)service).setSessionBackpointer( m_session );
            // The service is registered under its class name but not added to
            // m_serviceName2Service; getService finds it through OSGi on the first request.
            context.registerService( element.getAttribute( "name" ), service, getServiceProperties() );
        }
        
    }
	
	/**
	 * Get the requested service object.  A service object is an instance of a class
	 * that provides a service to the Teamcenter client application.  The object
	 * providing the service is identified by the <code>serviceName</code> passed
	 * in.
	 * 
	 * @param serviceName
	 *            A string that identifies the service provider.
	 * @return
	 *            The object providing the service.
	 */
	@Override
	public InterfaceTCService getService( String serviceName )
	{
	    InterfaceTCService service = m_serviceName2Service.get(serviceName);
	    if( service == null )
	    {
	        // serviceName must be an id from the extension point, or get returns null and this
	        // line throws NullPointerException.
	        String className = serviceDefn.get(serviceName).getAttribute("name");
	        String filter = getPropertiesFilter();
	        // With session id "abc" the filter is "(SESSION=abc)", so the first lookup matches
	        // only services registered for this session; if none matches, it retries with no
	        // filter.
	        if( filter != null && filter.length() > 0 )
	            service = (InterfaceTCService)OSGIUtil.getService( KernelPlugin.getDefault(), className, filter );
	        if( service == null )
	            service = (InterfaceTCService)OSGIUtil.getService( KernelPlugin.getDefault(), className );
	        // A null result is not cached, so the next call repeats the lookup.
	        if( service != null )
	            m_serviceName2Service.put( serviceName, service );
	    }
	    return service;
	}

    /**
     * Tells each cached service the session is suspended. A throwable is logged, the remaining
     * services are still told, and the first throwable is then rethrown.
     */
    void clearServices() throws Exception    
    {
        Throwable failure = null;
        for( InterfaceTCService service : m_serviceName2Service.values() )
        {
            try
            {
                service.sessionSuspended();
            }
            catch( Throwable e )
            {
                logger.error( e.getClass().getName(), e );
                if( failure == null )
                    failure = e;
            }
        }
        // An Error or other non-Exception throwable is wrapped so that the declared throws
        // Exception holds.
        if( failure instanceof Exception )
            throw (Exception)failure;
        if( failure != null )
            throw new Exception( failure );
    }

	private Dictionary<String,String> getServiceProperties()
	{
	    // Stays null when there is no session or the session id is empty, so the service is then
	    // registered without properties.
	    Dictionary<String,String> serviceProperties = null;
	    if( m_session != null )
	    {
	        String ssid = m_session.getSessionID();
	        if( ssid != null && ssid.length() > 0 )
	        {
	            serviceProperties = new Hashtable<String,String>( 0 );
	            serviceProperties.put( "SESSION", ssid );
	        }
	    }
	    return serviceProperties;
	}

    private String getPropertiesFilter()
    {
        // The filter is built once and cached; while the session id is null or empty, this check
        // runs again on each call.
        if( m_filter == null && m_session != null )
        {
            String ssid = m_session.getSessionID();
            if( ssid != null && ssid.length() > 0 )
                m_filter = "(SESSION=" + ssid + ")";
        }
        return m_filter;
    }
}
