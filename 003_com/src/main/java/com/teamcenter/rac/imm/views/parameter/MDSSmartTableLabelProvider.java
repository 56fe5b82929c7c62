package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterSmartTable;
import com.teamcenter.rac.kernel.TCComponent;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Color;

/**
 * Shows the x (column 0) or y (column 1) value of a smart curve point in the session number
 * format. Rows of an inherited smart table are shaded like inherited parameters.
 */
public class MDSSmartTableLabelProvider extends CellLabelProvider {

	protected static final Color INHERITED_BACKGROUND = new Color(224, 238, 238);

	protected TCComponent smarttable;

	public MDSSmartTableLabelProvider(TCComponent smarttable) {
		this.smarttable = smarttable;
	}

	@Override
	public void update(ViewerCell cell) {
		cell.setText(getCellText(cell.getElement(), cell.getColumnIndex()));
		if (smarttable instanceof TCComponentMat1InheritedParameterSmartTable) {
			cell.setBackground(INHERITED_BACKGROUND);
		}
	}

	public String getCellText(Object element, int column) {
		if (element instanceof MDSSmartCurvePoint) {
			return format(((MDSSmartCurvePoint) element).getValue(column));
		}
		return "";
	}

	/**
	 * A number in the session format; other text as it is.
	 */
	protected static String format(String value) {
		if (value == null || value.isEmpty()) {
			return "";
		}
		try {
			return HDSMdsUtility.transformDouble2StringInCurrentSelectedSessionFormat(Double.parseDouble(value));
		} catch (NumberFormatException e) {
			return value;
		}
	}
}
