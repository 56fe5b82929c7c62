/*
 * Merges the properties of a main source with those of any number of named extra sources,
 * presenting them as one property source. Descriptors from each extra source are wrapped in
 * ProxyDescriptor, whose id is the source key, a dot and the original id. getPropertyValue splits
 * an id at its first dot to route a read back to the right source. Writes, resets, the set and
 * resettable checks, adaptation and the editable value all go to the main source only.
 */
package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.util.AdapterUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySource2;

public class CompositePropertySource implements IPropertySource2, IAdaptable
{
    IPropertySource     m_ContextObject;
    /**
     * Keyed by the prefix used in proxied ids; putting the same key again replaces the earlier
     * source, and being a HashMap, it yields the extra sources in no fixed order.
     */
    Map<String, IPropertySource> m_AllSources = new HashMap<String, IPropertySource>();

    
    public CompositePropertySource(IPropertySource contextObject)
    {
        super();
        m_ContextObject = contextObject;
    }
    
    public void addSource(String key, IPropertySource source)
    {
        // A key containing a dot is never matched by getPropertyValue, which splits ids at their
        // first dot.
        m_AllSources.put(key, source);
    }
    
    public Object getEditableValue()
    {
        return m_ContextObject.getEditableValue();
    }
    

    /**
     * Forwards every call to the wrapped descriptor except the id, which gains the key prefix, and
     * the compatibility check.
     */
    private static class ProxyDescriptor implements IPropertyDescriptor , IAdaptable
    {
        
        public ProxyDescriptor(String key, IPropertyDescriptor descriptor)
        {
            super();
            m_Key = key;
            m_UnderlyingDescriptor = descriptor;
        }

        public CellEditor createPropertyEditor(Composite parent)
        {
            return m_UnderlyingDescriptor.createPropertyEditor(parent);
        }
        
        public String getCategory()
        {
            return m_UnderlyingDescriptor.getCategory();
        }

        public String getDescription()
        {
            return m_UnderlyingDescriptor.getDescription();
        }

        public String getDisplayName()
        {
            return m_UnderlyingDescriptor.getDisplayName();
        }

        public String[] getFilterFlags()
        {
            return m_UnderlyingDescriptor.getFilterFlags();
        }

        public Object getHelpContextIds()
        {
            return m_UnderlyingDescriptor.getHelpContextIds();
        }

        public Object getId()
        {
            // For example, key "rev" and underlying id "name" give "rev.name".
            return m_Key + "." + m_UnderlyingDescriptor.getId();
        }

        public ILabelProvider getLabelProvider()
        {
            return m_UnderlyingDescriptor.getLabelProvider();
        }

        public boolean isCompatibleWith(IPropertyDescriptor anotherProperty)
        {
            // Two proxies match only when their keys are equal and their underlying descriptors
            // are compatible; against any other descriptor, the underlying one decides.
            if (anotherProperty instanceof ProxyDescriptor)
            {
                ProxyDescriptor other = (ProxyDescriptor) anotherProperty;
                return m_Key.equals(other.m_Key)
                    && m_UnderlyingDescriptor.isCompatibleWith(other.m_UnderlyingDescriptor);
            }
            return m_UnderlyingDescriptor.isCompatibleWith(anotherProperty);
        }

        @Override
        public Object getAdapter(Class adapter)
        {
            return AdapterUtil.getAdapter(m_UnderlyingDescriptor, adapter);
        }

        
        String m_Key;
        IPropertyDescriptor m_UnderlyingDescriptor;
    }
   
    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        List<IPropertyDescriptor> allSources = new ArrayList<IPropertyDescriptor>();
        // The main source's descriptors come first and are not wrapped, so their ids keep no
        // prefix.
        IPropertyDescriptor[] sourceDescriptors = m_ContextObject.getPropertyDescriptors();
        allSources.addAll(Arrays.asList(sourceDescriptors));
        for (Map.Entry<String, IPropertySource> nextSource : m_AllSources.entrySet())
        {
            IPropertySource ps = nextSource.getValue();
            IPropertyDescriptor descriptors[] = ps.getPropertyDescriptors();
            for (IPropertyDescriptor nextDescriptor : descriptors)
            {
                allSources.add(new ProxyDescriptor(nextSource.getKey(), nextDescriptor));
            }
        }
        return allSources.toArray(new IPropertyDescriptor[0]);
    }
    
    
    public Object getPropertyValue(Object id)
    {
        // For example, with a source under "rev", the id "rev.name" reads "name" from that source,
        // and "rev.a.b" reads "a.b". An id with no matching source, with no dot, or that is not a
        // String goes to the main source unchanged.
        Object newid = id;
        if (id instanceof String)
        {
            String key = (String) id;
            int ii = key.indexOf(".");
            if (ii != -1)
            {
                String subKey = key.substring(0, ii);
                IPropertySource subsource = m_AllSources.get(subKey);
                if (subsource != null)
                {
                    return subsource.getPropertyValue(key.substring(ii + 1));
                }
            }
        }
        return m_ContextObject.getPropertyValue(newid);
    }
    
    public void resetPropertyValue(Object id)
    {
        m_ContextObject.resetPropertyValue(id);
    }
    
    public void setPropertyValue(Object id, Object value)
    {
        // Proxied ids are also passed here unchanged, so only the main source receives writes.
        m_ContextObject.setPropertyValue(id, value);
    }

    public boolean isPropertyResettable(Object id)
    {
        if (m_ContextObject instanceof IPropertySource2)
        {
            return ((IPropertySource2) m_ContextObject).isPropertyResettable(id);
        }
        // Without IPropertySource2 on the main source, nothing is reported as resettable.
        return false;
    }

    public boolean isPropertySet(Object id)
    {
        return m_ContextObject.isPropertySet(id);
    }
    
    @Override
    public Object getAdapter(Class adapter)
    {
        return AdapterUtil.getAdapter(m_ContextObject, adapter);
    }
}
