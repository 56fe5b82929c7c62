package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.contexts.Context;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

/**
 * Singleton that activates Eclipse contexts for commands listed in key bindings, so a command's
 * key binding can be switched on or off by activating or deactivating its context.
 */
public class KeyBindingCommandContexts 
{
	/**
	 * Volatile so the double-checked null test in getInstance never sees a half-built instance.
	 */
	private static volatile KeyBindingCommandContexts m_cmdCtxtService = null;
	private static volatile boolean m_initialized = false;

	// Constants for strings
	private static String EXTENSION_POINT_UI_BINDINGS = "org.eclipse.ui.bindings";
	private static String ELEMENT_KEY_BINDING = "key";
	private static String ATTRIBUTE_CONTEXT_ID= "contextId";
	private static String ATTRIBUTE_COMMAND_ID= "commandId";
	
    /**
     * One entry per command id; a later binding for the same command replaces the earlier one.
     */
    private final Map<String, String> m_commandContextMap = new HashMap<String, String>(0); // Stores command id to context id mapping
    /**
     * Holds only activations made by this object, keyed by context id, so each context is
     * activated here at most once.
     */
    private final Map<String, IContextActivation> m_activeContexts = new HashMap<String, IContextActivation>(0);
	private static final Object syncObject = new Object();
   
    private KeyBindingCommandContexts()
    {
    }

    /**
	 * Lazily loaded Singleton implementation of this class
	 * 
	 * @return Singleton instance of this class
	 */
    public static KeyBindingCommandContexts getInstance()
	{
		if(m_cmdCtxtService == null)
		{
			synchronized(syncObject)
			{
				if(m_cmdCtxtService == null)
				{
					m_cmdCtxtService = new KeyBindingCommandContexts();
				}
			}
		}
		
		return m_cmdCtxtService;
	}

    /**
	 * Initializing this object
	 */
    public void initialize()
    {
    	if(!m_initialized)
    	{
    		synchronized(syncObject)
			{
    			// Checked again under the lock so two threads passing the first test run the setup
    			// only once.
    			if(!m_initialized)
    			{
    				// Must run before defineRuntimeContexts, which defines only context ids
    				// already collected here.
    				collectCommandIdContextIdDetailsFromKeyBindings();
    				defineRuntimeContexts();
    				m_initialized = true;
    			}
			}
    	}
    }
    
    /**
	 * Activates the contexts of all known commands, then deactivates the contexts of the given commands
	 * @param cmdsToDisable 
	 */
    public void updateKeyBindingContexts(Collection<String> cmdsToDisable)
    {
    	// Every known context is activated first, so any command not in cmdsToDisable ends up
    	// enabled. Before initialize the map is empty and nothing is activated.
    	activateContextsForAllCommands(m_commandContextMap.keySet());
		// Commands that share a context are disabled together, because the context is deactivated
		// as a whole.
		deactivateContextsForCommands(cmdsToDisable);
    }

	/**
	 * Activates contexts for given command ids
	 * @param commandIds
	 */
	private void activateContextsForAllCommands(Collection<String> commandIds)
	{
		if(commandIds != null && !commandIds.isEmpty())
		{
	        for( String cmdId : commandIds )
	        {
	        	activateContext(getContextIdForCommandId(cmdId));
	        }
		}
	}
	
	/**
	 * Collects all the context ids for commands bound to key bindings through key bindings extension point.
	 * Stores them in mapping of command id and context id
	 */
	private void collectCommandIdContextIdDetailsFromKeyBindings()
	{
		final IExtensionRegistry registry = Platform.getExtensionRegistry();
		final IExtensionPoint ep = registry.getExtensionPoint(EXTENSION_POINT_UI_BINDINGS);
		
		if(ep != null)
		{
			final IExtension[] extensions = ep.getExtensions();
			
			if(extensions != null && extensions.length > 0)
			{
				for (final IExtension ext : extensions) 
				{
					final IConfigurationElement[] ce = ext.getConfigurationElements();
					
					if (ce != null && ce.length > 0) 
					{
						for (final IConfigurationElement e : ce) 
						{
							final String elementName = e.getName();
							
							if (elementName != null && elementName.equals(ELEMENT_KEY_BINDING)) 
							{
								final String cmdId = e.getAttribute(ATTRIBUTE_COMMAND_ID);
								final String contxtId = e.getAttribute(ATTRIBUTE_CONTEXT_ID);
								
								// A binding is kept only when both ids are present and
								// Utilities.isEqual accepts the pair.
								if(cmdId != null && contxtId != null && Utilities.isEqual(cmdId, contxtId))
								{
									m_commandContextMap.put(cmdId, contxtId);
								}
							}
	        			}
	        		}
				}
	        }
		}
	}
	
