package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * Singleton that records key binding commands whose context id equals their command id, defines
 * any of those contexts the workbench lacks, and switches them on and off through the workbench
 * context service.
 */
public class KeyBindingCommandContexts {
	/*
	 * Reference to singleton instance
	 */
	private static volatile KeyBindingCommandContexts m_cmdCtxtService;
	/**
	 * Set only after both collection and definition have finished, inside the lock, so a second
	 * caller blocks until the map is filled rather than seeing it half built; volatile so the
	 * unlocked first check sees the write.
	 */
	private static volatile boolean m_initialized = false;
	private static String EXTENSION_POINT_UI_BINDINGS = "org.eclipse.ui.bindings";
	private static String ELEMENT_KEY_BINDING = "key";
	private static String ATTRIBUTE_CONTEXT_ID = "contextId";
	private static String ATTRIBUTE_COMMAND_ID = "commandId";

	/*
	 * Registry for key binding commandIds and their contextIds
	 */
	private final Map<String, String> m_commandContextMap = new HashMap<String, String>(0);
	
	/*
	 * Active IContextActivation instances for key binding related context ids
	 */
	private final Map<String, IContextActivation> m_activeContexts = new HashMap<String, IContextActivation>(0);
	
	private static final Object syncObject = new Object();

	/**
	 * Private constructor of the singleton class
	 */
	private KeyBindingCommandContexts() {
	}

	/**
	 * Returns the one and only instance of this class.
	 */
	public static KeyBindingCommandContexts getInstance() {
		// Double-checked locking; the volatile field lets other threads see a fully constructed
		// instance once it is published.
		if (m_cmdCtxtService == null) {
			synchronized (syncObject) {
				if (m_cmdCtxtService == null) {
					m_cmdCtxtService = new KeyBindingCommandContexts();
				}
			}
		}

		return m_cmdCtxtService;
	}
	
	/**
	 * Initializes the instance by collecting command id and context ids associated with key binding extensions
	 * through {@link #collectCommandIdContextIdDetailsFromKeyBindings()}. Then defines runtime contexts using {@link #defineRuntimeContexts()}.
	 * If not already initialized.
	 */
	public void initialize() {
		if (!m_initialized) {
			synchronized (syncObject) {
				if (!m_initialized) {
					// Must run before defineRuntimeContexts, which reads the values of the map
					// filled here.
					collectCommandIdContextIdDetailsFromKeyBindings();
					defineRuntimeContexts();
					m_initialized = true;
				}
			}
		}
	}
	
    /**
     * Update the contexts of key binding commands - activate the contexts of all registered commands
     * and then deactivate the contexts of the passed command ids.
     * @param commandIdsToRemove - command ids for which the context to be deactivated
     */
	public void updateKeyBindingContexts(Collection<String> commandIdsToRemove) {
		// Order matters: every registered context is activated first, then the listed ones are
		// turned off. Afterwards exactly the registered commands not in the collection have active
		// contexts. Ids that are not registered have no context and are skipped.
		activateContextsForAllCommands(m_commandContextMap.keySet());
		deactivateContextsForCommands(commandIdsToRemove);
	}

	/**
	 * Activate command/key context for the given command ids
	 */
	private void activateContextsForAllCommands(Collection<String> commandIds) {
		if (commandIds == null || commandIds.isEmpty()) {
			return;
		}
		for(String commandId:commandIds) {
			String contextId = getContextIdForCommandId(commandId);
			activateContext(contextId);
		}
	}

	/**
	 * Collect ui defined bindings and their contexts associated with commands defined through
	 * extension point org.eclipse.ui.bindings.
	 *
	 * Collects key binding command ids and their context ids from plugin.xml extension point
	 * {@value #EXTENSION_POINT_UI_BINDINGS}. Populates map {@link #m_commandContextMap} with the key binding command ids and their
	 * associated contexts ids as value. Only bindings whose context id equals the command id are registered.
	 */
	private void collectCommandIdContextIdDetailsFromKeyBindings() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint extPoint = reg.getExtensionPoint(EXTENSION_POINT_UI_BINDINGS);

		if (extPoint == null) {
			return;
		}

		IExtension[] extensions = extPoint.getExtensions();
		if (extensions == null || extensions.length <= 0) {
			return;
		}

