/*
 * Root node of the new-task assignment tree: it shows a name fixed at construction or set with
 * setName, along with the schedule task icon, and holds the assignments added with addAssignment.
 * It always reports its children as fetched and itself as outside any workflow, so nothing is
 * loaded from the server.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.assigntotask.ResourceTreeModel;
import com.teamcenter.rac.schedule.commands.assigntotask.ScheduleTaskTreeModel;
import com.teamcenter.rac.schedule.common.organization.TypeImageCache;
import com.teamcenter.rac.util.Registry;

import java.util.List;

import org.eclipse.swt.graphics.Image;

public class NewScheduleTaskTreeModel extends ScheduleTaskTreeModel {
	
	private Image image = null;
	private String name = null;
	Registry registry = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");

	public NewScheduleTaskTreeModel(String name,TCSession session ) {
        super(null, true, session);
		this.name = name;
        // The session is assigned again after the super call; the image is loaded lazily and
        // reloaded once disposed.
        this.session = session;
	}
	@Override
	public String toDisplayString() {
		return name;
	}
	@Override
	public Image getIcon() {
		
		if (image == null || image.isDisposed()) {
			image = TypeImageCache.getSWTImageByName(registry.getRegistryBaseName(), "ScheduleTask.ICON");
		}
		return image;
	}
	
	@Override
	public  List <ResourceTreeModel> getChilds() {
		
		// Returns the inherited list itself rather than a copy, so changes made through it are
		// seen by the tree.
		return childs;
		
	}
/**
 * add assignment to child
 * @param newChild
 */
	public void addAssignment (ResourceTreeModel newChild) {
		
		this.childs.add(newChild);
		
	}
	@Override
	public boolean isChildFetched() {
		
		// Always true, so the children are never fetched; they are exactly what addAssignment has
		// added.
		return true;
		
	}
	/**
	 * set name
	 * @param text
	 */
	public void setName(String text) {
		name = text;
	}
	@Override
	public boolean isWorkflowLaunched()
	{
	    return false;
	}
	@Override
    protected boolean isWorkflowTask() 
    {
        return false;
    }
}
