/*
 * Keeps a GD&T panel in step with one text or note property of an object. A load reads the
 * property's descriptor once and then its text, shows that text and remembers it as the value
 * loaded. The save and saveProperty methods go through getPropertyToSave, which writes the text
 * shown into the property only when it differs from the property's current text. m_savable is
 * shared state: isPropertyModified and getPropertyToSave set it, and save and saveProperty read it
 * straight after calling getPropertyToSave, so it reflects the property just examined.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.form.gdt.GdtPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

/**
 * Edits a geometric dimensioning and tolerancing (GD&amp;T) value kept in a text property (the
 * "gdt" rendering hint of the stylesheets): the GD&amp;T panel shows the value and edits it with its
 * editor. The value edited is saved when it differs from the value loaded.
 */
public class PropertyGdtPanel extends GdtPanel implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent
{
    private static final long serialVersionUID = 1L;

    /**
     * Name of the property edited, from setProperty or taken from the property at load; while it
     * is null the lookups through a component do nothing and nothing is saved.
     */
    protected String property;

    protected TCPropertyDescriptor descriptor;

    protected boolean mandatory;

    protected boolean modifiable = true;

    /**
     * Text shown right after the last load, the baseline for isPropertyModified; empty for a null
     * or empty property.
     */
    private String m_originalValue = "";

    private boolean m_savable;

    public PropertyGdtPanel()
    {
        super();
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
        // Enabled only when both this flag and the descriptor allow edits; with no descriptor
        // loaded yet, only this flag counts.
        setEnabled(isModifiable && (descriptor == null || descriptor.isEnabled()));
    }

    public boolean getModifiable()
    {
        return modifiable;
    }

    /**
     * The GD&amp;T value shown (its stored text).
     */
    public Object getEditableValue()
    {
        return getValue();
    }

    public void setUIFValue(Object value)
    {
        setValue(value == null ? "" : value.toString());
    }

    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        return property != null && isPropertyModified(component.getTCProperty(property));
    }

    public boolean isPropertyModified(TCProperty tcProperty) throws Exception
    {
        // Compares against the text at load time, not the property's current text, and keeps the
        // answer in m_savable.
        m_savable = tcProperty != null && tcProperty.isEnabled() && modifiable && !getValue().equals(m_originalValue);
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
        // The descriptor is applied only on the first load, so later loads keep the enablement,
        // mandatory flag and visibility set then.
        if (descriptor == null)
        {
            load(tcProperty.getPropertyDescriptor());
        }
        // A disabled property turns the panel off, but an enabled one does not turn it back on.
        if (!tcProperty.isEnabled())
        {
            setEnabled(false);
        }
        m_originalValue = tcProperty.getNullVerdict() ? "" : tcProperty.getStringValue();
        if (m_originalValue == null)
        {
            m_originalValue = "";
        }
        setValue(m_originalValue);
        // Takes the baseline back from the panel after showing it, so a text the panel stores
        // differently from what it was given does not count as an edit.
        m_originalValue = getValue();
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
        // Being required only ever sets mandatory; a descriptor that is not required leaves an
        // earlier true in place.
        if (propertyDescriptor.isRequired())
        {
            mandatory = true;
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
     * The property with the GD&amp;T value shown, when it changed; null when it cannot be
     * modified.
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
        String value = getValue();
        // A null property reads as "", so an empty panel against a null property is no change and
        // nothing is written.
        String current = tcProperty.getNullVerdict() ? "" : tcProperty.getStringValue();
        if (!value.equals(current == null ? "" : current))
        {
            // Note properties take the text through the note setter, every other type through the
            // string setter.
            if (tcProperty.getPropertyType() == TCProperty.PROP_note)
            {
                tcProperty.setNoteValueData(value);
            }
            else
            {
                tcProperty.setStringValueData(value);
            }
            m_savable = true;
        }
        // Returned even when unchanged; callers check m_savable to tell whether it needs saving.
        return tcProperty;
    }
}
