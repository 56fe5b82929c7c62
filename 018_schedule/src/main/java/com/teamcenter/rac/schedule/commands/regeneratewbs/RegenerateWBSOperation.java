/*
 * Regenerates WBS codes from the task selected in the schedule tree table, or reports an invalid
 * selection. As in the whole-schedule variant, the constructor queues the check and the
 * regeneration on the Swing event thread. executeOperation calls regenerateWbs again on the panel
 * that Runnable stored.
 */
package com.teamcenter.rac.schedule.commands.regeneratewbs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import javax.swing.SwingUtilities;

public class RegenerateWBSOperation extends AbstractAIFOperation {
	
    private ScheduleViewApplicationPanel smPanel;
    private InterfaceAIFComponent        comp;
    private Registry					reg = Registry.getRegistry(this);

	public RegenerateWBSOperation() {

		if (ScheduleViewApplication.getApplication() != null) {

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					smPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication
							.getApplication().getApplicationPanel();
					comp = smPanel.getSelectedComponent();

					// A non-schedule component such as a task must be selected. A null selection
					// or the schedule object itself leads to the modal error box below.
					if (comp != null
							&& !(comp instanceof TCComponentSchedule)) {
						smPanel.getTreeTable().regenerateWbs();
					} else {
						String s = reg.getString("INVALIDSELECTION.MSG");
						MessageBox mb = new MessageBox(
								AIFUtility.getActiveDesktop(), s,
								reg.getString("error.TITLE"), 1);
						mb.setModal(true);
						mb.setVisible(true);
					}
				}
			});
		}
	}

	@Override
	public void executeOperation() throws Exception {
		smPanel.getTreeTable().regenerateWbs();

	}

}
