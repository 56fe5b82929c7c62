package com.teamcenter.rac.pse.variants.configuration;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;

/**
 * Editing of an option's values in the variant rule table when an option may take several values
 * (multi-value rules): the editor lets several values be chosen.
 */
public abstract class OptionMultiValueCellEditingSupport extends OptionValueCellEditingSupport
{
    public OptionMultiValueCellEditingSupport(TableViewer viewer)
    {
        super(viewer);
    }

    @Override
    protected CellEditor getCellEditor(Object element)
    {
        VariantOptionModel option = (VariantOptionModel) element;
        return new OptionMultiValueCellEditor(((TableViewer) getViewer()).getTable(), option);
    }
}
