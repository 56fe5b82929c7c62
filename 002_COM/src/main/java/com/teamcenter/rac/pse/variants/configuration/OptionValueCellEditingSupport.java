/*
 * Abstract editing support for a table whose rows are VariantOptionModel elements. Each cell gets
 * an OptionValueCellEditor built on the viewer's table, and an option is locked as soon as any of
 * its values was set by a variant item.
 */
package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.kernel.variants.BOMVariantOptionValueModel;

import java.util.Iterator;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;

public abstract class OptionValueCellEditingSupport extends EditingSupport {

	public OptionValueCellEditingSupport(TableViewer viewer) {
		super(viewer);
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		VariantOptionModel option = (VariantOptionModel) element;
		return new OptionValueCellEditor(((TableViewer) getViewer()).getTable(), option);
	}

	@Override
	protected boolean canEdit(Object element) {
		VariantOptionModel option = (VariantOptionModel) element;

		Iterator<VariantOptionValueModel> iterator = option.getOptionValues().iterator();
		while (iterator.hasNext()) {
			VariantOptionValueModel value = iterator.next();
			// One value set by a variant item is enough to block editing of the whole option; an
			// option with no values stays editable.
			if (value.getHowSet() == BOMVariantOptionValueModel.HowSet.VariantItem) {
				return false;
			}
		}

		return true;
	}

	@Override
	protected Object getValue(Object element) {
		// Returns null for every element, so no initial value is supplied from here.
		return null;
	}
}
