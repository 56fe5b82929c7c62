/*
 * Works through the objects that reference this schedule deliverable. It finds the schedule whose
 * deliverable list holds it, and the task deliverables that point back to it through their
 * schedule_deliverable property.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.util.ArrayList;
import java.util.List;

public class TCComponentScheduleDeliverable extends TCComponent
{
	public TCComponent getSchedule() throws TCException
	{
		TCComponentSchedule retVal = null;
		
		for (AIFComponentContext reference : whereReferenced())
		{	
			// Once a schedule is found, the remaining references are skipped, so the first
			// matching schedule wins; null is returned when none matches.
			if (reference == null || retVal != null)
				continue;
			
			TCComponent tempScheduleComp = (TCComponent) reference.getComponent();
			
			if (tempScheduleComp instanceof TCComponentSchedule)
			{
				TCComponentSchedule tempSchedule = (TCComponentSchedule)tempScheduleComp;
				// Being referenced is not enough; the schedule must list this object among its
				// deliverables.
				for (TCComponent deliverable : tempSchedule.getReferenceListProperty(TCComponentSchedule.PROP_SCHEDULE_DELIVERABLE_LIST))
				{
					if (equals(deliverable))
					{
						retVal = tempSchedule;
						break;
					}
				}
			}
		}
		
		return retVal;
	}
	
	public TCComponent[] getTaskDeliverables() throws TCException
	{
	    List<TCComponent> retVal = new ArrayList<TCComponent>();
        
        for (AIFComponentContext reference : whereReferenced())
        {
            if (reference == null)
                continue;
            
            TCComponent tempDeliverableComp = (TCComponent) reference.getComponent();
            
            if (tempDeliverableComp instanceof TCComponentTaskDeliverable)
            {
                TCComponentTaskDeliverable tempDeliverable = (TCComponentTaskDeliverable) tempDeliverableComp;
                TCComponent scheduleDeliverable = tempDeliverable.getReferenceProperty("schedule_deliverable");
                
                // A task deliverable that references this object through another property is left
                // out; only its schedule_deliverable link counts.
                if (equals(scheduleDeliverable))
                    retVal.add(tempDeliverable);
            }
        }
        
        return retVal.toArray(new TCComponent[retVal.size()]);
	}
}
