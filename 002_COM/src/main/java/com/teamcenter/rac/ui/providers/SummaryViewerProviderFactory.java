/*
 * Chooses the form and label providers for the summary viewer from a selected object. Each lookup
 * first asks the object for an adapter. If none is found, it resolves the object to a component
 * where possible and walks its class chain through a map seeded with TCComponent, MoreRootNode and
 * Object. A match found on a superclass is cached under the element's own class, so a later lookup
 * for that class succeeds on the first map get. getInstance creates the single shared instance on
 * first use.
 */
package com.teamcenter.rac.ui.providers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.providers.MoreRootNodeLabelProvider;
import com.teamcenter.rac.providers.node.MoreRootNode;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.viewer.stylesheet.viewer.IFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingLabelProvider;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ILabelProvider;

public class SummaryViewerProviderFactory
{
    /**
     * Keyed by class. The getters add cached entries at run time, so the map can hold more than
     * the three seeded here.
     */
    private final Map<Class, IFormProvider>  m_formProviderMap  = new HashMap<Class, IFormProvider>();

    private final Map<Class, ILabelProvider> m_labelProviderMap = new HashMap<Class, ILabelProvider>();

    private static SummaryViewerProviderFactory m_instance;

    protected SummaryViewerProviderFactory()
    {
        IFormProvider componentFormProvider = new StylesheetRenderingFormProvider();
        ILabelProvider componentLabelProvider = new StylesheetRenderingLabelProvider();
        IFormProvider hiddenRevisionsFormProvider = new HiddenRevisionsFormProvider();
        ILabelProvider hiddenRevisionsLabelProvider = new MoreRootNodeLabelProvider();
        IFormProvider noSelectionFormProvider = new NoSelectionFormProvider();
        ILabelProvider noSelectionLabelProvider = new NoSelectionLabelProvider();
        m_formProviderMap.put(TCComponent.class, componentFormProvider);
        m_formProviderMap.put(MoreRootNode.class, hiddenRevisionsFormProvider);
        // Object.class ends the superclass chain of every class that is not an interface, so a
        // lookup that climbs that far gets the no-selection providers.
        m_formProviderMap.put(Object.class, noSelectionFormProvider);
        m_labelProviderMap.put(TCComponent.class, componentLabelProvider);
        m_labelProviderMap.put(MoreRootNode.class, hiddenRevisionsLabelProvider);
        m_labelProviderMap.put(Object.class, noSelectionLabelProvider);
    }

    public static SummaryViewerProviderFactory getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new SummaryViewerProviderFactory();
        }
        return m_instance;
    }

    public IFormProvider getFormProvider(Object object)
    {
        // A null argument fails this assertion before any lookup.
        Assert.isNotNull(object);
        IFormProvider provider = null;
        // An adapter supplied by the object itself takes precedence over the map and is never
        // cached.
        provider = AdapterUtil.getAdapter(object, IFormProvider.class);
        if (provider != null)
        {
            return provider;
        }

        Object element = object;
        Class clazz = null;
        /*
         * A Class argument is looked up directly.
         */
        if (object instanceof Class)
        {
            clazz = (Class) object;
        }
        else
        {
            // Otherwise the object is replaced by the result of RACUIUtil.getComponent when that
            // result is non-null, so the walk starts at the component's class.
            element = RACUIUtil.getComponent(object);
            if (element == null)
            {
                element = object;
            }
            clazz = element.getClass();
        }
        boolean superClassFound = false;
        // Climbs with getSuperclass until there is a hit or the chain ends in null; for example, a
        // subclass of TCComponent misses once and then hits TCComponent.
        while (clazz != null)
        {
            provider = m_formProviderMap.get(clazz);
            if (provider != null)
            {
                break;
            }
            clazz = clazz.getSuperclass();
            superClassFound = true;
        }
        // superClassFound is set after the first miss, so only a hit on an ancestor is cached; a
        // direct hit or no result adds nothing.
        if (superClassFound && provider != null)
        {
            m_formProviderMap.put(element.getClass(), provider);
        }
        return provider;
    }

    public ILabelProvider getLabelProvider(Object object)
    {
        Assert.isNotNull(object);
        ILabelProvider provider = AdapterUtil.getAdapter(object, ILabelProvider.class);
        if (provider != null)
        {
            return provider;
        }
        boolean superClassFound = false;
        Object element = object;
        Class clazz = null;
        if (object instanceof Class)
        {
            clazz = (Class) object;
        }
        else
        {
            element = RACUIUtil.getComponent(object);
            if (element == null)
            {
                element = object;
            }
            clazz = element.getClass();
        }
        // Same walk and caching as getFormProvider, but on the label map.
        while (clazz != null)
        {
            provider = m_labelProviderMap.get(clazz);
            if (provider != null)
            {
                break;
            }
            clazz = clazz.getSuperclass();
            superClassFound = true;
        }
        if (superClassFound && provider != null)
        {
            m_labelProviderMap.put(element.getClass(), provider);
        }
        return provider;
    }

}
