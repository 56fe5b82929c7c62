/*
 * Turns the single-choice option value drop-down into a checkbox list, so several values of one
 * option can be set at once. Row 0 holds a clear-all label from the registry, and the sorted value
 * models follow it. Each check toggles a model's set and dirty flags, and the text field then
 * shows the option's value string.
 */
package com.teamcenter.rac.pse.variants.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

public class OptionMultiValueComboBox extends OptionValueComboBox {
	public OptionMultiValueComboBox(Composite parent) {
		super(parent);
	}

	protected int getTableStyle() {
		// Adding SWT.CHECK gives each table row a checkbox.
		return SWT.CHECK | super.getTableStyle();
	}

	@Override
	protected void resetSelection() {
		// Replaces the parent's single highlight: each value row is checked exactly when its model
		// is set, and the label row is not touched.
		TableItem[] items = getTable().getItems();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].getData() instanceof VariantOptionValueModel) {
					VariantOptionValueModel model = (VariantOptionValueModel) items[i].getData();
					items[i].setChecked(model.isValueSet());
				}
			}
		}
	}

	public void widgetSelected(SelectionEvent e) {
		// Only checkbox toggles are handled; a plain row selection changes nothing.
		if (e.detail == SWT.CHECK) {
			TableItem item = (TableItem) e.item;
			if (item.getData() instanceof VariantOptionValueModel) {
				VariantOptionValueModel model = (VariantOptionValueModel) item.getData();
				model.setValueSet(item.getChecked());
				model.setValueDirty(true);

				// Uncheck the clear-all item
				getTable().getItem(0).setChecked(false);
			} else {
				// Toggling the label row clears every value and then rechecks the rows from the
				// models, so all value rows end unchecked.
				getOptionModel().clearValueSelection();
				resetSelection();
			}

			setText(getOptionModel().getValueString());
		}
	}

	@Override
	protected List<Object> getInput() {
		List<VariantOptionValueModel> tmp = new ArrayList<VariantOptionValueModel>(getOptionModel().getOptionValues().size());
		for (VariantOptionValueModel model : getOptionModel().getOptionValues()) {
			tmp.add(model);
		}

		Collections.sort(tmp);

		List<Object> optionList = new ArrayList<Object>(tmp);
		optionList.add(0, m_variantsRegistry.getString("clearAllValues.MSG"));
		return optionList;
	}
}
