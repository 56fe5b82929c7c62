/*
 * Feeds a JFace tree of schedule deliverables for a deliverable dialog, using a single lazily
 * created root that holds the deliverables of the dialog's schedule. The constructor takes the
 * schedule, session and tree viewer from the dialog, so the dialog's viewer must exist first.
 * getElements returns that one root, getChildren expands only the root into its deliverables, and
 * hasChildren checks the root according to whether its deliverables have been fetched.
 */
package com.teamcenter.rac.schedule.wizardpages;

import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.ScheduleTreeRoot;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

public class ScheduleDeliverableTreeContentProvider implements ITreeContentProvider, Listener
{
	
	protected final TaskDeliverableDialog taskDeliverableDialog;
	protected List<TreeItem> treeItems = new ArrayList<>();
	protected TreeViewer viewer = null;
	protected ScheduleTreeRoot root = null;
	protected TCComponentSchedule schedule = null;
	protected TCSession session = null;
	
	
	public ScheduleDeliverableTreeContentProvider(TaskDeliverableDialog taskDeliverableDialog)
	{
		this.taskDeliverableDialog = taskDeliverableDialog;
		schedule = this.taskDeliverableDialog.getSchedule();
		session = this.taskDeliverableDialog.getTcSession();
		viewer = this.taskDeliverableDialog.getScheduleTaskTreeViewer();
		viewer.getTree().addListener(SWT.MouseHover, this);		
	}
	
	
	@Override
	public Object[] getChildren(Object parentElement)
	{
		List<ResourceTreeModel> childList = null;
		Object[] returnObjs = null;
		childList = new ArrayList<ResourceTreeModel>();
		// Any element other than the root, including a deliverable, gets an empty array, never
		// null.
		if (parentElement instanceof ScheduleTreeRoot)
		{
			// Schedule Task Item
			ScheduleTreeRoot element = (ScheduleTreeRoot) parentElement;
			childList = new ArrayList<ResourceTreeModel>(element.getScheduleDeliverables());

		}
		
		returnObjs = childList.toArray();
		return returnObjs;
		
	}

	@Override
	public Object getParent(Object element)
	{
		ResourceTreeModel retObject = null;
		// The parent comes from the model itself; objects that are not ResourceTreeModel instances
		// get null.
		if (element instanceof ResourceTreeModel)
		{
			retObject = ((ResourceTreeModel) element).getParent();
		}
		return retObject;
	}

	@Override
	public boolean hasChildren(Object element)
	{
		boolean hasChild = false;
		if (element instanceof ScheduleTreeRoot)
		{
			ScheduleTreeRoot container = (ScheduleTreeRoot) element;
			// Before the deliverables are fetched, this asks getChildren, which goes through
			// getScheduleDeliverables on the root; afterwards it only counts the fetched list.
			if (!container.isDeliverablesFetched())
			{
				// If the children are not fetched then we cannot be sure
				// whether this has a child or not
				Object[] children = getChildren(element);
				if (children == null)
				{
					hasChild = false;
				}
				else
				{
					hasChild = children.length > 0;
				}
			}
			else
			{
				hasChild = container.getSchDeliverables().size() > 0;
			}
		}
		
		return hasChild;
	}

	@Override
	public Object[] getElements(Object inputElement)
	{
		//Just put the to level root element(container for the tasks)
		Object[] returnObjs = new Object[1];
		// The root is built once and reused on every call, whatever input the viewer holds;
		// getRoot returns null until this first runs.
		if(root == null)
		{
			root = new ScheduleTreeRoot(schedule,session);
		}
		returnObjs[0] = root;
		return returnObjs;
	}

	@Override
	public void dispose()
	{
		// Clears the item list only; the root, schedule and viewer references stay.
		treeItems.clear();
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		
	}

	@Override
	public void handleEvent(Event event)
	{
		
	}
	
	public ScheduleTreeRoot getRoot()
	{
		return root;
	}

}
