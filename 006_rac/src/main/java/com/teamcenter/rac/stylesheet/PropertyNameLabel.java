package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * The label of a property in a form or stylesheet: the display name of the property (or its
 * internal name when the displayable name is turned off), followed by a colon unless turned off,
 * in the font and colour of its style. It is loaded like the other property components, from the
 * property's descriptor, but holds no value: saving writes nothing and it is never modified. The
 * internal name of the property is its tooltip.
 * <p>
 * The style is a list of "name:value" pairs separated by ";" as in the style attribute of the
 * stylesheets: font-family, font-size (points), font-weight (bold or normal), font-style (italic or
 * normal) and color (#rrggbb or a colour name); the single words bold, italic and plain are also
 * taken.
 */
public class PropertyNameLabel extends JLabel implements InterfacePropertyComponent, InterfaceStylePropertyComponent
{
    private static final long serialVersionUID = 1L;

    private String m_property;

    private TCPropertyDescriptor m_descriptor;

    private boolean m_displayableName = true;

    private boolean m_colon = true;

    private boolean m_mandatory;

    private boolean m_modifiable = true;

    private String m_style;

    public PropertyNameLabel()
    {
        super();
        setOpaque(false);
    }

    public void setProperty(String propertyName)
    {
        m_property = propertyName;
        updateText();
    }

    public String getProperty()
    {
        return m_property;
    }

    /**
     * With the displayable name the label shows the display name of the property, else its
     * internal name.
     */
    public void setDisplayableName(boolean displayableName)
    {
        m_displayableName = displayableName;
        updateText();
    }

    public boolean getDisplayableName()
    {
        return m_displayableName;
    }

    public void setColon(boolean colon)
    {
        m_colon = colon;
        updateText();
    }

    public boolean getColon()
    {
        return m_colon;
    }

    public void setStyle(String style)
    {
        m_style = style;
        applyStyle();
    }

    public String getStyle()
    {
        return m_style;
    }

    /** The descriptor loaded last; null before a load. */
    public TCPropertyDescriptor getDescriptor()
    {
        return m_descriptor;
    }

    public void setMandatory(boolean mandatory)
    {
        m_mandatory = mandatory;
    }

    public boolean isMandatory()
    {
        return m_mandatory;
    }

    public boolean getMandatory()
    {
        return m_mandatory;
    }

    /**
     * A label of a property that cannot be modified is shown disabled.
     */
    public void setModifiable(boolean modifiable)
    {
        m_modifiable = modifiable;
        setEnabled(modifiable);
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

    /**
     * Shows the value as the text of the label.
     */
    public void setUIFValue(Object value)
    {
        setText(value == null ? "" : value.toString());
    }

    /** A label is never modified. */
    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        return false;
    }

    /** A label is never modified. */
    public boolean isPropertyModified(TCProperty property) throws Exception
    {
        return false;
    }

    public void load(TCComponent component) throws Exception
    {
        if (component != null && m_property != null)
        {
            load(component.getTypeComponent().getPropertyDescriptor(m_property));
        }
    }

    public void load(TCProperty property) throws Exception
    {
        if (property != null)
        {
            load(property.getPropertyDescriptor());
        }
    }

    public void load(TCComponentType type) throws Exception
    {
        if (type != null && m_property != null)
        {
            load(type.getPropertyDescriptor(m_property));
        }
    }

    /**
     * Takes the names and the required flag of the property from its descriptor; a label of a
     * property that is not displayable is hidden.
     */
    public void load(TCPropertyDescriptor descriptor) throws Exception
    {
        if (descriptor == null)
        {
            return;
        }
        m_descriptor = descriptor;
        if (m_property == null)
        {
            m_property = descriptor.getName();
        }
        if (descriptor.isRequired())
        {
            m_mandatory = true;
        }
        setToolTipText(descriptor.getName());
        updateText();
        if (!descriptor.isDisplayable())
        {
            setVisible(false);
        }
    }

    /** A label holds no value: there is nothing to save. */
    public void save(TCComponent component) throws Exception
    {
        // The value of the property is saved by the component beside the label.
    }

    /** A label holds no value: there is nothing to save. */
    public void save(TCProperty property) throws Exception
    {
        // The value of the property is saved by the component beside the label.
    }

    private void updateText()
    {
        String name = m_property == null ? "" : m_property;
        if (m_displayableName && m_descriptor != null)
        {
            String displayName = m_descriptor.getDisplayName();
            if (displayName != null && displayName.length() > 0)
            {
                name = displayName;
            }
        }
        setText(m_colon && name.length() > 0 ? name + ":" : name);
    }

    private void applyStyle()
    {
        if (m_style == null || m_style.trim().isEmpty())
        {
            return;
        }
        Font font = getFont();
        String family = font.getFamily();
        int size = font.getSize();
        int fontStyle = font.getStyle();
        for (String part : m_style.split(";"))
        {
            String entry = part.trim();
            if (entry.isEmpty())
            {
                continue;
            }
            int colon = entry.indexOf(':');
            String key = colon < 0 ? entry.toLowerCase() : entry.substring(0, colon).trim().toLowerCase();
            String value = colon < 0 ? "" : entry.substring(colon + 1).trim();
            if (key.equals("bold"))
            {
                fontStyle |= Font.BOLD;
            }
            else if (key.equals("italic"))
            {
                fontStyle |= Font.ITALIC;
            }
            else if (key.equals("plain"))
            {
                fontStyle = Font.PLAIN;
            }
            else if (key.equals("font-family") && !value.isEmpty())
            {
                family = value.replace("\"", "").replace("'", "");
            }
            else if (key.equals("font-size"))
            {
                try
                {
                    size = Math.round(Float.parseFloat(value.replaceAll("[^0-9.]", "")));
                }
                catch (NumberFormatException e)
                {
                    // the size stays as it is
                }
            }
            else if (key.equals("font-weight"))
            {
                fontStyle = value.equalsIgnoreCase("bold") ? (fontStyle | Font.BOLD) : (fontStyle & ~Font.BOLD);
            }
            else if (key.equals("font-style"))
            {
                fontStyle = value.equalsIgnoreCase("italic") ? (fontStyle | Font.ITALIC) : (fontStyle & ~Font.ITALIC);
            }
            else if (key.equals("color"))
            {
                Color color = parseColor(value);
                if (color != null)
                {
                    setForeground(color);
                }
            }
        }
        setFont(new Font(family, fontStyle, size > 0 ? size : font.getSize()));
    }

    private static Color parseColor(String value)
    {
        if (value.startsWith("#"))
        {
            try
            {
                return Color.decode(value);
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        try
        {
            return (Color) Color.class.getField(value.toLowerCase()).get(null);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
