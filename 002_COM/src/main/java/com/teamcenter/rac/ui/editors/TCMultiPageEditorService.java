/*
 * Reads the tcMetadataEditorPages extension point once into two static maps: page definitions by
 * id, and type configurations by type name. For a component, getTypeConfigurations finds the
 * configurations for its type, falling back through its class hierarchy. getPages then creates the
 * pages those configurations list, and getActivePageId picks the first configured initial page.
 * The singleton is created only after the maps are filled, so every instance method can rely on
 * them, and lookups that succeed through the hierarchy are cached under the concrete type.
 */
package com.teamcenter.rac.ui.editors;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.forms.editor.IFormPage;

/**
 * Teamcenter Multi page editor service class.
 */
public class TCMultiPageEditorService
{
    private static final Logger logger = Logger.getLogger(TCMultiPageEditorService.class);
    /**
     * Maps a page id to its pageDefinition element; the first contribution read for an id is kept.
     */
    private static Map<String, IConfigurationElement> pageDefinitions;
    /**
     * Maps a type name to every typeConfiguration element contributed for it, in registry order;
     * successful hierarchy lookups also add entries here for the concrete type.
     */
    private static Map<String, List<IConfigurationElement>> typeConfigurations;
    private static TCMultiPageEditorService m_service = null;
    /**
     * Used only when the component's type reports no class hierarchy.
     */
    private static String DEFAULT_TYPE = "POM_object";

    private TCMultiPageEditorService()
    {
    }

    /**
     * Extensions are processed before the instance is assigned, so later calls find both maps
     * filled and skip processing.
     */
    public static TCMultiPageEditorService getInstance()
    {
        if (m_service == null)
        {
            processExtensions("com.teamcenter.rac.ui.tcMetadataEditorPages");
            m_service = new TCMultiPageEditorService();
        }
        return m_service;
    }

    /**
     * Returns null for a null component or a type with no configuration, and an empty list when
     * configurations exist but none of their page references resolve.
     */
    public List<IFormPage> getPages(TCComponent comp)
    {
        // This local name hides the static map of the same name within this method.
        List typeConfigurations = null;
        List pages = null;
        if (comp != null)
        {
            typeConfigurations = getTypeConfigurations(comp);
            if (typeConfigurations != null && typeConfigurations.size() > 0)
                pages = getPages(typeConfigurations);
        }
        return pages;
    }

    public String getActivePageId(TCComponent comp)
    {
        List typeConfigurations = null;
        String activePageId = null;
        if (comp != null)
        {
            typeConfigurations = getTypeConfigurations(comp);
            if (typeConfigurations != null && typeConfigurations.size() > 0)
                activePageId = getActivePageId(typeConfigurations);
        }
        return activePageId;
    }

    /**
     * Looks up the exact type first. On a miss it walks the hierarchy array in order and stops at
     * the first name with a non-empty list. Example: type "MyItem" has no entry, its hierarchy is
     * ["MyItem", "Item"], and "Item" is configured; Item's list is returned and stored under
     * "MyItem", so the next lookup hits directly.
     */
    private List<IConfigurationElement> getTypeConfigurations(TCComponent comp)
    {
        List configurations = null;
        if (comp != null)
        {
            String type = comp.getType();
            configurations = (List)typeConfigurations.get(type);
            if (configurations == null || configurations.size() <= 0)
            {
                String typeHierarchy[] = comp.getTypeComponent().getClassNameHierarchy();
                if (typeHierarchy != null && typeHierarchy.length > 0)
                {
                    String hierarchy[] = typeHierarchy;
                    int length = hierarchy.length;
                    for (int i = 0; i < length; i++)
                    {
                        String hType = hierarchy[i];
                        configurations = (List)typeConfigurations.get(hType);
                        if (configurations != null && configurations.size() > 0)
                            break;
                    }

                } else
                {
                    // Reached only when the hierarchy is null or empty; a non-empty hierarchy with
                    // no match leaves the result of its last lookup.
                    configurations = (List)typeConfigurations.get(DEFAULT_TYPE);
                }
                // Misses are not cached, so an unconfigured type repeats the hierarchy walk on
                // every call.
                if (configurations != null && configurations.size() > 0)
                    typeConfigurations.put(type, configurations);
            }
        }
        return configurations;
    }

