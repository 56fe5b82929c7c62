/*
 * Keeps a requirement on an option with a fixed list of values: one value of the list, or null for
 * any value. The requirement is set from the inherited value, from text, from another requirement,
 * from the option set entry, or from the combo box that serves as the table cell editor. A set
 * requirement turns into one equality criterion for the item search.
 */
package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.kernel.VariantItemSearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

/**
 * The requirement of an option with a list of values (string values, enumerated numbers, or
 * true/false): one of the values, or none (any value).
 */
class FixedValueRequirement extends ValueRequirement
{
    /**
     * Copied at construction, so later changes to the caller's array do not reach it; never null.
     */
    private final String[] allowedValues;

    /**
     * Null means any value is accepted.
     */
    private String requiredValue;

    private final JComboBox<String> comboBox;

    private DefaultCellEditor cellEditor;

    FixedValueRequirement(TCVariantService variantService, TCComponentBOMLine line, TCComponent sos, int optionTag,
            VariantItemRequirement owningVir, String[] allowedValues) throws TCException
    {
        super(variantService, line, sos, optionTag, owningVir);
        this.allowedValues = allowedValues == null ? new String[0] : allowedValues.clone();
        try
        {
            // Takes over the inherited value as the requirement; value is cleared afterwards, and
            // a value outside the list leaves no requirement.
            setRequirement(value);
        }
        catch (InvalidValueException e)
        {
            requiredValue = null; // a value outside the list: no requirement
        }
        value = null;
        String[] items = new String[this.allowedValues.length + 1];
        // The leading empty item stands for no requirement, so {"red","blue"} gives {"", "red",
        // "blue"}.
        items[0] = "";
        System.arraycopy(this.allowedValues, 0, items, 1, this.allowedValues.length);
        comboBox = new JComboBox<String>(items);
        comboBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                inputAction();
            }
        });
    }

    @Override
    void setRequirement(Object required) throws InvalidValueException
    {
        if (required == null || required.toString().length() == 0)
        {
            requiredValue = null;
            return;
        }
        String text = required.toString();
        for (String allowed : allowedValues)
        {
            // Logical options match regardless of case and keep the list's spelling, so "TRUE"
            // against {"true","false"} stores "true".
            if (allowed.equals(text) || (valueType == 1 && allowed.equalsIgnoreCase(text)))
            {
                requiredValue = allowed;
                return;
            }
        }
        throw new InvalidValueException(text + ": not a value of " + name);
    }

    @Override
    void setRequirement(ValueRequirement other)
    {
        // Only a requirement of the same kind carries over; any other kind clears this one.
        requiredValue = other instanceof FixedValueRequirement ? ((FixedValueRequirement) other).requiredValue : null;
    }

    @Override
    void clearRequirement()
    {
        requiredValue = null;
    }

    @Override
    String getValueRequirementText()
    {
        return requiredValue == null ? "" : requiredValue;
    }

    @Override
    TableCellEditor getValueRequirementTableCellEditor()
    {
        // Shows the current requirement before editing starts; if this fires the listener,
        // inputAction finds nothing changed and returns.
        comboBox.setSelectedItem(getValueRequirementText());
        if (cellEditor == null)
        {
            cellEditor = new DefaultCellEditor(comboBox);
        }
        return cellEditor;
    }

    @Override
    public Object getSingleValueRequirement() throws NotSingleValueException
    {
        if (requiredValue == null)
        {
            throw new NotSingleValueException();
        }
        return requiredValue;
    }

    @Override
    boolean refreshValueFromOve() throws TCException
    {
        String old = requiredValue;
        TCVariantService.SosEntryValue entry = variantService.sosAskEntryDisplay(oveSos, oveOptionTag, null);
        try
        {
            // An absent entry or a how-set of 0 means the option set holds no value.
            setRequirement(entry == null || entry.howSet == 0 ? null : entry.stringValue);
        }
        catch (InvalidValueException e)
        {
            requiredValue = null;
        }
        // Reports a change: "red" to null gives true, and null to null gives false.
        return requiredValue == null ? old != null : !requiredValue.equals(old);
    }

    @Override
    void setSingleValueRequirementInOve() throws NotSingleValueException, TCException
    {
        writeToOve(getSingleValueRequirement().toString());
    }

    @Override
    VariantItemSearch.Criterion[] getSearchCriteria() throws TCException
    {
        if (requiredValue == null)
        {
            // No requirement adds no criteria, so the search is not narrowed by this option.
            return new VariantItemSearch.Criterion[0];
        }
        return new VariantItemSearch.Criterion[] { new VariantItemSearch.Criterion(getBOMLine().getItem(), name,
                VariantItemSearch.Criterion.Operator.EQ, criterionValueType(), requiredValue, "") };
    }

    @Override
    void setViValueFromString(String viValue)
    {
        value = viValue;
    }

    private void inputAction()
    {
        Object selected = comboBox.getSelectedItem();
        String entered = selected == null || selected.toString().length() == 0 ? null : selected.toString();
        // Nothing to do when the choice equals the current requirement, which also keeps
        // programmatic selections from refreshing the dialog.
        if (entered == null ? requiredValue == null : entered.equals(requiredValue))
        {
            return;
        }
        requiredValue = entered;
        // Without an owning dialog the requirement changes silently.
        if (owningVir.getOwningDialog() != null)
        {
            owningVir.getOwningDialog().enableSearch();
            owningVir.getOwningDialog().refreshTable();
            owningVir.getOwningDialog().refreshButtons();
        }
    }
}
