/*
 * Exposes a fixed array of property descriptors and nothing else. getPropertyValue and
 * getEditableValue return null, isPropertySet returns false, and the reset and set methods do
 * nothing, so values are never read or stored here.
 */
package com.teamcenter.rac.ui.commands.providers;

import com.teamcenter.rac.common.create.IBOCreateDefinition;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Implementation of a stylesheet property source that supports rendering of properties 
 * for the business object Create forms
 */
public class CreateRenderingPropertySource implements IPropertySource
{
    /**
     * The caller's array is stored and returned as is, with no copy, so later changes to it show
     * through getPropertyDescriptors.
     */
    private final IPropertyDescriptor[] descriptors;        
    
    public CreateRenderingPropertySource (final IBOCreateDefinition input, final IPropertyDescriptor[] items)
    {
        super();
        descriptors = items;
    }
    
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        return descriptors;
    }

    @Override
    public Object getPropertyValue(Object propertyId)
    {
        return null;
    }

    @Override
    public boolean isPropertySet(Object propertyId)
    {
        return false;
    }

    @Override
    public void resetPropertyValue(Object propertyId)
    {
    }

    @Override
    public void setPropertyValue(Object propertyId, Object value)
    {
    }

    @Override
    public Object getEditableValue()
    {
        return null;
    }
    
}
