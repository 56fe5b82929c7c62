/*
 * Caches one IBOCreateDefinition per type name, building each one on first request from the type's
 * CreateInput type. A single lazily created instance registers itself with the current session for
 * component events. It drops a cached definition when an event for a type carries the
 * descriptor-update marker, and stops listening when the session logs out. getCreateDefinition is
 * the entry point: it checks the cache first, then builds and caches on a miss.
 */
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

public class BOCreateDefinitionFactory implements InterfaceAIFComponentEventListener
{
    private static Logger                logger                    = Logger
                                                                           .getLogger(BOCreateDefinitionFactory.class);
    private Map<String, IBOCreateDefinition>    m_boCreateDefinitions     = null;
    private static BOCreateDefinitionFactory    m_factory                 = null;
    /**
     * Event string that marks a type whose property descriptors changed; only events carrying it
     * evict a cache entry.
     */
    private static final String          UPDATE_DESCRIPTORS        = "__PROPDESC__";
    private IC_SessionLogoutListener     m_sessionLogoutListener   = null;

    /**
     * If no session is available when the instance is built, no listeners are registered. Nothing
     * registers them later, because the instance is created once.
     */
    private BOCreateDefinitionFactory()
    {
        m_boCreateDefinitions = new HashMap<String, IBOCreateDefinition>(0);

        TCSession tcSession = getSession();
        if( tcSession != null )
        {
            tcSession.addAIFComponentEventListener(this);
            m_sessionLogoutListener = new IC_SessionLogoutListener();
            tcSession.addSessionLogoutListener(m_sessionLogoutListener);
        }
    }

    public static BOCreateDefinitionFactory getInstance()
    {
        // Created on the first call and returned unchanged on every later call.
        if( m_factory == null )
        {
            m_factory = new BOCreateDefinitionFactory();
        }

        return m_factory;
    }

    public IBOCreateDefinition getCreateDefinition(TCSession session, String theTypeName)
    {
        // A cache hit returns without using the session, so session may be null in that case. On a
        // miss with a null session, null is returned.
        IBOCreateDefinition createDef = getDefinitionFromCache(theTypeName);

        if( createDef == null && session != null )
        {
            try
            {
                TCComponentType type = (TCComponentType) session.getTypeComponent(theTypeName);
                // The requested type's CreateInput constant names the input type whose descriptors
                // fill the new definition.
                String inputType = type.getConstant("CreateInput");

                TCComponentType updateInputType = (TCComponentType) session.getTypeComponent(inputType);
                createDef = new BOCreateDefinition();
                createDef.init(updateInputType);
                // The cache key is the owning type name reported by the new definition, not
                // theTypeName exactly as passed in.
                addDefinitionToCache(createDef.getTypeName(), createDef);
            }
            catch( TCException e )
            {
                // A TCException from the type lookups is logged, and the method returns null
                // without caching anything.
                logger.error(e.getClass().getName(), e);
            }
        }

        return createDef;
    }

    private IBOCreateDefinition getDefinitionFromCache(String typeName)
    {
        return m_boCreateDefinitions.get(typeName);
    }

    private void addDefinitionToCache(String typeName, IBOCreateDefinition createDef)
    {
        // A null key, such as when the owning type could not be resolved, fails here with an
        // assertion error from the Eclipse runtime.
        Assert.isNotNull(typeName);
        Assert.isNotNull(createDef);
        m_boCreateDefinitions.put(typeName, createDef);
    }

    @Override
    public void processComponentEvents(AIFComponentEvent[] events)
    {
        // Every event is scanned. For a TCComponentType whose event strings include the update
        // marker, the entry keyed by the type's toString is removed, so the next
        // getCreateDefinition rebuilds it. Other components, and events without strings, are
        // ignored.
        InterfaceAIFComponent scopeComponent = null;

        for( int i = 0; i < events.length; i++)
        {
            InterfaceAIFComponent component = events[i].getComponent();

            // only interested in TCComponentType changes.
            if( component instanceof TCComponentType )
            {
                String[] details = events[i].getEventStrings();
                if( details != null && details.length > 0 )
                {
                    for( String update : details)
                    {
                        if( update.compareTo(UPDATE_DESCRIPTORS) == 0 )
                        {
                            scopeComponent = ( (TCComponentType) component);
                            m_boCreateDefinitions.remove(scopeComponent.toString());
                        }
                    }
                }
            }
        }
    }

    private TCSession getSession()
    {
        TCSession tcSession = null;

        ISessionService sessionService = Activator.getDefault().getSessionService();
        if( sessionService != null )
        {
            try
            {
                tcSession = (TCSession) sessionService.getSession(TCSession.class.getName());
            }
            catch( Exception e )
            {
                com.teamcenter.rac.common.create.BOCreateDefinitionFactory.logger.error(e.getClass().getName(), e);
            }
        }

        return tcSession;
    }

    /**
     * Only detaches the component event listener; the cached definitions remain in the map.
     */
    private class IC_SessionLogoutListener implements InterfaceAIFSessionLogoutListener
    {
        @Override
        public void sessionLogout(AbstractAIFSession abstractaifsession)
        {
            if( abstractaifsession instanceof TCSession )
            {
                TCSession session = (TCSession) abstractaifsession;
                session.removeAIFComponentEventListener(BOCreateDefinitionFactory.this);
            }
        }
    }

}
