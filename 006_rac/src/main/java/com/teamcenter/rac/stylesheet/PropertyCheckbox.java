package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

/**
 * A check box for a logical property (the "checkbox" rendering hint of the stylesheets).
 * It is selected when the logical property is true, and saves its state when it differs from the
 * value loaded (an unset value counts as false); LogicalButtonSupport holds that logic.
 */
public class PropertyCheckbox extends javax.swing.JCheckBox implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent
{
    private static final long serialVersionUID = 1L;

    private final LogicalButtonSupport support = new LogicalButtonSupport(this);

    public PropertyCheckbox()
    {
        super();
    }

    public PropertyCheckbox(String text)
    {
        super(text);
    }

    public void setProperty(String propertyName)
    {
        support.property = propertyName;
    }

    public String getProperty()
    {
        return support.property;
    }

    public void setMandatory(boolean isMandatory)
    {
        support.mandatory = isMandatory;
    }

    public boolean isMandatory()
    {
        return support.mandatory;
    }

    public boolean getMandatory()
    {
        return support.mandatory;
    }

    public void setModifiable(boolean isModifiable)
    {
        support.setModifiable(isModifiable);
    }

    public boolean getModifiable()
    {
        return support.modifiable;
    }

    /**
     * The state shown, as a Boolean.
     */
    public Object getEditableValue()
    {
        return Boolean.valueOf(isSelected());
    }

    public void setUIFValue(Object value)
    {
        support.setUIFValue(value);
    }

    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        return support.isPropertyModified(component);
    }

    public boolean isPropertyModified(TCProperty tcProperty) throws Exception
    {
        return support.isPropertyModified(tcProperty);
    }

    public void load(TCComponent component) throws Exception
    {
        support.load(component);
    }

    public void load(TCProperty tcProperty) throws Exception
    {
        support.load(tcProperty);
    }

    public void load(TCComponentType type) throws Exception
    {
        support.load(type);
    }

    public void load(TCPropertyDescriptor propertyDescriptor) throws Exception
    {
        support.load(propertyDescriptor);
    }

    public void save(TCComponent component) throws Exception
    {
        support.save(component);
    }

    public void save(TCProperty tcProperty) throws Exception
    {
        support.save(tcProperty);
    }

    public TCProperty saveProperty(TCComponent component) throws Exception
    {
        return support.saveProperty(component);
    }

    public TCProperty saveProperty(TCProperty tcProperty) throws Exception
    {
        return support.saveProperty(tcProperty);
    }

    public TCProperty getPropertyToSave(TCComponent component) throws Exception
    {
        return support.getPropertyToSave(component);
    }

    /**
     * The property with the state shown, when it changed; null when it cannot be modified.
     */
    public TCProperty getPropertyToSave(TCProperty tcProperty) throws Exception
    {
        return support.getPropertyToSave(tcProperty);
    }
}
