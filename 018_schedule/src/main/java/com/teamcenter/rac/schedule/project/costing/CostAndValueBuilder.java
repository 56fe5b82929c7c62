/*
 * Base class for cost and value calculators; a factory fills the protected selection container and
 * currency, and each subclass supplies calculate.
 */
package com.teamcenter.rac.schedule.project.costing;

import com.teamcenter.rac.schedule.project.common.costing.RACSelectionSetContainer;

public abstract class CostAndValueBuilder {
	protected RACSelectionSetContainer selectionContainer;
	protected String currency;
	
	public abstract void calculate (); 
	
	public void getSchedule () {
		
	}
	
	public void loadResourceAssignments () {
		
	}
	
	public void loadTasks () {
		
	}
}
