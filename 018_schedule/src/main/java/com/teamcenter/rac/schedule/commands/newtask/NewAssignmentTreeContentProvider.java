/*
 * Supplies the content and selection handling for a tree in an AssignToNewTaskDialog, whose single
 * top-level node is a NewScheduleTaskTreeModel for the task being created. getElements builds that
 * root lazily from the dialog's new task name and session, and getChildren and hasChildren expose
 * only the root's children, so the tree is at most two levels deep. selectionChanged first
 * re-fires a selection event on the dialog's tab folder, then enables the dialog's Remove button
 * only when every selected item is an AssignmentTreeModel. setInitalSelectedTreeItems selects the
 * root once the viewer has created it.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignmentTreeContentProvider;
import com.teamcenter.rac.schedule.commands.assigntotask.AssignmentTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceTreeModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class  NewAssignmentTreeContentProvider extends AssignmentTreeContentProvider
{
    /**
     * Created on the first getElements call or replaced through setRoot, and always returned as
     * the only top-level element.
     */
    private NewScheduleTaskTreeModel       root   = null;
    private AssignToNewTaskDialog          dialog = null;
    private TCSession                      session= null;

    public NewAssignmentTreeContentProvider(final AssignToNewTaskDialog dialog)
    {
        super(dialog);
        this.dialog = dialog;
        // The session is read once here and is used later, when getElements builds the root.
        session = dialog.getTcSession();
    }

    @Override
    public Object[] getChildren(final Object parentElement)
    {
        // An empty default makes every element other than the root model, such as an assignment, a
        // leaf.
        List<?> list = new ArrayList<Object>();
        if(parentElement instanceof NewScheduleTaskTreeModel)
        {
            list = ((NewScheduleTaskTreeModel)parentElement).getChilds();
        }
        return ( list.toArray() );

    }

    @Override
    public Object getParent(final Object element)
    {
        // Always null, so the viewer cannot walk from a child back up to the root through this
        // provider.
        return null;
    }

    @Override
    public boolean hasChildren(final Object element)
    {
        boolean hasChildren = false;
        if(element instanceof NewScheduleTaskTreeModel)
        {
            // Only the root model can report children, and only while its child list is non-empty.
            hasChildren = ((NewScheduleTaskTreeModel)element).getChilds().size()>0?true:false;
        }
        return hasChildren;
    }

    @Override
    public Object[] getElements(final Object inputElement)
    {
        final Object[] array = new Object[1];

        // The root is built on the first call only, so renaming the task in the dialog later does
        // not rename this node unless setRoot supplies a new one.
        if( root == null)
        {
            final String name = dialog.getNewTaskName();
            root = new NewScheduleTaskTreeModel(name, session );
        }

        array[0] = root;
        return array;
    }

    @Override
    public void dispose()
    {

    }

    @Override
    public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput)
    {

    }

    @Override
    public void handleEvent(final Event event)
    {

    }

    @Override
    public void selectionChanged(final SelectionChangedEvent event)
    {
        if(!(event.getSelection() instanceof IStructuredSelection))
        {
            return;
        }
        // The tab folder gets a synthetic SWT.Selection event before any selection check, so its
        // listeners run for every structured selection, including an empty one.
        final TabFolder folder = dialog.getTabFolder();
        final Event selEvent = new Event();
        selEvent.type = SWT.Selection;
        selEvent.widget = folder;
        folder.notifyListeners(SWT.Selection, selEvent);
        final IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        final List<?>              selectionList      = selection.toList();
        // An empty selection leaves nothing to remove, so the button is disabled.
        if( selectionList.size() == 0)
        {
            dialog.getBtnRemove().setEnabled(false);
            return;
        }
        // The button stays enabled only if every item is an AssignmentTreeModel; the first other
        // item disables it and returns. For example, selecting the root together with one
        // assignment leaves it disabled.
        for( final Object o: selectionList)
        {
            if( !(o instanceof AssignmentTreeModel))
            {
                dialog.getBtnRemove().setEnabled(false);
                return;
            }
            dialog.getBtnRemove().setEnabled(true);
        }
    }

    public NewScheduleTaskTreeModel getRoot()
    {
        return root;
    }

    @Override
    public void setInitalSelectedTreeItems()
    {
        final Tree tree = dialog.getScheduleTaskTreeViewer().getTree();
        TreeItem[] treeItemArray = dialog.getScheduleTaskTreeViewer().getTree().getItems();
        // The lone top-level item, which is the root from getElements, is selected only when
        // exactly one item exists.
        if (treeItemArray != null && treeItemArray.length == 1) {
            tree.setSelection(treeItemArray[0]);
        }
    }

    /**
     * @param root the root to set
     */
    public void setRoot(NewScheduleTaskTreeModel root) {
        this.root = root;
    }

}
