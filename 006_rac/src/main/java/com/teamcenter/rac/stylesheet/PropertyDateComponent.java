/*
 * Binds one date property to a date component whose date, and optionally its time, live in a date
 * view model. Loading reads the date through PropertyDateSupport, keeps it as the original and
 * puts it in the view model; saving hands the view model's date back through PropertyDateSupport.
 * The descriptor, taken on the first property load or through load(TCComponentType), decides
 * whether time is shown, enabling, the required mark and visibility. m_savable carries state
 * between calls: isPropertyModified and getPropertyToSave set it, and save and saveProperty read
 * it right after their own getPropertyToSave call, so nothing is written unless fill reported a
 * value to store.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.Painter;

import java.awt.Graphics;
import java.util.Date;

/**
 * A date property component built on the date component of the common client (the date and its
 * time are edited in a date view model).
 * It loads the date of its property (the time is shown when the property descriptor asks for it),
 * and saves the date shown when it differs from the date loaded. A required property is marked.
 */
public class PropertyDateComponent extends com.teamcenter.rac.commonclient.date.DateComponent implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent
{
    private static final long serialVersionUID = 1L;

    protected String property;

    protected TCPropertyDescriptor descriptor;

    protected boolean mandatory;

    protected boolean modifiable = true;

    /**
     * Date read at the last property load, the baseline for isPropertyModified.
     */
    private Date m_originalDate;

    /**
     * Result of the last isPropertyModified or getPropertyToSave call; the save methods read it
     * immediately after setting it.
     */
    private boolean m_savable;

    public PropertyDateComponent()
    {
        super();
    }

    private Date shownDate()
    {
        // Reading and writing both go through the date view model, so the date compared and saved
        // is the one the user edited there.
        return getDateViewModel().getDate();
    }

    private void showDate(Date date)
    {
        getDateViewModel().setDate(date);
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
        // Enabled only when this flag and the loaded descriptor both allow editing; with no
        // descriptor yet, the flag alone decides.
        setEnabled(isModifiable && (descriptor == null || descriptor.isEnabled()));
    }

    public boolean getModifiable()
    {
        return modifiable;
    }

    /**
     * The date shown (null for none).
     */
    public Object getEditableValue()
    {
        return shownDate();
    }

    /**
     * Shows a date; a text is shown as the date it reads as.
     */
    public void setUIFValue(Object value)
    {
        if (value == null || value instanceof Date)
        {
            // A null clears the date in the view model.
            showDate((Date) value);
        }
        else
        {
            try
            {
                // Other values are read through their text in the default locale, first as date
                // and time, then as a date alone; a text with no time part fails the first parse
                // and is read by the second at midnight.
                showDate(java.text.DateFormat.getDateTimeInstance().parse(value.toString()));
            }
            catch (java.text.ParseException e)
            {
                try
                {
                    showDate(java.text.DateFormat.getDateInstance().parse(value.toString()));
                }
                catch (java.text.ParseException notADate)
                {
                    // Neither format matched; the view model keeps its previous date.
                    throw new IllegalArgumentException("Not a date: " + value);
                }
            }
        }
    }

    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        return property != null && isPropertyModified(component.getTCProperty(property));
    }

    public boolean isPropertyModified(TCProperty tcProperty) throws Exception
    {
        // A disabled property or a non-modifiable component never counts as changed, whatever date
        // is shown.
        m_savable = tcProperty != null && tcProperty.isEnabled() && modifiable && PropertyDateSupport.differs(shownDate(), m_originalDate);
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
        // The loaded property's name overrides any name set before.
        property = tcProperty.getPropertyName();
        // Only the first property loaded supplies the descriptor; later loads keep it.
        if (descriptor == null)
        {
            load(tcProperty.getPropertyDescriptor());
        }
        // This only disables; an enabled property does not enable the component again here.
        if (!tcProperty.isEnabled())
        {
            setEnabled(false);
        }
        // Stored before showing, so the comparison starts from the loaded date.
        m_originalDate = PropertyDateSupport.readDate(tcProperty);
        showDate(m_originalDate);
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
        // Whether the time part is shown follows the descriptor.
        getDateViewModel().setShowTime(propertyDescriptor.isTimeVisible());
        // Same enabling rule as setModifiable, now with this descriptor.
        setEnabled(propertyDescriptor.isEnabled() && modifiable);
        if (propertyDescriptor.isRequired())
        {
            // Through setMandatory so the mark is repainted; a descriptor that is not required
            // leaves an earlier mandatory setting unchanged.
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
        // m_savable was just set by getPropertyToSave, so the property is written only when fill
        // reported something to store.
        if (m_savable && tcProperty != null)
        {
            PropertyDateSupport.save(component, tcProperty);
        }
    }

    public void save(TCProperty tcProperty) throws Exception
    {
        TCProperty toSave = getPropertyToSave(tcProperty);
        if (m_savable && toSave != null)
        {
            // The owning object is taken from the property itself.
            PropertyDateSupport.save(toSave.getTCComponent(), toSave);
        }
    }

    public TCProperty saveProperty(TCComponent component) throws Exception
    {
        TCProperty tcProperty = getPropertyToSave(component);
        // Returns the property without writing it, leaving the store to the caller.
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
            // Reset so a save following this call writes nothing.
            m_savable = false;
            return null;
        }
        return getPropertyToSave(component.getTCProperty(property));
    }

    /**
     * The property with the date shown, when it changed; null when it cannot be modified.
     */
    public TCProperty getPropertyToSave(TCProperty tcProperty) throws Exception
    {
        // Reset first so an early return never keeps an earlier result.
        m_savable = false;
        if (tcProperty == null || !tcProperty.isEnabled() || !modifiable)
        {
            return null;
        }
        // The view model's date goes to fill, whose result decides whether the save methods write
        // the property.
        m_savable = PropertyDateSupport.fill(tcProperty, shownDate());
        return tcProperty;
    }

    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
        if (mandatory)
        {
            // Drawn after the component itself so the required mark lies on top.
            Painter.paintIsRequired(this, g);
        }
    }
}
