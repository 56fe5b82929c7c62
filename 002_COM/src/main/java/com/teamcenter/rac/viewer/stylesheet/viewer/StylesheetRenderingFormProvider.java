package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The form provider of the style sheet viewer. It renders a page's elements, collects the property
 * beans they create (their values and dirty state), and holds what the rendering service mapped for
 * the page: the display value and the property information of each property id, and the default
 * rendering hints. The beans report their dirty changes to it; it passes them on to its listeners.
 */
public class StylesheetRenderingFormProvider implements IFormProvider, IPropertyChangeListener
{
    private final List<AbstractPropertyBean> m_pagePropBeanList = new ArrayList<AbstractPropertyBean>();

    private final Map<String, String> m_propValueMap = new HashMap<String, String>();

    private final Map<String, Map<String, Object>> m_propertyInfoMap = new HashMap<String, Map<String, Object>>();

    private Map<String, String> m_renderingHintMap = new HashMap<String, String>();

    private final Set<IPropertyChangeListener> m_listeners = new LinkedHashSet<IPropertyChangeListener>();

    private boolean m_dirty;

    @Override
    public void renderPage(FormToolkit toolkit, Composite composite, Object input, Page page, Map<String, String> hints)
    {
        m_pagePropBeanList.clear();
        m_renderingHintMap = hints != null ? hints : new HashMap<String, String>();
        if (page != null)
            page.render(toolkit, composite);
    }

    /** The beans rendered for the current page, in rendering order. */
    public List<AbstractPropertyBean> getPagePropBeanList()
    {
        return m_pagePropBeanList;
    }

    public void addPropertyBean(AbstractPropertyBean bean)
    {
        if (bean != null && !m_pagePropBeanList.contains(bean))
            m_pagePropBeanList.add(bean);
    }

    /** Display values by property id, filled by the rendering service. */
    public Map<String, String> getPropValueMap()
    {
        return m_propValueMap;
    }

    /** Default rendering hints by property id of the page being rendered. */
    public Map<String, String> getRenderingHintMap()
    {
        return m_renderingHintMap;
    }

    /** Property information (TCPROPERTY, LOVNAME, LOVSIZE, PROPERTYINITIALVALUE) of a property id; empty if none. */
    public Map<String, Object> getpropertyInfoMap(String id)
    {
        Map<String, Object> info = m_propertyInfoMap.get(id);
        return info != null ? info : new HashMap<String, Object>();
    }

    public void setPropertyInfo(String id, Map<String, Object> info)
    {
        m_propertyInfoMap.put(id, info);
    }

    /** True when a bean of the page was edited since it was loaded or saved. */
    public boolean isDirty()
    {
        if (m_dirty)
            return true;
        for (AbstractPropertyBean bean : m_pagePropBeanList)
        {
            if (bean.isDirty())
                return true;
        }
        return false;
    }

    /** Sets the state; false also clears the beans' dirty flags (their edits are discarded or saved). */
    public void setDirty(boolean dirty)
    {
        m_dirty = dirty;
        if (!dirty)
        {
            for (AbstractPropertyBean bean : new ArrayList<AbstractPropertyBean>(m_pagePropBeanList))
            {
                if (bean.isDirty())
                    bean.setDirty(false);
            }
            m_dirty = false;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        for (IPropertyChangeListener listener : new ArrayList<IPropertyChangeListener>(m_listeners))
            listener.propertyChange(event);
    }

    public void addPropertyChangeListener(IPropertyChangeListener listener)
    {
        m_listeners.add(listener);
    }

    public void removePropertyChangeListener(IPropertyChangeListener listener)
    {
        m_listeners.remove(listener);
    }
}
