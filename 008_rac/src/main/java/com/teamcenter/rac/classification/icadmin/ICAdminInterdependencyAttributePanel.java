package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.classification.icadmin.hierarchy.ICAClassDetails;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAViewDualList;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSAdminViewAttribute;
import com.teamcenter.rac.util.Registry;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The interdependency of a class or view attribute: the attribute of the same class its values
 * depend on (chosen among the class's other attributes, by id) and the dependency configuration.
 * The owning panel enables the two as the attribute allows and reads them back when it saves;
 * an inherited setting is shown in italics.
 */
public class ICAdminInterdependencyAttributePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** An attribute the dependency may point at; shown as "id name". */
    private static final class AttributeEntry
    {
        final String id;

        final String label;

        AttributeEntry(String id, String label)
        {
            this.id = id;
            this.label = label;
        }

        @Override
        public String toString()
        {
            return label;
        }
    }

    private static final AttributeEntry NONE = new AttributeEntry("", "");

    private final ICAdminContext adminContext;

    private final boolean forView;

    private final JLabel attributeLabel;

    private final JLabel configurationLabel;

    private final JComboBox<AttributeEntry> attributeCombo = new JComboBox<AttributeEntry>();

    private final JTextField configurationField = new JTextField(20);

    public ICAdminInterdependencyAttributePanel(ICAdminContext adminContext, ICAClassDetails classDetails)
    {
        this(adminContext, false);
    }

    public ICAdminInterdependencyAttributePanel(ICAdminContext adminContext, ICAViewDualList viewList)
    {
        this(adminContext, true);
    }

    private ICAdminInterdependencyAttributePanel(ICAdminContext adminContext, boolean forView)
    {
        super(new GridBagLayout());
        this.adminContext = adminContext;
        this.forView = forView;
        Registry registry = adminContext.getRegistry();
        setBorder(BorderFactory.createTitledBorder(registry.getString("icaInterdependency.TITLE", "Interdependency")));
        attributeLabel = new JLabel(registry.getString("icaInterdependencyAttribute.LABEL", "Dependency attribute:"));
        configurationLabel = new JLabel(registry.getString("icaInterdependencyConfiguration.LABEL", "Dependency configuration:"));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        add(attributeLabel, c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(attributeCombo, c);
        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        add(configurationLabel, c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(configurationField, c);
        clear();
    }

    public void clear()
    {
        attributeCombo.removeAllItems();
        attributeCombo.addItem(NONE);
        configurationField.setText("");
    }

    /** The id of the attribute depended on, "" for none. */
    public String getDependencyAttribute()
    {
        AttributeEntry entry = (AttributeEntry) attributeCombo.getSelectedItem();
        return entry == null ? "" : entry.id;
    }

    public String getDependencyConfiguration()
    {
        return configurationField.getText().trim();
    }

    /** Editable while enabled, for a string or list attribute that is no variable-length array. */
    public void setDependencyAttributeEnabled(boolean enabled, boolean inherited, boolean stringOrList, boolean vla)
    {
        attributeCombo.setEnabled(enabled && stringOrList && !vla);
        markInherited(attributeLabel, inherited);
    }

    /** Editable while enabled, for a string or list attribute without stored values or array. */
    public void setDependencyConfigurationEnabled(boolean enabled, boolean inherited, boolean stringOrList, boolean valuesExist, boolean vla)
    {
        configurationField.setEditable(enabled && stringOrList && !valuesExist && !vla);
        configurationField.setEnabled(enabled);
        markInherited(configurationLabel, inherited);
    }

    private static void markInherited(JLabel label, boolean inherited)
    {
        label.setFont(label.getFont().deriveFont(inherited ? Font.ITALIC : Font.PLAIN));
    }

    /** Lists the other attributes of the class and shows the attribute's interdependency. */
    public void updateAttributeListForClass(ICSAdminClassAttribute attribute)
    {
        ICSAdminClass adminClass = adminContext.getHierarchyContext().getICSAdminClass();
        fill(adminClass, attribute.getAttributeId(), attribute.getDependencyAttribute(), attribute.getDependencyConfiguration());
    }

    /** Lists the other attributes of the view's class and shows the view attribute's interdependency. */
    public void updateAttributeListForView(ICSAdminViewAttribute attribute)
    {
        ICSAdminClass adminClass = forView && adminContext.getHierarchyContext().getICSAdminView() != null
                ? adminContext.getHierarchyContext().getICSAdminView().getICSAdminClass() : adminContext.getHierarchyContext().getICSAdminClass();
        fill(adminClass, attribute.getAttributeId(), attribute.getDependencyAttribute(), attribute.getDependencyConfiguration());
    }

    private void fill(ICSAdminClass adminClass, int ownId, String dependencyAttribute, String dependencyConfiguration)
    {
        clear();
        AttributeEntry selected = NONE;
        if (adminClass != null)
        {
            for (ICSAdminClassAttribute other : adminClass.getAttributes())
            {
                if (other.getAttributeId() == ownId)
                {
                    continue;
                }
                AttributeEntry entry = new AttributeEntry(String.valueOf(other.getAttributeId()), other.getAttributeId() + "  " + other.getName());
                attributeCombo.addItem(entry);
                if (entry.id.equals(dependencyAttribute))
                {
                    selected = entry;
                }
            }
        }
        attributeCombo.setSelectedItem(selected);
        configurationField.setText(dependencyConfiguration == null ? "" : dependencyConfiguration);
    }
}
