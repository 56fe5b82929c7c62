/*
 * Holds one task-to-resource assignment in memory, either read from an existing assignment
 * component or built from a task, resource and percentage. isNew and isModified compare the proxy
 * with that existing component, which lets callers tell a create from an update. equals and
 * hashCode key on task and resource, with equals also matching the discipline.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

public class ResourceAssignmentProxy extends TCComponent {
	private TCComponent resource;
	private TCComponentScheduleTask task;
	private double assignedPercent;    
	/**
	 * Null for proxies built from parts; isNew and isModified both depend on this.
	 */
	private TCComponent existing;
	private TCComponentDiscipline discipline;      
	private TCComponentResourcePool resourcePoolAssignment; 
	private boolean isPlaceHolderAssigment;
	private TCSession session;      

	public ResourceAssignmentProxy() {

	}

	/**
	 * Reads task, resource, discipline, pool, placeholder flag and level from the existing
	 * component's properties; a component that is not a TCComponentResourceAssignment makes the
	 * cast throw ClassCastException.
	 */
	ResourceAssignmentProxy(TCComponent existing, TCSession session) throws TCException {
		this.existing = existing;      
		this.session = session;
		if (existing != null) {      
			TCComponentResourceAssignment assignment = (TCComponentResourceAssignment) existing;
			if (assignment != null)          
			{              
				this.task = (TCComponentScheduleTask)assignment.getReferenceProperty("primary_object");
				this.resource = assignment.getReferenceProperty("secondary_object");
				this.discipline = (TCComponentDiscipline)assignment.getReferenceProperty("discipline");
				this.resourcePoolAssignment =(TCComponentResourcePool) assignment.getReferenceProperty("fnd0ResourcePool");        
				this.isPlaceHolderAssigment = assignment.getLogicalProperty("fnd0IsPlaceholder");              
				this.assignedPercent = existing.getDoubleProperty("resource_level");            
			} 
		}
	}

	/**
	 * Proxies built from parts leave existing and session null, so they count as new.
	 */
	public ResourceAssignmentProxy(TCComponentScheduleTask task, TCComponent resource, double assignedPercent) 
	{
		this.task = task;
		this.resource = resource;
		this.assignedPercent = assignedPercent; 		
	}
		

	public ResourceAssignmentProxy(TCComponentScheduleTask task, TCComponent resource,TCComponentDiscipline discipline, double assignedPercent) 
	{    
		this(task,resource,assignedPercent );
		this.discipline = discipline;      
	}

	/**
	 * This constructor leaves the discipline null.
	 */
	public ResourceAssignmentProxy(TCComponentScheduleTask task, TCComponent resource, double assignedPercent,
		             TCComponentResourcePool resourcePoolAssignment, boolean isPlaceHolder) 
	{    
		this.task = task;
		this.resource = resource;
		this.assignedPercent = assignedPercent;        
		this.resourcePoolAssignment = resourcePoolAssignment;        
		this.isPlaceHolderAssigment = isPlaceHolder;     
	}

	public double getAssignedPercent() {
		return assignedPercent;
	}

	/**
	 * Clamps only the lower end: -5 becomes 0, while any positive value is stored as given.
	 */
	public void setAssignedPercent(double d) {
		// No negative resource assignment.
		if (d < 0)
			d = 0;
		this.assignedPercent = d;
	}

	public boolean isNew() {
		if (this.existing == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Always false for a new proxy. Only the resource level and the pool assignment are compared:
	 * a level change, a pool added or removed, or a pool with a different UID marks it modified. A
	 * TCException keeps whatever was decided before it, so a failed first read gives false.
	 */
	public boolean isModified() {
		boolean modified = false;
		if (existing != null) {
			try {        
				// Double.compareTo gives 0 only for equal values, e.g. stored 50.0 against 50.0
				// leaves modified false.
				modified = (Double.valueOf(existing.getDoubleProperty("resource_level"))
						.compareTo(Double.valueOf(assignedPercent)) != 0);
				TCComponent exResPool = existing.getReferenceProperty("fnd0ResourcePool");        
				TCComponentResourcePool resPoolAssignment = resourcePoolAssignment;              
				if(exResPool == null && resPoolAssignment != null) {        
					modified = true;        
				}        
				if(exResPool != null && resPoolAssignment == null) {        
					modified = true;        
				}     
				if(exResPool != null && resPoolAssignment != null) {        
					String exPoolUID = exResPool.getUid();        
					String newPoolUid = resPoolAssignment.getUid();        
					if(exPoolUID.compareTo(newPoolUid) != 0) {        
						modified = true;        
					}                   
				}          
			} catch (TCException e) {

			}
		}
		return modified;
	}

	public TCComponent getResource() {
		return resource;
	}

	public void setResource(TCComponent res) {
		resource = res;
	}

	public TCComponentScheduleTask getTask() {
		return task;
	}


	public TCComponentDiscipline getDiscipline() {
		return discipline;
	}

	public void setDiscipline(TCComponentDiscipline discipline) {
		this.discipline = discipline;
	}
	
	public TCComponent getExisting() {
		return existing;
	}

	public TCComponentResourcePool getResourcePoolAssignment() {
		return resourcePoolAssignment;
	}

	public void setResourcePoolAssignment(TCComponentResourcePool resourcePoolAssignment) {
		this.resourcePoolAssignment = resourcePoolAssignment;
	}

	public boolean isPlaceHolderAssignment() {
		return isPlaceHolderAssigment;  
	}

	public void setPlaceHolderAssignment(boolean isPlaceHolderAssignment) {
		isPlaceHolderAssigment = isPlaceHolderAssignment;
	}

	/**
	 * The sum of task and resource hashes when both are set, so proxies that equals matches on
	 * those fields share a hash; otherwise the inherited hash is used.
	 */
	@Override
	public int hashCode() {
		int hashCode;
		if (task != null && resource != null) {
			hashCode = task.hashCode() + resource.hashCode();
		} else {
			hashCode = super.hashCode();
		}

		return hashCode;
	}

	/**
	 * Requires the exact same class, then equal task and resource, then disciplines that are equal
	 * or both null. When task or resource is unset or differs, the inherited equals decides. Level
	 * and pool are ignored, so two proxies differing only in percentage are equal.
	 */
	@Override
	public boolean equals(Object object) {
		boolean equal = false;
		if (object != null && this.getClass() == object.getClass()) {
			ResourceAssignmentProxy other = (ResourceAssignmentProxy) object;
			equal = task != null && resource != null && task.equals(other.task)
					&& resource.equals(other.resource);
			if (equal) { 
				if (discipline != null) {
					equal = discipline.equals(other.discipline);
				} else {
					equal = (other.discipline == null);
				}            
			} else {
				equal = super.equals(object);
			}
		}

		return equal;
	}
}
