/*
 * Array content provider for the compare-materials viewer that also owns the SWT buttons made for
 * its rows and hands out row indexes. Buttons registered through addButtonToMap are disposed, the
 * list is emptied and the row counter is reset to zero whenever the input changes or the provider
 * is disposed.
 */
package com.teamcenter.rac.imm.compare;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;

public class MDSCompareMaterialsArrayContentProvider extends ArrayContentProvider {

	int rowIndex = 0;
	List<Button> buttonGroupsMap = new ArrayList<Button>();
	Color backgroundColor = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	 
	public Color getBackgroundColor()
	{
		return backgroundColor;
	}
	public void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}
	public List<Button> getRadioButtonGroupsMap() {
		return buttonGroupsMap;
	}
	public void addButtonToMap(Button button)
	{
		this.buttonGroupsMap.add(button);
	}
	public void setButtonGroupsMap(List<Button> buttonGroupsMap) {
		this.buttonGroupsMap = buttonGroupsMap;
	}
	public int getRowIndex() 
	{
		// Post-increment: each call returns the current index and then advances it, so after a
		// reset the calls return 0, 1, 2 and so on.
		return rowIndex++;
	}
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
	@Override
	public void dispose()
	{
		freeButtons();
		super.dispose();
	}
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		setRowIndex(0);
		// Buttons from the previous input are disposed before the new input is set, and numbering
		// restarts at 0.
		freeButtons();
		super.inputChanged(viewer, oldInput, newInput);
	}
	
	public void freeButtons()
	{
		int size = buttonGroupsMap.size();
		for(int i = 0;i < size;i++)
		{
			buttonGroupsMap.get(i).dispose();
		}
		// removeAll on the list itself empties it.
		buttonGroupsMap.removeAll(buttonGroupsMap);
		rowIndex = 0;
	}
}
