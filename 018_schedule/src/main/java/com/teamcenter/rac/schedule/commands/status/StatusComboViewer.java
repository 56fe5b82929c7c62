package com.teamcenter.rac.schedule.commands.status;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Combo viewer in which ListData entries flagged non-selectable are passed over when looked up by
 * index.
 */
public class StatusComboViewer extends ComboViewer {
	public StatusComboViewer(CCombo text){
		super(text);
	}
	public StatusComboViewer(Combo combo){
		super(combo);
	}
	
	public StatusComboViewer(Composite parent, int style) {
		super(parent,style);
	}
	
	public StatusComboViewer(Composite parent) {
		super(parent);
	}
	
	/**
	 * Returns the element with the given index from this viewer. A non-selectable
	 * <code>ListData</code> entry is skipped in favour of the element that follows it.
	 */
	public Object getElementAt(int index) {
		// Only one entry is skipped; a second non-selectable entry in a row is returned as is.
		if(super.getElementAt(index) instanceof ListData && !((ListData)super.getElementAt(index)).isSelectable())
			return super.getElementAt(index+1);
		else
			return super.getElementAt(index);
	}
	

}
