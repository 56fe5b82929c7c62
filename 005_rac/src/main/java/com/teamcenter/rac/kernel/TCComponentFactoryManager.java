package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AbstractAIFComponentFactoryManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Title:        Teamcenter Component Library<p>
 * Description:  Supports Client-Server extended component framework.  Manages component factories.<p>
 *
 * @see TCSession, AbstractAIFComponentFactory
 *
 *
 */

public class TCComponentFactoryManager extends AbstractAIFComponentFactoryManager
{
    private static final Logger logger = Logger.getLogger(TCComponentFactoryManager.class);

    private static final String TCTYPE_TYPE_NAME = "ImanType";

    // These members are variables for the element entries in the plugin.xml file.
	private static Map<String,IConfigurationElement> map_factoryName2configElement = new HashMap<String,IConfigurationElement>();
	
	/**
	 * Runs once when the class loads, so the id-to-element table is shared by every manager and
	 * does not change while the client runs.
	 */
	static
	{
		// This block should allow for the table to be built at one time.
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		IExtensionPoint ext_point = extensionRegistry.getExtensionPoint("com.teamcenter.rac.kernel.Kernel_Components");
		IExtension[] extensions = ext_point.getExtensions();
		for( int jj=0, num_extensions=extensions.length; jj<num_extensions; jj++ )
		{
			IExtension extension = extensions[jj];
			IConfigurationElement[] configElements = extension.getConfigurationElements();
			for( IConfigurationElement element : configElements )
			{
				String factoryName = element.getAttribute("id");
				// An element without an "id" is stored under a null key, and a repeated id keeps
				// only the element read last.
				map_factoryName2configElement.put(factoryName, element);
			}
		}
	}
	
    private static final String BASE_COMPONENT_FACTORY = "BASE_COMPONENT_FACTORY";

    //---------------------------------------------------------------------------------------------
    // Instance Methods
    //---------------------------------------------------------------------------------------------

    /**
     * Gets the associated session.
     */

    @Override
    public TCSession getSession()
    {
        return (TCSession)super.getSession();
    }

    /**
     * Gets component factory, will lazily create required component factory if not existing.
     *
     * @param factoryName   factory name
     * @param typeName     type name used when creating a factory
     *
     * @return component factory
     */

    @Override
    protected TCComponentFactory getComponentFactory( String factoryName, String typeName ) throws TCException
    {
        TCComponentFactory factory = null;

        try
        {
            // Any failure from the base lookup reaches callers as a TCException; a TCException is
            // rethrown as is and anything else is wrapped.
            factory = (TCComponentFactory)super.getComponentFactory( factoryName, typeName );
        }
        catch (Exception e)
        {
            if( e instanceof TCException )
            {
                throw (TCException)e;
            }
            else
            {
                throw new TCException( e );
            }
        }

        // Create new component factory and add to manager
        if( factory == null )
        {
            // A factory is built only on a miss, and it is registered below so that the next
            // lookup by the same name finds it through the base class.
            factory = newFactory( factoryName, typeName );

            if( factory != null )
            {
                addComponentFactory(factory);
            }
        }

        return factory;
    }

    /**
     * Clears internal data structures.
     */

    void shutdown()
    {
        removeComponentFactories();
    }

    /**
     * Gets component factory.
     *
     * @param type    Teamcenter type name
     *
     * @return component factory, null if no component factory for component exists.
     */

    TCComponentFactory getTCComponentFactory( String type ) throws TCException
    {
        return getComponentFactory( type, null );
    }

    /**
     * Gets component factory given type UID.
     *
     * @param typeUID    type uid
     *
     * @return component factory, null if no component factory for component exists.
     */

    TCComponentFactory getTCComponentFactoryGivenUid( String typeUID ) throws TCException
    {
        // The uid is passed as the type and NULLUID as the uid, so the type name is resolved
        // through getObjectTypeName.
        return getTCComponentFactory( typeUID, TCComponent.NULLUID, null );
    }

