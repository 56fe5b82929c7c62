/*
 * Feeds a JFace tree viewer with the assignment dialog's task tree and reacts to selections in it.
 * getElements and inputChanged keep the current ScheduleTreeRoot, which setInitalSelectedTreeItems
 * later walks to select again the tasks marked as pre-selected. On each selection change a
 * synthetic Selection event is sent to the dialog's tab folder, so its listeners check the buttons
 * as on a tab change. The Remove button is then enabled only when the selection is non-empty,
 * holds only assignment nodes, and the schedule is modifiable.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Content of the assignment dialog's task tree: the tasks of the schedule below its root, and
 * below each task its sub tasks, assignments and privileged user. Remove is offered while only
 * assignments are selected.
 */
public class AssignmentTreeContentProvider implements ITreeContentProvider, ISelectionChangedListener, Listener
{
    private final TaskAssignmentDialog dialog;
    /**
     * Set by getElements and inputChanged; it stays null until a ScheduleTreeRoot is the input,
     * and while null setInitalSelectedTreeItems does nothing.
     */
    private ScheduleTreeRoot root = null;

    public AssignmentTreeContentProvider(TaskAssignmentDialog dialog)
    {
        this.dialog = dialog;
    }

    public Object[] getChildren(Object parentElement)
    {
        // Any element that is not a ResourceTreeModel is shown as a leaf.
        if (parentElement instanceof ResourceTreeModel)
        {
            return ((ResourceTreeModel) parentElement).getChilds().toArray();
        }
        return new Object[0];
    }

    public Object getParent(Object element)
    {
        return element instanceof ResourceTreeModel ? ((ResourceTreeModel) element).getParent() : null;
    }

    public boolean hasChildren(Object element)
    {
        return element instanceof ResourceTreeModel && !((ResourceTreeModel) element).getChilds().isEmpty();
    }

    public Object[] getElements(Object inputElement)
    {
        if (inputElement instanceof ScheduleTreeRoot)
        {
            root = (ScheduleTreeRoot) inputElement;
            return root.getChilds().toArray();
        }
        return new Object[0];
    }

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // Any other input, null included, clears the root, so a later pre-selection walk is
        // skipped.
        root = newInput instanceof ScheduleTreeRoot ? (ScheduleTreeRoot) newInput : null;
    }

    /**
     * A change of tab asks the dialog to check its buttons again, as a change of task does.
     */
    public void handleEvent(Event event)
    {
        if (event.type == SWT.Selection)
        {
            dialog.validateAddButtonForFilterQualTree();
        }
    }

    public void selectionChanged(SelectionChangedEvent event)
    {
        if (!(event.getSelection() instanceof IStructuredSelection))
        {
            return;
        }
        // The event is skipped when the folder is absent or disposed, because SWT throws when a
        // disposed widget is notified.
        TabFolder folder = dialog.getTabFolder();
        if (folder != null && !folder.isDisposed())
        {
            Event selEvent = new Event();
            selEvent.type = SWT.Selection;
            selEvent.widget = folder;
            folder.notifyListeners(SWT.Selection, selEvent);
        }
        List<?> selection = ((IStructuredSelection) event.getSelection()).toList();
        // Starts false for an empty selection, so with nothing selected Remove stays disabled; one
        // assignment plus one task gives false after the loop.
        boolean onlyAssignments = !selection.isEmpty();
        for (Object o : selection)
        {
            onlyAssignments &= o instanceof AssignmentTreeModel;
        }
        dialog.getBtnRemove().setEnabled(onlyAssignments && dialog.scheduleModifiable);
    }

    /**
     * Selects, and brings into view, the tasks that were selected in the schedule view.
     */
    public void setInitalSelectedTreeItems()
    {
        if (root == null)
        {
            return;
        }
        List<ScheduleTaskTreeModel> preSelected = new ArrayList<ScheduleTaskTreeModel>();
        for (ResourceTreeModel model : root.getChilds())
        {
            collectPreSelected(model, preSelected);
        }
        if (!preSelected.isEmpty())
        {
            // The second argument makes the viewer scroll and expand so the selected tasks are
            // visible.
            dialog.getScheduleTaskTreeViewer().setSelection(new StructuredSelection(preSelected), true);
        }
    }

    private void collectPreSelected(ResourceTreeModel model, List<ScheduleTaskTreeModel> preSelected)
    {
        // Only task nodes are searched, and recursion follows getChildTasks alone, so assignment
        // and user nodes are never visited.
        if (model instanceof ScheduleTaskTreeModel)
        {
            ScheduleTaskTreeModel task = (ScheduleTaskTreeModel) model;
            if (task.isPreSelected())
            {
                preSelected.add(task);
            }
            for (ScheduleTaskTreeModel child : task.getChildTasks())
            {
                collectPreSelected(child, preSelected);
            }
        }
    }
}