	/**
	 * Disables contexts for command ids passed
	 * @param commandIds
	 */
    private void deactivateContextsForCommands(Collection<String> commandIds) 
    {
    	if(commandIds != null && !commandIds.isEmpty())
		{
        	for( String cmdId : commandIds )
            {
            	deactivateContext(getContextIdForCommandId(cmdId));
            }
		}
    }
    
    /**
     * Returns the context id associated with the command id
     * @param cmdId
     * @return the context id, or null if none is known
     */
    private String getContextIdForCommandId(String cmdId)
    {
    		String ctxtId = null;
    		
    		// Null or empty command ids map to no context.
    		if(cmdId != null && cmdId.length()>0)
    		{
    			ctxtId = m_commandContextMap.get(cmdId);
    		}

    		return ctxtId;
    }
    
    
    /**
	 * Activates the given context.
	 *
	 * @param contextId
	 */
	private void activateContext(String contextId)
	{
		IContextService ctxtService = getContextService();
		IContextActivation ctxtActivation = null;
		
		if(ctxtService != null)
		{
			if(contextId != null && contextId.length()>0)
			{
				// Already-active contexts are skipped, so repeated updates do not stack
				// activations.
				if(!isContextActive(contextId))
				{
					ctxtActivation = ctxtService.activateContext(contextId);
					if(ctxtActivation != null)
					{
						//put it in Map
						m_activeContexts.put(contextId, ctxtActivation);
					}	
				}
			}
		}
	}
	
	/**
	 * Deactivates the given context.
	 *
	 * @param contextId
	 */
	private void deactivateContext(String contextId)
	{
		IContextService ctxtService=null;
		ctxtService = getContextService();
		IContextActivation iContxtActivation = null;
		
		if(ctxtService != null)
		{
			if(contextId != null && contextId.length()>0)
			{
				// Only contexts activated by this object can be deactivated here; others are left
				// as they are.
				if(isContextActive(contextId))
				{
					iContxtActivation = m_activeContexts.get(contextId);
					
					if(iContxtActivation != null)
					{
						ctxtService.deactivateContext(iContxtActivation);
						// Removed so a later update activates this context again.
						m_activeContexts.remove(contextId);
						Logger.getLogger(KeyBindingCommandContexts.class).debug("Deactivated context for : " + contextId);
					}
				}
			}
		}
	}
	
	
	/**
	 * 
	 * @param contextId
	 * @return true if the given context was activated by this object
	 */
	private boolean isContextActive(String contextId)
	{
		boolean isActive = false;
		
		if(contextId != null && contextId.length()>0)
		{
			isActive = m_activeContexts.containsKey(contextId);
		}
		
		return isActive;
	}
	
		

	/**
     * Define contexts which are not defined already
     */
	private void defineRuntimeContexts()
	{
		IContextService ctxtService=null;
		ctxtService = getContextService();
		
		if(ctxtService != null)
		{
			List<String> undefinedContexts = getUndefinedContexts(m_commandContextMap.values());
			if(undefinedContexts != null && !undefinedContexts.isEmpty())
			{
				for(String ctxtId : undefinedContexts)
				{
					final Context context = ctxtService.getContext(ctxtId);
					
					if(context != null && !context.isDefined())
					{
						// The runtime context uses its id as its name and has the window context
						// as its parent.
						context.define(ctxtId, ctxtId, "org.eclipse.ui.contexts.window");
						Logger.getLogger(KeyBindingCommandContexts.class).debug("Defined runtime context for : " + ctxtId);
					}
				}
			}
		}	
	}
	
	/**
	 * Returns the context ids of the given collection that the context service does not define
	 * @param collection
	 * @return list of undefined context ids, never null
	 */
	private List<String> getUndefinedContexts(Collection<String> collection)
	{
		List<String> undefinedCxts = new ArrayList<String>(0);
		
		IContextService ctxtService=null;
		ctxtService = getContextService();
		
		if(ctxtService != null)
		{
			Collection<String> definedContextIds = ctxtService.getDefinedContextIds();
			
			// If the service reports no defined contexts at all, the list stays empty and nothing
			// is defined at runtime.
			if(definedContextIds != null && !definedContextIds.isEmpty() && collection != null && !collection.isEmpty())
			{
				for(String ctxtId : collection)
				{
					if(!definedContextIds.contains(ctxtId))
					{
						undefinedCxts.add(ctxtId);
					}
				}
			}
		}
		
		return undefinedCxts;
	}
	
    /**
	 * Retrieves the context service instance.
	 *
	 * @return The context service instance of the workbench
	 */
	private IContextService getContextService()
	{
		// Needs a running workbench; PlatformUI.getWorkbench throws if none has been created.
		IContextService ctxtService	= (IContextService) PlatformUI.getWorkbench().getAdapter(IContextService.class);
		return ctxtService;
	}
}
