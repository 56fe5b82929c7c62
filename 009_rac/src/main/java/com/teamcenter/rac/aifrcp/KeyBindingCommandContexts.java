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
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

/**
 * This class is responsible to activate/deactivate the key binding contexts for commands. which is required for invoking commands with keyboard
 * shortcuts.
 */
public class KeyBindingCommandContexts
{
    /**
     * Logger for debug facility
     */
    private static Logger m_logger = Logger.getLogger(KeyBindingCommandContexts.class);
    
    /**
     * Created on the first getInstance call and then reused.
     */
    private static KeyBindingCommandContexts m_cmdCtxtService = null;
    
    /**
     * flag to keep track of key bindings collection initialization from the key binding extension points
     */
    private static boolean m_initialized = false;
    
    /**
     * The 'bindings' registry extension point ID for the access to key bindings
     */
    private static String EXTENSION_POINT_UI_BINDINGS = "org.eclipse.ui.bindings";
    
    /**
     * Element 'key' from the extension point
     */
    private static String ELEMENT_KEY_BINDING = "key";
    
    /**
     * Attribute / property 'contextId' for element 'key'
     */
    private static String ATTRIBUTE_CONTEXT_ID = "contextId";
    
    /**
     * Attribute / property 'commandId' for element 'key'
     */
    private static String ATTRIBUTE_COMMAND_ID = "commandId";
    
    /**
     * Holds command-context-id combinations. Key = command ID, value = context ID.
     */
    private Map<String, String> m_commandContextMap = null;
    
    /**
     * Keeps a tab on active contexts and the eclipse-context-activation hook for activation and deactivation. Key = context ID, value = previously
     * saved activation object for this context.
     */
    private Map<String, IContextActivation> m_activeContexts = null;
    
    /**
     * private constructor
     */
    private KeyBindingCommandContexts()
    {
        m_commandContextMap = new HashMap<String, String>(0);
        m_activeContexts = new HashMap<String, IContextActivation>(0);
    }
    
    /**
     * Returns the shared instance, creating it on first use. The command/context map stays empty
     * until initialize has run.
     */
    public static KeyBindingCommandContexts getInstance()
    {
        if (m_cmdCtxtService == null)
        {
            m_cmdCtxtService = new KeyBindingCommandContexts();
        }
        
        return m_cmdCtxtService;
    }
    
    /**
     * Collects the command/context ID pairs from the key bindings and defines any of those contexts that are not yet defined. Only key bindings
     * whose context ID equals their command ID are used. Runs only once.
     */
    public void initialize()
    {
        // The flag is static, so later calls do nothing, even on a new instance. The scan also
        // counts as done when the registry yields no bindings, and it is not retried.
        if (!m_initialized)
        {
            // scan through key bindings and find out relevant context IDs for the commands
            collectCommandIdContextIdDetailsFromKeyBindings();
            
            // make sure that the collected contexts are defined
            defineRuntimeContexts();
            
            m_initialized = true;
        }
    }
    
    /**
     * Activates the key binding contexts for all known commands, then deactivates the contexts of the given commands.
     * 
     * @param p_commandIds
     *            IDs of the commands whose key binding contexts are deactivated.
     */
    public void updateKeyBindingContexts(Collection<String> p_commandIds)
    {
        // Order matters. Every known context is activated first and the given commands' contexts
        // are then turned off, so only those stay inactive. Reversing the calls would leave them
        // active. Commands missing from the map give a null context and are skipped.
        activateContextsForAllCommands(m_commandContextMap.keySet());
        
        deactivateContextsForCommands(p_commandIds);
    }
    
    /**
     * Activates key context for all given commands.
     * 
     * @param p_commands
     *            the list of all known command for the application.
     */
    private void activateContextsForAllCommands(Collection<String> p_commands)
    {
        if (p_commands != null && !p_commands.isEmpty())
        {
            for (String command : p_commands)
            {
                // A command with no stored context gives null, which activateContext ignores.
                String contextId = getContextIdForCommandId(command);
                activateContext(contextId);
            }
        }
    }
    
