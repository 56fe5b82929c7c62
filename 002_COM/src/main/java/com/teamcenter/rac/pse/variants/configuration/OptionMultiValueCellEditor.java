package com.teamcenter.rac.pse.variants.configuration;

import org.eclipse.swt.widgets.Composite;

/**
 * Edits the values of an option with a drop-down where several values can be chosen.
 */
public class OptionMultiValueCellEditor extends OptionValueCellEditor
{
    public OptionMultiValueCellEditor(Composite parent, VariantOptionModel option)
    {
        super(parent, option);
    }

    @Override
    protected OptionValueComboBox createComboBox(Composite parent)
    {
        return new OptionMultiValueComboBox(parent);
    }
}
