/*
 * Adapts Teamcenter components and component contexts to Eclipse property sources, reusing one
 * source per component UID or context key. Both paths share one static map and lock it by
 * synchronizing on it. A component that is not loaded has its entry removed and gets null instead
 * of a source. Contexts whose parent or child is not a TCComponent fall through to the generic
 * adapter lookup for the child component.
 */
package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.WeakHashMap;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySource2;

public class TCComponentAdapterFactory implements IAdapterFactory
{
	/**
	 * Weak keys let an entry disappear once its key string is no longer referenced elsewhere; the
	 * next request then builds a fresh source.
	 */
	private static final WeakHashMap<String, IPropertySource> m_cache = new WeakHashMap<String, IPropertySource>();
   
    public TCComponentAdapterFactory()
    {
      
    }

    public Object getAdapter(Object adaptable, Class adapterType)
    {
        // An object that is already of the requested type is returned unchanged.
        if (adapterType.isInstance(adaptable))
        {
            return adaptable;
        }

        // Accepts IPropertySource itself and any subtype such as IPropertySource2.
        if (IPropertySource.class.isAssignableFrom(adapterType))
        {
            if (adaptable instanceof TCComponent)
            {
                TCComponent component = (TCComponent) adaptable;
                IPropertySource propertySource = null;
                synchronized (m_cache)
                {
                    // Dropping the cached source for an unloaded component means the first request
                    // after it loads builds a new one.
                    if (!component.isLoaded())
                    {
                        m_cache.remove(component.getUid());
                    }
                    else
                    {
                        propertySource = m_cache.get(component.getUid());
                        if (propertySource == null)
                        {
                            propertySource = new TCComponentPropertySource(component);
                            m_cache.put(component.getUid(), propertySource);
                        }
                    }
                }
                return propertySource;
            }    
            else if (adaptable instanceof AIFComponentContext)
            {
                AIFComponentContext context = (AIFComponentContext) adaptable;

                if ((context.getParentComponent() instanceof TCComponent) && (context.getComponent() instanceof TCComponent))
                {
                    IPropertySource propertySource = null;
                    synchronized (m_cache)
                    {
                        // Context sources are stored under the context's key rather than under the
                        // component UID.
                        String key = context.getKey();
                        if (!((TCComponent) context.getComponent()).isLoaded())
                        {
                            m_cache.remove(key);
                        }
                        else
                        {
                            propertySource = m_cache.get(key);
                            if (propertySource == null)
                            {
                                propertySource = new AIFComponentContextPropertySource(context);
                                m_cache.put(key, propertySource);
                            }
                        }
                    }
                    return propertySource;
                }
                return AdapterUtil.getAdapter(context.getComponent(), adapterType, true);
            }
        }
        // Any other adaptable or adapter type yields null.
        return null;
      
    }

    public Class[] getAdapterList()
    {
        return (new Class[] { IPropertySource.class, IPropertySource2.class });
     
    }

}
