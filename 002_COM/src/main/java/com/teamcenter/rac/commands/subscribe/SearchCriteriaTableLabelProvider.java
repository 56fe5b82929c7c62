/*
 * Turns each SearchCriteriaTableRow into the text shown in its and/or, property name, operator and
 * value columns, with no column images.
 */
package com.teamcenter.rac.commands.subscribe;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class SearchCriteriaTableLabelProvider extends LabelProvider implements ITableLabelProvider {
	public String getColumnText(Object element, int columnIndex) {
		String result = "";
		SearchCriteriaTableRow task = (SearchCriteriaTableRow) element;
		switch (columnIndex) {
		case 0:
			result = task.getAndOr();
			break;
		case 1:
			result = task.getPropertyName();
			break;
		case 2:
			result = task.getOperator();
			break;
		case 3:
			result = task.getPropertyValue();
			break;
		// A column index past 3 gets the initial empty string rather than a row value.
		default:
			break;
		}
		return result;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		// Returning null leaves every cell without an icon.
		return null;
	}
}
