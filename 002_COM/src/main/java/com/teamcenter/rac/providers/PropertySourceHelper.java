package com.teamcenter.rac.providers;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.providers.delegates.TCLabelProviderDelegateService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Comparator;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Reads the properties of the objects of the viewers through their property sources: the
 * descriptor of a property, its label provider and its text.
 */
public final class PropertySourceHelper
{
    private static final Comparator<String> EXACT_NAME = new Comparator<String>()
    {
        public int compare(String name1, String name2)
        {
            return name1.compareTo(name2);
        }
    };

    private PropertySourceHelper()
    {
    }

    /**
     * The descriptor of the property source whose id matches the property name (the comparator
     * answers 0), or null.
     */
    public static IPropertyDescriptor getPropertyDescriptor(IPropertySource source, String propertyName, Comparator<String> comparator)
    {
        if (source == null || propertyName == null)
        {
            return null;
        }
        Comparator<String> nameComparator = comparator != null ? comparator : EXACT_NAME;
        IPropertyDescriptor[] descriptors = source.getPropertyDescriptors();
        for (int i = 0; descriptors != null && i < descriptors.length; i++)
        {
            Object id = descriptors[i].getId();
            if (id != null && nameComparator.compare(id.toString(), propertyName) == 0)
            {
                return descriptors[i];
            }
        }
        return null;
    }

    /**
     * The label provider of the property: the one of its descriptor, else the delegate registered
     * for the property; null when there is none.
     */
    public static ILabelProvider getLabelProvider(IPropertySource source, String propertyName)
    {
        if (source == null)
        {
            return null;
        }
        IPropertyDescriptor descriptor = getPropertyDescriptor(source, propertyName, null);
        ILabelProvider provider = descriptor == null ? null : descriptor.getLabelProvider();
        if (provider == null)
        {
            TCLabelProviderDelegateService service = OSGIUtil.getService(Activator.getDefault(),
                    TCLabelProviderDelegateService.class);
            if (service != null)
            {
                provider = service.getLabelProviderDelegate(source, propertyName);
            }
        }
        return provider;
    }

    public static ILabelProvider getLabelProvider(Object element, String propertyName)
    {
        return getLabelProvider(AdapterUtil.getAdapter(element, IPropertySource.class), propertyName);
    }

    /**
     * The text of the property of the object, as its label provider shows it, else its value as a
     * string; empty when the object has no such property, null when it is no component and its
     * property source has no such property (the caller then takes another text).
     */
    public static String getText(Object element, String propertyName)
    {
        IPropertySource source = AdapterUtil.getAdapter(element, IPropertySource.class);
        if (source == null)
        {
            return "";
        }
        if (AdapterUtil.getAdapter(element, TCComponent.class) == null && getPropertyDescriptor(source, propertyName, null) == null)
        {
            return null;
        }
        ILabelProvider provider = getLabelProvider(source, propertyName);
        if (provider != null)
        {
            String text = provider.getText(element);
            if (text != null)
            {
                return text;
            }
        }
        IPropertyDescriptor descriptor = getPropertyDescriptor(source, propertyName, null);
        Object value = source.getPropertyValue(descriptor != null ? descriptor.getId() : propertyName);
        return value == null ? "" : value.toString();
    }
}
