/*
 * Lets the user change a row's deep copy action in the revise deep copy tree through a read-only
 * combo box. Each row's state is the TCDeepCopyData attached as context to its
 * AIFComponentContext. canEdit asks it whether overriding is allowed, and getValue reads its copy
 * action. setValue stores a changed choice, fires the event whose ID the page passed in the event
 * map, and refreshes the row.
 */
package com.teamcenter.rac.ui.commands.revise;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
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

/**
 * 
 * Defines editing support for the Deep Copy Action column
 *
 */
public class DeepCopyActionEditingSupportForRevise extends EditingSupport
{
  /**
   * One editor is shared by all rows; its input is replaced each time a cell is edited.
   */
  private final ComboBoxViewerCellEditor m_Editor;
  private Map<String, String>            m_eventMap;


  public DeepCopyActionEditingSupportForRevise(final TreeViewer viewer, Map<String, String> eventMap)
  {
    super(viewer);
    m_Editor = new ComboBoxViewerCellEditor((Composite) viewer.getControl(), SWT.READ_ONLY);
    m_Editor.setContentProvider(ArrayContentProvider.getInstance());
    m_Editor.setLabelProvider(new LabelProvider());
    m_eventMap=eventMap;
  }

  @Override
  protected CellEditor getCellEditor(Object element)
  {

    // The combo offers the revise-allowed options plus the row's current action, so a current
    // value outside the allowed set still shows. The HashSet drops the duplicate when the current
    // value is already allowed, and item order is not fixed.
    Collection<Object> data = new HashSet<Object>(TCDeepCopyData.DEEP_COPY_OPTION.getAllowedValuesForRevise());

    data.add(getValue(element));
    m_Editor.setInput(data);
    return m_Editor;
  }

  @Override
  protected boolean canEdit(Object element)
  {
    AIFComponentContext aifCompContext = AdapterUtil.getAdapter(element,
            AIFComponentContext.class);
    TCDeepCopyData deepCopyData = (TCDeepCopyData) aifCompContext.getContext();
    // Rows without deep copy data are read-only.
    return (deepCopyData == null) ? false : deepCopyData.canUserOverrideDeepCopyOption();
  }

  @Override
  protected Object getValue(Object element)
  {
    TCDeepCopyData.DEEP_COPY_OPTION option = null;
    AIFComponentContext aifCompContext = AdapterUtil.getAdapter(element,
            AIFComponentContext.class);
    TCDeepCopyData context = (TCDeepCopyData) aifCompContext.getContext();
    if (context != null)
    {
      option = (TCDeepCopyData.DEEP_COPY_OPTION) context.getCopyAction();
    }
    return option;
  }

  @Override
  protected void setValue(Object element, Object value)
  {
    AIFComponentContext context = ((AIFComponentContext) element);
    TCDeepCopyData deepCopyData = (TCDeepCopyData) context.getContext();
    // The event fires only when the choice differs from the current action, but the row is
    // refreshed either way.
    if ((deepCopyData != null) && (deepCopyData.getCopyAction() != (TCDeepCopyData.DEEP_COPY_OPTION) value))
    {
      deepCopyData.setUserChoice((TCDeepCopyData.DEEP_COPY_OPTION) value);
      String whenValuesUpdatedID = m_eventMap.get("WHEN_VALUES_GETS_UPDATED");
      ClientEventDispatcher.fireEventNow(context, whenValuesUpdatedID);
    }
    getViewer().refresh(element);
  }
}
