package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import javax.swing.ListSelectionModel;

/**
 * The list of values widget of a property (the "lovdisplayer" rendering hint of the stylesheets):
 * the LOV displayer bound to the property of the object loaded (or to the property descriptor
 * alone, for an object being created). The value picked is saved when it differs from the value
 * of the property.
 */
public class PropertyLOVDisplayer extends LOVDisplayer implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent
{
    private static final long serialVersionUID = 1L;

    protected String property;

    protected TCPropertyDescriptor descriptor;

    protected boolean modifiable = true;

    private boolean m_savable;

    /**
     * A displayer not yet bound to a property (it is bound when loaded).
     */
    public PropertyLOVDisplayer()
    {
        super(null, "", TCProperty.PROP_string, false, null, ListSelectionModel.SINGLE_SELECTION);
    }

    public PropertyLOVDisplayer(TCComponent component, TCPropertyDescriptor propertyDescriptor)
    {
        super(component, propertyDescriptor);
        descriptor = propertyDescriptor;
        property = propertyDescriptor != null ? propertyDescriptor.getName() : null;
    }

    /**
     * Binds the displayer to the property of the object (the object may be null for an object
     * being created).
     */
    public void setPropertyData(TCProperty tcProperty, TCPropertyDescriptor propertyDescriptor)
    {
        descriptor = propertyDescriptor;
        if (propertyDescriptor != null && property == null)
        {
            property = propertyDescriptor.getName();
        }
        setPropertyData(tcProperty != null ? tcProperty.getTCComponent() : null, propertyDescriptor);
    }

    public void setProperty(String propertyName)
    {
        property = propertyName;
    }

    public String getProperty()
    {
        return property;
    }

    public void setModifiable(boolean isModifiable)
    {
        modifiable = isModifiable;
        setEnabled(isModifiable && (descriptor == null || descriptor.isEnabled()));
    }

    public boolean getModifiable()
    {
        return modifiable;
    }

    /**
     * The value picked.
     */
    public Object getEditableValue()
    {
        return getSelectedValue();
    }

    /**
     * Picks the value; null clears the selection.
     */
    public void setUIFValue(Object value)
    {
        if (value == null)
        {
            clearSelection();
        }
        else
        {
            setSelectedValue(value);
        }
    }

    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        return property != null && isPropertyModified(component.getTCProperty(property));
    }

    @Override
    public boolean isPropertyModified(TCProperty tcProperty)
    {
        m_savable = tcProperty != null && tcProperty.isEnabled() && modifiable && super.isPropertyModified(tcProperty);
        return m_savable;
    }

    public void load(TCComponent component) throws Exception
    {
        if (component != null && property != null)
        {
            TCProperty tcProperty = component.getTCProperty(property);
            if (tcProperty != null)
            {
                load(tcProperty);
            }
        }
    }

    /**
     * Binds the displayer to the property and shows its value.
     */
    public void load(TCProperty tcProperty) throws Exception
    {
        if (tcProperty == null)
        {
            return;
        }
        property = tcProperty.getPropertyName();
        TCPropertyDescriptor propertyDescriptor = tcProperty.getPropertyDescriptor();
        if (propertyDescriptor != null)
        {
            applyDescriptor(propertyDescriptor);
        }
        setPropertyData(tcProperty.getTCComponent(), descriptor);
        if (!tcProperty.isEnabled())
        {
            setEnabled(false);
        }
        setSelectedValue(tcProperty);
    }

    public void load(TCComponentType type) throws Exception
    {
        if (type != null && property != null)
        {
            load(type.getPropertyDescriptor(property));
        }
    }

    /**
     * Binds the displayer to the property descriptor (no object yet).
     */
    public void load(TCPropertyDescriptor propertyDescriptor) throws Exception
    {
        if (propertyDescriptor == null)
        {
            return;
        }
        applyDescriptor(propertyDescriptor);
        setPropertyData((TCComponent) null, propertyDescriptor);
    }

    private void applyDescriptor(TCPropertyDescriptor propertyDescriptor)
    {
        descriptor = propertyDescriptor;
        if (property == null)
        {
            property = propertyDescriptor.getName();
        }
        setEnabled(propertyDescriptor.isEnabled() && modifiable);
        if (propertyDescriptor.isRequired())
        {
            setMandatory(true);
        }
        if (!propertyDescriptor.isDisplayable())
        {
            setVisible(false);
        }
    }

    public void save(TCComponent component) throws Exception
    {
        TCProperty tcProperty = getPropertyToSave(component);
        if (m_savable && tcProperty != null)
        {
            component.setTCProperty(tcProperty);
        }
    }

    public void save(TCProperty tcProperty) throws Exception
    {
        TCProperty toSave = getPropertyToSave(tcProperty);
        if (m_savable && toSave != null)
        {
            toSave.getTCComponent().setTCProperty(toSave);
        }
    }

    public TCProperty saveProperty(TCComponent component) throws Exception
    {
        TCProperty tcProperty = getPropertyToSave(component);
        return m_savable ? tcProperty : null;
    }

    public TCProperty saveProperty(TCProperty tcProperty) throws Exception
    {
        TCProperty toSave = getPropertyToSave(tcProperty);
        return m_savable ? toSave : null;
    }

    public TCProperty getPropertyToSave(TCComponent component) throws Exception
    {
        if (property == null)
        {
            m_savable = false;
            return null;
        }
        return getPropertyToSave(component.getTCProperty(property));
    }

    /**
     * The property with the value picked, when it changed; null when it cannot be modified.
     */
    @Override
    public TCProperty getPropertyToSave(TCProperty tcProperty)
    {
        m_savable = false;
        if (tcProperty == null || !tcProperty.isEnabled() || !modifiable)
        {
            return null;
        }
        m_savable = super.isPropertyModified(tcProperty);
        return m_savable ? super.getPropertyToSave(tcProperty) : tcProperty;
    }
}
