/*
 * Marks a change to a task pane section; it adds nothing to its base event and passes all four
 * constructor arguments straight to it.
 */
package com.teamcenter.rac.aif.navigationpane;

import com.teamcenter.rac.services.IAspectService;

public class ApplicationTaskPaneSectionChangeEvent extends ApplicationTaskPaneSectionEvent
{

	public ApplicationTaskPaneSectionChangeEvent(Object source,String taskPaneSectionID,
							ISectionComponent[] sectionComponents,IAspectService service)
	{
		super(source,taskPaneSectionID,sectionComponents,service);
	}
	
}
