/*
 * Supplies the editable cell for the deep copy action column of the save-as tree. It reads each
 * row's current action from the TCDeepCopyData held in the row's AIFComponentContext and offers it
 * in a read-only combo. When the user picks a different option, it stores that as the user choice
 * and fires an update event whose topic comes from the event map.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData.DEEP_COPY_OPTION;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class DeepCopyActionEditingSupportForSaveAs extends EditingSupport
{
	/**
	 * One combo editor is shared by every row, and getCellEditor refills its input before each
	 * use.
	 */
	private final ComboBoxViewerCellEditor 	m_Editor;
	private Map<String,String> 				m_eventMap;

	public DeepCopyActionEditingSupportForSaveAs(TreeViewer treeViewer , Map<String,String> eventMap)
	{
		super(treeViewer);
		
		m_Editor = new ComboBoxViewerCellEditor((Composite) treeViewer.getControl(), SWT.READ_ONLY);
		m_Editor.setContentProvider(ArrayContentProvider.getInstance());
		m_Editor.setLabelProvider(new LabelProvider());
		
		m_eventMap = eventMap;
	}
	
	/**
	 * Starts from the options allowed for save-as and adds the row's current action, so an action
	 * outside that list still shows up and can be kept; the set drops the duplicate when the
	 * current action is already allowed.
	 */
	@Override
	protected CellEditor getCellEditor(Object o)
	{
		Collection<DEEP_COPY_OPTION> results = new HashSet<>(DEEP_COPY_OPTION.getAllowedValuesForSaveAs());
		Object value = getValue(o);
		results.add((DEEP_COPY_OPTION)value);
		m_Editor.setInput(results);
		return m_Editor;
	}

	@Override
	protected boolean canEdit(Object o)
	{
		AIFComponentContext componentContext =AdapterUtil.getAdapter(o, AIFComponentContext.class);

		TCDeepCopyData data = (TCDeepCopyData)componentContext.getContext();
		return   (data == null) ? false : data.canUserOverrideDeepCopyOption();
	}

	@Override
	protected Object getValue(Object o)
	{
		DEEP_COPY_OPTION value = null;
		
		AIFComponentContext componentContext =AdapterUtil.getAdapter(o, AIFComponentContext.class);

		TCDeepCopyData data = (TCDeepCopyData)componentContext.getContext();
		if (data != null)
			value =  (DEEP_COPY_OPTION)data.getCopyAction();
		
		return value;
	}

	@Override
	protected void setValue(Object element, Object value)
	{
		final AIFComponentContext componentContext =(AIFComponentContext) element;

		TCDeepCopyData data = (TCDeepCopyData)componentContext.getContext();
		if (data != null)
		{
			// Choosing the value already set does nothing, so no event fires for an unchanged
			// pick.
			if (data.getCopyAction() != (DEEP_COPY_OPTION)value)
			{
				data.setUserChoice((DEEP_COPY_OPTION) value);
				
				// Fires synchronously with the context as source, telling listeners of the
				// WHEN_VALUES_GETS_UPDATED topic that this row changed.
				ClientEventDispatcher.fireEventNow(componentContext, m_eventMap.get("WHEN_VALUES_GETS_UPDATED"));
			}
		}
		
		// Refreshes the row in every case so its label shows the stored action.
		getViewer().refresh(element);
	}

}
