package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.kernel.TCComponent;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Array content provider for the MDSParameterView. Keeps the index of the row
 * currently being labelled, which is used to drive the input progress bar.
 */

public class MDSParameterContentProvider extends ArrayContentProvider {

	private TCComponent[] elements;

	int rowIndex = 0;

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	@Override
	public void inputChanged(Viewer viewer,  Object obj, Object obj1) {

		// New input restarts the progress count and clears the view's filtered flag. Input that is
		// not a TCComponent[] leaves the previous elements in place.
		setRowIndex(0);
		MDSParameterView.ifElemsFiltered = false;
		if (obj1 instanceof TCComponent[])
			elements = (TCComponent[]) obj1;
		
		super.inputChanged(viewer, obj, elements);
	}

}
