package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Shows the object a reference property holds as a panel of its displayable properties (a name
 * and a value on each row, the "panel" rendering hint of the stylesheets). The panel only shows
 * the object: it is never modified and saving writes nothing.
 */
public class PropertyPanel extends JPanel implements InterfacePropertyComponent
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(PropertyPanel.class);

    /** The properties shown when none are set. */
    private static final String[] DEFAULT_PROPERTIES = { "object_string", "object_type", "owning_user", "last_mod_date" };

    protected String property;

    protected TCPropertyDescriptor descriptor;

    protected boolean mandatory;

    protected boolean modifiable = true;

    private String[] m_shownProperties = DEFAULT_PROPERTIES;

    private TCComponent m_referenced;

    public PropertyPanel()
    {
        super(new GridBagLayout());
        setOpaque(false);
    }

    /**
     * The properties of the referenced object shown, in their order.
     */
    public void setShownProperties(String[] propertyNames)
    {
        m_shownProperties = propertyNames != null && propertyNames.length > 0 ? propertyNames.clone() : DEFAULT_PROPERTIES;
        showReferenced();
    }

    /**
     * The object shown; null for none.
     */
    public TCComponent getReferencedComponent()
    {
        return m_referenced;
    }

    private void showReferenced()
    {
        removeAll();
        if (m_referenced != null)
        {
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = new Insets(1, 2, 1, 2);
            constraints.anchor = GridBagConstraints.WEST;
            int row = 0;
            for (String name : m_shownProperties)
            {
                try
                {
                    TCProperty shown = m_referenced.getTCProperty(name);
                    if (shown == null || shown.getPropertyDescriptor() == null || !shown.getPropertyDescriptor().isDisplayable())
                    {
                        continue;
                    }
                    constraints.gridy = row++;
                    constraints.gridx = 0;
                    constraints.weightx = 0;
                    add(new JLabel(shown.getPropertyDisplayName() + ":"), constraints);
                    constraints.gridx = 1;
                    constraints.weightx = 1;
                    add(new JLabel(shown.getNullVerdict() ? "" : shown.toString()), constraints);
                }
                catch (TCException e)
                {
                    logger.debug("Cannot show " + name + " of " + m_referenced, e);
                }
            }
        }
        revalidate();
        repaint();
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

    public void setModifiable(boolean isModifiable)
    {
        modifiable = isModifiable;
    }

    public boolean getModifiable()
    {
        return modifiable;
    }

    public Object getEditableValue()
    {
        return m_referenced;
    }

    /**
     * Shows a Teamcenter object.
     */
    public void setUIFValue(Object value)
    {
        m_referenced = value instanceof TCComponent ? (TCComponent) value : null;
        showReferenced();
    }

    /** The panel only shows the object. */
    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        return false;
    }

    /** The panel only shows the object. */
    public boolean isPropertyModified(TCProperty tcProperty) throws Exception
    {
        return false;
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
     * Shows the object the property references.
     */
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
        int type = tcProperty.getPropertyType();
        boolean reference = type == TCProperty.PROP_typed_reference || type == TCProperty.PROP_untyped_reference
                || type == TCProperty.PROP_typed_relation || type == TCProperty.PROP_untyped_relation;
        m_referenced = reference && !tcProperty.getNullVerdict() ? tcProperty.getReferenceValue() : null;
        showReferenced();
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
        if (!propertyDescriptor.isDisplayable())
        {
            setVisible(false);
        }
    }

    /** The panel only shows the object: there is nothing to save. */
    public void save(TCComponent component) throws Exception
    {
        // The property keeps its value.
    }

    /** The panel only shows the object: there is nothing to save. */
    public void save(TCProperty tcProperty) throws Exception
    {
        // The property keeps its value.
    }
}
