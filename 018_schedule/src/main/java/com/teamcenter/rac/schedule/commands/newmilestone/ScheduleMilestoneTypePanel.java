/*
 * Type-selection panel for the milestone wizard, typed to NewMilestonePanel. Both constructors and
 * loadItemTypes pass straight through to ItemTypePanel without adding behaviour.
 */
package com.teamcenter.rac.schedule.commands.newmilestone;

import com.teamcenter.rac.commands.newitem.ItemTypePanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

public class ScheduleMilestoneTypePanel extends ItemTypePanel
{

  public ScheduleMilestoneTypePanel(Frame frame, TCSession tcsession, NewMilestonePanel newitempanel)
  {
    super(frame, tcsession, newitempanel);
  }

  public ScheduleMilestoneTypePanel(Frame frame, TCSession tcsession, NewMilestonePanel newitempanel, boolean flag)
  {
    super(frame, tcsession, newitempanel, flag);
  }

  public void loadItemTypes()
  {
    super.loadItemTypes();
  }

}
