/*
 * Edits a cell as an SWT check box whose selection is the editor value, returned as a Boolean.
 */
package com.teamcenter.rac.viewer.edit;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CheckBoxCellEditor extends CellEditor {

	private Button m_checkBox;

	public CheckBoxCellEditor(Composite parent) {
		super(parent, SWT.NONE);
	}

	@Override
	protected Control createControl(Composite parent) {
		// SWT.CHECK is added to the editor's style bits, so the button always renders as a check
		// box.
		m_checkBox = new Button(parent, getStyle() | SWT.CHECK);
		m_checkBox.setFont(parent.getFont());
		return m_checkBox;
	}

	@Override
	protected Object doGetValue() {
		return Boolean.valueOf(m_checkBox.getSelection());
	}

	@Override
	protected void doSetFocus() {
		m_checkBox.setFocus();
	}

	@Override
	protected void doSetValue(Object value) {
		// A value that is not a Boolean, null included, is ignored and leaves the current check
		// state as it was.
		if (value instanceof Boolean) {
			m_checkBox.setSelection(((Boolean) value).booleanValue());
		}
	}
}
