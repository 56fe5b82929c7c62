package com.teamcenter.rac.common.organization;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

/**
 * Read-only details of an organization object (user, group, role): a heading with the object's
 * name and icon, then a row per property (the property's display name and value). The properties
 * are read from the server in one call when the panel is built; properties the object does not
 * have are left out.
 */
public abstract class OrgDetailsPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final TCComponent component;

    protected OrgDetailsPanel(TCComponent component) throws TCException
    {
        super(new GridBagLayout());
        this.component = component;
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        build();
    }

    /** The internal names of the properties shown, in order. */
    protected abstract String[] getPropertyNames();

    public TCComponent getComponent()
    {
        return component;
    }

    private void build() throws TCException
    {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        add(new JLabel(component.toString(), TCTypeRenderer.getIcon(component), JLabel.LEFT), c);
        c.gridwidth = 1;

        String[] names = getPropertyNames();
        TCProperty[] properties = component.getTCProperties(names);
        for (int i = 0; properties != null && i < properties.length; i++)
        {
            TCProperty property = properties[i];
            if (property == null)
                continue;
            c.gridy++;
            c.gridx = 0;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            String label = property.getPropertyDisplayName();
            add(new JLabel((label == null || label.length() == 0 ? names[i] : label) + ":"), c);
            c.gridx = 1;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            JTextField value = new JTextField(property.getDisplayValue());
            value.setEditable(false);
            value.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
            add(value, c);
        }
        c.gridy++;
        c.weighty = 1;
        add(new JPanel(), c);
    }
}
