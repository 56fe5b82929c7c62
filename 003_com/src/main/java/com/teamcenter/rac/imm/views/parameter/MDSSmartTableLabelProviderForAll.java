package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Shows a row of the "All" table of a smart table: x in column 0, the y of each curve in the
 * following columns.
 */
public class MDSSmartTableLabelProviderForAll extends MDSSmartTableLabelProvider {

	public MDSSmartTableLabelProviderForAll(TCComponent smarttable) {
		super(smarttable);
	}

	@Override
	public String getCellText(Object element, int column) {
		if (element instanceof MDSSmartCurvePointValues) {
			return format(((MDSSmartCurvePointValues) element).getValue(column));
		}
		return "";
	}
}