    /**
     * This method parses through the key bindings under org.eclipse.ui.bindings, and collects command IDs; and for the command Ids collects their
     * context IDs.
     */
    private void collectCommandIdContextIdDetailsFromKeyBindings()
    {
        IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(EXTENSION_POINT_UI_BINDINGS);
        if (extensionPoint != null)
        {
            IExtension[] extensions = extensionPoint.getExtensions();
            if (extensions != null && extensions.length > 0)
            {
                // loop through all extensions for the key bindings
                for (IExtension extension : extensions)
                {
                    IConfigurationElement[] configurationElements = extension.getConfigurationElements();
                    if (configurationElements != null && configurationElements.length > 0)
                    {
                        // for each declaration of key binding available for the command
                        for (IConfigurationElement element : configurationElements)
                        {
                            String elementName = element.getName();
                            // Only "key" elements are read. Other elements of the bindings
                            // extension point are skipped.
                            if (elementName != null && elementName.equals(ELEMENT_KEY_BINDING))
                            {
                                // retrieve command and its context IDs
                                String commandId = element.getAttribute(ATTRIBUTE_COMMAND_ID);
                                String contextId = element.getAttribute(ATTRIBUTE_CONTEXT_ID);
                                
                                // store them into the runtime map, to be used later if an only if the two Ids are same
                                if (commandId != null && contextId != null)
                                {
                                    // Only pairs whose context ID equals the command ID are kept,
                                    // so every key equals its value. For example, command "x.y"
                                    // with context "x.y" is kept, while "x.y" bound in the window
                                    // context is dropped. A repeated binding for the same command
                                    // just rewrites the same value.
                                    if (Utilities.isEqual(commandId, contextId))
                                    {
                                        m_commandContextMap.put(commandId, contextId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Deactivates context for the given commands.
     * 
     * @param p_commands
     *            the list of all IDs of commands.
     */
    private void deactivateContextsForCommands(Collection<String> p_commands)
    {
        if (p_commands != null && !p_commands.isEmpty())
        {
            for (String command : p_commands)
            {
                String contextId = getContextIdForCommandId(command);
                deactivateContext(contextId);
            }
        }
    }
    
    /**
     * Returns the context ID associated with the specified command ID
     * 
     * @param p_commandId
     *            ID of command.
     * @return context ID of the command.
     */
    private String getContextIdForCommandId(String p_commandId)
    {
        String contextId = null;
        
        // Null or empty IDs give null without a map lookup.
        if (p_commandId != null && p_commandId.length() > 0)
        {
            contextId = m_commandContextMap.get(p_commandId);
        }
        
        return contextId;
    }
    
    /**
     * This method activates the given context with the context-service. For a given command, the context and key bindings need to be activated to
     * enable
     * the key sequence for it.
     * 
     * @param p_contextId
     *            ID of context which needs to be activated.
     */
    private void activateContext(String p_contextId)
    {
        IContextService contextSrvc = getContextService();
        if (contextSrvc != null)
        {
            if (p_contextId != null && p_contextId.length() > 0)
            {
                // Each context keeps one activation handle. A second activation would replace the
                // stored handle, and the first could then never be deactivated through this class.
                if (!isContextActive(p_contextId))
                {
                    IContextActivation contextActivation = contextSrvc.activateContext(p_contextId);
                    // Only returned handles are tracked. After a null result the context still
                    // counts as inactive, so the next update tries it again.
                    if (contextActivation != null)
                    {
                        m_activeContexts.put(p_contextId, contextActivation);
                    }
                }
            }
        }
    }
    
    /**
     * This method deactivates the given context.
     * 
     * @param p_contextId
     *            ID of context to be deactivated.
     */
    private void deactivateContext(String p_contextId)
    {
        IContextService contextSrvc = getContextService();
        if (contextSrvc != null)
        {
            if (p_contextId != null && p_contextId.length() > 0)
            {
                if (isContextActive(p_contextId))
                {
                    IContextActivation contextActivation = m_activeContexts.get(p_contextId);
                    if (contextActivation != null)
                    {
                        // Only handles obtained by activateContext are released. Contexts
                        // activated elsewhere are not in the map and are left alone.
                        contextSrvc.deactivateContext(contextActivation);
                        m_activeContexts.remove(p_contextId); // no longer active
                        m_logger.debug("Deactivated context for : " + p_contextId);
                    }
                }
            }
        }
    }
    
    /**
     * This method validates if the given context is already active by looking into the active contexts instances kept in the map.
     * 
     * @param p_contextId
     *            ID of the context to be checked for active/in-active state.
     * @return true if the context is already active, otherwise false.
     */
    private boolean isContextActive(String p_contextId)
    {
        boolean isContextActive = false;
        
        if (p_contextId != null && p_contextId.length() > 0)
        {
            if (m_activeContexts.containsKey(p_contextId))
            {
                isContextActive = true;
            }
        }
        
        return isContextActive;
    }
    
    /**
     * Defines all those context IDs (that we know of) which have not yet been defined by the context service.
     */
    private void defineRuntimeContexts()
    {
        IContextService contextSrvc = getContextService();
        if (contextSrvc != null)
        {
            // Only IDs the service does not yet know are defined. Existing definitions are left
            // unchanged.
            List<String> undefinedContextsIDs = getUndefinedContexts(m_commandContextMap.values());
            if (undefinedContextsIDs != null && !undefinedContextsIDs.isEmpty())
            {
                // define each missing context as a child of the window context
                for (String localId : undefinedContextsIDs)
                {
                    Context theContext = contextSrvc.getContext(localId);
                    if (theContext != null && !theContext.isDefined())
                    {
                        // The ID is used as both name and description, and the workbench window
                        // context is the parent.
                        theContext.define(localId, localId, IContextService.CONTEXT_ID_WINDOW);
                        m_logger.debug("Defined runtime context for : " + localId);
                    }
                }
            }
        }
    }
    
    /**
     * Obtains a list of all those context Ids which have not yet been DEFINED so far, but which are expected to be.
     * 
     * @param all
     *            YOUR local context ids or command ids
     * @return your local context ids which are NOT yet defined
     */
    private List<String> getUndefinedContexts(Collection<String> all)
    {
        List<String> undefined = new ArrayList<String>(0);
        
        IContextService contextSrvc = getContextService();
        if (contextSrvc != null)
        {
            // get all the context IDs which are pre-defined
            Collection<String> definedContextsIDs = contextSrvc.getDefinedContextIds();
            
            // If the service reports no defined contexts at all, the result stays empty and
            // nothing gets defined.
            if (definedContextsIDs != null && !definedContextsIDs.isEmpty() && all != null && !all.isEmpty())
            {
                for (String id : all)
                {
                    if (!definedContextsIDs.contains(id))
                    {
                        undefined.add(id);
                    }
                }
            }
        }
        
        return undefined;
    }
    
    /**
     * @return The shared instance of the context service, if there is one
     */
    private IContextService getContextService()
    {
        // Callers check for a null result because the adapter may not be available.
        return PlatformUI.getWorkbench().getAdapter(IContextService.class);
    }
}
