package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Root node page of the inspector settings: what happens to the root line of a structure (a new
 * root item, a revision of it, or nothing) and the item type used for a new root.
 */
public class InspectorRootNodePanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(InspectorRootNodePanel.class);

    /** Stored value of the root line action that creates a new root item. */
    public static final String newAction = "New Root Item";
    /** Stored value of the root line action that revises the root item. */
    public static final String reviseAction = "Revise Root Item";
    /** Stored value of the root line action that leaves the root as it is. */
    public static final String doNothingAction = "Do Nothing";

    private final Registry registry = Registry.getRegistry(InspectorRootNodePanel.class);
    private final JLabel rootLineActionLabel;
    private final JComboBox rootLineActionCombo;
    private final JLabel itemTypeLabel;
    private final JComboBox itemTypeCombo = new JComboBox();

    public InspectorRootNodePanel(TCSession session)
    {
        super(new GridBagLayout());
        rootLineActionLabel = new JLabel(registry.getString("rootLineAction.LABEL", "Root line action:"));
        rootLineActionCombo = new JComboBox(new String[] { registry.getString("newRootItem.TEXT"), registry.getString("reviseRootItem.TEXT"),
                registry.getString("DoNothing.TEXT") });
        itemTypeLabel = new JLabel(registry.getString("rootItemType.LABEL", "Root item type:"));
        try
        {
            for (String type : TCUtilities.getDisplayableTypeNames(session, "Item"))
                itemTypeCombo.addItem(type);
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        add(rootLineActionLabel, c);
        c.gridx = 1;
        add(rootLineActionCombo, c);
        c.gridx = 0;
        c.gridy = 1;
        add(itemTypeLabel, c);
        c.gridx = 1;
        add(itemTypeCombo, c);
    }

    public JLabel getRootLineActionLabel()
    {
        return rootLineActionLabel;
    }

    public JComboBox getRootLineActionCombo()
    {
        return rootLineActionCombo;
    }

    public JLabel getItemTypeLabel()
    {
        return itemTypeLabel;
    }

    public JComboBox getItemTypeCombo()
    {
        return itemTypeCombo;
    }

    /** The stored value of the root line action shown in the combo. */
    public String getSelectedInternalItemType(JComboBox combo)
    {
        Object selected = combo.getSelectedItem();
        if (registry.getString("newRootItem.TEXT").equals(selected))
            return newAction;
        if (registry.getString("reviseRootItem.TEXT").equals(selected))
            return reviseAction;
        return doNothingAction;
    }

    /** The item type chosen in the combo, or "" when none is. */
    public String getSelectedItemType(JComboBox combo)
    {
        Object selected = combo.getSelectedItem();
        return selected == null ? "" : selected.toString();
    }
}
