package com.teamcenter.rac.common.create;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;

/**
 * The default create page: the create properties of the type laid out as a form, one row per
 * property with its name (marked when the property is required) and its editor, in the order of
 * the create descriptors. It is the page used when the registry names no other for a type.
 */
public class AutomaticCreatePage extends AbstractCreatePage
{
    private static final long serialVersionUID = 1L;

    public AutomaticCreatePage(IBOCreateDefinition definition, Container container,
            List<BOCreatePropertyDescriptor> createDescriptors)
    {
        super(definition, container, createDescriptors);
    }

    @Override
    protected void layoutPanel(List<PropertyField> nameValueFields)
    {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 4);
        c.gridy = 0;
        for (PropertyField field : nameValueFields)
        {
            c.gridx = 0;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.NORTHEAST;
            add(field.getNameLabel(), c);

            c.gridx = 1;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.NORTHWEST;
            Object value = field.getValueField();
            if (value instanceof Component)
                add((Component) value, c);
            c.gridy++;
        }
        // keeps the rows at the top when the page is taller than its content
        c.gridx = 0;
        c.gridwidth = 2;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        add(new JPanel(), c);
    }

    /** The editor of the named property on this page, or null. */
    public JComponent getPropertyEditor(String propertyName)
    {
        for (PropertyField field : getPropertyFields())
            if (propertyName != null && propertyName.equals(field.getPropertyName())
                    && field.getValueField() instanceof JComponent)
                return (JComponent) field.getValueField();
        return null;
    }
}
