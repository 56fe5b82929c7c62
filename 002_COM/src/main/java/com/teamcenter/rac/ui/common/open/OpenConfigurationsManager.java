/*
 * Maps component type names to the open configurations declared in the extension registry. The
 * first getInstance call builds the singleton, which reads every element of the openConfiguration
 * extension point and indexes it under each comma-separated type name the element lists.
 * getOpenConfigurations gathers the configurations for the component's own type name, then for
 * every class name in its type's class hierarchy. It caches non-empty results under the type name,
 * so later calls return the stored list. On a cache miss, getConfigurationsByName builds new
 * OpenConfiguration objects from the indexed elements.
 */
package com.teamcenter.rac.ui.common.open;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class OpenConfigurationsManager {

    /**
     * Cache of results keyed by the component's type name. Only non-empty results are stored, so a
     * name with no configurations is recomputed on every call.
     */
    private Map<String, List<OpenConfiguration>> openConfigurations;
    /**
     * Raw registry elements keyed by each type-name token, so one element can sit under several
     * names.
     */
    private Map<String, List<IConfigurationElement>> openConfigurationElements;

    private static OpenConfigurationsManager manager;

    private OpenConfigurationsManager() {
        super();
        populateFromExtensionRegistry();
    }

    public static OpenConfigurationsManager getInstance() {
        // Created on first use, and creating it reads the whole extension point once.
        if (manager == null) {
            manager = new OpenConfigurationsManager();
        }
        return manager;
    }

    public List<OpenConfiguration> getOpenConfigurations(InterfaceAIFComponent component) {
        List<OpenConfiguration> retVal = new ArrayList<OpenConfiguration>(0);
        String name = null;
        List<OpenConfiguration> possibleConfigurations = null;
        TCComponentType type = null;
        // A TCComponentType supplies its own type name. Any other component is cast to TCComponent
        // to reach its type component for the hierarchy walk.
        if (component instanceof TCComponentType) {
            name = ((TCComponentType) component).getTypeName();
            type = (TCComponentType) component;
        } else {
            name = component.getType();
            type = ((TCComponent) component).getTypeComponent();
        }
        if (name != null && name.length() > 0) {
            if (openConfigurations.containsKey(name)) {
                // A cached name returns the same stored list instance each time.
                retVal = openConfigurations.get(name);
            } else {
                possibleConfigurations = getConfigurationsByName(name);
                if (possibleConfigurations != null && possibleConfigurations.size() > 0) {
                    for (OpenConfiguration oc : possibleConfigurations) {
                        // OpenConfiguration keeps Object's equals, so contains here only skips the
                        // identical instance.
                        if (!retVal.contains(oc)) {
                            retVal.add(oc);
                        }
                    }
                }
                possibleConfigurations = null;
                // Configurations declared for classes in the hierarchy are appended after those
                // for the exact type name, so exact-type entries come first.
                String[] classHierarchy = type.getClassNameHierarchy();
                if (classHierarchy != null && classHierarchy.length > 0) {
                    for (String className : classHierarchy) {
                        possibleConfigurations = getConfigurationsByName(className);
                        if (possibleConfigurations != null && possibleConfigurations.size() > 0) {
                            for (OpenConfiguration oc : possibleConfigurations) {
                                if (!retVal.contains(oc)) {
                                    retVal.add(oc);
                                }
                            }
                        }
                    }
                }
                if (retVal != null && retVal.size() > 0) {
                    openConfigurations.put(name, retVal);
                }
            }
        }
        return retVal;
    }

    /**
     * Creates one OpenConfiguration for each registry element indexed under name, reading its
     * perspectiveId and applicationId attributes. A name with no elements gives an empty list.
     */
    private List<OpenConfiguration> getConfigurationsByName(String name) {
        List<OpenConfiguration> retVal = new ArrayList<OpenConfiguration>(0);
        OpenConfiguration configuration = null;
        String perspectiveId = null;
        String applicationId = null;
        List<IConfigurationElement> configurationElements = openConfigurationElements.get(name);
        if (configurationElements != null && configurationElements.size() > 0) {
            for (IConfigurationElement element : configurationElements) {
                perspectiveId = element.getAttribute("perspectiveId");
                applicationId = element.getAttribute("applicationId");
                configuration = new OpenConfiguration(name, perspectiveId, applicationId);
                if (!retVal.contains(configuration)) {
                    retVal.add(configuration);
                }
            }
        }
        return retVal;
    }

    /**
     * Both maps are recreated before indexing, so only the registry contents at construction time
     * are seen.
     */
    private void populateFromExtensionRegistry() {
        openConfigurations = new HashMap<String, List<OpenConfiguration>>(0);
        openConfigurationElements = new HashMap<String, List<IConfigurationElement>>(0);
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint ep = registry.getExtensionPoint("com.teamcenter.rac.ui.openConfiguration");
        if (ep != null) {
            IExtension[] e = ep.getExtensions();
            if (e != null && e.length > 0) {
                for (IExtension ex : e) {
                    IConfigurationElement[] ce = ex.getConfigurationElements();
                    if (ce != null && ce.length > 0) {
                        for (IConfigurationElement ec : ce) {
                            String typeName = ec.getAttribute("typeName");
                            // A typeName of "Item,Folder" stores the same element under "Item" and
                            // under "Folder". Tokens are not trimmed, so "Item, Folder" gives the
                            // key " Folder" with a leading space.
                            StringTokenizer st = new StringTokenizer(typeName, ",");
                            while (st.hasMoreTokens()) {
                                typeName = st.nextToken();
                                List<IConfigurationElement> configurationElement = openConfigurationElements
                                        .get(typeName);
                                if (configurationElement == null)
                                    configurationElement = new ArrayList<IConfigurationElement>(0);
                                configurationElement.add(ec);
                                // The put is required when a new list was just created, and it is
                                // harmless when the list already existed.
                                openConfigurationElements.put(typeName, configurationElement);
                            }
                        }
                    }
                }
            }
        }
    }
}
