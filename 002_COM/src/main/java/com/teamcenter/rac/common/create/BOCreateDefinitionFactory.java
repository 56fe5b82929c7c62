package com.teamcenter.rac.common.create;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFSessionLogoutListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Singleton that builds the BO Create Definitions and implements methods to access the built objects.
 * 
 * The factory contains IBOCreateDefinition objects.
 */
public class BOCreateDefinitionFactory implements InterfaceAIFComponentEventListener
{
    private static Logger logger = Logger.getLogger( BOCreateDefinitionFactory.class );
	
	private Map<String, IBOCreateDefinition> m_boCreateDefinitions = null;

    /** The singleton instance of this Factory */
	private static BOCreateDefinitionFactory m_factory = null;

    /** Event string for IRDF model changes */
    private static final String UPDATE_DESCRIPTORS = "__PROPDESC__";
    
    private IC_SessionLogoutListener m_sessionLogoutListener = null;
	
	/**
	* The constructor is private since this is a singleton factory
	*/
	private BOCreateDefinitionFactory()
	{
        // Create the map that caches the create definitions
        m_boCreateDefinitions = new HashMap<String,IBOCreateDefinition>(0);

        // We need to listen for UPDATE IRDF model indications so that we can clear our
        // type caches.
        TCSession session = getSession();
        // Without an active session at construction, no listeners are registered and the cache is
        // never cleared by type events.
        if (session != null)
        {
            session.addAIFComponentEventListener(this);
            m_sessionLogoutListener = new IC_SessionLogoutListener();
            session.addSessionLogoutListener( m_sessionLogoutListener );
        }
	}

	/**
	 * Instantiate the one and only instance of this factory.
	 * @return the factory.
	 */
    public static BOCreateDefinitionFactory getInstance()
    {
    	// Lazily creates the single instance. The constructor runs again after a session logout,
    	// so listener registration happens on first use in each session.
    	if (m_factory == null)
    	{
    		m_factory = new BOCreateDefinitionFactory();
    	}
        return m_factory;
    }
    
    /**
     * Get the build  create definition for the specified business object type.  If
     * the type has not been built yet, the method will build the definition and cache
     * it in the factory.  If the definition can not be constructed, we return null.
     * 
     * @param session - the session used to look up the types
     * @param boOwningTypeName - the name of a business object type; i.e., Item or ItemRevision
     * 
     * @return Returns the created definition.  The definition will be cached
     *         in the factory.
     */
    public IBOCreateDefinition getCreateDefinition( TCSession session, String boOwningTypeName )
    {

    	// Looked up by the name passed in. The store at addDefinitionToCache uses the definition's
    	// resolved owning type name, so the two keys match only when those names agree.
    	IBOCreateDefinition iBOCreDef =  getDefinitionFromCache(boOwningTypeName);

    	// With no cached entry and a null session, null is returned without building anything.
    	if (iBOCreDef == null && session != null)
    	{
			try
			{
				TCComponentType owningType = session.getTypeComponent(boOwningTypeName);
				// The parameter is reused to hold the CreateInput type name looked up by the
				// owning type's "CreateInput" constant.
				boOwningTypeName = owningType.getConstant("CreateInput");
				TCComponentType tcType = session.getTypeComponent(boOwningTypeName);

				// Built from the CreateInput type. Its owning type is resolved back inside init
				// through setCreateInputType.
				IBOCreateDefinition boDef = new BOCreateDefinition();

				// init the Definition with createInputType.
				boDef.init(tcType);
				addDefinitionToCache(boDef.getTypeName(), boDef);
				iBOCreDef = boDef;
			}

			catch (TCException tce)
			{
                // On failure nothing is cached and null is returned, so the next call tries again.
                logger.error( tce.getClass().getName(), tce );	
			}
    	}
    	return iBOCreDef;
    }

    /**
     * Get a cached create definition. 
     * 
     * @param boName Name of the Business Object base type.
     *
     * @return Returns the cached definition, or null if none is cached.
     */
    private IBOCreateDefinition getDefinitionFromCache( String boName )
    {
        return m_boCreateDefinitions.get( boName );
    }

    /**
     * Add a create definition to the factory. 
     *
     * @param boName Name of the business object to key on.
     * @param boDef The Business Object Defintion to cache.
     */
    private void addDefinitionToCache( String boName, IBOCreateDefinition boDef )
    {
        // A definition whose owning type could not be resolved has a null type name and trips this
        // assertion.
        Assert.isNotNull( boName );
        Assert.isNotNull( boDef );

        // Cache the create definition
        m_boCreateDefinitions.put( boName, boDef );
    }
	
    /**
     * Handles events from the session.
     */
    @Override
    public void processComponentEvents( AIFComponentEvent[] events )
    {
        for ( int i = 0; i < events.length; i++ )
        {
            // Process IRDF changes events
            InterfaceAIFComponent component = events[i].getComponent();
            // Only type components can invalidate the cache. The entry removed is the one keyed by
            // the component's toString value.
            if ( component instanceof TCComponentType )
            {
                String events_ary[] = events[i].getEventStrings();

                if ( events_ary != null && events_ary.length > 0 )
                {
                    for ( String event : events_ary )
                    {
                        // compareTo equal to zero means an exact, case-sensitive match with the
                        // descriptor-update event string.
                        if ( event.compareTo( UPDATE_DESCRIPTORS ) == 0 )
                        {
                            // Remove from cache.
                        	m_boCreateDefinitions.remove( component.toString() );
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Returns the Active session from the session service.
     */
    private TCSession getSession()
    {
        TCSession session = null;

        ISessionService sessionService = Activator.getDefault().getSessionService();
        if ( sessionService != null )
        {
            try
            {
                session = (TCSession) sessionService.getSession( TCSession.class.getName() );
            }
            catch ( Exception e )
            {
                logger.error( e.getClass().getName(), e );
            }
        }
        return session;
    }
    
    
    /**
     * Session logout listener
     *
     */
    private class IC_SessionLogoutListener implements InterfaceAIFSessionLogoutListener
    {
        /**
         * The component event listener is removed, cached definitions are cleared and the singleton
         * is reset so that the next instance registers with the new session.
         */
        @Override
        public void sessionLogout( AbstractAIFSession session )
        {
            if ( session instanceof TCSession )
            {
                ( ( TCSession ) session ).removeAIFComponentEventListener( BOCreateDefinitionFactory.this );
            }
            m_boCreateDefinitions.clear();
            if ( m_factory == BOCreateDefinitionFactory.this )
            {
                m_factory = null;
            }
        }
    }

}
