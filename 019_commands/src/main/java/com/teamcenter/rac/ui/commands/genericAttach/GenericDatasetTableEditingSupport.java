/*
 * Edits one table column of GenericDatasetContainer rows by binding a read-only combo's selected
 * text to the bean property named at construction. Each time a cell is edited, getCellEditor
 * disposes the previous combo and builds a new one from the row's current target, context or
 * dataset type list, so the choices reflect the cascade that earlier edits triggered. The chosen
 * text is written back through the bean setter, which the container matches against display names.
 */
package com.teamcenter.rac.ui.commands.genericAttach;

import com.teamcenter.rac.common.create.DisplayTypeInfo;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

public class GenericDatasetTableEditingSupport extends ObservableValueEditingSupport
{

	/**
	 * Must equal a GenericDatasetContainer property name, since it is both the bean property that
	 * is observed and the key that chooses which list fills the combo.
	 */
	private String m_PropertyName;
	private CellEditor m_editor;

	public GenericDatasetTableEditingSupport(ColumnViewer tblViewer, DataBindingContext bindingContext, String propertyName)
	{

		super(tblViewer, bindingContext);
		m_PropertyName = propertyName;
	}

	protected IObservableValue doCreateCellEditorObservable(CellEditor cellEditor)
	{

		// Observes the combo's selected text, so the value written to the bean is an item's
		// string, not its index.
		return SWTObservables.observeSelection(cellEditor.getControl());
	}

	protected IObservableValue doCreateElementObservable(final Object element, final ViewerCell cell)
	{
		// Writes go through the bean setter, for example setTargetSelectedValue, which rebuilds
		// the dependent lists.
		return BeansObservables.observeValue(element, m_PropertyName);
	}

	protected boolean canEdit(final Object element)
	{
		return true;
	}

	protected CellEditor getCellEditor(final Object element)
	{
		// Rows of another type get no editor, and a null row returns the last editor built, which
		// may be null.
		if ((element != null) && !(element instanceof GenericDatasetContainer))
		{
			return null;
		}

		GenericDatasetContainer curContainer = (GenericDatasetContainer) element;

		if (curContainer == null)
		{
			return m_editor;
		}

		// The cast assumes the viewer is a TableViewer, whose table is the parent of the combo.
		TableViewer comboTableViewer = (TableViewer) getViewer();

		if (m_PropertyName.equals(GenericDatasetContainer.PROPERTY_PRIMARYOBJECT_SELECTEDVALUE))
		{
			final List<DisplayTypeInfo> typesList = curContainer.getTargetTypeList();

			final String[] types = new String[typesList.size()];
			int index = 0;
			for (Iterator iterator = typesList.iterator(); iterator.hasNext();)
			{
				// Items are DisplayTypeInfo.toString values, while the container finds the chosen
				// entry by getDisplayTypeName, so these strings must match display names for a
				// selection to take effect.
				types[index] = ((DisplayTypeInfo) iterator.next()).toString();
				index++;
			}
			// One editor field serves every row of the column, so the previous editor is disposed
			// before it is replaced.
			if (m_editor != null) m_editor.dispose();
			m_editor = new IC_ComboBoxCellEditor(comboTableViewer.getTable(), types, SWT.READ_ONLY);

		}
		else if (m_PropertyName.equals(GenericDatasetContainer.PROPERTY_RELATIONCONTEXT_SELECTEDVALUE))
		{
			final List<DisplayTypeInfo> contextsList = curContainer.getContextTypeList();

			final String[] contexts = new String[contextsList.size()];
			int index = 0;
			for (Iterator iterator = contextsList.iterator(); iterator.hasNext();)
			{
				contexts[index] = ((DisplayTypeInfo) iterator.next()).toString();
				index++;
			}
			if (m_editor != null) m_editor.dispose();
			m_editor = new IC_ComboBoxCellEditor(comboTableViewer.getTable(), contexts, SWT.READ_ONLY);
		}
		else if (m_PropertyName.equals(GenericDatasetContainer.PROPERTY_DATASETTYPE_SELECTEDVALUE))
		{
			List<DisplayTypeInfo> datasetTypeList = curContainer.getDatasetTypeList();

			final String[] datasettypes = new String[datasetTypeList.size()];
			int index = 0;
			for (Iterator iterator = datasetTypeList.iterator(); iterator.hasNext();)
			{
				datasettypes[index] = ((DisplayTypeInfo) iterator.next()).toString();
				index++;
			}
			if (m_editor != null) m_editor.dispose();
			m_editor = new IC_ComboBoxCellEditor(comboTableViewer.getTable(), datasettypes, SWT.READ_ONLY);
		}

		// For any other property name no new editor is built, and the previous one, or null, is
		// returned.
		return m_editor;
	}

	// Applies the value as soon as an item is picked from the closed combo
	private static class IC_ComboBoxCellEditor extends ComboBoxCellEditor
	{
		public IC_ComboBoxCellEditor(final Table table, final String[] items, final int style)
		{
			super(table, items, style);
		}

		@Override
		protected Control createControl(Composite parent)
		{
			Control c = super.createControl(parent);
			final CCombo combo = (CCombo) c;
			combo.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(final SelectionEvent e)
				{
					// While the drop-down list is open, selections made while browsing are left to
					// the normal editor flow; a selection made with the list closed, such as by
					// arrow keys, applies the value and ends the edit at once.
					if (!combo.getListVisible())
					{
						fireApplyEditorValue();
						deactivate();
					}
				}
			});
			return c;
		}
	}

}
