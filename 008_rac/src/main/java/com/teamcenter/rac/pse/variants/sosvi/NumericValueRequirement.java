/*
 * Holds a numeric requirement as two bounds, low and high: both null for none, equal for a single
 * number, different for a range. Text typed in the field, or read from the option's entry, is
 * parsed by setRequirement(Object). getValueRequirementText, getSearchCriteria and
 * getSingleValueRequirement turn the bounds back into text, search criteria or one value. The
 * constructor parses the inherited value before it builds the text field. When the field loses
 * focus, inputAction parses it again and refreshes the owning dialog if the text changed.
 */
package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.kernel.VariantItemSearch;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * The requirement of a numeric option with ranges: a number (within the option's ranges), or a
 * range written low..high (a variant item whose value lies in it), or none.
 */
class NumericValueRequirement extends ValueRequirement
{
    /**
     * Null when nothing is required; high is then null as well.
     */
    private Double low;

    /**
     * Equal to low for a single value; setRequirement never leaves it below low.
     */
    private Double high;

    private final JTextField textField;

    /**
     * Built on the first request, then reused; it always edits the one textField.
     */
    private DefaultCellEditor cellEditor;

    NumericValueRequirement(TCVariantService variantService, TCComponentBOMLine line, TCComponent sos, int optionTag,
            VariantItemRequirement owningVir) throws TCException
    {
        super(variantService, line, sos, optionTag, owningVir);
        // An unparsable inherited value gives no requirement rather than a failed construction.
        try
        {
            setRequirement(value);
        }
        catch (InvalidValueException e)
        {
            low = high = null;
        }
        // Once parsed, the inherited value is cleared; from here on, low and high hold the
        // requirement.
        value = null;
        // Created after the parse so that the field starts with the parsed text.
        textField = new JTextField(getValueRequirementText());
        textField.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                inputAction();
            }
        });
    }

    @Override
    void setRequirement(Object required) throws InvalidValueException
    {
        if (required == null || required.toString().trim().length() == 0)
        {
            low = high = null;
            return;
        }
        String text = required.toString().trim();
        try
        {
            // Only a ".." after the first character makes a range: "2.5..7" gives low 2.5 and high
            // 7.0, while "..5" falls to Double.valueOf, fails, and is rejected.
            int dots = text.indexOf("..");
            if (dots > 0)
            {
                Double newLow = Double.valueOf(text.substring(0, dots).trim());
                Double newHigh = Double.valueOf(text.substring(dots + 2).trim());
                // Equal ends are allowed: "3..3" becomes the single value 3.
                if (newLow > newHigh)
                {
                    throw new InvalidValueException(text + ": the low end is above the high end");
                }
                low = newLow;
                high = newHigh;
            }
            else
            {
                // A plain number gives low equal to high.
                low = high = Double.valueOf(text);
            }
        }
        catch (NumberFormatException e)
        {
            // Both ends are parsed before anything is assigned, so on any failure low and high
            // keep their previous values.
            throw new InvalidValueException(text + ": " + name + " takes a number or a range low..high", e);
        }
    }

    @Override
    void setRequirement(ValueRequirement other)
    {
        // Copying from a requirement of another kind clears this one.
        if (other instanceof NumericValueRequirement)
        {
            low = ((NumericValueRequirement) other).low;
            high = ((NumericValueRequirement) other).high;
        }
        else
        {
            low = high = null;
        }
    }

    @Override
    void clearRequirement()
    {
        low = high = null;
    }

    private String format(Double number)
    {
        // When valueType is 2, longValue truncates: 3.9 shows as 3. Otherwise Double.toString
        // shows 3 as "3.0".
        return valueType == 2 ? Long.toString(number.longValue()) : number.toString();
    }

    @Override
    String getValueRequirementText()
    {
        if (low == null)
        {
            return "";
        }
        return low.equals(high) ? format(low) : format(low) + ".." + format(high);
    }

    @Override
    TableCellEditor getValueRequirementTableCellEditor()
    {
        // Reset on each edit so that text left from a rejected entry is not shown.
        textField.setText(getValueRequirementText());
        if (cellEditor == null)
        {
            cellEditor = new DefaultCellEditor(textField);
        }
        return cellEditor;
    }

    @Override
    public Object getSingleValueRequirement() throws NotSingleValueException
    {
        if (low == null || !low.equals(high))
        {
            throw new NotSingleValueException();
        }
        return format(low);
    }

    @Override
    boolean refreshValueFromOve() throws TCException
    {
        String old = getValueRequirementText();
        TCVariantService.SosEntryValue entry = variantService.sosAskEntryDisplay(oveSos, oveOptionTag, null);
        try
        {
            // A missing entry, or one with howSet 0, clears the requirement; the result is true
            // only when the displayed text changed.
            setRequirement(entry == null || entry.howSet == 0 ? null : entry.stringValue);
        }
        catch (InvalidValueException e)
        {
            low = high = null;
        }
        return !old.equals(getValueRequirementText());
    }

    @Override
    void setSingleValueRequirementInOve() throws NotSingleValueException, TCException
    {
        writeToOve(getSingleValueRequirement().toString());
    }

    @Override
    VariantItemSearch.Criterion[] getSearchCriteria() throws TCException
    {
        if (low == null)
        {
            return new VariantItemSearch.Criterion[0];
        }
        if (low.equals(high))
        {
            // One value gives a single EQ criterion. A range gives two inclusive ones: "2..8"
            // gives >= 2 and <= 8.
            return new VariantItemSearch.Criterion[] { new VariantItemSearch.Criterion(getBOMLine().getItem(), name,
                    VariantItemSearch.Criterion.Operator.EQ, criterionValueType(), format(low), "") };
        }
        return new VariantItemSearch.Criterion[] {
                new VariantItemSearch.Criterion(getBOMLine().getItem(), name, VariantItemSearch.Criterion.Operator.GTEQ,
                        criterionValueType(), format(low), ""),
                new VariantItemSearch.Criterion(getBOMLine().getItem(), name, VariantItemSearch.Criterion.Operator.LTEQ,
                        criterionValueType(), format(high), "") };
    }

    @Override
    void setViValueFromString(String viValue)
    {
        value = viValue;
    }

    private void inputAction()
    {
        String old = getValueRequirementText();
        try
        {
            setRequirement(textField.getText());
        }
        catch (InvalidValueException e)
        {
            // The old text is restored; low and high are still the old ones because the parse
            // failed before assigning.
            com.teamcenter.rac.util.MessageBox.post(e);
            textField.setText(old);
            return;
        }
        // For example, typing "5" where "5.0" was shown parses to the same text, so nothing is
        // refreshed.
        if (old.equals(getValueRequirementText()))
        {
            return;
        }
        // Without an owning dialog, only the requirement changes.
        if (owningVir.getOwningDialog() != null)
        {
            owningVir.getOwningDialog().enableSearch();
            owningVir.getOwningDialog().refreshTable();
            owningVir.getOwningDialog().refreshButtons();
        }
    }
}