    /**
     * Fresh maps are made on each call. Top-level elements other than pageDefinition and
     * typeConfiguration are ignored.
     */
    private static void processExtensions(String extensionId)
    {
        typeConfigurations = new HashMap(0);
        pageDefinitions = new HashMap(0);
        IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint(extensionId);
        if (extPoint != null)
        {
            IExtension extensions[] = extPoint.getExtensions();
            if (extensions != null && extensions.length > 0)
            {
                IExtension allExtensions[] = extensions;
                int length = allExtensions.length;
                for (int i = 0; i < length; i++)
                {
                    IExtension extension = allExtensions[i];
                    IConfigurationElement configElems[] = extension.getConfigurationElements();
                    if (configElems != null && configElems.length > 0)
                    {
                        IConfigurationElement elements[] = configElems;
                        int elementCount = elements.length;
                        for (int j = 0; j < elementCount; j++)
                        {
                            IConfigurationElement configElem = elements[j];
                            String name = configElem.getName();
                            if (name != null)
                                if (name.equals("pageDefinition"))
                                    processPageDefinitions(configElem);
                                else
                                if (name.equals("typeConfiguration"))
                                    processTypeDefinitions(configElem);
                        }

                    }
                }

            }
        }
    }

    /**
     * Several typeConfiguration elements for the same typeName build up in one list rather than
     * replacing each other.
     */
    private static void processTypeDefinitions(IConfigurationElement configElem)
    {
        if (configElem != null)
        {
            String type = configElem.getAttribute("typeName");
            List configList = (List)typeConfigurations.get(type);
            if (configList == null)
                configList = new ArrayList(0);
            configList.add(configElem);
            typeConfigurations.put(type, configList);
        }
    }

    private static void processPageDefinitions(IConfigurationElement configElem)
    {
        if (configElem != null)
        {
            String id = configElem.getAttribute("id");
            // A duplicate id is only logged; the definition read first stays in effect.
            if (pageDefinitions.containsKey(id))
                logger.info((new StringBuilder()).append("Page Id :  ").append(id)
                    .append(" already exists and possibly might have been contributed by other plugins").toString());
            else
                pageDefinitions.put(id, configElem);
        }
    }

    /**
     * Goes through the configurations in order. Each child's id attribute is looked up in the page
     * definitions, and a new instance of that definition's class attribute is created, so every
     * call returns fresh page objects. Unknown ids, instances that are not IFormPage, and creation
     * failures (which are logged) are skipped without stopping the rest.
     */
    private List<IFormPage> getPages(List<IConfigurationElement> configurations)
    {
        if (configurations != null && configurations.size() > 0)
        {
            List pageList = new ArrayList(0);
            for (Iterator iterator = configurations.iterator(); iterator.hasNext();)
            {
                IConfigurationElement element = (IConfigurationElement)iterator.next();
                IConfigurationElement children[] = element.getChildren();
                if (children != null && children.length > 0)
                {
                    IConfigurationElement childElements[] = children;
                    int length = childElements.length;
                    for (int i = 0; i < length; i++)
                    {
                        IConfigurationElement child = childElements[i];
                        String pageId = child.getAttribute("id");
                        IConfigurationElement pageDef = pageDefinitions.get(pageId);
                        if (pageDef != null)
                        {
                            try
                            {
                                Object pageInstance = pageDef.createExecutableExtension("class");
                                if (pageInstance instanceof IFormPage)
                                    pageList.add((IFormPage)pageInstance);
                            }
                            catch (CoreException e)
                            {
                                logger.error(e.getClass().getName(), e);
                            }
                        }
                    }

                }
            }

            return pageList;
        } else
        {
            return null;
        }
    }

    /**
     * Returns the first non-empty initialPageId across the configurations. Example: if the first
     * configuration has none and the second has "com.teamcenter.rac.ui.editors.SummaryPage", that
     * id is returned. When none has a value, the last attribute read is returned, which may be
     * null or empty.
     */
    private String getActivePageId(List<IConfigurationElement> configurations)
    {
        String activePageId = null;
        if (configurations != null && configurations.size() > 0)
        {
            for (Iterator iterator = configurations.iterator(); iterator.hasNext();)
            {
                IConfigurationElement element = (IConfigurationElement)iterator.next();
                activePageId = element.getAttribute("initialPageId");
                if (activePageId != null && activePageId.length() > 0)
                    break;
            }

        }
        return activePageId;
    }

}
