package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.MessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A button for a property (the "button" rendering hint of the stylesheets): it shows the value of
 * the property, and for a reference property a click opens the object referenced in the current
 * application. The button does not edit the value: it is never modified and saving writes
 * nothing. Subclasses give the button their own action and saving (for instance a list of
 * deliverables edited in a dialog).
 */
public class PropertyButton extends JButton implements InterfacePropertyComponent
{
    private static final long serialVersionUID = 1L;

    protected String property;

    protected TCPropertyDescriptor descriptor;

    protected boolean mandatory;

    protected boolean modifiable = true;

    /** The objects the property references; null for a property of another kind. */
    protected TCComponent[] referencedComponents;

    public PropertyButton()
    {
        super();
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                openReferencedComponents();
            }
        });
    }

    public PropertyButton(String text)
    {
        this();
        setText(text);
    }

    /**
     * Opens the objects the property references in the current application.
     */
    protected void openReferencedComponents()
    {
        if (referencedComponents == null || referencedComponents.length == 0)
        {
            return;
        }
        AbstractAIFUIApplication application = AIFUtility.getCurrentApplication();
        if (application == null)
        {
            return;
        }
        for (TCComponent component : referencedComponents)
        {
            if (component != null)
            {
                try
                {
                    application.open(component);
                }
                catch (Exception e)
                {
                    MessageBox.post(e);
                }
            }
        }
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
    }

    public boolean getModifiable()
    {
        return modifiable;
    }

    /**
     * The text of the button.
     */
    public Object getEditableValue()
    {
        return getText();
    }

    public void setUIFValue(Object value)
    {
        setText(value == null ? "" : value.toString());
    }

    /** The button does not edit the value. */
    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        return false;
    }

    /** The button does not edit the value. */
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
     * Shows the value of the property and keeps the objects it references.
     */
    public void load(TCProperty tcProperty) throws Exception
    {
        if (tcProperty == null)
        {
            return;
        }
        if (property == null)
        {
            property = tcProperty.getPropertyName();
        }
        if (descriptor == null)
        {
            load(tcProperty.getPropertyDescriptor());
        }
        String text = tcProperty.getNullVerdict() ? "" : tcProperty.toString();
        setText(text);
        setToolTipText(text.isEmpty() ? null : text);
        int type = tcProperty.getPropertyType();
        if (type == TCProperty.PROP_typed_reference || type == TCProperty.PROP_untyped_reference
                || type == TCProperty.PROP_typed_relation || type == TCProperty.PROP_untyped_relation)
        {
            if (tcProperty.getPropertyDescriptor() != null && tcProperty.getPropertyDescriptor().isArray())
            {
                referencedComponents = tcProperty.getReferenceValueArray();
            }
            else
            {
                TCComponent referenced = tcProperty.getReferenceValue();
                referencedComponents = referenced == null ? null : new TCComponent[] { referenced };
            }
        }
        else
        {
            referencedComponents = null;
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
        if (propertyDescriptor.isRequired())
        {
            mandatory = true;
        }
        if (!propertyDescriptor.isDisplayable())
        {
            setVisible(false);
        }
    }

    /** The button does not edit the value: there is nothing to save. */
    public void save(TCComponent component) throws Exception
    {
        // The property keeps its value.
    }

    /** The button does not edit the value: there is nothing to save. */
    public void save(TCProperty tcProperty) throws Exception
    {
        // The property keeps its value.
    }
}
