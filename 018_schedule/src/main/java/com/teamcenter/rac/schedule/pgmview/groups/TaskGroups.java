package com.teamcenter.rac.schedule.pgmview.groups;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Implements the grouping operation and creates the tree nodes for
 * Program View.
 * 
 */
public class TaskGroups extends AbstractCreateGroups {

	private static final Logger logger = Logger.getLogger(TaskGroups.class);

	/**
	 * Creates the group hierarchy under the top group.
	 */
	public ScheduleTreeLine createTaskGroups(ScheduleTreeLine top, ArrayList<TCComponent> components, Vector programView) throws TCException{

		Hashtable menuActionsHT = new Hashtable();

		// Removes duplicates from the caller's list itself, so a task is never filed twice into
		// one group.
		eliminateDuplicates(components);

		for (TCComponent component : components) {

			// check to see if it is a task that we process
			if (!(TaskHelper.isSummaryTask(component) || TaskHelper.isPhaseTask(component) || TaskHelper.isScheduleSummaryTask(component))) {
				try {
					getGroupingList(new ArrayList(), menuActionsHT, programView, (TCComponentScheduleTask) component);
				}
				catch (TCException e) {
					logger.error("Exception while  creating groups for program view", e);
				}
			}
		}

		createNode(top, menuActionsHT);
		// The tree built by createNode refers to the nested nodes, not this top table, so clearing
		// it leaves the tree intact.
		menuActionsHT.clear();
		
		return top;
	}
	
   	private void eliminateDuplicates(ArrayList<TCComponent> components) { 
   		
   			if (components == null) {
   				return;
   			}
   			
			// if there are any duplicates in the list, filter them out
   			for (int i = 0; i < components.size(); i++) {
   				
   					// loop through remaining list comparing to the ith element
   					for (int x = i+1; x < components.size(); x++) {
   							// Compares by reference, so distinct but equal objects are all kept.
   							if (components.get(i) == components.get(x)) {
   								
   								// there is a duplicate, remove the x-th element
   								// and step back so the element shifted into position x is compared too
   									components.remove(x);
   									x--; 
   							}
   					}
   			}
   		}
}
