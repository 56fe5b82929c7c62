package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The properties of a component that a style sheet describes. A value is the component's property
 * (TCProperty) until an edit is set for it; edits are kept here until they are reset, the
 * component itself is changed only when the beans save.
 */
public class StylesheetRenderingPropertySource implements IPropertySource
{
    private static final Logger logger = Logger.getLogger(StylesheetRenderingPropertySource.class);

    private final TCComponent m_component;

    private final IPropertyDescriptor[] m_descriptors;

    private final Map<String, Object> m_edits = new HashMap<String, Object>();

    public StylesheetRenderingPropertySource(TCComponent component, IPropertyDescriptor[] descriptors)
    {
        m_component = component;
        m_descriptors = descriptors != null ? descriptors : new IPropertyDescriptor[0];
    }

    /** The property name an id stands for: a descriptor's name, or the id's text. */
    private static String nameOf(Object id)
    {
        if (id instanceof TCPropertyDescriptor)
            return ((TCPropertyDescriptor) id).getName();
        if (id instanceof UIPropertyDescriptor)
            return ((UIPropertyDescriptor) id).getPropertyName();
        return id == null ? null : id.toString();
    }

    @Override
    public Object getEditableValue()
    {
        return m_component;
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        return m_descriptors;
    }

    @Override
    public Object getPropertyValue(Object id)
    {
        String name = nameOf(id);
        if (name == null)
            return null;
        if (m_edits.containsKey(name))
            return m_edits.get(name);
        try
        {
            return m_component.getTCProperty(name);
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    @Override
    public boolean isPropertySet(Object id)
    {
        return m_edits.containsKey(nameOf(id));
    }

    @Override
    public void resetPropertyValue(Object id)
    {
        m_edits.remove(nameOf(id));
    }

    @Override
    public void setPropertyValue(Object id, Object value)
    {
        String name = nameOf(id);
        if (name != null)
            m_edits.put(name, value);
    }
}
