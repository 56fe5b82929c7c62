/*
 * Binds a combo box to one property that has a list of values. A load fills the items from the
 * list held in m_lov, using display names when there is one per value, then selects the property's
 * value and remembers it as the value loaded. Values are read, compared and written through
 * PropertyValueSupport. getPropertyToSave writes the selection into the property only when it
 * differs from the property's current value and records that in m_savable, which save and
 * saveProperty read right after calling it. A required property gets the required marker painted
 * over the box.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.combobox.iComboBox;

import java.awt.Graphics;

/**
 * A combo box that picks the value of a property from its list of values (the "lovcombobox"
 * rendering hint of the stylesheets): the values of the list are shown by their display names,
 * the value of the property is selected, and the value selected is saved when it differs from the
 * value loaded. A required property is marked.
 */
public class PropertyLOVCombobox extends iComboBox implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent
{
    private static final long serialVersionUID = 1L;

    protected String property;

    protected TCPropertyDescriptor descriptor;

    protected boolean mandatory;

    protected boolean modifiable = true;

    /**
     * The list the items come from; kept from an earlier load when a later property or descriptor
     * brings none.
     */
    private TCComponentListOfValues m_lov;

    /**
     * Value of the property at the last load, the baseline for isPropertyModified.
     */
    private Object m_originalValue;

    private boolean m_savable;

    public PropertyLOVCombobox()
    {
        super();
    }

    /**
     * The list of values of the property; null when it has none.
     */
    public TCComponentListOfValues getLovComponent()
    {
        return m_lov;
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
        // Repaints so the marker drawn in paint appears or disappears at once.
        repaint();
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
        // Enabled only when both this flag and the descriptor allow edits; with no descriptor
        // loaded yet, only this flag counts.
        setEnabled(isModifiable && (descriptor == null || descriptor.isEnabled()));
    }

    public boolean getModifiable()
    {
        return modifiable;
    }

    /**
     * The value selected.
     */
    public Object getEditableValue()
    {
        return getSelectedObject();
    }

    public void setUIFValue(Object value)
    {
        setSelectedItem(value);
    }

    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        return property != null && isPropertyModified(component.getTCProperty(property));
    }

    public boolean isPropertyModified(TCProperty tcProperty) throws Exception
    {
        // Compared against the value at load, not the property's current value; the result is kept
        // in m_savable for the save methods.
        m_savable = tcProperty != null && tcProperty.isEnabled() && modifiable
                && !PropertyValueSupport.sameValue(getSelectedObject(), m_originalValue);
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
     * Fills the combo box with the values of the property's list and selects the property's
     * value.
     */
    public void load(TCProperty tcProperty) throws Exception
    {
        if (tcProperty == null)
        {
            return;
        }
        property = tcProperty.getPropertyName();
        // The descriptor is applied only on the first load, so later loads keep the enablement,
        // marker and visibility set then.
        if (descriptor == null)
        {
            load(tcProperty.getPropertyDescriptor());
        }
        if (!tcProperty.isEnabled())
        {
            // A disabled property turns the box off, but an enabled one does not turn it back on.
            setEnabled(false);
        }
        TCComponentListOfValues lov = tcProperty.getLOV();
        if (lov != null)
        {
            m_lov = lov;
        }
        // Items are refilled on every property load, before the value is selected, so the
        // selection can find the value among the new items.
        fillValues();
        m_originalValue = PropertyValueSupport.readValue(tcProperty);
        // A null value selects nothing, so the box keeps whatever selection the refill left.
        if (m_originalValue != null)
        {
            setSelectedItem(m_originalValue);
        }
    }

    /** Puts the values of the list into the combo box. */
    private void fillValues() throws Exception
    {
        // Cleared first so repeated loads do not pile up duplicate items; with no list, no list
        // info or no values the box stays empty.
        removeAllItems();
        if (m_lov == null)
        {
            return;
        }
        ListOfValuesInfo info = m_lov.getListOfValues();
        if (info == null)
        {
            return;
        }
        Object[] values = info.getListOfValues();
        String[] displayValues = info.getLOVDisplayValues();
        if (values == null)
        {
            return;
        }
        // Display names are used only when there is exactly one per value; for example 3 values
        // with 2 names falls back to showing the raw values.
        if (displayValues != null && displayValues.length == values.length)
        {
            addItems(values, displayValues);
        }
        else
        {
            addItems(values);
        }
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
            // Goes through setMandatory so the marker is repainted; a descriptor that is not
            // required never clears it.
            setMandatory(true);
        }
        if (!propertyDescriptor.isDisplayable())
        {
            setVisible(false);
        }
        TCComponentListOfValues lov = propertyDescriptor.getLOV();
        // Refilled only when the descriptor brings a different list object, so loading the same
        // descriptor again keeps the items and the selection.
        if (lov != null && lov != m_lov)
        {
            m_lov = lov;
            fillValues();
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
     * The property with the value selected, when it changed; null when it cannot be modified.
     */
    public TCProperty getPropertyToSave(TCProperty tcProperty) throws Exception
    {
        // Reset first, so a property that is null, disabled or not modifiable leaves nothing
        // marked to save.
        m_savable = false;
        if (tcProperty == null || !tcProperty.isEnabled() || !modifiable)
        {
            return null;
        }
        Object selected = getSelectedObject();
        // Compares with what the property holds now, so the write happens only when the selection
        // really differs from it.
        if (!PropertyValueSupport.sameValue(selected, PropertyValueSupport.readValue(tcProperty)))
        {
            PropertyValueSupport.writeValue(tcProperty, selected);
            m_savable = true;
        }
        // Returned even when unchanged; callers check m_savable to tell whether it needs saving.
        return tcProperty;
    }

    @Override
    public void paint(Graphics g)
    {
        // Drawn after the box itself so the required marker lies on top of it.
        super.paint(g);
        if (mandatory)
        {
            Painter.paintIsRequired(this, g);
        }
    }
}
