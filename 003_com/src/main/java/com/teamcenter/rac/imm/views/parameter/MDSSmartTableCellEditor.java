package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMat1SmartCurve;
import com.teamcenter.rac.imm.localization.LocalizationMessages;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Display;

/**
 * Editing support for the x (column 0) or y (column 1) column of a smart curve table. An edit
 * sets the table's input again: the smart table view then saves the curve to its table and redraws
 * the chart. Filling the empty last row adds a new empty row below it.
 */
public class MDSSmartTableCellEditor extends EditingSupport {

	protected CellEditor editor;
	protected int column;
	protected TCComponentMDS4_MaterialRevision rev;

	/**
	 * The curve and its table are those the view saves on the new input.
	 */
	public MDSSmartTableCellEditor(TableViewer viewer, TCComponentMat1SmartCurve curve, int column,
			TCComponentMDS4_MaterialRevision rev, TCComponentMDS4_ParameterSmartTable smarttable) {
		super(viewer);
		editor = new TextCellEditor(viewer.getTable());
		this.column = column;
		this.rev = rev;
	}

	@Override
	protected boolean canEdit(Object element) {
		return element instanceof MDSSmartCurvePoint && rev != null && rev.isMaterialRevisionEditable();
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return editor;
	}

	@Override
	protected Object getValue(Object element) {
		return MDSSmartTableLabelProvider.format(((MDSSmartCurvePoint) element).getValue(column));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void setValue(Object element, Object value) {
		MDSSmartCurvePoint point = (MDSSmartCurvePoint) element;
		String text = value == null ? "" : ((String) value).trim();
		String newValue = "";
		if (!text.isEmpty()) {
			try {
				newValue = String.valueOf(Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat(text)));
			} catch (NumberFormatException e) {
				MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.INFORMATION,
						LocalizationMessages.MDSNewReferenceParameterDialog_PleaseEnterAValidDoubleValue);
				return;
			}
		}
		if (newValue.equals(point.getValue(column))) {
			return;
		}
		point.setValue(column, newValue);

		List<MDSSmartCurvePoint> points = (List<MDSSmartCurvePoint>) getViewer().getInput();
		if (!point.isEmpty() && points.indexOf(point) == points.size() - 1) {
			points.add(new MDSSmartCurvePoint(point.getCurveName()));
		}
		getViewer().setInput(points);
	}
}
