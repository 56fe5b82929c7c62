package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JLabel;

/**
 * Shows the value of a property as text that cannot be edited (the "label" rendering hint of the
 * stylesheets). It is loaded like the other property components; since the user cannot change the
 * value, it is never modified and saving writes nothing. With a number of columns, it is that many
 * characters wide.
 */
public class PropertyLabel extends JLabel implements InterfacePropertyComponent
{
    private static final long serialVersionUID = 1L;

    private String m_property;

    private TCPropertyDescriptor m_descriptor;

    private boolean m_mandatory;

    private boolean m_modifiable = true;

    private int m_columns;

    public PropertyLabel()
    {
        super();
    }

    public PropertyLabel(String text)
    {
        super(text);
    }

    /**
     * Makes the label as wide as the number of characters (0 for its text's width).
     */
    public void setColumns(int columns)
    {
        m_columns = Math.max(columns, 0);
        revalidate();
    }

    public int getColumns()
    {
        return m_columns;
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        if (m_columns > 0)
        {
            FontMetrics metrics = getFontMetrics(getFont());
            size = new Dimension(m_columns * metrics.charWidth('m') + getInsets().left + getInsets().right, size.height);
        }
        return size;
    }

    public void setProperty(String propertyName)
    {
        m_property = propertyName;
    }

    public String getProperty()
    {
        return m_property;
    }

    public void setMandatory(boolean mandatory)
    {
        m_mandatory = mandatory;
    }

    public boolean isMandatory()
    {
        return m_mandatory;
    }

    public void setModifiable(boolean modifiable)
    {
        m_modifiable = modifiable;
    }

    public boolean getModifiable()
    {
        return m_modifiable;
    }

    /**
     * The text shown.
     */
    public Object getEditableValue()
    {
        return getText();
    }

    public void setUIFValue(Object value)
    {
        setText(value == null ? "" : value.toString());
    }

    /** The value shown cannot be changed by the user. */
    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        return false;
    }

    /** The value shown cannot be changed by the user. */
    public boolean isPropertyModified(TCProperty property) throws Exception
    {
        return false;
    }

    public void load(TCComponent component) throws Exception
    {
        if (component != null && m_property != null)
        {
            TCProperty property = component.getTCProperty(m_property);
            if (property != null)
            {
                load(property);
            }
        }
    }

    /**
     * Shows the value of the property (its display text).
     */
    public void load(TCProperty property) throws Exception
    {
        if (property == null)
        {
            return;
        }
        if (m_property == null)
        {
            m_property = property.getPropertyName();
        }
        if (m_descriptor == null)
        {
            load(property.getPropertyDescriptor());
        }
        String text = property.getNullVerdict() ? "" : property.toString();
        setText(text);
        setToolTipText(text.isEmpty() ? null : text);
    }

    public void load(TCComponentType type) throws Exception
    {
        if (type != null && m_property != null)
        {
            load(type.getPropertyDescriptor(m_property));
        }
    }

    public void load(TCPropertyDescriptor descriptor) throws Exception
    {
        if (descriptor == null)
        {
            return;
        }
        m_descriptor = descriptor;
        if (descriptor.isRequired())
        {
            m_mandatory = true;
        }
        if (!descriptor.isDisplayable())
        {
            setVisible(false);
        }
    }

    /** A label's value is not edited: there is nothing to save. */
    public void save(TCComponent component) throws Exception
    {
        // The property keeps its value.
    }

    /** A label's value is not edited: there is nothing to save. */
    public void save(TCProperty property) throws Exception
    {
        // The property keeps its value.
    }
}
