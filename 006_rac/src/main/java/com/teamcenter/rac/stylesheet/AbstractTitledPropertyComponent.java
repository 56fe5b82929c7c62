/*
 * Wraps one property component in a panel together with a PropertyNameLabel, so the property gets
 * a visible title. Value, mandatory and save calls are forwarded to the wrapped component, while
 * name, colon and style settings go to the label. Each load call loads the label and the
 * component, then copies the label's text and font into a titled border when the panel is
 * bordered. A descriptor that is not displayable hides the whole panel.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.VerticalLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * A property component with its title (the "titled" rendering style of the stylesheets): the
 * name label of the property above the component, or, when bordered, the name in a border around
 * it. Every value and state call goes to the component; the title follows the property's
 * descriptor when loaded.
 *
 * @param <C> the component that edits (or shows) the property
 */
public abstract class AbstractTitledPropertyComponent<C extends JComponent & InterfacePropertyComponent> extends JPanel
        implements InterfaceTitledPropertyComponent, InterfaceBufferedPropertyComponent, InterfaceStylePropertyComponent
{
    private static final long serialVersionUID = 1L;

    protected final PropertyNameLabel nameLabel;

    protected final C component;

    protected final TitledBorder titleBorder;

    protected boolean bordered;

    /**
     * Kept here because getModifiable reports the last value set on this panel, not a value read
     * from the component.
     */
    protected boolean modifiable = true;

    protected AbstractTitledPropertyComponent(C propertyComponent)
    {
        // The label is added before the component, so the name sits above it; only the component
        // is added with the bind constraint.
        super(new VerticalLayout(0, 0, 0, 0, 0));
        setOpaque(false);
        nameLabel = new PropertyNameLabel();
        component = propertyComponent;
        titleBorder = BorderFactory.createTitledBorder("");
        add("top.nobind.left.top", nameLabel);
        add("top.bind.left.top", component);
    }

    /**
     * The component that edits the property.
     */
    public C getPropertyComponent()
    {
        return component;
    }

    public PropertyNameLabel getNameLabel()
    {
        return nameLabel;
    }

    public void setProperty(String propertyName)
    {
        nameLabel.setProperty(propertyName);
        component.setProperty(propertyName);
    }

    public String getProperty()
    {
        return component.getProperty();
    }

    public void setMandatory(boolean mandatory)
    {
        component.setMandatory(mandatory);
    }

    public boolean isMandatory()
    {
        return component.isMandatory();
    }

    /**
     * Gives the same answer as isMandatory, read from the component.
     */
    public boolean getMandatory()
    {
        return component.isMandatory();
    }

    public void setModifiable(boolean isModifiable)
    {
        modifiable = isModifiable;
        component.setModifiable(isModifiable);
    }

    public boolean getModifiable()
    {
        return modifiable;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Forwards to the component as well, since disabling a Swing container leaves its children
        // enabled.
        super.setEnabled(enabled);
        component.setEnabled(enabled);
    }

    /**
     * When bordered, the name is the title of a border and the label is hidden.
     */
    public void setBordered(boolean isBordered)
    {
        // Only updateTitle, during load, sets the border's title. A panel made bordered after
        // loading therefore shows an empty border title until the next load.
        bordered = isBordered;
        setBorder(isBordered ? titleBorder : null);
        nameLabel.setVisible(!isBordered);
    }

    public boolean getBordered()
    {
        return bordered;
    }

    public void setDisplayableName(boolean displayableName)
    {
        nameLabel.setDisplayableName(displayableName);
    }

    public boolean getDisplayableName()
    {
        return nameLabel.getDisplayableName();
    }

    public void setColon(boolean colon)
    {
        nameLabel.setColon(colon);
    }

    public boolean getColon()
    {
        return nameLabel.getColon();
    }

    public void setStyle(String style)
    {
        nameLabel.setStyle(style);
    }

    public Object getEditableValue()
    {
        return component.getEditableValue();
    }

    public void setUIFValue(Object value)
    {
        component.setUIFValue(value);
    }

    public boolean isPropertyModified(TCComponent tcComponent) throws Exception
    {
        return component.isPropertyModified(tcComponent);
    }

    public boolean isPropertyModified(TCProperty tcProperty) throws Exception
    {
        return component.isPropertyModified(tcProperty);
    }

    public void load(TCComponent tcComponent) throws Exception
    {
        nameLabel.load(tcComponent);
        component.load(tcComponent);
        // Runs after the label has loaded, so the border gets the text the label now shows.
        updateTitle();
    }

    public void load(TCProperty tcProperty) throws Exception
    {
        nameLabel.load(tcProperty);
        component.load(tcProperty);
        updateTitle();
    }

    public void load(TCComponentType type) throws Exception
    {
        // Needs setProperty first; without a type or a property name nothing is loaded.
        if (type != null && getProperty() != null)
        {
            load(type.getPropertyDescriptor(getProperty()));
        }
    }

    public void load(TCPropertyDescriptor descriptor) throws Exception
    {
        nameLabel.load(descriptor);
        component.load(descriptor);
        updateTitle();
        // The panel is hidden for a non-displayable descriptor, and no code here shows it again,
        // so a later load does not make it visible.
        if (descriptor != null && !descriptor.isDisplayable())
        {
            setVisible(false);
        }
    }

    /** Copies the name into the border when bordered. */
    private void updateTitle()
    {
        if (bordered)
        {
            titleBorder.setTitle(nameLabel.getText());
            // The font is copied with the text so the border title looks like the label it
            // replaces.
            titleBorder.setTitleFont(nameLabel.getFont());
            repaint();
        }
    }

    public void save(TCComponent tcComponent) throws Exception
    {
        component.save(tcComponent);
    }

    public void save(TCProperty tcProperty) throws Exception
    {
        component.save(tcProperty);
    }

    /**
     * The property to save with the value of the component; a component that does not give its
     * property saves it itself, and null is returned.
     */
    public TCProperty saveProperty(TCComponent tcComponent) throws Exception
    {
        if (component instanceof InterfaceBufferedPropertyComponent)
        {
            // A buffered component hands back the property for the caller to save.
            return ((InterfaceBufferedPropertyComponent) component).saveProperty(tcComponent);
        }
        // Any other component writes the value to the TCComponent itself, and null tells the
        // caller there is nothing left to save.
        component.save(tcComponent);
        return null;
    }

    public TCProperty saveProperty(TCProperty tcProperty) throws Exception
    {
        if (component instanceof InterfaceBufferedPropertyComponent)
        {
            // The same split applies for a single TCProperty: a buffered component returns it, any
            // other saves it directly and null is returned.
            return ((InterfaceBufferedPropertyComponent) component).saveProperty(tcProperty);
        }
        component.save(tcProperty);
        return null;
    }
}
