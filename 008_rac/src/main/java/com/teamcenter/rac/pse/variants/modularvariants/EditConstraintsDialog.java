/*
 * Builds the form from an optional existing constraint, then on OK reads the fields back into a
 * new OptionConstraint and passes old and new to the constraints model, so one path serves both
 * create (old null) and edit. For a child constraint the module list comes from the module model's
 * uid-to-id map, minus the module's own item; otherwise the module is fixed to the line's own
 * item. The value and condition are shown in the same text form that apply parses again, so a
 * constraint that is opened and accepted keeps its meaning. The layout and condition helpers come
 * from the error check dialog.
 */
package com.teamcenter.rac.pse.variants.modularvariants;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates or changes an option constraint of a module: a default or set value for an option of the
 * module itself or (for a child constraint) of a child module at an occurrence path, under a
 * condition (MVL, empty for always). The value is a literal (a string when marked so, a logical
 * as its localized name) or another option written as 'item':option. OK hands it to the
 * constraints model, which writes the module's MVL.
 */
public class EditConstraintsDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /** A child module offered: its item uid and item id. */
    private static final class ModuleEntry
    {
        /**
         * Item uid, matched against the constraint's itemUid when preselecting a module.
         */
        final String uid;

        /**
         * Item id, which is also what the combo box shows through toString.
         */
        final String id;

        ModuleEntry(String uid, String id)
        {
            this.uid = uid;
            this.id = id;
        }

        @Override
        public String toString()
        {
            return id;
        }
    }

    /**
     * Source of the module's BOM line, of the uid-to-id map of modules and of the boolean
     * delocalizing.
     */
    private final ModularOptionModel moduleModel;

    private final ConstraintsModel constraintsModel;

    /**
     * The constraint being edited, or null for a new one; it is passed as the old value to
     * replaceConstraint.
     */
    private final OptionConstraint constraint;

    /**
     * True to target a child module at a path; false to target the line's own module, which
     * replaces the module list and path field with a fixed label.
     */
    private final boolean childConstraint;

    /**
     * The selected entry is stored unchanged as the constraint type.
     */
    private final JComboBox<String> typeCombo = new JComboBox<String>(new String[] { "default", "set" });

    private final JComboBox<ModuleEntry> moduleCombo = new JComboBox<ModuleEntry>();

    private final JTextField pathField = new JTextField(20);

    private final JTextField optionField = new JTextField(20);

    private final JTextField valueField = new JTextField(20);

    private final JCheckBox valueIsString = new JCheckBox();

    private final JTextField conditionField = new JTextField(40);

    public EditConstraintsDialog(AIFDesktop desktop, ModularOptionModel moduleModel, ConstraintsModel constraintsModel, OptionConstraint constraint,
            boolean childConstraint)
    {
        super(desktop, true);
        this.moduleModel = moduleModel;
        this.constraintsModel = constraintsModel;
        this.constraint = constraint;
        this.childConstraint = childConstraint;
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString(constraint == null ? "constraintDialog.title.new" : "constraintDialog.title.edit", "Constraint"));
        valueIsString.setText(registry.getString("constraintDialog.isString", "String value"));

        // Read before the loop so the module's own item is left out of the child module list; it
        // is "" when the item cannot be read.
        String ownUid = ownModuleUid();
        Map<?, ?> modules = moduleModel.askModUIDtoID();
        if (childConstraint && modules != null)
        {
            for (Map.Entry<?, ?> module : modules.entrySet())
            {
                if (!module.getKey().equals(ownUid))
                {
                    // The shown id is read from the item itself, and falls back to the map's value
                    // as text when the item cannot be loaded.
                    moduleCombo.addItem(new ModuleEntry(module.getKey().toString(), itemIdOf(module.getKey().toString(), String.valueOf(module.getValue()))));
                }
            }
        }
        if (constraint != null)
        {
            typeCombo.setSelectedItem(constraint.type);
            // Preselects by uid; with no match the combo keeps its first entry, which JComboBox
            // selects when the first item is added.
            for (int i = 0; i < moduleCombo.getItemCount(); i++)
            {
                if (moduleCombo.getItemAt(i).uid.equals(constraint.itemUid))
                {
                    moduleCombo.setSelectedIndex(i);
                }
            }
            pathField.setText(constraint.path == null ? "" : constraint.path);
            optionField.setText(constraint.option);
            // An option-valued constraint is shown as its full option name, which apply splits
            // again at its first colon.
            valueField.setText(constraint.isOptionValue() ? ModularOptionModel.fullOptionName(constraint.itemValue, constraint.optionValue)
                    : constraint.value);
            valueIsString.setSelected(constraint.valueIsString);
            // Empty when the constraint has no condition, which parseCondition turns back into
            // null.
            conditionField.setText(EditErrorCheckDialog.conditionText(constraint));
        }

        JPanel fields = new JPanel(new java.awt.GridBagLayout());
        // The row counter keeps rows contiguous whether or not the module and path rows are added.
        int row = 0;
        EditErrorCheckDialog.addRow(fields, row++, registry.getString("constraintDialog.type", "Type:"), typeCombo);
        if (childConstraint)
        {
            EditErrorCheckDialog.addRow(fields, row++, registry.getString("constraintDialog.module", "Module:"), moduleCombo);
            EditErrorCheckDialog.addRow(fields, row++, registry.getString("constraintDialog.path", "Path:"), pathField);
        }
        else
        {
            // Own-module constraints show the item id as a read-only label, since apply always
            // uses the line's own item.
            EditErrorCheckDialog.addRow(fields, row++, registry.getString("constraintDialog.module", "Module:"), new JLabel(ownItemId()));
        }
        EditErrorCheckDialog.addRow(fields, row++, registry.getString("constraintDialog.option", "Option:"), optionField);
        EditErrorCheckDialog.addRow(fields, row++, registry.getString("constraintDialog.value", "Value:"), valueField);
        EditErrorCheckDialog.addRow(fields, row++, "", valueIsString);
        EditErrorCheckDialog.addRow(fields, row++, registry.getString("constraintDialog.condition", "Condition:"), conditionField);

        JButton ok = new JButton(registry.getString("ok", "OK"));
        JButton cancel = new JButton(registry.getString("cancel", "Cancel"));
        ok.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                apply();
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                disposeDialog();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Uid of the module line's item, or "" when it cannot be read.
     */
    private String ownModuleUid()
    {
        try
        {
            return moduleModel.bomLine.getItem().getUid();
        }
        catch (TCException e)
        {
            return "";
        }
    }

    /**
     * Item id of the module line's item, or "" on a read failure; it is both shown as the label
     * and stored by apply.
     */
    private String ownItemId()
    {
        try
        {
            return moduleModel.bomLine.getItem().getStringProperty("item_id");
        }
        catch (TCException e)
        {
            return "";
        }
    }

    /** The item id of a module item, or the fallback when the item cannot be read. */
    private String itemIdOf(String uid, String fallback)
    {
        try
        {
            // Looks the item up by uid through the session's component manager; a null result also
            // gives the fallback.
            TCComponent item = moduleModel.bomLine.getSession().getComponentManager().getTCComponentGivenUid(uid, "");
            return item == null ? fallback : item.getStringProperty("item_id");
        }
        catch (TCException e)
        {
            return fallback;
        }
    }

    private void apply()
    {
        String option = optionField.getText().trim();
        String value = valueField.getText().trim();
        // A child constraint takes the combo choice, which is null when the list is empty;
        // otherwise an entry is built from the line's own item.
        ModuleEntry module = childConstraint ? (ModuleEntry) moduleCombo.getSelectedItem() : new ModuleEntry(ownModuleUid(), ownItemId());
        // The fields are checked after trimming, so blank text counts as missing; the dialog stays
        // open after the message.
        if (option.length() == 0 || value.length() == 0 || module == null)
        {
            MessageBox.post(Registry.getRegistry(this).getString("constraintDialog.incomplete", "Enter the module, option and value."), getTitle(), 1);
            return;
        }
        OptionConstraint changed = new OptionConstraint();
        changed.type = (String) typeCombo.getSelectedItem();
        changed.itemUid = module.uid;
        changed.item = module.id;
        // Both item and itemString get the id, so the constraint shows the item id rather than an
        // object string.
        changed.itemString = module.id;
        changed.option = option;
        // Own-module constraints get an empty path rather than null.
        changed.path = childConstraint ? pathField.getText().trim() : "";
        changed.fullName = ModularOptionModel.fullOptionName(changed.item, changed.option);
        changed.valueIsString = valueIsString.isSelected();
        // Example: 'ENG':cyl has its colon at index 5, so itemValue becomes ENG and optionValue
        // becomes cyl. A colon at index 0, or any colon in a value marked as a string, does not
        // make an option reference.
        int colon = value.indexOf(':');
        if (!changed.valueIsString && colon > 0)
        {
            changed.itemValue = unquote(value.substring(0, colon));
            changed.optionValue = unquote(value.substring(colon + 1));
        }
        else if (!changed.valueIsString && ModularOptionModel.logicals != null
                && (value.equals(ModularOptionModel.logicals[0]) || value.equals(ModularOptionModel.logicals[1])))
        {
            // Only a non-string value equal to one of the two localized logical names gets its MVL
            // word; other literals keep deLocalizedValue null.
            changed.deLocalizedValue = moduleModel.delocalizeBool(value);
        }
        // The typed text is kept in every case, including option references and logicals.
        changed.value = value;
        // A blank condition becomes null, meaning the constraint always applies.
        changed.condition = EditErrorCheckDialog.parseCondition(conditionField.getText());
        try
        {
            // A null old constraint adds the new one; on a TCException the message is shown and
            // the dialog stays open with its input.
            constraintsModel.replaceConstraint(constraint, changed);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return;
        }
        disposeDialog();
    }

    private static String unquote(String text)
    {
        // Strips one enclosing pair of single quotes only; escapes inside are left as written, and
        // a lone quote stays.
        String t = text.trim();
        return t.length() >= 2 && t.startsWith("'") && t.endsWith("'") ? t.substring(1, t.length() - 1) : t;
    }

    @Override
    public void run()
    {
        setVisible(true);
    }
}
