/*
 * Drives one wizard step where the user picks or types a default value for a new option and, for
 * option type 5, can mark it as taking its value externally from a base module. The constructor
 * assigns the registry and the owning NewOptionWizard before calling create(). createControls lays
 * out a combo box and a checkbox, each with a listener that keeps the selection consistent. Each
 * time the step is shown, setPanelDisplay refreshes the checkbox and calls updateAndValidate,
 * which rebuilds the combo list from the value type and value list held by the wizard. The wizard
 * then reads the result back through the getters, and getDefaultValueType sorts it into one of the
 * DEFAULT_ codes.
 */
package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class DefaultOptionValueStepPanel extends AbstractWizard97StepPanel
{

    /**
     * Supplies every caption and label, including the unset, external, true and false texts that
     * the value logic compares selections against.
     */
    protected Registry registry;
    protected JComboBox defaultValue;
    protected DefaultComboBoxModel model;
    protected MultiLineLabel useAsExternalLabel;
    protected JCheckBox useAsExternal;
    /**
     * The owning wizard cast to its concrete type; it is the source of the value type, value list,
     * option type and base module and option names.
     */
    protected NewOptionWizard wizardPanel;

    /**
     * Codes returned by getDefaultValueType; DEFAULT_VALUE covers any text other than blank,
     * unset, true or false.
     */
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_UNSET = 1;
    public static final int DEFAULT_TRUE = 2;
    public static final int DEFAULT_FALSE = 3;

    DefaultOptionValueStepPanel(AbstractWizardPanel wizardPanel)
    {
        super(wizardPanel);
        // Throws ClassCastException if the given panel is not a NewOptionWizard.
        this.wizardPanel = (NewOptionWizard) wizardPanel;
        this.registry = Registry.getRegistry(this);

        create();
    }

    @Override
    public String getCaption()
    {
        return registry.getString("defaultOptionValue.CAPTION");
    }

    @Override
    public String getDescription()
    {
        return registry.getString("defaultOptionValue.DESC");
    }

    @Override
    public void createControls()
    {
        box.add(new JLabel(registry.getString("defaultOptionValue.label.TEXT")));
        box.add(createVerticalStrut());
        Box indentBox = createIndentedBox();
        box.add(indentBox);

        indentBox.add(new JLabel(registry.getString("defaultOptionValue.defaultValue.TEXT")));
        Box valueBox = Box.createHorizontalBox();
        valueBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        indentBox.add(valueBox);
        model = new DefaultComboBoxModel();
        defaultValue = new JComboBox(model);
        defaultValue.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Caps only the height at the preferred height, so the combo stretches sideways in the box
        // layout but never grows taller.
        defaultValue.setMaximumSize(new Dimension(Integer.MAX_VALUE, (int) defaultValue.getPreferredSize().getHeight()));

        // Starts editable; updateAndValidate later sets editability by value type.
        defaultValue.setEditable(true);
        valueBox.add(defaultValue);
        defaultValue.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // integer options only accept integer default values
                if (wizardPanel.getFinalOptionOveType() == 2)
                {
                    String val = (String) defaultValue.getSelectedItem();
                    // The unset and external texts pass even though they are not numbers; typing
                    // "12" is accepted, while "1.5" posts the error and falls back to unset.
                    if ((val != null) && !val.equals(getUnset())
                            && !val.equals(getExternal()))
                    {

                        try
                        {
                            Integer.parseInt(val);
                        }
                        catch (NumberFormatException nfe)
                        {
                            MessageBox.post(registry.getString("defaultOptionValue.errorMessage.TEXT"), registry
                                    .getString("defaultOptionValue.error.TEXT"),
                                    1);
                            // Setting unset may fire this listener again, but unset is skipped
                            // above, so it does not recurse.
                            defaultValue.setSelectedItem(getUnset());
                        }
                    }
                }
            }
        });

        box.add(createVerticalStrut());
        useAsExternalLabel = new MultiLineLabel(registry.getString("defaultOptionValue.alternativeLabel.TEXT"));
        box.add(useAsExternalLabel);

        box.add(createVerticalStrut());
        Box indentBox2 = createIndentedBox();
        box.add(indentBox2);
        useAsExternal = new JCheckBox(registry.getString("defaultOptionValue.useAsExternal.TEXT"));
        useAsExternal.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (((JCheckBox) e.getSource()).isSelected()) // set enable state
                {
                    // Made editable first because a non-editable combo ignores a selection that is
                    // not in its model, and the external text is never added to it; it is then
                    // disabled so the user cannot change it.
                    defaultValue.setEditable(true);
                    defaultValue.setSelectedItem(registry.getString("defaultOptionValue.external.TEXT"));
                    defaultValue.setEnabled(false);
                }
                else
                {
                    defaultValue.setEnabled(true);
                    defaultValue.setSelectedItem(registry.getString("defaultOptionValue.unset.TEXT"));
                    // Unticking restores unset, then rebuilds the list so it matches the current
                    // value type.
                    updateAndValidate();
                }
            }
        });
        indentBox2.add(useAsExternal);

    }

    @Override
	public void setPanelDisplay(boolean display)
    {
        if (display)
        {
            String itemId=null;
            try
            {
                // Any failure reading the item id leaves itemId null, which keeps the checkbox
                // enabled below.
                itemId = wizardPanel.module.getProperty("bl_item_item_id").toString();
            }
            catch (Exception e)
            {
            }
            // A missing text or a null module or option name raises NullPointerException in the
            // replacements, which is swallowed; the label and enabled state then stay as they
            // were.
            try
            {
            		String unformattedString = registry.getString("defaultOptionValue.useAsExternal.TEXT");
            		// %1 becomes the base module name and %2 the base option name.
            		String formattedString = unformattedString.replaceAll("%1",wizardPanel.getFinalBaseModuleName()).replaceAll("%2",wizardPanel.getFinalBaseOptionName());
            		
                useAsExternal.setText(formattedString);
                // disable the checkbox when the base module is the current module
                if(itemId != null && itemId.equals(wizardPanel.getFinalBaseModuleName()))
                {
                		useAsExternal.setEnabled(false);
                }
                else
                {
                		useAsExternal.setEnabled(true);
                }
            }
            catch (NullPointerException npe)
            {
            }
            // If the option type is no longer 5 while the box is ticked, the external choice is
            // undone and the combo goes back to enabled and unset.
            if (useAsExternal.isSelected() && wizardPanel.getOptionType() != 5)
            {
                useAsExternal.setSelected(false);
                defaultValue.setEnabled(true);
                defaultValue.setSelectedItem(getUnset());
            }
            // While external is ticked the rebuild is skipped, so the external text stays
            // selected.
            if (!useAsExternal.isSelected())
            {
                updateAndValidate();

            }
        }
    }

    /**
     * Rebuilds the model: unset first; for value types 2 and 3, a zero entry unless the type step
     * reports 3; then each value-list entry. The old selection survives only if it parses for its
     * numeric type and, when a list exists, appears in it. For example, type 2 with "abc" becomes
     * unset.
     */
    protected void updateAndValidate()
    {
        boolean isEditable = true;
        boolean isExternal = false;
        int optionValueType = wizardPanel.getFinalOptionOveType();
        String[] optionValueList = wizardPanel.getFinalOptionValueList();
        // Read before the model is cleared, since clearing the model drops the selection.
        String currentSelection = (String) defaultValue.getSelectedItem();

        if (currentSelection == null)
        {
            currentSelection = getUnset();
        }
        model.removeAllElements();
        model.addElement(getUnset());

        switch (optionValueType)
        {
            case 2:
            case 3:
                isEditable = true;
                if (optionValueType == 2)
                {
                    try
                    {
                        Integer.parseInt(currentSelection);
                    }
                    catch (NumberFormatException cce)
                    {
                        currentSelection = getUnset();
                    }
                }
                else
                {
                    try
                    {
                        Float.parseFloat(currentSelection);
                    }
                    catch (NumberFormatException cce)
                    {
                        currentSelection = getUnset();
                    }
                }
                if (wizardPanel.optionTypeStepPanel.getType() != 3)
                {
                    model.addElement(registry.getString("defaultOptionValue.zero.TEXT"));
                }
                break;
            // Type 1 is pick-only, leaving unset plus any list entries.
            case 1:
                isEditable = false;
                break;
            // Type 4 allows free text only when there is no list; any other type keeps the
            // editable default.
            case 4:
                if (optionValueList == null)
                {
                    isEditable = true;
                }
                else
                {
                    isEditable = false;
                }
                break;
        }
        // Any selection not in the list becomes unset, numeric types included; "7" is dropped when
        // the list is "1","2".
        if (optionValueList != null)
        {
            boolean foundValue = false;
            for (String lovEntry : optionValueList)
            {
                model.addElement(lovEntry);
                if (currentSelection.equals(lovEntry))
                {
                    foundValue = true;
                }
            }
            if (!foundValue)
            {
                currentSelection = getUnset();
            }
        }
        defaultValue.setSelectedItem(currentSelection);
        defaultValue.setEditable(isEditable);
        // Only option type 5 shows the checkbox and its label; for every other type they are
        // hidden and unticked.
        if (wizardPanel.getOptionType() == 5)
        {
            isExternal = true;
        }
        useAsExternal.setVisible(isExternal);
        useAsExternalLabel.setVisible(isExternal);
        if (!isExternal)
        {
            useAsExternal.setSelected(false);
        }

    }

    /**
     * @return translation of unset
     */
    public String getUnset()
    {
        return registry.getString("defaultOptionValue.unset.TEXT");
    }

    /**
     * @return translation of external
     */
    public String getExternal()
    {
        return registry.getString("defaultOptionValue.external.TEXT");
    }

    /**
     * @param value the string to be checked
     * @return indicates if it is unset
     */
    public boolean isUnset(String value)
    {
        // Case-insensitive, unlike the exact comparison in getDefaultValueType; a null value
        // throws.
        return value.equalsIgnoreCase(getUnset());
    }

    /**
     * @return translation of true.
     */
    public String getTrue()
    {
        return registry.getString("defaultOptionValue.true.TEXT");
    }

    /**
     * @return translation of false
     */
    public String getFalse()
    {
        return registry.getString("defaultOptionValue.false.TEXT");
    }

    /**
     * @return whether the option is used as external
     */
    public boolean isOptionExternal()
    {
        return useAsExternal.isSelected();
    }

    /**
     * @return Default value
     */
    public String getDefaultValue()
    {
        // An empty selection gives "" rather than null; any other value comes back trimmed.
        String value = (String) defaultValue.getSelectedItem();

        if (value == null)
        {
            return "";
        }
        return value.trim();
    }

    /**
     * @return type of default value
     */
    public int getDefaultValueType()
    {
        // trim surrounding spaces from the selected value
        String currentDefaultValue = (String) defaultValue.getSelectedItem();
        // Trims so that padding does not matter: "  " becomes "" and yields DEFAULT_UNSET, and "
        // 42 " yields DEFAULT_VALUE.
        if (currentDefaultValue.length() > 0)
        {
            currentDefaultValue = currentDefaultValue.trim();
        }

        // Unset is checked first, then the true and false texts by exact match; everything else
        // counts as a literal value.
        if (currentDefaultValue.equals(getUnset()) || currentDefaultValue.length() == 0)
        {
            return DEFAULT_UNSET;
        }
        else if (currentDefaultValue.equals(getTrue()))
        {
            return DEFAULT_TRUE;
        }
        else if (currentDefaultValue.equals(getFalse()))
        {
            return DEFAULT_FALSE;
        }
        else
        {
            return DEFAULT_VALUE;
        }
    }
}
