/*
 * Provides the item type step of the task wizard; its constructors and loadItemTypes pass straight
 * to ItemTypePanel, so it behaves like the base panel.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

public class ScheduleTaskTypePanel extends ItemTypePanel {
	public ScheduleTaskTypePanel(Frame frame, TCSession session, NewTaskPanel wizard) {
		super(frame, session, wizard);		
	}

	public ScheduleTaskTypePanel(Frame frame, TCSession session, NewTaskPanel wizard, boolean readOnly) {
		super(frame, session, wizard, readOnly);		
	}	

    public void loadItemTypes()
    {
        super.loadItemTypes();      
    }
}
