/*
 * Keeps a two-state button in step with one logical property, for the checkbox and toggle-button
 * widgets that delegate to it. A load reads the descriptor once (enabled state, required flag,
 * label, visibility), then sets the button from the property value and remembers that value.
 * isPropertyModified and getPropertyToSave both set m_savable, and the save and saveProperty
 * methods read it right after calling getPropertyToSave. Before any load, isPropertyModified
 * reports false, because m_loaded is still false.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import javax.swing.AbstractButton;

/**
 * The logical property of a two-state button (PropertyCheckbox, PropertyToggleButton): the button is
 * selected when the logical property is true, and saves its state when it differs from the value
 * loaded (an unset value counts as false).
 */
class LogicalButtonSupport
{
    private final AbstractButton button;

    String property;

    TCPropertyDescriptor descriptor;

    boolean mandatory;

    boolean modifiable = true;

    private boolean m_originalValue;

    private boolean m_loaded;

    private boolean m_savable;

    LogicalButtonSupport(AbstractButton button)
    {
        this.button = button;
        button.setOpaque(false);
    }

    void setModifiable(boolean isModifiable)
    {
        modifiable = isModifiable;
        // Before a descriptor is loaded, only the caller's flag decides; after that, a disabled
        // descriptor keeps the button disabled even when modifiable is true.
        button.setEnabled(isModifiable && (descriptor == null || descriptor.isEnabled()));
    }

    /**
     * Selects the button for true ("true", "yes", "y" or "1" for a text).
     */
    void setUIFValue(Object value)
    {
        button.setSelected(toBoolean(value));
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
        // Words are trimmed and matched without regard to case, but only the digit "1" counts: "
        // Yes " and "TRUE" give true, while "2", "on" or an empty text give false.
        return text.equalsIgnoreCase("true") || text.equalsIgnoreCase("yes") || text.equalsIgnoreCase("y") || text.equals("1");
    }

    boolean isPropertyModified(TCComponent component) throws Exception
    {
        return property != null && isPropertyModified(component.getTCProperty(property));
    }

    boolean isPropertyModified(TCProperty tcProperty) throws Exception
    {
        // The comparison is against the value remembered at load, so flipping the button twice
        // reports no change.
        m_savable = tcProperty != null && m_loaded && tcProperty.isEnabled() && modifiable && button.isSelected() != m_originalValue;
        return m_savable;
    }

    void load(TCComponent component) throws Exception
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

    void load(TCProperty tcProperty) throws Exception
    {
        if (tcProperty == null)
        {
            return;
        }
        // Keeps the name from the property so that later component-based calls look up this same
        // property.
        property = tcProperty.getPropertyName();
        // Only the first loaded property supplies the descriptor; later loads keep the one already
        // set.
        if (descriptor == null)
        {
            load(tcProperty.getPropertyDescriptor());
        }
        // This only disables the button; it is enabled again only through setModifiable or a
        // descriptor load.
        if (!tcProperty.isEnabled())
        {
            button.setEnabled(false);
        }
        // An unset (null) value counts as false, so the button starts cleared.
        m_originalValue = !tcProperty.getNullVerdict() && tcProperty.getLogicalValue();
        button.setSelected(m_originalValue);
        m_loaded = true;
    }

    void load(TCComponentType type) throws Exception
    {
        if (type != null && property != null)
        {
            load(type.getPropertyDescriptor(property));
        }
    }

    void load(TCPropertyDescriptor propertyDescriptor) throws Exception
    {
        if (propertyDescriptor == null)
        {
            return;
        }
        descriptor = propertyDescriptor;
        button.setEnabled(propertyDescriptor.isEnabled() && modifiable);
        if (propertyDescriptor.isRequired())
        {
            mandatory = true;
        }
        // A label set on the button beforehand is kept; the descriptor's display name fills only
        // an empty label.
        if (button.getText() == null || button.getText().isEmpty())
        {
            button.setText(propertyDescriptor.getDisplayName());
        }
        if (!propertyDescriptor.isDisplayable())
        {
            button.setVisible(false);
        }
    }

    void save(TCComponent component) throws Exception
    {
        TCProperty tcProperty = getPropertyToSave(component);
        // m_savable was just set by getPropertyToSave, so the property is written only when the
        // button state differs from the property.
        if (m_savable && tcProperty != null)
        {
            component.setTCProperty(tcProperty);
        }
    }

    void save(TCProperty tcProperty) throws Exception
    {
        TCProperty toSave = getPropertyToSave(tcProperty);
        if (m_savable && toSave != null)
        {
            toSave.getTCComponent().setTCProperty(toSave);
        }
    }

    TCProperty saveProperty(TCComponent component) throws Exception
    {
        TCProperty tcProperty = getPropertyToSave(component);
        return m_savable ? tcProperty : null;
    }

    TCProperty saveProperty(TCProperty tcProperty) throws Exception
    {
        TCProperty toSave = getPropertyToSave(tcProperty);
        return m_savable ? toSave : null;
    }

    TCProperty getPropertyToSave(TCComponent component) throws Exception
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
    TCProperty getPropertyToSave(TCProperty tcProperty) throws Exception
    {
        // Cleared first, so an early return or an unchanged state leaves save doing nothing and
        // saveProperty returning null.
        m_savable = false;
        if (tcProperty == null || !tcProperty.isEnabled() || !modifiable)
        {
            return null;
        }
        // This compares against the property's current value, not the loaded one. For example, if
        // the property now holds true and the button is selected, nothing is written even when
        // false was loaded.
        boolean current = !tcProperty.getNullVerdict() && tcProperty.getLogicalValue();
        if (button.isSelected() != current)
        {
            tcProperty.setLogicalValueData(button.isSelected());
            m_savable = true;
        }
        return tcProperty;
    }
}
