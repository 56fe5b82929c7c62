package com.teamcenter.rac.schedule.commands.newmilestone;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * This class creates the user interface for "Milestone Information" tab where a
 * user can enter the Milestone Name
 * 
 * 
 */
public class MilestoneInfoPanel extends ItemInfoPanel {

	/**
	 * Constructor
	 * @param window parent window
	 * @param itcsession current tcsession
	 * @param inewitempanel panel
	 */
	public MilestoneInfoPanel(Frame window, TCSession itcsession, NewMilestonePanel inewitempanel) {
		super(window, itcsession, inewitempanel);
		// Only this constructor hides the inherited uomLabel. The constructor taking a flag leaves
		// it as the superclass set it.
		uomLabel.setVisible(false);
	}

	public MilestoneInfoPanel(Frame window, TCSession itcsession, NewMilestonePanel inewitempanel, boolean flag) {
		super(window, itcsession, inewitempanel,flag);
	}
}
