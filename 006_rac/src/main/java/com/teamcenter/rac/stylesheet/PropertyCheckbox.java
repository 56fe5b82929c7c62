package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

/**
 * A check box for a logical property (the "checkbox" rendering hint of the stylesheets).
 * It is selected when the logical property is true, and saves its state when it differs from the
 * value loaded (an unset value counts as false).
 */
public class PropertyCheckbox extends javax.swing.JCheckBox implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent
{
    private static final long serialVersionUID = 1L;

    protected String property;

    protected TCPropertyDescriptor descriptor;

    protected boolean mandatory;

    protected boolean modifiable = true;

    private boolean m_originalValue;

    private boolean m_loaded;

    private boolean m_savable;

    public PropertyCheckbox()
    {
        super();
        setOpaque(false);
    }

    public PropertyCheckbox(String text)
    {
        super(text);
        setOpaque(false);
    }

    public void setProperty(String propertyName)
    {
        property = propertyName;
    }

    public String getProperty()
    {
        return property;
    }

    public void setMandatory(boolean isMandatory)
    {
        mandatory = isMandatory;
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    public boolean getMandatory()
    {
        return mandatory;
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
     * The state shown, as a Boolean.
     */
    public Object getEditableValue()
    {
        return Boolean.valueOf(isSelected());
    }

    /**
     * Selects the component for true ("true", "yes", "y" or "1" for a text).
     */
    public void setUIFValue(Object value)
    {
        setSelected(toBoolean(value));
    }

    private static boolean toBoolean(Object value)
    {
        if (value instanceof Boolean)
        {
            return ((Boolean) value).booleanValue();
        }
        if (value == null)
        {
            return false;
        }
        String text = value.toString().trim();
        return text.equalsIgnoreCase("true") || text.equalsIgnoreCase("yes") || text.equalsIgnoreCase("y") || text.equals("1");
    }

    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        return property != null && isPropertyModified(component.getTCProperty(property));
    }

    public boolean isPropertyModified(TCProperty tcProperty) throws Exception
    {
        m_savable = tcProperty != null && m_loaded && tcProperty.isEnabled() && modifiable && isSelected() != m_originalValue;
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

    public void load(TCProperty tcProperty) throws Exception
    {
        if (tcProperty == null)
        {
            return;
        }
        property = tcProperty.getPropertyName();
        if (descriptor == null)
        {
            load(tcProperty.getPropertyDescriptor());
        }
        if (!tcProperty.isEnabled())
        {
            setEnabled(false);
        }
        m_originalValue = !tcProperty.getNullVerdict() && tcProperty.getLogicalValue();
        setSelected(m_originalValue);
        m_loaded = true;
    }

    public void load(TCComponentType type) throws Exception
    {
        if (type != null && property != null)
        {
            load(type.getPropertyDescriptor(property));
        }
    }

    public void load(TCPropertyDescriptor propertyDescriptor) throws Exception
    {
        if (propertyDescriptor == null)
        {
            return;
        }
        descriptor = propertyDescriptor;
        setEnabled(propertyDescriptor.isEnabled() && modifiable);
        if (propertyDescriptor.isRequired())
        {
            mandatory = true;
        }
        if (getText() == null || getText().isEmpty())
        {
            setText(propertyDescriptor.getDisplayName());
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
     * The property with the state shown, when it changed; null when it cannot be modified.
     */
    public TCProperty getPropertyToSave(TCProperty tcProperty) throws Exception
    {
        m_savable = false;
        if (tcProperty == null || !tcProperty.isEnabled() || !modifiable)
        {
            return null;
        }
        boolean current = !tcProperty.getNullVerdict() && tcProperty.getLogicalValue();
        if (isSelected() != current)
        {
            tcProperty.setLogicalValueData(isSelected());
            m_savable = true;
        }
        return tcProperty;
    }
}