    /**
     * Gets component factory given type name specified from plugin.xml file.
     *
     *@param type  Teamcenter type name
     *@param typeUID  type UID
     *@param icctName  icctName specified from the plugin.xml file.
     *
     *@return component factory, null if no component factory for component exists.
     */
    TCComponentFactory getTCComponentFactory( String type, String typeUID, String icctName ) throws TCException
    {
        TCTypeService typeService = getSession().getTypeService();

        // Get type name
        String typeName = icctName;

        if( typeName == null )
        {
            // The uid path is taken only when the uid is not the NULLUID instance and is not
            // empty; otherwise the type name comes from the type.
            if( (typeUID != TCComponent.NULLUID) && (typeUID.length() > 0) )
            {
                typeName = typeService.getObjectTypeNameGivenTypeUid(typeUID);
            }
            else
            {
                typeName = typeService.getObjectTypeName(type);
            }
        }

        // Get factory name
        String factoryName = null;

        // Only "ImanType" objects get a per-type factory name from the session; every other type
        // shares the single BASE_COMPONENT_FACTORY entry.
        if( typeName.equals(TCTYPE_TYPE_NAME) )
        {
            factoryName = getSession().getFactoryName(type);
        }
        else
        {
            factoryName = BASE_COMPONENT_FACTORY;
        }

        return getComponentFactory( factoryName, typeName );
    }

    /**
     * Creates new factory given factory name and required arguments.
     *
     * @param factoryName   factory name
     * @param typeName     type name used when creating a factory
     *
     */

    private TCComponentFactory newFactory( String factoryName, String typeName )
    {
        TCComponentFactory factory = null;

        try
        {
            // The base name builds a plain TCComponentFactory; any other name builds a
            // TCComponentTypeFactory.
            if( factoryName.equals(BASE_COMPONENT_FACTORY) )
            {
                factory = new TCComponentFactory();
            }
            else
            {
                factory = new TCComponentTypeFactory();
            }

            factory.initialize( this, factoryName );
        }
        catch( Exception e )
        {
        	// Construction and initialization errors are logged and not thrown.
        	logger.error(e.getClass().getName(), e);
        }

        return factory;
    }

    /**
     * Given a factory ID, returns the type class for the component objects.
     *
     * @param factoryName  factory ID
     *
     * @return type class
     */

    Class getComponentTypeClass( String factoryName )
    {
        IConfigurationElement configElement = map_factoryName2configElement.get(factoryName);
        if( configElement != null )
        {
            try {
                // This creates a new instance of the class named by "type" on every call, only to
                // read its class. Unknown ids and creation failures give null.
                return configElement.createExecutableExtension("type").getClass();
            } 
            catch ( CoreException e ) 
            {
            	logger.error(e.getClass().getName(), e);
            }
        }
        return null;
    }

    /**
     * Given a factory ID, returns the class for the component objects.
     *
     * @param factoryName  factory ID
     *
     * @return class
     */

    Class getComponentClass( String factoryName )
    {
        IConfigurationElement configElement = map_factoryName2configElement.get(factoryName);
    	if( configElement != null )
    	{
            try {
            	// This creates a new instance of the class named by "name" on every call, only to
            	// read its class.
            	Object obj = configElement.createExecutableExtension("name");
                return obj.getClass();
            } 
            catch ( CoreException e ) 
            {
            	logger.error(e.getClass().getName(), e);
            }
    	}
    	return null;
    }

    /**
     * Given a factory ID, returns the ICCT class name for the component objects.
     *
     * @param factoryName  factory ID
     *
     * @return class name
     */
    String getICCTClassName( String factoryName )
    {
        return getAttribute( factoryName, "icct" );
    }

    /**
     * Given a factory ID, returns the factory class name for the component objects.
     *
     * @param factoryName  factory ID
     *
     * @return factory class name
     */

    String getICCTFactoryClassName( String factoryName )
    {
        // For an unknown id, string concatenation yields "nullFactory" rather than null.
        return getAttribute( factoryName, "icct" ) + "Factory";
    }

    /**
     * Given a factory ID, returns the holder class name for the component objects.
     *
     * @param factoryName  factory ID
     *
     * @return holder class name
     */

    String getICCTHolderClassName( String factoryName )
    {
        // For an unknown id, this yields "nullHolder".
        return getAttribute( factoryName, "icct" ) + "Holder";
    }

    /**
     * Gets attribute associated with component factory id.
     *
     * @param factoryName  factory ID
     * @param requestedAttribute  attribute name
     *
     * @return requested attribute
     */
    private String getAttribute( String factoryName, String requestedAttribute )
    {
    	IConfigurationElement configElement = map_factoryName2configElement.get(factoryName);
    	if( configElement != null )
    	{
    		return configElement.getAttribute(requestedAttribute);
    	}
    	return null;
    }

    /**
     * Gets possible factory names.  These are the factory ids of all registered component extensions.
     *
     * @return factory names
     */

    Set<String> getFactoryNames()
    {
    	// This is the live key view of the static table, so removing a name through it removes
    	// that factory entry for all managers.
    	return map_factoryName2configElement.keySet();    	
    }
}