		for (IExtension extension : extensions) {
			IConfigurationElement[] configurationElements = extension.getConfigurationElements();

			if (configurationElements == null || configurationElements.length <= 0) {
				continue;
			}

			for (IConfigurationElement element : configurationElements) {
				String elementName = element.getName();

				if (elementName != null && elementName.equals(ELEMENT_KEY_BINDING)) {
					String cmdId = element.getAttribute(ATTRIBUTE_COMMAND_ID);
					String contextId = element.getAttribute(ATTRIBUTE_CONTEXT_ID);
					
					// Bindings whose context id differs from their command id are ignored. Key and
					// value are equal, so a command bound several times leaves one identical
					// entry.
					if (cmdId != null && contextId != null && Utilities.isEqual(cmdId, contextId)) {
						m_commandContextMap.put(cmdId, contextId);
					}
				}
			}
		}
	}

    /**
     * Deactivate the contexts of the passed command ids.
     */
    private void deactivateContextsForCommands(Collection<String> commandIds) {
        if (commandIds == null || commandIds.isEmpty()) {
            return;
        }

        for (String cmdId : commandIds) {
            String contextId = getContextIdForCommandId(cmdId);
            deactivateContext(contextId);
        }
    }

    /**
     * Get the id of the context registered for the passed command id
     * @return the context id of the passed commend or <b>null</b>
     */
	private String getContextIdForCommandId(String commandId) {
		String contextId = null;

		if (commandId != null && commandId.length() > 0) {
			contextId = m_commandContextMap.get(commandId);
		}
		return contextId;
	}

    /**
     * Activate context for the matching key bindings of the passed command id
     * @param contextId - context id to activate
     */
	private void activateContext(String contextId) {
		IContextService service = getContextService();

		// Skipped while an activation is already held, so repeated updates never stack several
		// activations for one context.
		if (service != null && contextId != null && contextId.length() > 0 && !isContextActive(contextId)) {
			IContextActivation activation = service.activateContext(contextId);

			if (activation != null) {
				m_activeContexts.put(contextId, activation);
			}
		}
	}

    /**
     * Deactivate contextId
     */
	private void deactivateContext(String contextId) {
		IContextService service = getContextService();

		if (service != null && contextId != null && contextId.length() > 0) {
			if (isContextActive(contextId)) {
				IContextActivation activation = m_activeContexts.get(contextId);

				if (activation != null) {
					service.deactivateContext(activation);
					// Dropping the entry lets a later activateContext create a fresh activation.
					m_activeContexts.remove(contextId);
					TcLogger.getLogger(KeyBindingCommandContexts.class).debug("Deactivated context for : " + contextId);
				}
			}
		}
	}

    /**
     * Check if the passed contextId is active
     * @return - <b>true</b> if context is active. <b>false</b> otherwise
     */
	private boolean isContextActive(String contextId) {
		boolean isActive = false;

		if (contextId != null && contextId.length() > 0 && m_activeContexts.containsKey(contextId)) {
			isActive = true;
		}
		return isActive;
	}

	/**
	 * Define runtime contexts using context ids collected for registered key
	 * binding command.
	 *
	 * Get already defined context ids and compute the context ids that are not yet defined.
	 * Using context ids that are not defined yet - define runtime contexts
	 * parented to the window context.
	 */
	private void defineRuntimeContexts() {
		IContextService service = getContextService();

		if (service != null) {
			Collection<String> contextIds = m_commandContextMap.values();
			List<String> undefinedContextIds = getUndefinedContexts(contextIds);

			if (undefinedContextIds != null && !undefinedContextIds.isEmpty()) {
				for (String undefinedContextId : undefinedContextIds) {
					Context context = service.getContext(undefinedContextId);

					// Only contexts the service does not yet define are defined here, so contexts
					// declared elsewhere keep their own name and parent.
					if (context != null && !context.isDefined()) {
						// Name and description are both the id, and the parent is the window
						// context.
						context.define(undefinedContextId, undefinedContextId, "org.eclipse.ui.contexts.window");
						TcLogger.getLogger(KeyBindingCommandContexts.class).debug("Defined runtime context for : " + undefinedContextId);
					}
				}
			}
		}
	}

    /**
     * Get the list of context ids from the passed context ids that are not defined.
     * @param contextIds - the context ids to be checked for defined conditions
     * @return A list of context ids that are not defined yet
     */
	private List<String> getUndefinedContexts(Collection<String> contextIds) {
		List<String> undefinedContextIds = new ArrayList<String>(0);
		IContextService service = getContextService();

		if (service != null) {
			Collection<String> definedContextIds = service.getDefinedContextIds();

			// If the service reports no defined contexts at all, the result stays empty and
			// nothing is defined.
			if (definedContextIds != null && !definedContextIds.isEmpty() && contextIds != null && !contextIds.isEmpty()) {
				for (String contextId : contextIds) {
					if (!definedContextIds.contains(contextId)) {
						undefinedContextIds.add(contextId);
					}
				}
			}
		}
		return undefinedContextIds;
	}
	

	/**
	 * @return the context service of the workbench
	 */
	private IContextService getContextService() {
		// PlatformUI.getWorkbench throws IllegalStateException when no workbench is running;
		// callers still check the adapter result for null.
		return (IContextService) PlatformUI.getWorkbench().getAdapter(IContextService.class);
	}
}
